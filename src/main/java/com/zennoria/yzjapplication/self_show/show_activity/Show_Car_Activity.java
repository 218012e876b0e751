/*
 * Shows the shopping cart from "mallcart"/"list", lets the user tick items, totals the ticked
 * items' price, and either checks out or, in manager mode, deletes the ticked items. The loaded
 * bean list holds each item's selection, quantity and price; the adapter reports ticks and
 * quantity changes through OnCartActionListener, and each of those callbacks calls updateTotals,
 * which recomputes price, ticked count and the select-all icons from the beans. Select-all flips
 * isAllSel and writes it to every bean. Deleting first joins the ticked goods_sn values into
 * selectedGoodsSn, asks for confirmation, then posts that string to "mallcart"/"del" and reloads
 * the cart.
 */
package com.zennoria.yzjapplication.self_show.show_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.self_show.show_adapter.CartAdapter;
import com.zennoria.yzjapplication.self_show.show_bean.Cart_GoodsList;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 购物车
 */
public class Show_Car_Activity extends BaseActivity implements CartAdapter.OnCartActionListener {


    private Show_Car_Activity activity;
    private CartAdapter adapter;
    /**
     * Rows from the last successful load, null until one arrives; selection state for pay, delete
     * and totals is read from these beans.
     */
    private List<Cart_GoodsList.DataBeanX.DataBean> list;
    /**
     * 全勾中
     **/
    private ImageView checkAll, checkAllManager;
    /**
     * 总价格
     **/
    private TextView priceTotal;
    /**
     * 价格底下显示
     **/
    private TextView priceCartTotal;

    /**
     * 底部View
     **/
    private RelativeLayout rel_bottom;

    /**
     * 底部管理view
     **/
    private RelativeLayout rel_bottom_manager;

    /**
     * 管理tx
     **/
    private TextView tx_manager;
    /**
     * 是否是管理状态
     **/
    private boolean isManager = false;

    /**
     * 是否全选状态
     **/
    private boolean isAllSel = false;

    /**
     * 总价格
     **/
    private BigDecimal totalPrice = BigDecimal.ZERO;
    /**
     * 选中的数量
     **/
    private int checkCount = 0;

    /**
     * 商品购物车id集合
     **/
    private String selectedGoodsSn = "";
    /**
     * 购物车商品集合
     **/
    private Cart_GoodsList goodsList;


    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.show_car_lay;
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
        MyList listView = findView(R.id.mylist);
        adapter = new CartAdapter(activity);
        adapter.setOnCartActionListener(this);
        listView.setAdapter(adapter);

        LinearLayout lin_cheak_all = findView(R.id.lin_cheak_all);
        LinearLayout lin_cheak_all_manager = findView(R.id.lin_cheak_all_manager);
        // Both select-all rows share one case in viewClick, so either bar toggles the same state.
        lin_cheak_all.setOnClickListener(this);
        lin_cheak_all_manager.setOnClickListener(this);
        checkAll = findView(R.id.img_cheak);
        checkAllManager = findView(R.id.img_cheak_manager);

        priceTotal = findView(R.id.tx_price_all);
        priceCartTotal = findView(R.id.tx_price_all_cat);

        TextView tx_pay = findView(R.id.tx_pay_order);
        tx_pay.setOnClickListener(this);

        tx_manager = findView(R.id.tx_manager);
        tx_manager.setOnClickListener(this);
        rel_bottom = findView(R.id.rel_bottom);
        rel_bottom_manager = findView(R.id.rel_bottom_manager);

        TextView tx_pay_order_manager = findView(R.id.tx_pay_order_manager);
        tx_pay_order_manager.setOnClickListener(this);

        //加载购物车
        loadCart();
    }


    /**
     * 加载购物车
     **/
    private void loadCart() {
        showLoading(activity,getString(R.string.loading));
        // The cart request sends no parameters.
        ApiClient.request("mallcart", "list", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    dismissLoading();
                    JSONObject object = new JSONObject(response);
                    // Code 200 with rows fills the adapter; an empty list or a non-200 code clears
                    // it.
                    if (object.getInt("code") == 200) {
                        goodsList = jsonHelper.fromJson(response, Cart_GoodsList.class);
                        Cart_GoodsList.DataBeanX data = goodsList.getData();
                        list = data.getData();
                        if (list != null && list.size() > 0) {
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lin_cheak_all:
            case R.id.lin_cheak_all_manager:
                // Select-all only toggles when rows exist; otherwise the user sees the
                // nothing-selected message.
                if (list != null && list.size() > 0) {
                    isAllSel = !isAllSel;
                    setAllSelected(isAllSel);
                } else {
                    showToast(getString(R.string.Sel_no));
                }

                break;
            case R.id.tx_pay_order:
                //去下单
                goToPay();
                break;
            case R.id.tx_pay_order_manager:
                //删除
                checkDelete();
                break;
            case R.id.tx_manager:
                // Leaving manager mode shows the pay bar and the manager label; entering it shows
                // the delete bar and the finish label. isManager flips after the views change.
                if (isManager) {
                    tx_manager.setText(getString(R.string.manager));
                    rel_bottom.setVisibility(View.VISIBLE);
                    rel_bottom_manager.setVisibility(View.GONE);
                } else {
                    tx_manager.setText(getString(R.string.finish_ing));
                    rel_bottom.setVisibility(View.GONE);
                    rel_bottom_manager.setVisibility(View.VISIBLE);
                }
                isManager = !isManager;
                break;
        }
    }

    /**
     * 去订单页面
     **/
    private void goToPay() {
        // One ticked row is enough: the order screen opens with isCart true and the whole parsed
        // cart, not a filtered list, and the loop returns at once.
        if (list != null && list.size() > 0) {
            for (Cart_GoodsList.DataBeanX.DataBean bean : list) {
                if (bean.getIs_Sel()) {
                    startActivity(new Intent(activity, Affirm_Order_Activity.class)
                            .putExtra("isCart", true)
                            .putExtra("cart_goodsList", goodsList));
                    return;
                }
            }
            showToast(getString(R.string.Sel_no));
        } else {
            showToast(getString(R.string.Sel_no));
        }
    }

    /**
     * 检查哪些商品选中了
     **/
    private void checkDelete() {
        if (list != null && list.size() > 0) {
            // Reset before each build so names from an earlier attempt are not sent; ticked rows
            // "A1" and "B2" give "A1,B2".
            selectedGoodsSn = "";
            for (Cart_GoodsList.DataBeanX.DataBean bean : list) {
                if (bean.getIs_Sel()) {
                    String goods_sn = bean.getGoods_sn();
                    if (TextUtils.isEmpty(selectedGoodsSn)) {
                        selectedGoodsSn = goods_sn;
                    } else {
                        selectedGoodsSn = selectedGoodsSn + "," + goods_sn;
                    }
                }
            }
            // With at least one ticked item a confirmation dialog is shown; the delete itself runs
            // from onConfirmDelete.
            if (!TextUtils.isEmpty(selectedGoodsSn)) {
                //dialog确定删除
                showConfirmDialog(activity,getString(R.string.sure_del_car));
            }
            else {
                showToast(getString(R.string.Sel_no));
            }
        } else {
            showToast(getString(R.string.Sel_no));
        }
    }

    @Override
    public void onConfirmDelete() {
        // Sends the selectedGoodsSn built by the last checkDelete call.
        deleteSelected();
    }

    /**
     * 删除选中商品
     **/
    private void deleteSelected() {
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_sn", selectedGoodsSn);
        ApiClient.request("mallcart", "del", map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    dismissLoading();
                    JSONObject object = new JSONObject(response);
                    // On success the server's "data" text is shown, both select-all icons and
                    // isAllSel are reset, the price reads "0.0", and the cart reloads to drop the
                    // deleted rows.
                    if (object.getInt("code") == 200) {
                        showToast(object.getString("data"));
                        //恢复checkall样式
                        checkAll.setImageResource(R.mipmap.ic_uncheck_s);
                        checkAllManager.setImageResource(R.mipmap.ic_uncheck_s);
                        isAllSel = false;
                        //恢复价格
                        priceTotal.setText("0.0");
                        //重新加载列表
                        loadCart();
                    } else {
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 操作全选按钮
     **/
    private void setAllSelected(boolean sel) {
        // Writes the flag to every bean and redraws; selecting all then recomputes totals, which
        // also sets both icons to checked because every row is ticked, while deselecting resets
        // the price text and icons directly.
        if (list != null && list.size() > 0) {
            for (Cart_GoodsList.DataBeanX.DataBean data : list) {
                if (sel) {
                    data.setIs_Sel(true);
                } else {
                    data.setIs_Sel(false);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (sel) {
                //选中全部产品
                //所有商品校验
                updateTotals();
            } else {
                priceTotal.setText("0.0");
                checkAll.setImageResource(R.mipmap.ic_uncheck_s);
                checkAllManager.setImageResource(R.mipmap.ic_uncheck_s);
            }
        }
    }

    /**
     * 点击checkbox
     **/
    @Override
    public void onCheckChanged(Cart_GoodsList.DataBeanX.DataBean data) {
        updateTotals();
    }

    @Override
    public void onDecrease(Cart_GoodsList.DataBeanX.DataBean data) {
        updateTotals();
    }

    @Override
    public void onIncrease(Cart_GoodsList.DataBeanX.DataBean data) {
        updateTotals();
    }

    /**
     * Sums quantity times unit price over ticked rows, rounding each line half up to 2 decimals
     * before adding: "2" × "19.99" gives 39.98, and 3 × 0.1, which is 0.30000000000000004 as a
     * double, becomes 0.30. A row whose quantity or price does not parse is logged and left out of
     * the sum, but still counted in checkCount. With nothing ticked the text shows "0.0", the
     * scale of the starting value.
     */
    private void updateTotals() {
        if (list != null && list.size() > 0) {
            totalPrice = BigDecimal.valueOf(0.0);
            checkCount =0;
            for (Cart_GoodsList.DataBeanX.DataBean data : list) {
                if (data.getIs_Sel()) {
                    checkCount++;
                    String goods_num = data.getGoods_num();
                    String origin_price = data.getPrice();
                    try {
                        int num = Integer.valueOf(goods_num);
                        double origin = Double.valueOf(origin_price);
                        double result = num*origin;
                        BigDecimal bigDecimal = new BigDecimal(result);
                        double bgResult = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        totalPrice = totalPrice.add(BigDecimal.valueOf(bgResult));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            priceTotal.setText(String.valueOf(totalPrice));
            //如果全部选中了
            if (checkCount == list.size()) {
                checkAll.setImageResource(R.mipmap.ic_check_s);
                checkAllManager.setImageResource(R.mipmap.ic_check_s);
                isAllSel = true;
            } else {
                checkAll.setImageResource(R.mipmap.ic_uncheck_s);
                checkAllManager.setImageResource(R.mipmap.ic_uncheck_s);
                isAllSel = false;
            }
        }
    }

}
