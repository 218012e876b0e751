/*
 * Shows the paged reviews of one product, filtered by one of five tags, and lets the user like or
 * unlike a single review. initViews reads the product id from the intent and calls loadComments,
 * which posts goods_id, the current order filter, page and pagesize to "mallshop"/"comment". The
 * response fills the count on each tag and either replaces the adapter rows (page 1) or appends to
 * them. Tag clicks, pull-to-refresh and load-more all share the page and order fields: a tag
 * change or refresh resets page to 1 before loading, and load-more increments it first. Item
 * clicks go to likeComment, which changes the clicked bean in place on success.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.self_show.show_adapter.AssessAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.AssessBean;
import com.zennoria.yzjapplication.self_show.show_bean.CommentResponse;
import com.zennoria.yzjapplication.tools.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class All_assess_activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadListView.OnLoadMoreListener, AssessAdapter.OnAssessItemClickListener {


    /**
     * Set to this in getLayoutId and used wherever a Context or the adapter's owner is needed.
     */
    private All_assess_activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadListView listView;
    private AssessAdapter adapter;
    private String goodsId;
    private TextView tagOne, tagTwo, tagThree, tagFour, tagFive;
    /**
     * Guards onRefresh against running twice; it is set when a refresh starts and cleared by the
     * 1500 ms timer, or at once when there is no network.
     */
    private boolean refreshing;

    /**
     * 页码
     **/
    private int page = 1;
    /**
     * 评论筛选类型
     **/
    private String order = "1";

    /**
     * Rows asked for per request, sent as "pagesize" alongside the page number.
     */
    private int pageSize = 18;

    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.all_assess;
    }

    @Override
    protected void onResumeHook() {

    }

    @Override
    protected void onDestroyHook() {

    }

    @Override
    protected void initViews() {
        ImageView img_back = findView(R.id.img_back);
        img_back.setOnClickListener(this);
        refreshLayout = findView(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        listView = findView(R.id.load_listview);
        // Registers this activity as the LoadListView's load-more listener, so the list calls
        // onLoadMore below.
        listView.setInterface(this);
        adapter = new AssessAdapter(activity);
        // Item clicks come back through onItemClick, which decides between liking and unliking.
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        tagOne = findView(R.id.tx_tag_1);
        tagTwo = findView(R.id.tx_tag_2);
        tagThree = findView(R.id.tx_tag_3);
        tagFour = findView(R.id.tx_tag_4);
        tagFive = findView(R.id.tx_tag_5);
        tagOne.setOnClickListener(this);
        tagTwo.setOnClickListener(this);
        tagThree.setOnClickListener(this);
        tagFour.setOnClickListener(this);
        tagFive.setOnClickListener(this);
        //默认选中第一个标签
        tagOne.setSelected(true);

        // The extra key is "goodd_id"; if it is absent goodsId stays null and loadComments returns
        // without a request, so the list stays empty.
        goodsId = getIntent().getStringExtra("goodd_id");
        loadComments();
    }


    /**
     * 加载评论
     **/
    private void loadComments() {
        // Without a product id there is nothing to query; the method returns before any request
        // and before loadComplete is called.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("order", order);
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));

        ApiClient.request("mallshop", "comment", map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listView.loadComplete();
                // A failed request rolls page back so the next load-more asks for the same page
                // again, e.g. page 3 fails, page becomes 2, the next onLoadMore asks for 3. Page 1
                // is never decremented, so page cannot fall to 0.
                if (page > 1) {
                    page--;
                }
                showToast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String response) {
                listView.loadComplete();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 200 counts as success; the same string is then parsed a second
                    // time by jsonHelper into CommentResponse to get the typed payload.
                    if (object.getInt("code") == 200) {
                        CommentResponse.CommentPayload payload = jsonHelper.fromJson(response, CommentResponse.class).getData();
                        //标签
                        String total_num = payload.getTotalNum();
                        String img_num = payload.getImgNum();
                        String good_num = payload.getGoodNum();
                        String mid_num = payload.getMidNum();
                        String bad_num = payload.getBadNum();
                        // Each tag keeps its previous text when its count is null or empty;
                        // otherwise it shows its label followed by the count in parentheses, e.g.
                        // a total of 12 gives the first label plus "(12)".
                        if (!TextUtils.isEmpty(total_num)) {
                            tagOne.setText(getString(R.string.assess_tag_1) + "(" + total_num + ")");
                        }
                        if (!TextUtils.isEmpty(img_num)) {
                            tagTwo.setText(getString(R.string.assess_tag_2) + "(" + img_num + ")");
                        }
                        if (!TextUtils.isEmpty(good_num)) {
                            tagThree.setText(getString(R.string.assess_tag_3) + "(" + good_num + ")");
                        }
                        if (!TextUtils.isEmpty(mid_num)) {
                            tagFour.setText(getString(R.string.assess_tag_4) + "(" + mid_num + ")");
                        }
                        if (!TextUtils.isEmpty(bad_num)) {
                            tagFive.setText(getString(R.string.assess_tag_5) + "(" + bad_num + ")");
                        }

                        //评论列表
                        List<AssessBean> list = payload.getList();
                        // Page 1 replaces the rows and later pages append; an empty later page
                        // leaves the rows alone and page keeps its increased value.
                        if (list != null && list.size() > 0) {
                            if (page == 1) {
                                adapter.setData(list);
                            } else {
                                adapter.addData(list);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page, e.g. after switching to a tag with no reviews,
                            // must clear the rows left from the previous tag.
                            if (page == 1) {
                                adapter.clearData();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-200 code on page 1 also clears the list, while on later pages the
                        // rows already shown are kept.
                        if (page == 1) {
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void viewClick(View v) {
        // Each tag case selects exactly that tag and deselects the other four, sets order to the
        // tag's position "1" to "5", and reloads from page 1; the back image closes the screen.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_tag_1:
                tagOne.setSelected(true);
                tagTwo.setSelected(false);
                tagThree.setSelected(false);
                tagFour.setSelected(false);
                tagFive.setSelected(false);
                order = "1";
                reloadFirstPage();
                break;
            case R.id.tx_tag_2:
                tagOne.setSelected(false);
                tagTwo.setSelected(true);
                tagThree.setSelected(false);
                tagFour.setSelected(false);
                tagFive.setSelected(false);
                order = "2";
                reloadFirstPage();
                break;
            case R.id.tx_tag_3:
                tagOne.setSelected(false);
                tagTwo.setSelected(false);
                tagThree.setSelected(true);
                tagFour.setSelected(false);
                tagFive.setSelected(false);
                order = "3";
                reloadFirstPage();
                break;
            case R.id.tx_tag_4:
                tagOne.setSelected(false);
                tagTwo.setSelected(false);
                tagThree.setSelected(false);
                tagFour.setSelected(true);
                tagFive.setSelected(false);
                order = "4";
                reloadFirstPage();
                break;
            case R.id.tx_tag_5:
                tagOne.setSelected(false);
                tagTwo.setSelected(false);
                tagThree.setSelected(false);
                tagFour.setSelected(false);
                tagFive.setSelected(true);
                order = "5";
                reloadFirstPage();
                break;
        }
    }

    /**
     * 加载首页
     **/
    private void reloadFirstPage() {
        // Page must be 1 before the request so the response takes the replace or clear branches
        // instead of appending.
        page = 1;
        loadComments();
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            // When offline the spinner is stopped and the flag cleared at once, so the next pull
            // can try again.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            reloadFirstPage();
            // The spinner and flag are cleared 1500 ms after the request starts, whether or not
            // the response has arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onError undoes it when the load fails.
        page++;
        loadComments();
    }


    @Override
    public void onItemClick(AssessBean assess) {
        //评论id
        String comment_id = assess.getCommentId();
        //点赞的数量
        String like_num = assess.getLikeNum();
        //状态
        String isLike = assess.getIsLike();
        // isLike "1" means already liked, so the request sends "del"; any other non-empty value
        // sends "add"; null or empty sends nothing.
        if (!TextUtils.isEmpty(isLike)) {
            //取消点赞
            if (isLike.equals("1")) {
                likeComment(comment_id, like_num, "del", assess);
            } else {//点赞
                likeComment(comment_id, like_num, "add", assess);
            }
        }

    }


    /**
     * 点赞OR取消
     **/
    private void likeComment(final String comment_id, final String like_num, final String type, final AssessBean assess) {
        // No comment id means no request is made, so a click on such a row does nothing.
        if (TextUtils.isEmpty(comment_id)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("comment_id", comment_id);
        map.put("type", type);

        // type, like_num and assess are captured at click time and used when the response arrives.
        ApiClient.request("mallshop", "like", map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The server's "msg" is shown whatever the code, so failures are reported too.
                    showToast(object.getString("msg"));
                    if (object.getInt("code") == 200) {
                        // On success the bean is changed in place: "add" sets isLike "1" and
                        // raises a count of "5" to "6"; "del" sets "0" and lowers "5" to "4", but
                        // leaves "0" as it is. A count that is not an integer makes the whole
                        // first page reload instead.
                        if (type.equals("add")) {
                            assess.setIsLike("1");
                            if (!TextUtils.isEmpty(like_num)) {
                                try {
                                    int num = Integer.valueOf(like_num);
                                    assess.setLikeNum(String.valueOf(num + 1));
                                } catch (Exception e) {
                                    reloadFirstPage();
                                }
                            }
                        } else {//删除
                            assess.setIsLike("0");
                            if (!TextUtils.isEmpty(like_num)) {
                                try {
                                    int num = Integer.valueOf(like_num);
                                    if (num > 0) {
                                        assess.setLikeNum(String.valueOf(num - 1));
                                    }
                                } catch (Exception e) {
                                    reloadFirstPage();
                                }
                            }
                        }
                        // Redraws the rows so the changed like state and count appear.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
