/*
 * Tests the shop front screen. It has a banner read from the MAIN_LOGO preference, a paged
 * category menu from category/childlist, and a RecyclerView of goods from mallshop/list that pages
 * on scroll and reloads on refresh. The adapter holds one card before the goods and one after, so
 * goods i sits at position i and a page of 18 gives 20 items. The helpers build goods JSON, bring
 * a card into being by scrolling and laying out, read a banner dot's drawable, and send a touch
 * that holds the banner still.
 */
package com.zennoria.yzjapplication.shop;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.self_show.show_activity.SelfShow_GoodsDetailActivity;
import com.zennoria.yzjapplication.self_show.show_activity.Show_Order_Activity;
import com.zennoria.yzjapplication.self_show.show_activity.Show_Self_Activitye;
import com.zennoria.yzjapplication.self_show.show_bean.Show_Goods_Bean;
import com.zennoria.yzjapplication.tools.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SelfShowTest extends RoboBase {

    /**
     * Builds a list answer with goods from..to inclusive. Goods i has id g<i>, title 商品<i>, short
     * title 短<i>, price i, an original price of 99 and 5 sales. goods(1, 3) gives three entries,
     * with a comma only before the second and third.
     */
    private static String goods(int from, int to) {
        StringBuilder json = new StringBuilder("{\"code\":200,\"data\":[");
        for (int i = from; i <= to; i++) {
            json.append(i > from ? "," : "").append("{\"goods_id\":\"g").append(i).append("\",\"goods_title\":\"商品").append(i)
                    .append("\",\"short_title\":\"短").append(i).append("\",\"price\":\"").append(i)
                    .append("\",\"org_price\":\"99\",\"sales_num\":\"5\",\"goods_pic\":[]}");
        }
        return json.append("]}").toString();
    }

    /**
     * A RecyclerView binds holders only for positions it has laid out. The card is therefore
     * scrolled to and laid out before its holder is looked up; without that the lookup can return
     * null.
     */
    private static View card(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Tells which drawable resource the i-th dot was created from, so selected and normal dots can
     * be told apart.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends one event of the given action at (10, 10), with down time and event time both now and
     * no meta state.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void shopShowsBannersMenuAndGoodsAndOpensTheirScreens() throws Exception {
        signIn();
        // Two banner entries give two dots below the banner.
        PrefUtils.put(RuntimeEnvironment.getApplication(), "MAIN_LOGO", "{\"data\":{\"mallshop\":["
                + "{\"pic1\":\"\",\"pic1_url\":\"\",\"txt1\":\"春季上新\"},{\"pic1\":\"\",\"pic1_url\":\"\",\"txt1\":\"\"}]}}");
        StringBuilder menu = new StringBuilder("{\"code\":200,\"data\":[");
        // Twelve categories, c1 to c12, which split over two menu pages.
        for (int i = 1; i <= 12; i++) {
            menu.append(i > 1 ? "," : "").append("{\"id\":\"c").append(i).append("\",\"name\":\"分类").append(i).append("\"}");
        }
        backend.answer("category/childlist", menu.append("]}").toString());
        backend.answer("mallshop/list", goods(1, 18));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Show_Self_Activitye.class).putExtra("cate", "c0");
        Show_Self_Activitye activity = Robolectric.buildActivity(Show_Self_Activitye.class, intent).setup().get();
        awaitParam("category/childlist", "cid", "c0");
        // Two list requests are awaited before the checks. The one read carries page 1, page size
        // 18, user id 7 and a bearer token header.
        Backend.Request list = awaitRequest("mallshop/list", 2);
        assertEquals("1", list.params.get("page"));
        assertEquals("18", list.params.get("pagesize"));
        assertEquals("7", list.params.get("user_id"));
        assertEquals("Bearer tok-1", list.headers.get("Authorization"));

        RecyclerView recycler = activity.findViewById(R.id.recycleview);
        layout(recycler);
        // 18 goods give 20 items: the card at 0, goods at 1 to 18 and one more at the end.
        assertEquals(20, recycler.getAdapter().getItemCount());
        View card = card(recycler, 1);
        assertEquals("商品1", text(card, R.id.tx_title));
        assertEquals("原价¥99", text(card, R.id.tx_old_price));
        assertEquals("月销5", text(card, R.id.people));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_viewPage_new).getVisibility());
        ViewPager menuPager = activity.findViewById(R.id.viewpagemeua_new);
        assertEquals(2, menuPager.getAdapter().getCount());
        layout(menuPager);
        GridView cells = menuPager.getChildAt(0).findViewById(R.id.gridview_meua);
        // The first menu page holds ten categories, so twelve make two pages. Cell 1 is 分类2 and
        // opens a screen with cate c2.
        assertEquals(10, cells.getCount());
        layout(cells);
        assertEquals("分类2", text(cells.getChildAt(1), R.id.tx_menu));
        cells.getChildAt(1).performClick();
        assertEquals("c2", shadowOf(activity).getNextStartedActivity().getStringExtra("cate"));

        ViewPager banner = activity.findViewById(R.id.my_ad_viewpage);
        LinearLayout dots = activity.findViewById(R.id.ll_tag);
        assertEquals(2, dots.getChildCount());
        int start = banner.getCurrentItem();
        // After 6 seconds the banner moves on by one item. The dot for the new item, taken modulo
        // the two dots, turns selected and the old one turns normal.
        idleFor(6000);
        assertEquals(start + 1, banner.getCurrentItem());
        assertEquals(R.mipmap.page_point_selected, dot(dots, (start + 1) % 2));
        assertEquals(R.mipmap.page_point_normal, dot(dots, start % 2));
        // While a finger is down the banner does not move, even over 7 seconds. Once the finger
        // lifts it moves on again.
        touch(banner, MotionEvent.ACTION_DOWN);
        idleFor(7000);
        assertEquals(start + 1, banner.getCurrentItem());
        touch(banner, MotionEvent.ACTION_UP);
        int resumed = banner.getCurrentItem();
        idleFor(6000);
        assertEquals(resumed + 1, banner.getCurrentItem());

        card(recycler, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfShow_GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("商品1", ((Show_Goods_Bean.DataBean) detail.getSerializableExtra("goods")).getGoods_title());
        // The card at position 0 opens a fixed goods id, not one taken from the list.
        card(recycler, 0).findViewById(R.id.img_self).performClick();
        assertEquals("sys_20000075", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
        activity.findViewById(R.id.img_shop_cart).performClick();
        assertEquals(Show_Order_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndPullingRefreshes() throws Exception {
        backend.answer("mallshop/list", goods(1, 18));
        Show_Self_Activitye activity = Robolectric.buildActivity(Show_Self_Activitye.class).setup().get();
        awaitRequest("mallshop/list", 2);
        RecyclerView recycler = activity.findViewById(R.id.recycleview);
        layout(recycler);
        // Records the start and count of the last insertion, so the test can check that the append
        // leaves the first page's items where they were.
        final int[] inserted = new int[2];
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        backend.answer("mallshop/list", goods(19, 36));
        // Scrolling far past the end asks for page 2. Its 18 goods are inserted at 19, right after
        // goods 18, giving 38 items.
        recycler.scrollBy(0, 100000);
        awaitParam("mallshop/list", "page", "2");
        assertEquals(38, recycler.getAdapter().getItemCount());
        assertEquals(19, inserted[0]);
        assertEquals(18, inserted[1]);
        assertEquals("商品18", text(card(recycler, 18), R.id.tx_title));
        assertEquals("商品19", text(card(recycler, 19), R.id.tx_title));
        assertEquals("商品36", text(card(recycler, 36), R.id.tx_title));

        backend.answer("mallshop/list", goods(1, 18));
        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        // Time is advanced before the refresh's page-1 request is awaited as the fourth list
        // request. The list then drops back to 20 items.
        idleFor(2000);
        assertEquals("1", awaitRequest("mallshop/list", 4).params.get("page"));
        assertEquals(20, recycler.getAdapter().getItemCount());
    }
}
