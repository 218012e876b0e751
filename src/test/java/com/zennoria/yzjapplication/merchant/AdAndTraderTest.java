/*
 * Checks the merchant ad manager and the trader list adapter. The ad test answers trader/adlist
 * and trader/addad, reads the list rows, posts an ad and waits for the reloaded list. The adapter
 * test feeds Gson-parsed traders straight into TraderListAdapter. It then reads each row's check
 * icon as UserConfig and the picked row change.
 */
package com.zennoria.yzjapplication.merchant;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.SJ_AdManager_Activity;
import com.zennoria.yzjapplication.adapter.TraderListAdapter;
import com.zennoria.yzjapplication.bean.Trader_ListBean;
import com.zennoria.yzjapplication.bean.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdAndTraderTest extends RoboBase {

    @Test
    public void adManagerListsAdsAndAddsOne() throws Exception {
        // Two ads answer the first list load, which fills the first of the two tabs.
        backend.answer("trader/adlist", "{\"code\":200,\"data\":[{\"title\":\"开业大酬宾\",\"content\":\"全场八折\",\"state\":\"审核中\"},"
                + "{\"title\":\"新品\",\"content\":\"奶茶上新\",\"state\":\"已通过\"}]}");
        backend.answer("trader/addad", "{\"code\":200,\"msg\":\"已提交审核\"}");
        Activity a = Robolectric.buildActivity(SJ_AdManager_Activity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs_lay);
        assertEquals(2, tabs.getTabCount());
        assertEquals(a.getString(R.string.sj_ad_list), tabs.getTabAt(0).getText().toString());
        awaitRequest("trader/adlist");
        ListView ads = a.findViewById(R.id.ad_list);
        assertEquals(2, ads.getAdapter().getCount());
        View row = row(ads, 0);
        assertEquals("开业大酬宾", text(row, R.id.tx_ad_title));
        assertEquals("审核中", text(row, R.id.tx_ad_state));

        tabs.getTabAt(1).select();
        // Posting with both fields empty is refused with the ad_empty toast.
        a.findViewById(R.id.tx_ad_post).performClick();
        assertEquals(a.getString(R.string.ad_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_ad_title)).setText("周末特惠");
        ((EditText) a.findViewById(R.id.ed_ad_content)).setText("满50减10");
        // The reload answer is swapped before the second post, so the list fetched after a
        // successful add holds one row. idleUntil waits for that reload because it arrives after
        // the add's toast.
        backend.answer("trader/adlist", "{\"code\":200,\"data\":[{\"title\":\"周末特惠\",\"content\":\"满50减10\",\"state\":\"审核中\"}]}");
        a.findViewById(R.id.tx_ad_post).performClick();
        Backend.Request add = awaitRequest("trader/addad");
        assertEquals("周末特惠", add.params.get("title"));
        assertEquals("满50减10", add.params.get("content"));
        assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
        // A successful post clears the title field.
        assertEquals("", text(a, R.id.ed_ad_title));
        idleUntil(() -> ads.getAdapter().getCount() == 1);
        row = row(ads, 0);
        assertEquals("周末特惠", text(row, R.id.tx_ad_title));
    }

    /**
     * Builds a fresh row on each call, so the icon read reflects the adapter's state at that
     * moment. The icon is read as the resource id the drawable was created from.
     */
    private static int icon(TraderListAdapter adapter, ListView parent, int position) {
        ImageView tip = adapter.getView(position, null, parent).findViewById(R.id.img_tip);
        return shadowOf(tip.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void traderRowsAndTheirCheckMarks() {
        // The TypeToken carries the generic list type so Gson builds DataBean elements rather than
        // maps. The first trader has an empty order and the second has O2.
        List<Trader_ListBean.DataBean> traders = new Gson().fromJson("[{\"nickname\":\"老王小馆\",\"address\":\"东街1号\",\"order\":\"\"},"
                + "{\"nickname\":\"李记\",\"address\":\"西街2号\",\"order\":\"O2\"}]",
                new TypeToken<List<Trader_ListBean.DataBean>>() { }.getType());
        // A plain ListView serves as the parent the adapter inflates rows against.
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        TraderListAdapter adapter = new TraderListAdapter(RuntimeEnvironment.getApplication(), traders);
        View row = adapter.getView(1, null, parent);
        assertEquals("李记", text(row, R.id.tx_name));
        assertEquals("西街2号", text(row, R.id.tx_address));
        // no stored order: the shop without an order is the default
        assertEquals(R.mipmap.ic_check_s, icon(adapter, parent, 0));
        assertEquals(R.mipmap.ic_uncheck_s, icon(adapter, parent, 1));
        // a stored order checks its shop
        UserConfig.instance().trader_order = "O2";
        assertEquals(R.mipmap.ic_uncheck_s, icon(adapter, parent, 0));
        assertEquals(R.mipmap.ic_check_s, icon(adapter, parent, 1));
        // a picked row wins
        adapter.setSelection(0, true);
        assertEquals(R.mipmap.ic_check_s, icon(adapter, parent, 0));
        assertEquals(R.mipmap.ic_uncheck_s, icon(adapter, parent, 1));
    }
}
