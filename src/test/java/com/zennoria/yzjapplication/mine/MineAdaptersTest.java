/*
 * Tests four list adapters without any activity. Each builds beans from single-quoted JSON, fills
 * the adapter with setItems and appendItems, and renders rows with getView. The row text is read
 * back through the base class's text(View, int). The video adapter test also wires a delete
 * listener and checks that the clicked row's bean reaches it and can be removed.
 */
package com.zennoria.yzjapplication.mine;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.FansAdapter;
import com.zennoria.yzjapplication.adapter.VideoAdapter;
import com.zennoria.yzjapplication.adapter.VideoLearnAdapter;
import com.zennoria.yzjapplication.adapter.XlAdapter;
import com.zennoria.yzjapplication.bean.Sj_Fans_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.bean.Video_Bean;
import com.zennoria.yzjapplication.bean.XL_Bean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class MineAdaptersTest extends MineBase {
    /**
     * Only passed to getView so rows can inflate against a parent. It is never shown.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private static <T> T json(String json, Class<T> type) {
        // Every single quote becomes a double quote, so test values cannot contain an apostrophe.
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    private String text(BaseAdapter adapter, int position, int id) {
        // convertView is null, so each call inflates and binds a fresh row.
        return text(adapter.getView(position, null, parent), id);
    }

    @Test
    public void xlAdapterShowsDownlineTopUpsAndAppendsPages() {
        // The level name is read from the UserConfig singleton while a row binds. It is set first
        // so the row text contains it.
        UserConfig.instance().level_name_dl_first = "铜牌代理";
        XlAdapter adapter = new XlAdapter(RuntimeEnvironment.getApplication());
        String page = "{'data':{'data':[{'from_agent':'李四','pay_money':'100','createtime':'2024-05-01','commission':'8'}]}}";
        adapter.setItems(new ArrayList<>(json(page, XL_Bean.class).getData().getData()));
        // The same one-item page is set and then appended, so a count of 2 shows that appendItems
        // adds rather than replaces.
        adapter.appendItems(json(page, XL_Bean.class).getData().getData());
        assertEquals(2, adapter.getCount());
        // The row joins the prefix, the level name, from_agent and pay_money. Commission appears
        // with a "+" in front.
        assertEquals("直推铜牌代理李四充值佣金100", text(adapter, 1, R.id.tx_txt));
        assertEquals("+8", text(adapter, 1, R.id.tx_add));
        assertEquals("2024-05-01", text(adapter, 0, R.id.tx_time));
    }

    @Test
    public void fansAdapterShowsFansMobilesAndAppendsPages() {
        FansAdapter adapter = new FansAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(new ArrayList<>(json("{'data':{'list':[{'icon':'','mobile':'138****0001'}]}}", Sj_Fans_Bean.class).getData().getList()));
        adapter.appendItems(json("{'data':{'list':[{'icon':'','mobile':'139****0002'}]}}", Sj_Fans_Bean.class).getData().getList());
        assertEquals(2, adapter.getCount());
        assertEquals("139****0002", text(adapter, 1, R.id.tx_fans_name));
    }

    @Test
    public void videoAdapterOffersDeleteOnlyForStatusOneAndRemovesTheRow() {
        List<Video_Bean.DataBean> videos = new ArrayList<>(json("{'data':[{'last_tiem':'05:10','create_at':'2024-05-01','imageUrl':'','status':'1'},"
                + "{'last_tiem':'01:00','create_at':'2024-05-02','imageUrl':'','status':'0'}]}", Video_Bean.class).getData());
        VideoAdapter adapter = new VideoAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(videos);
        // A one-slot array lets the lambda record its argument, since a captured local must be
        // effectively final.
        final Video_Bean.DataBean[] deleted = new Video_Bean.DataBean[1];
        adapter.setListener(bean -> deleted[0] = bean);
        assertEquals("05:10", text(adapter, 0, R.id.tx_long));
        // Status "0" hides the delete icon, and only status "1" shows it.
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.img_del).getVisibility());
        View del = adapter.getView(0, null, parent).findViewById(R.id.img_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        // The listener receives the very bean from the list, so removeItem can find that same
        // instance.
        assertSame(videos.get(0), deleted[0]);
        adapter.removeItem(deleted[0]);
        assertEquals(1, adapter.getCount());
        // After removal the second video moves to position 0.
        assertEquals("2024-05-02", text(adapter, 0, R.id.tx_time));
    }

    @Test
    public void videoLearnAdapterShowsTheCourses() {
        VideoLearnAdapter adapter = new VideoLearnAdapter(RuntimeEnvironment.getApplication());
        // A fresh adapter reports no rows before setItems.
        assertEquals(0, adapter.getCount());
        adapter.setItems(json("{'data':[{'last_tiem':'12:00','create_at':'2024-06-01','imageUrl':''}]}", Video_Bean.class).getData());
        assertEquals(1, adapter.getCount());
        assertEquals("12:00", text(adapter, 0, R.id.tx_long));
        assertEquals("2024-06-01", text(adapter, 0, R.id.tx_time));
    }
}
