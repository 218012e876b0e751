/*
 * Drives the shopping cart and order-confirm screens against the recorded backend. Each test
 * writes answer JSON for an endpoint, builds the activity and waits for its request, then reads
 * rows, totals, toasts and started intents. The first test walks one cart screen through select,
 * count changes, select all, paying and the manager-mode delete. Each total there depends on the
 * selections and counts left by the steps before it. The other tests cover a failing network, an
 * empty cart and the order screen fed a cart object directly.
 */
package com.zennoria.yzjapplication.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.self_show.show_activity.Affirm_Order_Activity;
import com.zennoria.yzjapplication.self_show.show_activity.Show_Car_Activity;
import com.zennoria.yzjapplication.self_show.show_bean.Cart_GoodsList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends RoboBase {
    /**
     * Two goods: sn1 costs 12.5, has count 2 and one selected attribute; sn2 costs 9.9, has count
     * 1 and no attributes. Every total asserted below is built from these numbers.
     */
    private static final String CART = "{\"code\":200,\"data\":{\"data\":["
            + "{\"goods_sn\":\"sn1\",\"goods_title\":\"T恤\",\"price\":\"12.5\",\"goods_num\":\"2\",\"goods_attr_sel\":{\"颜色\":\"红\"}},"
            + "{\"goods_sn\":\"sn2\",\"goods_title\":\"袜子\",\"price\":\"9.9\",\"goods_num\":\"1\"}]}}";

    /**
     * Clicks the view with the given id inside one row, so the tap reaches that row's own button
     * rather than the row itself.
     */
    private static void tap(ListView list, int row, int id) {
        row(list, row).findViewById(id).performClick();
    }

    @Test
    public void cartSelectsCountsDeletesAndGoesToOrder() throws Exception {
        signIn();
        backend.answer("mallcart/list", CART);
        Show_Car_Activity activity = Robolectric.buildActivity(Show_Car_Activity.class).setup().get();
        awaitRequest("mallcart/list");
        ListView list = activity.findViewById(R.id.mylist);
        assertEquals("T恤", text(row(list, 0), R.id.tx_title));
        // The attribute text is each name:value pair followed by four spaces.
        assertEquals("颜色:红    ", text(row(list, 0), R.id.tx_arr));
        View screen = activity.getWindow().getDecorView();

        // Selecting sn1 alone gives 12.5 × 2 = 25.0.
        tap(list, 0, R.id.img_check);
        assertEquals("25.0", text(screen, R.id.tx_price_all));
        // Adding to a selected row updates both the row's count and the total: 12.5 × 3 = 37.5.
        tap(list, 0, R.id.img_add);
        assertEquals("3", text(row(list, 0), R.id.tx_num));
        assertEquals("37.5", text(screen, R.id.tx_price_all));
        // Three cuts from 3 stop at 1 instead of reaching 0, so the total becomes 12.5 × 1.
        tap(list, 0, R.id.img_cut);
        tap(list, 0, R.id.img_cut);
        tap(list, 0, R.id.img_cut);
        assertEquals("1", text(row(list, 0), R.id.tx_num));
        assertEquals("12.5", text(screen, R.id.tx_price_all));
        // Select all adds sn2 to the total: 12.5 + 9.9 = 22.4.
        activity.findViewById(R.id.lin_cheak_all).performClick();
        assertEquals("22.4", text(screen, R.id.tx_price_all));

        // The order screen receives the cart object with the counts as changed here, so sn1 goes
        // through with count 1, not the 2 it was loaded with.
        activity.findViewById(R.id.tx_pay_order).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(Affirm_Order_Activity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("isCart", false));
        Cart_GoodsList passed = (Cart_GoodsList) order.getSerializableExtra("cart_goodsList");
        assertEquals("1", passed.getData().getData().get(0).getGoods_num());

        // Manager mode swaps the bottom bar, and its button deletes rather than pays.
        activity.findViewById(R.id.tx_manager).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_bottom_manager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_bottom).getVisibility());
        // Both answers are written before the delete, so the list reload that follows the delete
        // gets the new one-item cart.
        backend.answer("mallcart/del", "{\"code\":200,\"data\":\"删除成功\"}");
        backend.answer("mallcart/list", "{\"code\":200,\"data\":{\"data\":["
                + "{\"goods_sn\":\"sn3\",\"goods_title\":\"帽子\",\"price\":\"20\",\"goods_num\":\"1\"}]}}");
        activity.findViewById(R.id.tx_pay_order_manager).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Every selected good's sn goes out in one request, joined with commas.
        assertEquals("sn1,sn2", awaitRequest("mallcart/del").params.get("goods_sn"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A second list request is awaited. The reloaded item starts unselected, so the total
        // drops to 0.0. It has no attributes, so its attribute text is empty.
        awaitRequest("mallcart/list", 2);
        assertEquals("0.0", text(screen, R.id.tx_price_all));
        assertEquals("帽子", text(row(list, 0), R.id.tx_title));
        assertEquals("", text(row(list, 0), R.id.tx_arr));
    }

    @Test
    public void cartFailingOnTheNetworkSaysSoAndDropsTheDialog() throws Exception {
        // There is no signIn here, yet the cart still loads. sn1 is selected before going offline
        // so that the delete has something to send.
        backend.answer("mallcart/list", CART);
        Show_Car_Activity activity = Robolectric.buildActivity(Show_Car_Activity.class).setup().get();
        awaitRequest("mallcart/list");
        tap((ListView) activity.findViewById(R.id.mylist), 0, R.id.img_check);
        activity.findViewById(R.id.tx_manager).performClick();
        goOffline();
        activity.findViewById(R.id.tx_pay_order_manager).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitNetError();

        // Clears the toasts recorded so far, so what follows is checked against the newly built
        // screen only, whose own list request also fails.
        ShadowToast.reset();
        Robolectric.buildActivity(Show_Car_Activity.class).setup();
        awaitNetError();
    }

    @Test
    public void emptyCartHasNothingToOrder() throws Exception {
        backend.answer("mallcart/list", "{\"code\":200,\"data\":{\"data\":[]}}");
        Show_Car_Activity activity = Robolectric.buildActivity(Show_Car_Activity.class).setup().get();
        awaitRequest("mallcart/list");
        assertEquals(0, ((ListView) activity.findViewById(R.id.mylist)).getCount());
        // With no rows, paying shows a toast and starts no activity.
        activity.findViewById(R.id.tx_pay_order).performClick();
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void orderShowsTheSelectedGoodsTheirTotalAndTheChosenCoupon() throws Exception {
        signIn();
        // The order screen is fed by the intent alone: the cart is parsed from CART and only sn1
        // is marked selected.
        Cart_GoodsList cart = new Gson().fromJson(CART, Cart_GoodsList.class);
        cart.getData().getData().get(0).setIs_Sel(true);
        backend.answer("mallcoupon/my", "{\"code\":200,\"a\":["
                + "{\"id\":\"q1\",\"coupon_price\":\"5\",\"coupon_space\":\"满30减5\",\"require\":\"满30可用\",\"time\":\"至12-31\"},"
                + "{\"id\":\"q2\",\"coupon_price\":\"10\",\"coupon_space\":\"满60减10\",\"require\":\"满60可用\",\"time\":\"至12-31\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Affirm_Order_Activity.class)
                .putExtra("isCart", true).putExtra("cart_goodsList", cart);
        Affirm_Order_Activity activity = Robolectric.buildActivity(Affirm_Order_Activity.class, intent).setup().get();
        ListView goods = activity.findViewById(R.id.lv_affirm_goods);
        assertEquals(1, goods.getCount());
        assertEquals("x2", text(row(goods, 0), R.id.goods_num));
        // Only the selected good is listed, and its total uses two decimals: 12.5 × 2 = 25.00.
        assertEquals("25.00", text(activity, R.id.tx_affirm_total));
        // Coupons for this screen are asked for with order 0.
        assertEquals("0", awaitRequest("mallcoupon/my").params.get("order"));
        ListView coupons = activity.findViewById(R.id.lv_affirm_coupon);
        assertEquals("满60减10", text(row(coupons, 1), R.id.title));
        assertEquals("10", text(row(coupons, 1), R.id.quan_num));
        assertEquals(activity.getString(R.string.user_now), text(row(coupons, 1), R.id.tx_but));
        // Choosing the second coupon names it in the summary line and disables only its own
        // button; the other coupon stays choosable.
        row(coupons, 1).findViewById(R.id.tx_but).performClick();
        assertEquals("已选优惠券：满60减10", text(activity, R.id.tx_affirm_coupon));
        assertFalse(row(coupons, 1).findViewById(R.id.tx_but).isEnabled());
        assertTrue(row(coupons, 0).findViewById(R.id.tx_but).isEnabled());
    }
}
