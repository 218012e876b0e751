/*
 * Binds review entries to assess_item rows: avatar, nickname, content, time, like count, up to
 * three review pictures, one to five grade stars, a like icon and an optional reply line. The list
 * is held by reference and managed through setData, addData and clearData, which change it in
 * place without refreshing, so callers refresh the adapter afterwards. Taps on the lin_like_add
 * area are handed, with the row's bean, to the listener set by setOnItemClickListener.
 */
package com.zennoria.yzjapplication.self_show.show_adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseListAdapter;
import com.zennoria.yzjapplication.base.BaseViewHolder;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.custom.CircleImageView;
import com.zennoria.yzjapplication.self_show.show_bean.AssessBean;

import java.util.List;

public class AssessAdapter extends BaseListAdapter<AssessBean> {

    /**
     * Null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private OnAssessItemClickListener itemClickListener;



    public AssessAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the given list itself, so addData and clearData later modify the caller's list.
     */
    public void setData(List<AssessBean> dataList) {

        this.items = dataList;

    }

    public void addData(List<AssessBean> dataList) {

        // Appends in place to the list from setData; that list must exist and accept addAll, and
        // the rows do not update until the adapter is refreshed.
        this.items.addAll(dataList);


    }

    public void clearData() {

        // Empties the stored list, which is the caller's own list from setData.
        this.items.clear();
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.assess_item;
    }

    @Override
    public void bindView(BaseViewHolder helper, int position) {

        // final lets the click listener created below capture this row's bean.
        final AssessBean bean = items.get(position);

        if (bean != null) {
            ImageLoader.loadCircleImage(context, bean.getAvatar(), helper.findView(R.id.cir_img_1, CircleImageView.class));
            helper.findView(R.id.tx_name_1, TextView.class).setText(bean.getNickname());
            helper.findView(R.id.recomment, TextView.class).setText(bean.getContent());
            helper.findView(R.id.tx_time, TextView.class).setText(bean.getTime());
            helper.findView(R.id.tx_like, TextView.class).setText(bean.getLikeNum());

            TextView tx_res = helper.findView(R.id.tx_restore, TextView.class);

            LinearLayout linear_pic = helper.findView(R.id.lin_pic, LinearLayout.class);
            ImageView pic1 = helper.findView(R.id.pic_1, ImageView.class);
            ImageView pic2 = helper.findView(R.id.pic_2, ImageView.class);
            ImageView pic3 = helper.findView(R.id.pic_3, ImageView.class);

            ImageView img_like = helper.findView(R.id.img_like, ImageView.class);

            LinearLayout linear_img = helper.findView(R.id.lin_like_add, LinearLayout.class);

            List<String> strings = bean.getPics();

            // pic_1 gets no visibility change of its own; it shows whenever lin_pic is visible.
            if (strings != null && strings.size() > 0) {

                linear_pic.setVisibility(View.VISIBLE);

                ImageLoader.loadRoundImage(context, strings.get(0), pic1, 12);

                // For example, two pictures make pic_1 and pic_2 load and show, and pic_3 is
                // hidden.
                if (strings.size() >= 2) {

                    pic2.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundImage(context, strings.get(1), pic2, 12);

                } else {

                    pic2.setVisibility(View.GONE);
                }

                if (strings.size() >= 3) {

                    pic3.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundImage(context, strings.get(2), pic3, 12);

                } else {

                    pic3.setVisibility(View.GONE);
                }

            } else {

                // With no pictures the whole lin_pic row is hidden, which also hides pic_1 to
                // pic_3.
                linear_pic.setVisibility(View.GONE);
            }

            ImageView img1 = (ImageView) helper.findView(R.id.img_1);
            ImageView img2 = (ImageView) helper.findView(R.id.img_2);
            ImageView img3 = (ImageView) helper.findView(R.id.img_3);
            ImageView img4 = (ImageView) helper.findView(R.id.img_4);
            ImageView img5 = (ImageView) helper.findView(R.id.img_5);

            // The grade is matched as the exact strings "1" to "5"; "4", for example, shows img_1
            // to img_4 and hides img_5. Any other value, such as "0" or "3.5", leaves the stars'
            // visibility unchanged.
            String grade = bean.getGrade();


            // show one star per grade point
            if(!TextUtils.isEmpty(grade)){

                if(grade.equals("1")){

                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                    img4.setVisibility(View.GONE);
                    img5.setVisibility(View.GONE);

                }else if(grade.equals("2")){

                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.GONE);
                    img4.setVisibility(View.GONE);
                    img5.setVisibility(View.GONE);

                }else if(grade.equals("3")){

                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    img4.setVisibility(View.GONE);
                    img5.setVisibility(View.GONE);

                }else if(grade.equals("4")){

                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    img4.setVisibility(View.VISIBLE);
                    img5.setVisibility(View.GONE);

                }else if(grade.equals("5")){

                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    img4.setVisibility(View.VISIBLE);
                    img5.setVisibility(View.VISIBLE);
                }
            }



            // Only "1" selects the ic_liked icon; any other non-empty value selects
            // ic_liked_normal, and an empty value leaves the icon unchanged.
            String is_like = bean.getIsLike();

            if(!TextUtils.isEmpty(is_like)){

                if(is_like.equals("1")){

                    img_like.setImageResource(R.mipmap.ic_liked);

                }else{

                    img_like.setImageResource(R.mipmap.ic_liked_normal);
                }

            }


            // Only "1" shows the reply text; other non-empty values hide it, and an empty value
            // leaves tx_restore as it was.
            String is_reply = bean.getIsReply();

            if(!TextUtils.isEmpty(is_reply)){

                if (is_reply.equals("1")) {

                    tx_res.setVisibility(View.VISIBLE);
                    tx_res.setText(bean.getReply());
                } else {

                    tx_res.setVisibility(View.GONE);
                }

            }


            // A new listener is set on each bind, replacing the one from the row's previous bean.
            // It reads itemClickListener at tap time, so a listener set after binding still
            // receives taps.
            linear_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {

                        itemClickListener.onItemClick(bean);

                    }
                }
            });

        }
    }

    public interface OnAssessItemClickListener {

        void onItemClick(AssessBean bean);
    }

    /**
     * Stores one listener; a later call replaces it, and null stops delivery.
     */
    public void setOnItemClickListener(OnAssessItemClickListener listener) {

        this.itemClickListener = listener;

    }
}
