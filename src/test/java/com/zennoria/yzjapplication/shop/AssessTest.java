/*
 * Tests the all-reviews screen for a product: counts per filter tag, one row per review with
 * stars, pictures and the merchant reply, paging within a filter, pull-to-refresh, and liking.
 * page builds a mallshop/comment reply from the given reviews with fixed counts. REVIEW fills in
 * the id and nickname, and open starts the screen with product id g1. Each filter and page is a
 * new request, and the test finds it by its order and page params.
 */
package com.zennoria.yzjapplication.shop;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.custom.LoadListView;
import com.zennoria.yzjapplication.self_show.show_activity.All_assess_activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssessTest extends RoboBase {
    /**
     * Every review has grade 4, like_num 4, is not liked and has one reply. Its empty pics list is
     * the "[]" that the test swaps for picture entries.
     */
    private static final String REVIEW = "{\"comment_id\":\"%s\",\"nickname\":\"%s\",\"content\":\"不错\",\"grade\":\"4\","
            + "\"like_num\":\"4\",\"is_like\":\"0\",\"is_reply\":\"1\",\"reply\":\"谢谢\",\"pics\":[]}";

    private All_assess_activity open() {
        // The screen reads its product id from "goodd_id" and sends it as goods_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), All_assess_activity.class).putExtra("goodd_id", "g1");
        return Robolectric.buildActivity(All_assess_activity.class, intent).setup().get();
    }

    private static String page(String... reviews) {
        return "{\"code\":200,\"data\":{\"total_num\":\"12\",\"img_num\":\"3\",\"good_num\":\"9\",\"mid_num\":\"2\","
                + "\"bad_num\":\"1\",\"list\":[" + String.join(",", reviews) + "]}}";
    }

    @Test
    public void reviewsFilterPageAndLike() throws Exception {
        signIn();
        String c1 = String.format(REVIEW, "c1", "小王");
        backend.answer("mallshop/comment", page(c1.replace("[]", "[\"\",\"\",\"\"]"), String.format(REVIEW, "c2", "小李")));
        All_assess_activity activity = open();
        Backend.Request first = awaitRequest("mallshop/comment");
        assertEquals("g1", first.params.get("goods_id"));
        assertEquals("1", first.params.get("order"));
        assertEquals("1", first.params.get("page"));
        // Tag labels join a name and a count: total_num 12 gives "全部(12)", and good_num 9 gives
        // "好评(9)".
        assertEquals("全部(12)", text(activity, R.id.tx_tag_1));
        assertEquals("好评(9)", text(activity, R.id.tx_tag_3));
        LoadListView list = activity.findViewById(R.id.load_listview);
        assertEquals("小王", text(row(list, 0), R.id.tx_name_1));
        assertEquals("谢谢", text(row(list, 0), R.id.tx_restore));
        // Grade 4 shows stars up to img_4 and hides img_5. Three picture entries make pic_3
        // visible.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_5).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_4).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pic_3).getVisibility());

        backend.answer("mallshop/comment", page(c1.replace("[]", "[\"\"]"), String.format(REVIEW, "c2", "小李")));
        // Tag 3 requests order "3" starting again from page 1. With one picture, pic_2 and pic_3
        // are hidden.
        activity.findViewById(R.id.tx_tag_3).performClick();
        assertEquals("1", awaitParam("mallshop/comment", "order", "3").params.get("page"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.pic_2).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.pic_3).getVisibility());
        assertTrue(activity.findViewById(R.id.tx_tag_3).isSelected());
        // Scrolling to the end asks for page 2 under the same order and appends two rows, for 4 in
        // all. Refresh goes back to the first page's 2. Counts subtract the footer the list adds.
        CouponTest.scrollToEnd(list);
        assertEquals("3", awaitParam("mallshop/comment", "page", "2").params.get("order"));
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);

        // Liking an unliked review sends add, raises the count from 4 to 5 and switches the icon
        // to ic_liked. Tapping again sends del and brings the count back to 4.
        backend.answer("mallshop/like", "{\"code\":200,\"msg\":\"点赞成功\"}");
        row(list, 0).findViewById(R.id.lin_like_add).performClick();
        Backend.Request like = awaitRequest("mallshop/like");
        assertEquals("c1", like.params.get("comment_id"));
        assertEquals("add", like.params.get("type"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(row(list, 0), R.id.tx_like));
        assertEquals(R.mipmap.ic_liked, shadowOf(((android.widget.ImageView) row(list, 0).findViewById(R.id.img_like))
                .getDrawable()).getCreatedFromResId());
        row(list, 0).findViewById(R.id.lin_like_add).performClick();
        assertEquals("c1", awaitParam("mallshop/like", "type", "del").params.get("comment_id"));
        assertEquals("4", text(row(list, 0), R.id.tx_like));
    }

    @Test
    public void goodsWithoutReviewsShowsAnEmptyList() throws Exception {
        backend.answer("mallshop/comment", page());
        All_assess_activity activity = open();
        awaitRequest("mallshop/comment");
        LoadListView list = activity.findViewById(R.id.load_listview);
        // With an empty list, only the footer remains.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
