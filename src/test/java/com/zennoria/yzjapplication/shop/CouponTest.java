/*
 * Tests the coupon centre and the user's own coupon tabs through their paged LoadListView lists.
 * Each screen asks the recorded backend for page 1 with a page size of 18. scrollToEnd gives a
 * list the callbacks of a scroll to its last row, which asks for the next page and appends it. A
 * refresh asks for page 1 again and replaces the rows. Row counts are compared after subtracting
 * the list's footer views, since the adapter counts those too.
 */
package com.zennoria.yzjapplication.shop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.self_show.show_activity.Coupon_Centent_Activity;
import com.zennoria.yzjapplication.self_show.show_activity.My_Coupon_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponTest extends RoboBase {
    /**
     * c1 has status 0 and can be received. c2 has status 1, so it shows as already received with
     * its button disabled.
     */
    private static final String CENTRE = "{\"code\":200,\"a\":["
            + "{\"coupon_id\":\"c1\",\"coupon_price\":\"10\",\"coupon_space\":\"全场通用\",\"require\":\"满100可用\",\"time\":\"至12-31\",\"status\":\"0\"},"
            + "{\"coupon_id\":\"c2\",\"coupon_price\":\"5\",\"coupon_space\":\"服饰\",\"require\":\"满50可用\",\"time\":\"至12-31\",\"status\":\"1\"}]}";

    /** Scrolls a LoadListView to its end as a finger does. */
    static void scrollToEnd(LoadListView list) {
        // Reports every row as visible, then an idle state. With 2 rows that is onScroll(list, 0,
        // 2, 2), where the visible count reaches the total.
        int n = list.getAdapter().getCount();
        list.onScroll(list, 0, n, n);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void centreListsReceivesAndPages() throws Exception {
        signIn();
        backend.answer("mallcoupon/list", CENTRE);
        backend.answer("mallcoupon/receive", "{\"code\":200,\"msg\":\"领取成功\"}");
        Coupon_Centent_Activity activity = Robolectric.buildActivity(Coupon_Centent_Activity.class).setup().get();
        Backend.Request list = awaitRequest("mallcoupon/list");
        assertEquals("1", list.params.get("page"));
        assertEquals("18", list.params.get("pagesize"));
        LoadListView listView = activity.findViewById(R.id.load_listview);
        assertEquals("10", text(row(listView, 0), R.id.tx_coupon_price));
        assertEquals("全场通用", text(row(listView, 0), R.id.tx_coupon_space));
        assertEquals("立即领取", text(row(listView, 0), R.id.tx_coupon));
        assertEquals("已领取", text(row(listView, 1), R.id.tx_coupon));
        assertFalse(row(listView, 1).findViewById(R.id.tx_coupon).isEnabled());

        // Receiving sends the row's coupon_id, shows the answer's msg and flips that row to
        // received in place.
        row(listView, 0).findViewById(R.id.tx_coupon).performClick();
        assertEquals("c1", awaitRequest("mallcoupon/receive").params.get("coupon_id"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", text(row(listView, 0), R.id.tx_coupon));
        assertFalse(row(listView, 0).findViewById(R.id.tx_coupon).isEnabled());

        // The same answer file serves page 2, so its two rows are appended: 2 + 2 = 4.
        scrollToEnd(listView);
        assertEquals("2", awaitRequest("mallcoupon/list", 2).params.get("page"));
        assertEquals(4, listView.getAdapter().getCount() - listView.getFooterViewsCount());
        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        assertEquals("1", awaitRequest("mallcoupon/list", 3).params.get("page"));
        assertEquals(2, listView.getAdapter().getCount() - listView.getFooterViewsCount());

        activity.findViewById(R.id.tx_manager).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(My_Coupon_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myCouponsHaveFourTabsWithTheirOrderValues() throws Exception {
        signIn();
        // Status 0 shows as usable and status 2 as expired.
        backend.answer("mallcoupon/my", "{\"code\":200,\"a\":["
                + "{\"coupon_price\":\"20\",\"coupon_space\":\"全场通用\",\"require\":\"满200可用\",\"time\":\"至12-31\",\"status\":\"0\"},"
                + "{\"coupon_price\":\"8\",\"coupon_space\":\"食品\",\"require\":\"满80可用\",\"time\":\"至11-30\",\"status\":\"2\"}]}");
        My_Coupon_Activity activity = Robolectric.buildActivity(My_Coupon_Activity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs_lay);
        assertEquals(4, tabs.getTabCount());
        assertEquals("已过期", tabs.getTabAt(3).getText().toString());
        // At start the lists ask with order 3 and with order 0, both for page 1.
        assertEquals("1", awaitParam("mallcoupon/my", "order", "3").params.get("page"));
        awaitParam("mallcoupon/my", "order", "0");

        ViewPager pager = activity.findViewById(R.id.viewPage);
        // The list in the pager's first child is the one asked for with order 3, as the page-2
        // request below shows.
        LoadListView listView = pager.getChildAt(0).findViewById(R.id.load_listview);
        idleUntil(() -> listView.getAdapter().getCount() > 1);
        assertEquals("20", text(row(listView, 0), R.id.quan_num));
        assertEquals("立即使用", text(row(listView, 0), R.id.tx_but));
        assertTrue(row(listView, 0).findViewById(R.id.tx_but).isEnabled());
        assertEquals("已过期", text(row(listView, 1), R.id.tx_but));
        assertFalse(row(listView, 1).findViewById(R.id.tx_but).isEnabled());
        // A second scroll to the end must not ask for a third page. Only page 2 is requested, and
        // the loop below checks that no request carried page 3.
        scrollToEnd(listView);
        scrollToEnd(listView);
        assertEquals("3", awaitParam("mallcoupon/my", "page", "2").params.get("order"));
        assertEquals(4, listView.getAdapter().getCount() - listView.getFooterViewsCount());
        for (Backend.Request r : requests("mallcoupon/my")) {
            assertFalse("3".equals(r.params.get("page")));
        }

        // Selecting tab 3 asks with order 2 and moves the pager to item 3.
        tabs.getTabAt(3).select();
        awaitParam("mallcoupon/my", "order", "2");
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void myCouponsFailingOnTheNetworkSaySo() throws Exception {
        // Offline from the start, the first load already fails.
        goOffline();
        Robolectric.buildActivity(My_Coupon_Activity.class).setup();
        awaitNetError();
    }
}
