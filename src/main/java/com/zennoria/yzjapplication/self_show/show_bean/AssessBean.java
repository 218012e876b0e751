/*
 * Gson model of one review as the comment list returns it: snake_case keys map through
 * @SerializedName, the other fields by their own names, and counts, grade and flags all stay
 * strings.
 */
package com.zennoria.yzjapplication.self_show.show_bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One review of a goods. isLike "1" = liked by the user; isReply "1" = the shop replied.
 */
public class AssessBean {
    @SerializedName("comment_id")
    private String commentId;
    @SerializedName("like_num")
    private String likeNum;
    @SerializedName("is_like")
    private String isLike;
    private String avatar;
    private String nickname;
    private String content;
    private String time;
    /**
     * Picture addresses of the review; null when the key is absent from the body.
     */
    private List<String> pics;
    private String grade;
    @SerializedName("is_reply")
    private String isReply;
    private String reply;

    public String getCommentId() {
        return commentId;
    }

    public String getLikeNum() {
        return likeNum;
    }

    /**
     * Like count and like flag are the only fields with setters, so they are the only ones that
     * can change after parsing.
     */
    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getGrade() {
        return grade;
    }

    public String getIsReply() {
        return isReply;
    }

    public String getReply() {
        return reply;
    }
}
