/*
 * Tests the shop order screen, whose five tabs each hold a fragment with a paged list of one order
 * type. Each list asks mallshopping/order with type equal to its tab index. A row's status text
 * and action text come from the order's status and comment_status. Paging appends the next page,
 * and a refresh, called on the fragment that owns the list, replaces the rows.
 */
package com.zennoria.yzjapplication.shop;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.self_show.show_activity.Show_Order_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopOrderTest extends RoboBase {

    @Test
    public void fiveTabsEachListTheirOrderType() throws Exception {
        signIn();
        // Status 0 reads as 待付款 with the action 去付款. Status 3 with comment_status 0 offers 去评价.
        backend.answer("mallshopping/order", "{\"code\":200,\"data\":{\"list\":["
                + "{\"order_sn\":\"SN001\",\"goods_num\":\"3\",\"goods_price\":\"59.9\",\"status\":\"0\"},"
                + "{\"order_sn\":\"SN002\",\"goods_num\":\"1\",\"goods_price\":\"9\",\"status\":\"3\",\"comment_status\":\"0\"}]}}");
        Show_Order_Activity activity = Robolectric.buildActivity(Show_Order_Activity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs_lay);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"全部", "待付款", "待发货", "待收货", "已完成"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        Backend.Request request = awaitParam("mallshopping/order", "type", "0");
        assertEquals("1", request.params.get("page"));
        assertEquals("18", request.params.get("pagesize"));

        ViewPager pager = activity.findViewById(R.id.viewPage);
        ListView list = pager.getChildAt(0).findViewById(R.id.load_listview);
        // The adapter counts footer views too, so two orders mean 2 plus the footers.
        idleUntil(() -> list.getAdapter().getCount() == 2 + list.getFooterViewsCount());
        assertEquals("SN001", text(row(list, 0), R.id.tx_order_sn));
        assertEquals("共3件", text(row(list, 0), R.id.goods_all_num));
        assertEquals("¥59.9", text(row(list, 0), R.id.goods_all_price));
        assertEquals("待付款", text(row(list, 0), R.id.tx_status));
        assertEquals("去付款", text(row(list, 0), R.id.tx_order_status));
        assertEquals("去评价", text(row(list, 1), R.id.tx_order_status));

        // The same answer serves page 2, so two more rows are appended for type 0, making 4 in
        // all.
        CouponTest.scrollToEnd((LoadListView) list);
        assertEquals("0", awaitParam("mallshopping/order", "page", "2").params.get("type"));
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        backend.answer("mallshopping/order", "{\"code\":200,\"data\":{\"list\":["
                + "{\"order_sn\":\"SN003\",\"status\":\"5\"},{\"order_sn\":\"SN001\",\"status\":\"0\"}]}}");
        // The refresh listener is the fragment, not the activity. The loop finds the fragment
        // whose view is the first pager child and refreshes it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() == pager.getChildAt(0)) {
                ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            }
        }
        // The refreshed page replaces the earlier four rows. Its status 5 shows as 已关闭 with no
        // action text.
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        assertEquals("已关闭", text(row(list, 0), R.id.tx_status));
        assertEquals("", text(row(list, 0), R.id.tx_order_status));

        // Selecting tab 4 asks for type 4 and moves the pager to item 4.
        tabs.getTabAt(4).select();
        awaitParam("mallshopping/order", "type", "4");
        assertEquals(4, pager.getCurrentItem());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ordersFailingOnTheNetworkSaySo() throws Exception {
        goOffline();
        Robolectric.buildActivity(Show_Order_Activity.class).setup();
        awaitNetError();
    }
}
