/*
 * Checks the goods detail screen opened by a goods_id extra. It asks mallshop/detail for that id
 * and shows the title and price. It preselects the first value of every attribute and writes the
 * choice into a summary line. The same id then opens the reviews screen.
 */
package com.zennoria.yzjapplication.shop;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.self_show.show_activity.All_assess_activity;
import com.zennoria.yzjapplication.self_show.show_activity.SelfShow_GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailTest extends RoboBase {

    @Test
    public void goodsByIdShowsItsAttributeChoiceAndOpensItsReviews() throws Exception {
        signIn();
        backend.answer("mallshop/detail", "{\"code\":200,\"data\":{\"goods_id\":\"sys_1\",\"goods_title\":\"保温杯\","
                + "\"price\":\"39\",\"sales_num\":\"120\",\"goods_pic\":[],\"goods_attr\":["
                + "{\"name\":\"颜色\",\"child_list\":[{\"id\":\"白\"},{\"id\":\"黑\"}]},"
                + "{\"name\":\"容量\",\"child_list\":[{\"id\":\"350ml\"},{\"id\":\"500ml\"}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfShow_GoodsDetailActivity.class).putExtra("goods_id", "sys_1");
        SelfShow_GoodsDetailActivity activity = Robolectric.buildActivity(SelfShow_GoodsDetailActivity.class, intent).setup().get();
        assertEquals("sys_1", awaitRequest("mallshop/detail").params.get("goods_id"));
        View screen = activity.getWindow().getDecorView();
        assertEquals("保温杯", text(screen, R.id.tx_goods_title));
        assertEquals("¥39", text(screen, R.id.tx_goods_price));
        // The summary joins name:value pairs with two spaces and by default takes the first value
        // of each attribute.
        assertEquals("已选：颜色:白  容量:350ml", text(screen, R.id.tx_sel_attr));

        ListView attrs = activity.findViewById(R.id.lv_goods_attr);
        assertEquals("容量", text(row(attrs, 1), R.id.txt_tag));
        GridView grid = row(attrs, 1).findViewById(R.id.gridview_meua);
        // Grid cells exist only after layout, so the grid is laid out before its children are
        // read.
        layout(grid);
        assertTrue(grid.getChildAt(0).findViewById(R.id.tx_txt).isSelected());
        // Clicks 500ml, then rebuilds the attribute rows. The grid is fetched again because the
        // rebuilt row may be a new view.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ((BaseAdapter) attrs.getAdapter()).notifyDataSetChanged();
        grid = row(attrs, 1).findViewById(R.id.gridview_meua);
        layout(grid);
        assertTrue(grid.getChildAt(1).findViewById(R.id.tx_txt).isSelected());
        assertFalse(grid.getChildAt(0).findViewById(R.id.tx_txt).isSelected());
        // Only the 容量 part of the summary changes; 颜色 keeps 白.
        assertEquals("已选：颜色:白  容量:500ml", text(screen, R.id.tx_sel_attr));

        activity.findViewById(R.id.tx_goods_assess).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(All_assess_activity.class.getName(), next.getComponent().getClassName());
        // The id goes out under the key goodd_id, spelled as it stands.
        assertEquals("sys_1", next.getStringExtra("goodd_id"));
    }
}
