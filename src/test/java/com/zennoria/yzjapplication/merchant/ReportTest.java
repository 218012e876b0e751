/*
 * Robolectric tests for the profit report screen. They feed it the canned PROFIT body and check
 * how its sections map onto the text fields. They also cover period switching, which reissues
 * extra/profit with a new mtype, and choosing a channel option from a popup list. The rest covers
 * the detail and withdraw launches, the withdraw restriction toast and pull-to-refresh reloading.
 */
package com.zennoria.yzjapplication.merchant;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.DL_BaoBiaoActivity;
import com.zennoria.yzjapplication.activity.Sj_Finance_Activity;
import com.zennoria.yzjapplication.activity.TiXian_MoneyActivity;
import com.zennoria.yzjapplication.common.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends RoboBase {
    /**
     * A profit reply with top totals, per-period counts, a tk section with two options and trader,
     * agent_level and ad sections. Each of these has its own distinct numbers, so a field bound to
     * the wrong section shows up in the assertions.
     */
    static final String PROFIT = "{\"code\":200,\"data\":{"
            + "\"top\":{\"money\":\"88.00\",\"cum_earnings\":\"300\",\"pick_up\":\"200\",\"pre_earnings\":\"12\"},"
            + "\"count\":{\"day\":\"1\",\"yes\":\"2\",\"month\":\"30\",\"pre_mon\":\"40\"},"
            + "\"tk\":{\"name\":\"淘客\",\"total\":\"50\",\"options\":["
            + "{\"name\":\"淘宝\",\"num\":\"3\",\"money\":\"5\",\"val\":\"tb\",\"num_text\":\"单数\",\"money_text\":\"预估\"},"
            + "{\"name\":\"京东\",\"num\":\"7\",\"money\":\"9\",\"val\":\"jd\",\"num_text\":\"单数\",\"money_text\":\"预估\"}]},"
            + "\"trader\":{\"name\":\"商家\",\"total\":\"10\",\"num\":\"1\",\"money\":\"2\"},"
            + "\"agent_level\":{\"name\":\"代理升级\",\"total\":\"66\",\"num\":\"6\",\"money\":\"16\"},"
            + "\"ad\":{\"name\":\"广告\",\"total\":\"4\",\"num\":\"1\",\"money\":\"4\"}}}";

    @Test
    public void reportLoadsPeriodsPicksOptionsAndOpensDetails() throws Exception {
        backend.answer("extra/profit", PROFIT);
        // Started with isDL true. The second test starts without the extra and still loads the
        // same endpoint.
        Activity a = Robolectric.buildActivity(DL_BaoBiaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DL_BaoBiaoActivity.class).putExtra("isDL", true)).setup().get();
        // The first load asks for the "day" period.
        assertEquals("day", awaitRequest("extra/profit").params.get("mtype"));
        assertEquals("88.00", text(a, R.id.all_num));
        assertEquals("30", text(a, R.id.tx_to_mouth));
        assertEquals("淘宝", text(a, R.id.tx_tk_name));
        // Amounts get a "¥" prefix. "5" is the money of the first tk option, which is selected by
        // default.
        assertEquals("¥5", text(a, R.id.tk_yg));
        // agent-level figures come from agent_level, not from the trader section
        assertEquals("¥66", text(a, R.id.dl_all));
        assertEquals("6", text(a, R.id.dl_num));
        assertEquals("¥16", text(a, R.id.dl_yg));

        // Switching to this tab reloads. idleUntil polls until the last recorded profit request
        // carries mtype "mon".
        a.findViewById(R.id.lin_tag_3).performClick();
        idleUntil(() -> "mon".equals(backend.last("extra/profit").params.get("mtype")));

        a.findViewById(R.id.rel_tk).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView names = (ListView) popup.getContentView();
        // Position 1 picks the second tk option. Name, money and num then switch to its values
        // "京东", "¥9" and "7".
        names.performItemClick(null, 1, 1);
        assertEquals("京东", text(a, R.id.tx_tk_name));
        assertEquals("¥9", text(a, R.id.tk_yg));
        assertEquals("7", text(a, R.id.tk_num));

        a.findViewById(R.id.rel_tk_msg).performClick();
        // The detail launch carries the section code "tk" and the val of the currently chosen
        // option, here the second one.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(Sj_Finance_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("tk", detail.getStringExtra("the_code"));
        assertEquals("jd", detail.getStringExtra("tk_val"));

        // With no restriction set, the withdraw entry opens the withdraw screen directly.
        a.findViewById(R.id.lin_tix).performClick();
        assertEquals(TiXian_MoneyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restrictedWithdrawToastsAndPullReloads() throws Exception {
        backend.answer("extra/profit", PROFIT);
        // signIn returns the user record whose level name the restriction toast quotes.
        // withdrawRestricted is a static flag on ApiConfig that turns the withdraw tap into a
        // toast.
        signIn().level_name_dl = "普通会员";
        ApiConfig.withdrawRestricted = true;
        Activity a = Robolectric.buildActivity(DL_BaoBiaoActivity.class).setup().get();
        awaitRequest("extra/profit");
        a.findViewById(R.id.lin_tix).performClick();
        // The toast is R.string.tx_tip formatted with the level name, and no activity starts.
        assertEquals(a.getString(R.string.tx_tip, "普通会员"), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // The new answer replaces the old one for the path. Only "88.00" differs, so all_num
        // changing to "99.00" proves that onRefresh fetched again.
        backend.answer("extra/profit", PROFIT.replace("88.00", "99.00"));
        ((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
        idleUntil(() -> "99.00".equals(text(a, R.id.all_num)));
    }
}
