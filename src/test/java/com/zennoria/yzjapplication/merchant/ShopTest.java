/*
 * Robolectric tests for the shop list fragment and the shop detail screen. On the detail screen, a
 * category list on the left and a goods list on the right keep each other in step. The tests also
 * cover cart counting, the cart popup and the pay or sign-in launch. shop() builds one shop as
 * JSON, used both as the backend reply and, through Gson, as the bean passed in by intent. goodRow
 * and leftColor read rows out of the two RecyclerViews. Cart totals follow gprice: two of g1 at
 * 12.50 plus one of g9 at 5 make 30.00.
 */
package com.zennoria.yzjapplication.merchant;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.activity.SJ_Godos_PayActivity;
import com.zennoria.yzjapplication.bean.SJ_List_Bean;
import com.zennoria.yzjapplication.fragment.SJ_AllFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends RoboBase {

    /** A shop with two categories of eight goods each: c1 at 12.50 (g1 also 10 on offer), c2 at 5. */
    static String shop() {
        // Goods 1 to 8 fall in c1 at 12.50 and 9 to 16 in c2 at 5. Only g1 gets a gactPrice.
        StringBuilder goods = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            // A comma goes before every item but the first, which keeps the array valid JSON.
            goods.append(i > 1 ? "," : "").append("{\"gid\":\"g").append(i).append("\",\"gcid\":\"").append(i <= 8 ? "c1" : "c2")
                    .append("\",\"gname\":\"good").append(i).append("\",\"gprice\":\"").append(i <= 8 ? "12.50" : "5")
                    .append(i == 1 ? "\",\"gactPrice\":\"10" : "").append("\"}");
        }
        return "{\"name\":\"老王小馆\",\"shot\":\"小吃\",\"distance\":\"1.2km\",\"des\":\"好吃\",\"salesNumMon\":\"88\","
                + "\"leveldiscount\":{\"title\":\"会员9折\"},"
                + "\"goodcate\":[{\"id\":\"c1\",\"catename\":\"热销\"},{\"id\":\"c2\",\"catename\":\"饮品\"}],"
                + "\"conpon\":[{\"qdiscount\":\"50\",\"title\":\"满50减10\"},{\"qdiscount\":\"20\",\"title\":\"满20减3\"}],"
                + "\"good\":[" + goods + "]}";
    }

    /**
     * cate is an adapter position in the right list, and good is a child index inside that
     * category's lin_goods. The list scrolls to the category and idles first, because
     * findViewHolderForAdapterPosition gives null for a position that is not laid out. Each call
     * fetches the row again, so callers never hold a view that has since been rebound.
     */
    static View goodRow(Activity a, int cate, int good) {
        idle();
        RecyclerView right = a.findViewById(R.id.listview_goods);
        right.scrollToPosition(cate);
        idle();
        ViewGroup goods = right.findViewHolderForAdapterPosition(cate).itemView.findViewById(R.id.lin_goods);
        return goods.getChildAt(good);
    }

    /**
     * The selected category's text turns red3, which is how the tests tell which category the
     * goods scroll has selected.
     */
    static int leftColor(Activity a, int pos) {
        RecyclerView left = a.findViewById(R.id.rv_rvliandong_Left);
        return ((TextView) left.findViewHolderForAdapterPosition(pos).itemView).getCurrentTextColor();
    }

    @Test
    public void shopListShowsShopsAndOpensOne() throws Exception {
        backend.answer("trader/list", "{\"code\":200,\"data\":[" + shop() + "]}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is hosted in a bare AppCompatActivity. commitNow attaches it at once, so
        // its list request is sent before awaitRequest starts waiting.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SJ_AllFragment()).commitNow();
        awaitRequest("trader/list");
        idle();
        RecyclerView shops = host.findViewById(R.id.rv_shops);
        View row = shops.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("老王小馆", text(row, R.id.tx_txt));
        assertEquals("会员9折", text(row, R.id.tx_tip));
        assertEquals("月售88", text(row, R.id.sale_mon));
        // The row shows g1's offer price 10 first and its normal price 12.50 second.
        assertEquals("¥10", text(row, R.id.tx_1));
        assertEquals("¥12.50", text(row, R.id.tx_2));
        assertEquals(View.GONE, row.findViewById(R.id.txt_msg_3).getVisibility());
        row.findViewById(R.id.lin_roll).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SJ_Detail_New_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("老王小馆", ((SJ_List_Bean.DataBean) open.getSerializableExtra("sj_Bean")).getName());
    }

    @Test
    public void goodsCartAndPay() throws Exception {
        // The bean is deserialised from the same JSON and passed as "sj_Bean". No backend answer
        // is registered for this test.
        SJ_List_Bean.DataBean bean = new Gson().fromJson(shop(), SJ_List_Bean.DataBean.class);
        Activity a = Robolectric.buildActivity(SJ_Detail_New_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SJ_Detail_New_Activity.class).putExtra("sj_Bean", bean)).setup().get();
        assertEquals("老王小馆", text(a, R.id.tx_title));
        int red = a.getResources().getColor(R.color.red3);

        // tapping a category scrolls to it; scrolling the goods moves the category back
        RecyclerView left = a.findViewById(R.id.rv_rvliandong_Left);
        RecyclerView right = a.findViewById(R.id.listview_goods);
        idle();
        // Tapping category 1 scrolls the goods so that category is first visible, and it turns
        // red.
        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(1, ((LinearLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(red, leftColor(a, 1));
        // A large upward scroll reaches the top, so the selection must follow back to category 0.
        right.scrollBy(0, -100000);
        idle();
        assertEquals(red, leftColor(a, 0));

        goodRow(a, 0, 0).findViewById(R.id.tx_plus).performClick();
        goodRow(a, 0, 0).findViewById(R.id.tx_plus).performClick();
        goodRow(a, 1, 0).findViewById(R.id.tx_plus).performClick();
        assertEquals("2", text(goodRow(a, 0, 0), R.id.tx_num));
        assertEquals("3", text(a, R.id.tx_goods_num));
        // 2 × 12.50 + 5 = 30.00. The "满20减3" coupon is shown because 30 reaches its qdiscount of
        // 20 but not the other coupon's 50.
        assertEquals("应付金额：¥30.00", text(a, R.id.tx_all));
        assertEquals("满20减3", text(a, R.id.tx_dk));
        goodRow(a, 1, 0).findViewById(R.id.tx_minus).performClick();
        // Removing the one g9 gives 2 × 12.50 = 25.00. The next plus restores the 30.00 cart of
        // two distinct goods.
        assertEquals("应付金额：¥25.00", text(a, R.id.tx_all));
        goodRow(a, 1, 0).findViewById(R.id.tx_plus).performClick();

        // the cart popup: + on a good, then delete it (all three units come off), then clear all
        a.findViewById(R.id.rel_car).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cart = popup.getContentView().findViewById(R.id.listview);
        // One row per distinct good, whatever its quantity.
        assertEquals(2, cart.getAdapter().getCount());
        row(cart, 0).findViewById(R.id.tx_plus).performClick();
        // Row 0 is g1, because 30.00 + 12.50 = 42.50 and the popup counts 4 units.
        assertEquals("应付金额：¥42.50", text(a, R.id.tx_all));
        assertEquals("已选择：4件", text(popup.getContentView(), R.id.tx_goods_nm));
        row(cart, 0).findViewById(R.id.tx_delete).performClick();
        // Deleting g1's row drops all three units and leaves 5.00 for g9 alone. That is under the
        // 20 threshold, so the coupon line hides, and g1's counter on the goods list goes back to
        // "0".
        assertEquals("应付金额：¥5.00", text(a, R.id.tx_all));
        assertEquals("1", text(a, R.id.tx_goods_num));
        assertEquals(View.GONE, a.findViewById(R.id.tx_dk).getVisibility());
        assertEquals("0", text(goodRow(a, 0, 0), R.id.tx_num));
        // Clearing everything hides the count badge and dismisses the popup.
        popup.getContentView().findViewById(R.id.lin_clean_all).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tx_goods_num).getVisibility());
        assertTrue(!popup.isShowing());

        // pay: empty cart toasts, no token goes to sign in, else the pay screen gets the cart
        signIn();
        // With a signed-in user and an empty cart, paying only toasts.
        a.findViewById(R.id.tx_pay_order).performClick();
        assertEquals(a.getString(R.string.pay_no), ShadowToast.getTextOfLatestToast());
        // Adds g10, category 1 child 1, at 5, which reaches the pay screen as money 5.0 together
        // with the shop bean under "sj_bean".
        goodRow(a, 1, 1).findViewById(R.id.tx_plus).performClick();
        a.findViewById(R.id.tx_pay_order).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(SJ_Godos_PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5.0, pay.getDoubleExtra("money", 0), 0.001);
        assertEquals("老王小馆", ((SJ_List_Bean.DataBean) pay.getSerializableExtra("sj_bean")).getName());
        // With the token cleared, the same tap starts Login_new instead of the pay screen.
        com.zennoria.yzjapplication.bean.UserConfig.instance().token = "";
        a.findViewById(R.id.tx_pay_order).performClick();
        assertEquals(Login_new.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopFromPhoneAndOrderLoadsAndOpensAtTheCategory() throws Exception {
        backend.answer("trader/detail", "{\"code\":200,\"data\":" + shop() + "}");
        // Without a bean, the screen loads the shop itself. sj_phone and sj_order become the
        // trader_phone and trader_order request parameters.
        Activity a = Robolectric.buildActivity(SJ_Detail_New_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SJ_Detail_New_Activity.class).putExtra("sj_phone", "139")
                        .putExtra("sj_order", "T9").putExtra("goods_id", "c2").putExtra("goods_sel_id", "g10")).setup().get();
        assertEquals("139", awaitRequest("trader/detail").params.get("trader_phone"));
        assertEquals("T9", backend.last("trader/detail").params.get("trader_order"));
        idle();
        assertEquals("老王小馆", text(a, R.id.tx_title));
        RecyclerView right = a.findViewById(R.id.listview_goods);
        // goods_id "c2" is the second category, so the screen opens scrolled to position 1 with
        // that category selected. goods_sel_id names g10, but only the category position is
        // asserted.
        assertEquals(1, ((LinearLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(a.getResources().getColor(R.color.red3), leftColor(a, 1));
    }
}
