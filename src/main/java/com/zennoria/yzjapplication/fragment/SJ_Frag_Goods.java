/*
 * Shows one shop's goods as two linked lists, category names on the left and goods grouped by
 * category on the right, and keeps a cart for them. The shop arrives as a serialized bean in the
 * fragment arguments. initView groups its goods under their categories, builds both lists, reads
 * the coupon thresholds, and can jump to a requested category and good. Cart callbacks reach this
 * fragment through the popup's adapter and through the registry it signs up with. Each callback
 * changes a good's count and one running price total, then refreshes the pay amount, item count
 * and coupon label, which are also passed to an optional OnCartChangeListener. The cart popup and
 * checkout open either from clicks here or from the "car_bro" and "order_bro" broadcasts.
 */
package com.zennoria.yzjapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.SJ_Godos_PayActivity;
import com.zennoria.yzjapplication.adapter.RvLeftAdapter;
import com.zennoria.yzjapplication.adapter.RvRightAdapter;
import com.zennoria.yzjapplication.adapter.CartGoodsAdapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.base.BaseRecAdapter;
import com.zennoria.yzjapplication.bean.SJ_Goods_Cate;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.callback.CartChangeListener;
import com.zennoria.yzjapplication.callback.CartListenerRegistry;
import com.zennoria.yzjapplication.tools.DensityUtils;
import com.zennoria.yzjapplication.tools.StatusBarUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SJ_Frag_Goods extends BaseLazyFragment implements View.OnClickListener, CartGoodsAdapter.OnCartItemListener, BaseRecAdapter.OnItemClickListener, CartChangeListener {

    /**
     * The right list is built from cateList and the left from cateNames, which are filled in the
     * same order, so the code uses a row position in one list as an index into the other.
     */
    private RecyclerView leftRecycler, goodsRecycler;
    private RvLeftAdapter leftAdapter;

    /**
     * Its height, plus the status bar height, sets how far above the screen bottom the cart popup
     * appears.
     */
    private RelativeLayout bottomLayout;
    private RelativeLayout carLayout;

    //购物车
    private CartGoodsAdapter cartAdapter;
    /**
     * Views of the current cart popup, replaced each time showCartPopup inflates a new one and
     * null until the first; this is why updateCartCount checks the label for null.
     */
    private ListView carListView;
    private TextView selectedCountText;

    /**
     * The popup last shown, or null before the first; the broadcast receiver checks it so that a
     * second popup is not opened over a showing one.
     */
    private PopupWindow cartPopup;
    private View cartPopupView;

    private RvRightAdapter rightAdapter;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Shop data, the category id to preselect and the good id to scroll to, all read from the
     * arguments in initView; any of them is null when absent.
     */
    private SJ_List_Bean.DataBean sjBean;
    private String goodsId;
    private String goodsSelId;

    /**
     * Source of the login token; an empty token sends checkout to the login screen instead.
     */
    private UserConfig userConfig;
    private TextView payAmountText, discountText, goodsNumText;
    /**
     * Running cart total, raised by one unit price per add and lowered per remove; checkout passes
     * this raw value as "money", while the screen shows its absolute value.
     */
    private double totalPrice = 0.0;

    private MyBroCast broadcastReceiver;
    /**
     * Set at the end of initView and added to the popup's bottom offset.
     */
    private static int statusBarHeight;
    //购物车内货物
    private List<SJ_List_Bean.DataBean.GoodBean> selectedGoods = new ArrayList<>();

    //优惠券
    private List<Float> discountThresholds = new ArrayList<>();
    /**
     * Coupon titles in ascending-threshold order, each title once; when every coupon has its own
     * threshold and title, index i here matches index i in discountThresholds.
     */
    private List<String> discountTitles = new ArrayList<>();

    /**
     * True while the goods list is being moved by code, so that onScrolled does not overwrite the
     * left selection; cleared when scrolling goes idle or after a tapped jump is laid out.
     */
    private boolean isClicked = false;

    /**
     * Besides returning the layout, this fetches the user config and registers the fragment with
     * CartListenerRegistry.
     */
    @Override
    protected int getLayoutId() {
        userConfig = UserConfig.instance();
        CartListenerRegistry.register(this);
        return R.layout.frag_goods;
    }

    private List<String> cateNames = new ArrayList<>();
    private List<SJ_Goods_Cate> cateList = new ArrayList<>();

    /**
     * parseCoupons runs only after discountText is found, because a shop without coupons hides
     * that view; the receiver is registered here and removed in onDestroy.
     */
    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        int selectedIndex = 0;
        if (bundle != null) {
            sjBean = (SJ_List_Bean.DataBean) bundle.getSerializable("sj_bean");
            goodsId = bundle.getString("goods_id");
            goodsSelId = bundle.getString("goods_sel_id");
        }

        // Each good is added to every category whose non-empty id equals its gcid, and goods with
        // no matching category are added to none. cateNames gets one name per category, in
        // cateList order.
        if (sjBean != null) {
            if (sjBean.getGoodcate() != null) {
                cateList = sjBean.getGoodcate();
            }
            List<SJ_List_Bean.DataBean.GoodBean> good = sjBean.getGood();
            if (cateList.size() > 0) {
                for (SJ_Goods_Cate cate : cateList) {
                    cateNames.add(cate.getCatename());
                    if (good != null && good.size() > 0) {
                        for (SJ_List_Bean.DataBean.GoodBean goodBean : good) {
                            if (!TextUtils.isEmpty(cate.getId()) && cate.getId().equals(goodBean.getGcid())) {
                                cate.add_Goods(goodBean);
                            }
                        }
                    }
                }
            }
        }

        bottomLayout = view.findViewById(R.id.bottom_rel);
        goodsRecycler = view.findViewById(R.id.listview_goods);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        goodsRecycler.setLayoutManager(linearLayoutManager);
        // The adapter gets cateList itself, so counts written later onto the goods inside cateList
        // appear after notifyDataSetChanged.
        rightAdapter = new RvRightAdapter(cateList);
        goodsRecycler.setAdapter(rightAdapter);

        //滚动监听
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isClicked) {
                    return;
                }
                syncLeftSelection();
            }

            // Takes the goods list's first visible position as the category index and redraws the
            // left list only when it differs, so scrolls that keep the same first row cause no
            // refresh.
            private void syncLeftSelection() {
                int position = linearLayoutManager.findFirstVisibleItemPosition();

                if (leftAdapter.selectedPosition != position) {
                    leftAdapter.selectedPosition = position;
                    leftAdapter.notifyDataSetChanged();
                    leftRecycler.scrollToPosition(leftAdapter.selectedPosition);
                }
            }

            // Reaching idle clears the flag, so manual scrolling after a jump syncs the left list
            // again.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isClicked = false;
                }
            }
        });

        leftRecycler = view.findViewById(R.id.rv_rvliandong_Left);
        leftRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        leftAdapter = new RvLeftAdapter(cateNames);
        leftAdapter.setOnItemClickListener(this);
        leftRecycler.setAdapter(leftAdapter);

        payAmountText = view.findViewById(R.id.tx_all);
        discountText = view.findViewById(R.id.tx_dk);
        goodsNumText = view.findViewById(R.id.tx_goods_num);
        carLayout = view.findViewById(R.id.rel_car);
        TextView payOrder = view.findViewById(R.id.tx_pay_order);
        carLayout.setOnClickListener(this);
        payOrder.setOnClickListener(this);

        parseCoupons();
        registerCartReceiver();

        // Preselects the first category whose id equals goodsId. It is highlighted on the left and
        // scrolled to the top of the goods list with offset 0. The flag is set and cleared around
        // the call without waiting for the scroll. If nothing matches, selectedIndex stays 0.
        if (!TextUtils.isEmpty(goodsId)) {
            if (cateList.size() > 0) {
                for (SJ_Goods_Cate cate : cateList) {
                    if (goodsId.equals(cate.getId())) {
                        selectedIndex = cateList.indexOf(cate);
                        if (leftAdapter != null) {
                            isClicked = true;
                            leftAdapter.selectedPosition = selectedIndex;
                            leftAdapter.notifyDataSetChanged();
                            if (linearLayoutManager != null) {
                                linearLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
                                isClicked = false;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Copied to a final local so that the delayed runnable can read it.
        final int index = selectedIndex;

        // After 400 ms, looks for goodsSelId among the goods of the chosen category (the first
        // category if none matched) and scrolls the goods list down by an estimated distance
        // relative to its current position.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(goodsSelId)) {
                        if (cateList.size() > 0) {
                            SJ_Goods_Cate cate = cateList.get(index);
                            if (cate != null) {
                                List<SJ_List_Bean.DataBean.GoodBean> data = cate.getData();
                                if (data != null && data.size() > 0) {
                                    for (SJ_List_Bean.DataBean.GoodBean bean : data) {
                                        if (goodsSelId.equals(bean.getGid())) {
                                            int position = data.indexOf(bean);
                                            // The distance assumes fixed row heights: position
                                            // good rows of 107 dp plus index+1 category rows of 40
                                            // dp. For example, the third good (position 2) in the
                                            // second category (index 1) gives 2 × dp2px(107) + 2 ×
                                            // dp2px(40) pixels.
                                            int cateBeanHeight = DensityUtils.dp2px(getActivity(), 107); //div中item的高度
                                            int cateItemHeight = DensityUtils.dp2px(getActivity(), 40); //分类item的高度
                                            int h = cateBeanHeight * position + cateItemHeight * (index + 1);
                                            goodsRecycler.smoothScrollBy(0, h);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, 400);
        }

        // Read at the end of setup and used only for the popup's vertical offset.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
    }

    /**
     * A tap on the left list highlights that category and jumps the goods list so its row sits at
     * the top, with the flag keeping onScrolled from reselecting during the jump.
     */
    @Override
    public void onItemClick(BaseRecAdapter baseRecAdapter, View view, int i) {
        isClicked = true;
        leftAdapter.selectedPosition = i;
        leftAdapter.notifyDataSetChanged();
        linearLayoutManager.scrollToPositionWithOffset(i, 0);
        // The jump is laid out later and reports a scroll of its own, so the flag is cleared only
        // after that layout; a category that cannot reach the top stays selected.
        goodsRecycler.post(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        });
    }

    /**
     * Registers for both actions on the host activity; onDestroy unregisters through getActivity
     * again, so both calls depend on the same activity.
     */
    private void registerCartReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("car_bro");
        intentFilter.addAction("order_bro");

        broadcastReceiver = new MyBroCast();
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * "car_bro" opens the cart popup unless one is already showing. "order_bro" runs the same
     * checkout as the pay button, but first closes an open popup.
     */
    public class MyBroCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("car_bro")) {
                if (cartPopup != null && cartPopup.isShowing()) {
                    return;
                }
                showCartPopup();
            } else if (action.equals("order_bro")) {
                if (TextUtils.isEmpty(userConfig.token)) {
                    toLogin();
                } else {
                    if (cartPopup != null && cartPopup.isShowing()) {
                        cartPopup.dismiss();
                    }

                    if (sjBean != null) {
                        if (selectedGoods.size() > 0) {
                            sjBean.setGood_car(selectedGoods);
                            startActivity(new Intent(getActivity(), SJ_Godos_PayActivity.class).putExtra("sj_bean", sjBean).putExtra("money", totalPrice));
                        } else {
                            showToast(getString(R.string.pay_no));
                        }
                    }
                }
            }
        }
    }

    /**
     * Every qdiscount is parsed as a float, and the list is kept sorted ascending. Then, for each
     * threshold in order, titles of coupons with exactly that value are appended if not yet
     * present. Coupons (A, 50) and (B, 20) give thresholds [20, 50] and titles [B, A]. A qdiscount
     * that is not a number makes Float.valueOf throw. With no coupons, the label is hidden.
     */
    private void parseCoupons() {
        if (sjBean != null) {
            List<SJ_List_Bean.DataBean.ConponBean> conpon = sjBean.getConpon();
            if (conpon != null && conpon.size() > 0) {

                for (SJ_List_Bean.DataBean.ConponBean conponBean : conpon) {
                    discountThresholds.add(Float.valueOf(conponBean.getQdiscount()));
                    Collections.sort(discountThresholds);
                }

                for (float f : discountThresholds) {
                    for (SJ_List_Bean.DataBean.ConponBean conponBean : conpon) {
                        if (f == Float.valueOf(conponBean.getQdiscount())) {
                            String title = conponBean.getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                if (!discountTitles.contains(title)) {
                                    discountTitles.add(title);
                                }
                            }
                        }
                    }
                }
            } else {
                discountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one unit. The good joins selectedGoods if contains does not find it, its price is added
     * once to the total, and its count becomes newQty. A total of 10.00 plus price "3.5" shows
     * "13.50"; an empty or unparseable price adds 0.
     */
    @Override
    public void onCartAdd(SJ_List_Bean.DataBean.GoodBean item, int newQty) {
        if (item != null) {
            if (!selectedGoods.contains(item)) {
                selectedGoods.add(item);
            }

            String priceStr = item.getGprice();
            double price = 0.0;
            if (!TextUtils.isEmpty(priceStr)) {
                try {
                    price = Double.valueOf(priceStr);
                } catch (Exception e) {
                    // 价格无法解析时按0计算
                }
            }
            totalPrice += price;
            double payPrice = Math.abs(totalPrice);
            updatePayAmount(new DecimalFormat("##0.00").format(payPrice));
            updateDiscount(payPrice);

            item.setNum(newQty);
            updateCartCount();
        }
    }

    /**
     * Removes one unit. The price is subtracted once and the count set to newQty, and the good
     * leaves selectedGoods only when newQty is 0. An empty or unparseable price subtracts 0.
     */
    @Override
    public void onCartRemove(SJ_List_Bean.DataBean.GoodBean item, int newQty) {
        if (item != null) {
            // 数量为0时从已选列表删除
            if (newQty == 0) {
                selectedGoods.remove(item);
            }

            String priceStr = item.getGprice();
            double price = 0.0;
            if (!TextUtils.isEmpty(priceStr)) {
                try {
                    price = Double.valueOf(priceStr);
                } catch (Exception e) {
                }
            }
            totalPrice -= price;
            double payPrice = Math.abs(totalPrice);
            updatePayAmount(new DecimalFormat("##0.00").format(payPrice));
            updateDiscount(payPrice);

            item.setNum(newQty);
            updateCartCount();
        }
    }

    /**
     * Same total and count update as onCartAdd, but selectedGoods is not changed. num is then
     * copied onto the first good in cateList with the same gid, and the goods list is refreshed,
     * so the shown count follows even when goodInfo is a separate object with that gid.
     */
    @Override
    public void onGoodSelected(SJ_List_Bean.DataBean.GoodBean goodInfo, int num) {
        if (goodInfo != null) {
            String price = goodInfo.getGprice();
            double money = 0.0;
            if (!TextUtils.isEmpty(price)) {
                try {
                    money = Double.valueOf(price);
                } catch (Exception e) {
                }
            }
            totalPrice += money;
            double payMoney = Math.abs(totalPrice);
            updatePayAmount(new DecimalFormat("##0.00").format(payMoney));
            updateDiscount(payMoney);
            goodInfo.setNum(num);
            updateCartCount();

            String good_id = goodInfo.getGid();
            if (cateList.size() > 0) {
                for (SJ_Goods_Cate cate : cateList) {
                    List<SJ_List_Bean.DataBean.GoodBean> data = cate.getData();
                    if (data != null && data.size() > 0) {
                        for (SJ_List_Bean.DataBean.GoodBean goodBean : data) {
                            if (goodBean.getGid().equals(good_id)) {
                                goodBean.setNum(num);
                                if (rightAdapter != null) {
                                    rightAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of onGoodSelected: one unit price is subtracted and num is written to the first good
     * in cateList with the same gid; selectedGoods is not changed here.
     */
    @Override
    public void onGoodDeselected(SJ_List_Bean.DataBean.GoodBean goodInfo, int num) {
        if (goodInfo != null) {
            String price = goodInfo.getGprice();
            double money = 0.0;
            if (!TextUtils.isEmpty(price)) {
                try {
                    money = Double.valueOf(price);
                } catch (Exception e) {
                }
            }
            totalPrice -= money;
            double payMoney = Math.abs(totalPrice);
            updatePayAmount(new DecimalFormat("##0.00").format(payMoney));
            updateDiscount(payMoney);
            goodInfo.setNum(num);
            updateCartCount();

            String good_id = goodInfo.getGid();
            if (cateList.size() > 0) {
                for (SJ_Goods_Cate cate : cateList) {
                    List<SJ_List_Bean.DataBean.GoodBean> data = cate.getData();
                    if (data != null && data.size() > 0) {
                        for (SJ_List_Bean.DataBean.GoodBean goodBean : data) {
                            if (goodBean.getGid().equals(good_id)) {
                                goodBean.setNum(num);
                                if (rightAdapter != null) {
                                    rightAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * getNum must be read before setNum(num) overwrites it; 3 units at "2.00" take 6.00 off. The
     * same num is then written to the first good in cateList with a matching gid.
     */
    @Override
    public void onGoodDelete(SJ_List_Bean.DataBean.GoodBean goodBean, int num) {
        if (goodBean != null) {
            // Drops the good from the cart: its count times its unit price is taken off the
            // total, and the good's count becomes num.
            selectedGoods.remove(goodBean);
            if (cartAdapter != null) {
                cartAdapter.setData(selectedGoods);
                cartAdapter.notifyDataSetChanged();
            }
            updateCartCount();

            String price = goodBean.getGprice();
            double money = 0.0;
            if (!TextUtils.isEmpty(price)) {
                try {
                    money = Double.valueOf(price);
                } catch (Exception e) {
                }
            }
            totalPrice -= money * goodBean.getNum();
            double payMoney = Math.abs(totalPrice);
            updatePayAmount(new DecimalFormat("##0.00").format(payMoney));
            updateDiscount(payMoney);
            goodBean.setNum(num);

            String good_id = goodBean.getGid();
            if (cateList.size() > 0) {
                for (SJ_Goods_Cate cate : cateList) {
                    List<SJ_List_Bean.DataBean.GoodBean> data = cate.getData();
                    if (data != null && data.size() > 0) {
                        for (SJ_List_Bean.DataBean.GoodBean item : data) {
                            if (item.getGid().equals(good_id)) {
                                item.setNum(num);
                                if (rightAdapter != null) {
                                    rightAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The one place that builds the pay label; it forwards the same text to the listener, so both
     * show the same string.
     */
    private void updatePayAmount(String payText) {
        payAmountText.setText("应付金额：¥" + payText);
        if (listener != null) {
            listener.onPayAmountChanged(payText);
        }
    }

    /**
     * The count is the sum of each selected good's num, not the number of distinct goods: nums 2
     * and 3 give 5. The popup label is updated only once a popup exists, and the cart badge is
     * hidden at 0.
     */
    private void updateCartCount() {
        int count = selectedGoods.size();
        if (selectedGoods.size() > 0) {
            // 按每件商品的数量累加
            count = 0;
            for (SJ_List_Bean.DataBean.GoodBean goodBean : selectedGoods) {
                count += goodBean.getNum();
            }
        }
        if (selectedCountText != null) {
            selectedCountText.setText("已选择：" + count + "件");
        }
        if (count > 0) {
            goodsNumText.setVisibility(View.VISIBLE);
            goodsNumText.setText(String.valueOf(count));
            if (listener != null) listener.onCountChanged(count);
        } else {
            goodsNumText.setVisibility(View.GONE);
            if (listener != null) listener.onCountChanged(0);
        }
    }

    /**
     * Below the first threshold the label is hidden; at or above the last, the last title is
     * shown; otherwise the title at the i where thresholds[i] <= amount < thresholds[i+1] is
     * shown. With thresholds [20, 50, 100], 10 hides the label, 60 picks index 1 and 120 picks
     * index 2. A title is set only when there are at least as many titles as thresholds.
     */
    private void updateDiscount(double priceDk) {
        if (discountThresholds.size() > 0) {
            int discountCount = discountThresholds.size();
            if (priceDk < discountThresholds.get(0)) {
                //隐藏优惠券
                hideDiscount();
            } else if (priceDk >= discountThresholds.get(discountCount - 1)) {
                discountText.setVisibility(View.VISIBLE);
                if (discountTitles.size() > discountCount - 1) {
                    discountText.setText(discountTitles.get(discountCount - 1));
                    if (listener != null) {
                        listener.onDiscountChanged(discountTitles.get(discountCount - 1));
                    }
                }
            } else if (discountCount >= 2) {
                // The amount is at least the first threshold and below the last, so some i up to
                // count-2 matches and returns, keeping get(i + 1) in range.
                discountText.setVisibility(View.VISIBLE);
                for (int i = 0; i < discountCount; i++) {
                    if (priceDk >= discountThresholds.get(i)
                            && priceDk < discountThresholds.get(i + 1)) {
                        if (discountTitles.size() > discountCount - 1) {
                            discountText.setText(discountTitles.get(i));
                            if (listener != null) {
                                listener.onDiscountChanged(discountTitles.get(i));
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            hideDiscount();
        }
    }

    /**
     * Hides the label and tells the listener with an empty string.
     */
    private void hideDiscount() {
        discountText.setVisibility(View.GONE);
        if (listener != null) {
            listener.onDiscountChanged("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_car:
                showCartPopup();
                break;
            // Checkout needs a login token and a non-empty cart. It stores selectedGoods on the
            // shop bean and passes the bean and the raw totalPrice to the pay screen; without a
            // shop bean nothing happens.
            case R.id.tx_pay_order:
                if (TextUtils.isEmpty(userConfig.token)) {
                    toLogin();
                } else {
                    if (sjBean != null) {
                        if (selectedGoods.size() > 0) {
                            sjBean.setGood_car(selectedGoods);
                            startActivity(new Intent(getActivity(), SJ_Godos_PayActivity.class).putExtra("sj_bean", sjBean).putExtra("money", totalPrice));
                        } else {
                            showToast(getString(R.string.pay_no));
                        }
                    }
                }
                break;
            // Clear all resets the badge, count, total and coupon label, empties the cart, closes
            // the popup and sets every good in every category to 0. selectedCountText is non-null
            // here because this button's listener is attached only after showCartPopup assigns it.
            case R.id.lin_clean_all:
                selectedCountText.setText("已选择：0件");
                goodsNumText.setVisibility(View.GONE);
                goodsNumText.setText("0");
                if (listener != null) {
                    listener.onCountChanged(0);
                }
                totalPrice = 0.0;
                updatePayAmount(new DecimalFormat("##0.00").format(totalPrice));
                hideDiscount();
                selectedGoods.clear();

                //通知购物车刷新
                if (cartAdapter != null) {
                    cartAdapter.notifyDataSetChanged();
                }

                //关闭弹窗
                if (cartPopup != null && cartPopup.isShowing()) {
                    cartPopup.dismiss();
                }

                if (cateList.size() > 0) {
                    for (SJ_Goods_Cate cate : cateList) {
                        List<SJ_List_Bean.DataBean.GoodBean> data = cate.getData();
                        if (data != null && data.size() > 0) {
                            for (SJ_List_Bean.DataBean.GoodBean goodBean : data) {
                                goodBean.setNum(0);
                            }
                        }
                    }
                }

                if (rightAdapter != null) {
                    rightAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * Builds a new popup on every call, with a new adapter over selectedGoods and this fragment as
     * its item listener, and refreshes the count label before showing it.
     */
    private void showCartPopup() {
        cartPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.goods_car_dialog, null);
        carListView = cartPopupView.findViewById(R.id.listview);
        cartAdapter = new CartGoodsAdapter(getActivity(), selectedGoods);
        cartAdapter.setOnCartItemListener(this);
        carListView.setAdapter(cartAdapter);

        selectedCountText = cartPopupView.findViewById(R.id.tx_goods_nm);
        updateCartCount();
        cartPopupView.findViewById(R.id.lin_clean_all).setOnClickListener(this);

        cartPopup = new PopupWindow(cartPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cartPopup.setFocusable(true);
        // A background drawable together with outside touch lets a touch outside the popup dismiss
        // it.
        cartPopup.setBackgroundDrawable(new BitmapDrawable());
        cartPopup.setOutsideTouchable(true);
        cartPopup.setTouchable(true);
        cartPopup.setAnimationStyle(R.style.pop_shop_anim);

        // With Gravity.BOTTOM the y value is measured up from the bottom edge, so the popup is
        // lifted by the bottom bar's height plus the status bar height.
        cartPopup.showAtLocation(cartPopupView, Gravity.BOTTOM, 0, bottomLayout.getHeight() + statusBarHeight);
    }

    /**
     * The listener may be null; every call to it checks for that.
     */
    public void setOnCartChangeListener(OnCartChangeListener listener) {
        this.listener = listener;
    }


    private OnCartChangeListener listener;

    /**
     * Lets a host mirror the cart: onCountChanged gets the summed unit count, onPayAmountChanged
     * the two-decimal amount text, and onDiscountChanged a coupon title, or an empty string when
     * none applies.
     */
    public interface OnCartChangeListener {
        void onCountChanged(int totalCount);

        void onPayAmountChanged(String payText);

        void onDiscountChanged(String discountLabel);
    }

}
