/*
 * Drives three Mine screens against canned backend replies and checks what they show, which
 * requests they send and which intents they start. Each test signs in, registers a reply per path
 * with answer, starts the screen, and idles until the list is filled before reading any rows. The
 * agent upgrade screen is followed from its task rows through the payment result. The check-in
 * screen is followed through starting and claiming tasks. The order list is checked for how its
 * tabs map to statuses and for the call and map intents its rows start.
 */
package com.zennoria.yzjapplication.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.DH_OrderListActivity;
import com.zennoria.yzjapplication.activity.New_Up_Activity;
import com.zennoria.yzjapplication.activity.Sign_Day_Activity;
import com.zennoria.yzjapplication.adapter.UserOrderDoneAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineScreensTest extends MineBase {

    @Test
    public void newUpListsLevelTasksAndItsPriceButtonPays() throws Exception {
        signIn();
        answer("agent/levelindex", "{'code':200,'data':{'header':'升级金牌代理','list':["
                + "{'type':'fans','type_name':'邀请粉丝','type_con':'10人','progress':'100','status':1},"
                + "{'type':'price','type_name':'自助购买','type_con':'99元','progress':'66.8','status':0}]}}");
        answer("agent/levelpay", "{'code':200,'data':'order=9'}");
        start(New_Up_Activity.class, null);
        ListView tasks = find(R.id.listview_tasks);
        // The adapter only fills after agent/levelindex is answered, so rows are read once both
        // tasks are listed.
        idleUntil(() -> tasks.getAdapter().getCount() == 2);
        assertEquals("代理升级", text(R.id.tx_title));
        assertEquals("升级金牌代理", text(R.id.tx_header));
        assertEquals("自助购买", text(row(tasks, 1), R.id.title));
        // A progress of '66.8' shows as "66%", so the fraction is dropped rather than rounded.
        assertEquals("66%", text(row(tasks, 1), R.id.per_num));
        // Row 0 has status 1 and hides its action. Row 1 has status 0 and keeps it visible as the
        // buy button.
        assertEquals(View.GONE, row(tasks, 0).findViewById(R.id.tx_finish).getVisibility());
        View buy = row(tasks, 1).findViewById(R.id.tx_finish);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // The data from agent/levelpay is handed to PayTask as the order info. With no pay result
        // set, the payment counts as failed and a toast says so.
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("order=9", PayTask.lastOrderInfo());

        // With this pay result the screen goes past the failure case. More than one new request
        // follows the click, and the screen ends with RESULT_OK.
        PayTask.answerWith("resultStatus={9000};memo={};result={}");
        int asked = backend.requests().size();
        buy.performClick();
        idleUntil(() -> backend.requests().size() > asked + 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void signDayShowsCheckInTasksThatStartOrClaim() throws Exception {
        signIn();
        answer("signin/task", "{'code':200,'data':{'task_list':{'day':["
                + "{'id':'11','gold':'5','title':'浏览商品','look':'1','invite_reg':'0','share':'0','order_num':'0','status':0,'finish':[{'require':'5','finish':2.0}]},"
                + "{'id':'12','gold':'8','title':'分享好友','look':'0','invite_reg':'0','share':'1','order_num':'0','status':1,'finish':[]},"
                + "{'id':'13','gold':'3','title':'下单','look':'0','invite_reg':'0','share':'0','order_num':'1','status':2}]}}}");
        start(Sign_Day_Activity.class, null);
        ListView tasks = find(R.id.listview_tasks);
        idleUntil(() -> tasks.getAdapter().getCount() == 3);
        assertEquals("每日签到", text(R.id.tx_title));
        // A gold of '5' renders as "+5", and finish 2.0 against require '5' renders as "完成2/5"
        // with the decimal dropped.
        assertEquals("+5", text(row(tasks, 0), R.id.tx_add));
        assertEquals("完成2/5", text(row(tasks, 0), R.id.tx_request));
        // Status 1 offers the reward claim, while status 2 leaves the button disabled.
        assertEquals("领取奖励", text(row(tasks, 1), R.id.tx_finish));
        assertFalse(row(tasks, 2).findViewById(R.id.tx_finish).isEnabled());
        answer("task/start", "{'code':400,'msg':'任务已开始'}");
        // Starting the first task sends type "1". A code 400 reply shows its msg as the toast.
        row(tasks, 0).findViewById(R.id.tx_finish).performClick();
        assertEquals("1", awaitRequest("task/start").params.get("type"));
        assertEquals("任务已开始", ShadowToast.getTextOfLatestToast());
        // a granted reward shows its message and the list as signin/task gives it then
        answer("task/reward", "{'code':200,'msg':'领取成功'}");
        answer("signin/task", "{'code':200,'data':{'task_list':{'day':["
                + "{'id':'12','gold':'8','title':'分享好友','look':'0','invite_reg':'0','share':'1','order_num':'0','status':2,'finish':[]}]}}}");
        row(tasks, 1).findViewById(R.id.tx_finish).performClick();
        // The claim is sent with the row's id, and the reloaded single-row list replaces the three
        // rows.
        assertEquals("12", awaitRequest("task/reward").params.get("id"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> tasks.getAdapter().getCount() == 1);
        assertEquals("已完成", text(row(tasks, 0), R.id.tx_finish));
    }

    @Test
    public void orderListOpensOnItsTabAndShowsDoneOrdersApart() throws Exception {
        signIn();
        answer("order/user", "{'code':200,'data':{'data':[{'order_sn':'SN1','pic':'','title':'洗车券','shopmoney':'10',"
                + "'trader_nickname':'好车行','trader_address':'中山路1号','trader_phone':'020123','create_at':'2024-05-01'}]}}");
        start(DH_OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DH_OrderListActivity.class).putExtra("index", 2));
        ListView orders = find(R.id.listview_orders);
        idleUntil(() -> orders.getAdapter() != null);
        // Opening with index 2 requests status "2" and selects tab position 1. So tab position p
        // maps to status p+1, and the later tab 3 asks for status "4".
        assertEquals("2", backend.last("order/user").params.get("status"));
        assertEquals(1, ((TabLayout) find(R.id.tabs_order)).getSelectedTabPosition());
        assertEquals("订单号：SN1", text(row(orders, 0), R.id.title));
        // A shopmoney of '10' is shown as "10元兑换券".
        assertEquals("10元兑换券", text(row(orders, 0), R.id.money));
        assertEquals("中山路1号", text(row(orders, 0), R.id.tx_shop_locat));
        // The exchange button dials trader_phone as a tel: URI.
        row(orders, 0).findViewById(R.id.tx_dh).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:020123", call.getDataString());

        ((TabLayout) find(R.id.tabs_order)).getTabAt(3).select();
        // Completed orders use their own adapter, which is why the wait checks the adapter type
        // rather than a count.
        idleUntil(() -> orders.getAdapter() instanceof UserOrderDoneAdapter);
        assertEquals("4", backend.last("order/user").params.get("status"));
        View done = row(orders, 0);
        assertEquals("已完成", text(done, R.id.tx_status));
        // Completed rows hide the exchange button and offer navigation instead, which opens a geo
        // URI querying the encoded trader address.
        assertEquals(View.GONE, done.findViewById(R.id.tx_dh).getVisibility());
        done.findViewById(R.id.tx_navigate).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=" + android.net.Uri.encode("中山路1号"), map.getDataString());
    }
}
