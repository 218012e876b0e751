/*
 * Tests the home page and the list parts behind it. One test drives the whole main screen against
 * backend answers for categories, banners and goods. The others bind single adapter rows in a bare
 * Activity and check their texts, visibility and the screen each click opens, so each adapter is
 * checked without the page that hosts it.
 */
package com.zennoria.yzjapplication.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.activity.JDPDD_GoodsDetailActivity;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.adapter.GasStation_RecycleAdapter;
import com.zennoria.yzjapplication.adapter.JdPdd_New_RecycleAdapter;
import com.zennoria.yzjapplication.adapter.JdPdd_RecycleAdapter;
import com.zennoria.yzjapplication.adapter.PicPagerAdapter_banner;
import com.zennoria.yzjapplication.adapter.TJ_Goods_RecycleAdapter;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.bean.Gas_Bean;
import com.zennoria.yzjapplication.bean.JDPDD_Bean;
import com.zennoria.yzjapplication.bean.TJ_Goods_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.gas_station.Gas_Station_DetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePartsTest extends MainBase {

    @Test
    public void homeShowsCategoriesBannersAndRankedGoods() throws Exception {
        // Set before start, so the rows are built for user type "4" and show the unit " gold"
        // after the amount.
        UserConfig.instance().user_type = "4";
        ApiConfig.commissionUnit = " gold";
        // The "-1" category comes first, which puts the tab for "Dresses" at index 1.
        backend.answer("goods/catelist", "{\"code\":200,\"data\":[{\"cid\":\"-1\",\"name\":\"Picks\"},{\"cid\":\"12\",\"name\":\"Dresses\"}]}");
        backend.answer("goods/banner", "{\"code\":200,\"data\":[{\"pic\":\"\",\"url\":\"http://127.0.0.1/sale\",\"title\":\"Sale\"}]}");
        // The second item has no share_com, and its commission view is expected to be hidden
        // below.
        backend.answer("goods/list", "{\"code\":200,\"data\":[{\"title\":\"Silk dress\",\"price\":\"99\",\"org_Price\":\"199\",\"isTmall\":1,"
                + "\"sales_num\":\"320\",\"quan_price\":\"20\",\"share_com\":\"8\"},{\"title\":\"Cotton dress\",\"price\":\"59\"}]}");
        Main_Page_Activity page = start();
        awaitRequest("goods/catelist");
        TabLayout categories = page.findViewById(R.id.tl_cate);
        assertEquals(2, categories.getTabCount());
        assertEquals("Dresses", categories.getTabAt(1).getText().toString());

        awaitRequest("goods/banner");
        ViewPager banner = page.findViewById(R.id.vp_banner);
        idleFor(100);
        banner.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sale", web.getStringExtra("url"));

        categories.getTabAt(1).select();
        // awaitRequest gives the latest goods/list request, so after selecting tab 1 it is the one
        // sent for cid 12, even if the first category loaded before.
        assertEquals("12", awaitRequest("goods/list").params.get("cid"));
        // Gives the RecyclerView looper time to lay out its rows before findViewByPosition looks
        // them up.
        idleFor(200);
        int white = ((ColorDrawable) page.findViewById(R.id.view_view).getBackground()).getColor();
        // The background must be opaque white once the list shows, and assertEquals compares it as
        // an int, so 0xFFFFFFFF is -1.
        assertEquals(0xFFFFFFFF, white);
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        View first = goods.getLayoutManager().findViewByPosition(0);
        // Only the end of the title is checked, so any text placed before the goods title does not
        // matter.
        assertTrue(text(first, R.id.tx_title).endsWith("Silk dress"));
        assertEquals("¥99", text(first, R.id.tx_money));
        // The label joins its fixed wording, share_com 8 and the unit " gold" set above.
        assertEquals("预估佣金8 gold", text(first, R.id.zhuan));
        // The first row's rank icon is checked through the resource its background was created
        // from.
        assertEquals(R.mipmap.img_top1, shadowOf(first.findViewById(R.id.img_icon).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, goods.getLayoutManager().findViewByPosition(1).findViewById(R.id.zhuan).getVisibility());
        first.findViewById(R.id.lin_root).performClick();
        Intent detail = nextStarted();
        assertEquals(Goods_DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole item as a Serializable bean, not only its id.
        assertEquals("Silk dress", ((CommodyList.DataBean) detail.getSerializableExtra("goodsBean")).getTitle());
    }

    @Test
    public void jdPddAdaptersShowTheGoodsAndOpenTheirDetail() {
        // A bare Activity is enough as host, since bind creates and binds rows without any list.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPDD_Bean.DataBean bean = new Gson().fromJson("{\"skuName\":\"Phone case\",\"wlPrice_after\":\"9.9\",\"wlPrice\":\"19.9\","
                + "\"sales\":\"1200\",\"discount\":\"10\",\"agent_share_com\":\"1.2\"}", JDPDD_Bean.DataBean.class);
        // The user type is fixed to "2" before binding, so the labels checked below are the ones
        // shown for it.
        UserConfig.instance().user_type = "2";
        JdPdd_RecycleAdapter old = new JdPdd_RecycleAdapter(host, "");
        old.setData(Arrays.asList(bean));
        View row = bind(host, old);
        // The old adapter shows wlPrice_after with ¥, and it wraps sales 1200 and agent_share_com
        // 1.2 in its own label wording.
        assertEquals("¥9.9", text(row, R.id.tx_money));
        assertEquals("月销1200", text(row, R.id.people));
        assertEquals("赚1.2元", text(row, R.id.zhuan));
        row.findViewById(R.id.lin_root).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(JDPDD_GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The code given to the adapter's constructor is passed on as the_code: "" here and "pdd"
        // below.
        assertEquals("", intent.getStringExtra("the_code"));

        JdPdd_New_RecycleAdapter pdd = new JdPdd_New_RecycleAdapter(host, "pdd");
        pdd.setData(Arrays.asList(bean));
        row = bind(host, pdd);
        // The same bean under the newer adapter gives different wording for sales and commission.
        assertEquals("已售1200件", text(row, R.id.people));
        assertEquals("预估佣金1.2元", text(row, R.id.zhuan));
        row.findViewById(R.id.lin_root).performClick();
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals("pdd", intent.getStringExtra("the_code"));
        assertEquals("Phone case", ((JDPDD_Bean.DataBean) intent.getSerializableExtra("goodsBean")).getSkuName());
    }

    @Test
    public void shopGoodsAndGasAdaptersOpenTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TJ_Goods_RecycleAdapter tj = new TJ_Goods_RecycleAdapter(host);
        tj.setItems(Arrays.asList(new Gson().fromJson("{\"pro_id\":\"31\",\"pro_cid\":\"4\",\"pro_title\":\"Noodles\","
                + "\"pro_price\":\"18\",\"dis_price\":\"15\",\"trader_phone\":\"13700000000\",\"trader_order\":\"77\"}", TJ_Goods_Bean.DataBean.class)));
        View row = bind(host, tj);
        // The price shown is dis_price, while pro_price appears in old_price with ¥.
        assertEquals("15", text(row, R.id.tx_money));
        assertEquals("¥18", text(row, R.id.old_price));
        assertEquals(View.GONE, row.findViewById(R.id.tx_coupon).getVisibility());
        row.findViewById(R.id.lin_root).performClick();
        Intent shop = shadowOf(host).getNextStartedActivity();
        assertEquals(SJ_Detail_New_Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("13700000000", shop.getStringExtra("sj_phone"));
        assertEquals("77", shop.getStringExtra("sj_order"));
        // goods_id carries pro_cid "4" and goods_sel_id carries pro_id "31", not the other way
        // round.
        assertEquals("4", shop.getStringExtra("goods_id"));
        assertEquals("31", shop.getStringExtra("goods_sel_id"));

        GasStation_RecycleAdapter gas = new GasStation_RecycleAdapter(host);
        gas.setData(Arrays.asList(new Gson().fromJson("{\"gasid\":\"G8\",\"gasname\":\"East station\",\"oilvipprice\":\"6.8\","
                + "\"oilofficialprice\":\"7.5\",\"gasinvoice\":\"0\",\"reduce\":\"\"}", Gas_Bean.DataBean.class)));
        row = bind(host, gas);
        assertEquals("East station", text(row, R.id.tx_station_name));
        assertEquals("原价7.5", text(row, R.id.old_price));
        // gasinvoice "0" shows the invoice row, and an empty reduce hides price_down.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_invoice).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.price_down).getVisibility());
        row.findViewById(R.id.lin_root).performClick();
        Intent station = shadowOf(host).getNextStartedActivity();
        assertEquals(Gas_Station_DetailActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("G8", station.getStringExtra("gas_id"));
        gas.setData(Arrays.asList(new Gson().fromJson("{\"gasid\":\"G9\",\"gasname\":\"West station\",\"gasinvoice\":\"\"}", Gas_Bean.DataBean.class)));
        // Rebinding the same holder with gasinvoice "" hides the invoice row again, so binding
        // resets visibility rather than only turning it on.
        gas.onBindViewHolder(gas.new Re_ViewHolder(row), 0);
        assertEquals(View.GONE, row.findViewById(R.id.lin_invoice).getVisibility());
        // A null list followed by clear must not throw.
        gas.setData(null);
        gas.clear();
    }

    @Test
    public void emptyBannerShowsNoPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager banner = new ViewPager(host);
        host.setContentView(banner);
        // With three empty lists the adapter yields no pages, so laying out the pager adds no
        // child views.
        banner.setAdapter(new PicPagerAdapter_banner(host, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()));
        layout(banner);
        assertEquals(0, banner.getChildCount());
    }

    /**
     * The adapter is taken raw so one helper serves every adapter type, which leaves
     * onBindViewHolder as an unchecked call.
     */
    @SuppressWarnings("unchecked")
    private static View bind(Activity host, RecyclerView.Adapter adapter) {
        // A FrameLayout parent gives inflation its layout params without a RecyclerView, and view
        // type 0 and position 0 fit the one-item lists used here.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }
}
