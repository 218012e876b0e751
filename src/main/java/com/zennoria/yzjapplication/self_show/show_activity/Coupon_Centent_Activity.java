/*
 * Lists coupons page by page from "mallcoupon"/"list" and lets the user claim one. loadCoupons
 * posts page and pagesize; on code 200 the items replace the adapter rows for page 1 and are
 * appended for later pages, with pull-to-refresh resetting page to 1 and load-more incrementing
 * it. A claim click from the adapter posts the coupon id to "mallcoupon"/"receive" and, on
 * success, sets that bean's status to "1" and redraws. The header's manager text opens
 * My_Coupon_Activity.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.self_show.show_adapter.CouponCentreAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.CouponBean;
import com.zennoria.yzjapplication.self_show.show_bean.CouponListBean;
import com.zennoria.yzjapplication.tools.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:  优惠券中心
 */
public class Coupon_Centent_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
LoadListView.OnLoadMoreListener, CouponCentreAdapter.OnCouponReceiveListener {

    private Coupon_Centent_Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadListView listView;
    /**
     * Blocks a second refresh until the 1500 ms timer in onRefresh clears it.
     */
    private boolean refreshing;
    private CouponCentreAdapter adapter;

    private int page = 1;
    /**
     * Sent as "pagesize" with every list request.
     */
    private int pageSize = 18;

    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.coupon_centent_lay;
    }

    @Override
    protected void onResumeHook() {

    }

    @Override
    protected void onDestroyHook() {

    }

    @Override
    protected void initViews() {
        refreshLayout = findView(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        listView = findView(R.id.load_listview);
        listView.setInterface(this);
        adapter = new CouponCentreAdapter(activity);
        // Claim clicks in a row arrive at onReceiveClick with that row's bean.
        adapter.setOnCouponReceiveListener(this);
        listView.setAdapter(adapter);

        ImageView img_back = findView(R.id.img_back);
        img_back.setOnClickListener(this);
        TextView tx_manager = findView(R.id.tx_manager);
        tx_manager.setOnClickListener(this);

        // The loading dialog is shown only for this first load; both callbacks of loadCoupons
        // dismiss it, including on refresh and load-more.
        showLoading(activity,getString(R.string.loading));
        //加载优惠券列表
        loadCoupons();
    }


    /**
     * 加载优惠券列表
     **/
    private void loadCoupons() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(pageSize));
        ApiClient.request("mallcoupon", "list", map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getInt("code")==200){
                        List<CouponBean> list = jsonHelper.fromJson(response, CouponListBean.class).getItems();
                        // A missing or empty item list leaves the adapter unchanged, even on page
                        // 1, so a refresh that returns nothing keeps the rows already shown.
                        if(list!=null&&list.size()>0){
                            if(page==1){
                                adapter.setData(list);
                            }
                            else{
                                adapter.addData(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Called as soon as the request has been issued, outside both callbacks.
        listView.loadComplete();

    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_manager:
                //我的优惠券
                openActivity(My_Coupon_Activity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        if(!refreshing){
            refreshing = true;
            // Offline, the spinner stops and the flag resets straight away.
            if(!NetworkUtils.isNetworkAvailable(activity)){
                refreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            page =1;
            loadCoupons();
            // Stops the spinner 1500 ms after the request is sent, independent of the response.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            },1500);
        }
    }

    @Override
    public void onLoadMore() {
        // Page is raised before the request and is not lowered on error or on an empty page, so
        // each load-more asks for the next page number.
        page++;
        loadCoupons();
    }

    @Override
    public void onReceiveClick(CouponBean coupon) {
        // The bean itself is passed along so the claim callback can change its status in place.
        receiveCoupon(coupon.getCouponId(),coupon);
    }

    /**
     * 领取优惠券
     **/
    private void receiveCoupon(String coupon_id, final CouponBean coupon){
        showLoading(activity, getString(R.string.loading));
        HashMap<String,String> map = new HashMap<>();
        map.put("coupon_id",coupon_id);
        ApiClient.request("mallcoupon", "receive", map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    // The server's "msg" is shown for every code, success or not.
                    showToast(object.getString("msg"));
                    if(object.getInt("code")==200){
                        // Changes the shared bean, so redrawing the adapter shows the new status
                        // without reloading the list.
                        coupon.setStatus("1");
                        if(adapter!=null){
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
