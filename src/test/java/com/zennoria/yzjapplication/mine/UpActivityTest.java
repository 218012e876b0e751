/*
 * Tests the agent upgrade screen: listing tasks and benefits, where each task's button leads,
 * applying with and without a region, paying, and the failure paths. levels registers the
 * agent/levelindex reply, and open starts the screen and waits until it fills or closes. The
 * agentarea flag decides whether applying first asks for a region and identity in a dialog. The
 * status string decides which tasks count as done, and that decides whether applying is allowed.
 */
package com.zennoria.yzjapplication.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.DL_BaoBiaoActivity;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.New_OrderListActivity;
import com.zennoria.yzjapplication.activity.Up_Activity;
import com.zennoria.yzjapplication.activity.UserFxFans_NewestActivity;
import com.zennoria.yzjapplication.custom.MyGridview;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpActivityTest extends MineBase {

    /**
     * Writes four tasks in the order fans, order, commission, price. Their statuses are the
     * characters of statuses inserted unquoted, so the string must be at least four digits long;
     * "0001" marks only the price task done. The region list holds one province with two cities
     * and one with none, and area goes into agentarea.
     */
    private void levels(String area, String statuses) throws Exception {
        String[] types = {"fans", "order", "commission", "price"};
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            list.append(i == 0 ? "" : ",").append("{'type':'").append(types[i]).append("','type_name':'任务").append(i)
                    .append("','type_con':'说明").append(i).append("','status':").append(statuses.charAt(i)).append('}');
        }
        answer("agent/levelindex", "{'code':200,'data':{'agentarea':'" + area + "','header':'升级金牌代理','title':'代理权益',"
                + "'list':[" + list + "],'info':[{'name':'佣金','value':'20%'},{'name':'返利','value':'5%'}],"
                + "'region':[{'name':'广东','sub':['广州','深圳']},{'name':'西藏'}]}}");
    }

    private void open() throws Exception {
        start(Up_Activity.class, null);
        // The finishing check covers the 401 case, where the list never fills.
        idleUntil(() -> ((ListView) find(R.id.listView)).getAdapter().getCount() > 0 || screen.isFinishing());
    }

    @Test
    public void listsTasksAndBenefitsAndEachGoFinishGoesByType() throws Exception {
        signIn();
        levels("0", "0000");
        open();
        assertEquals("升级金牌代理", text(R.id.tx_tip));
        assertEquals("代理权益", text(R.id.tx_txt));
        ListAdapter grid = ((MyGridview) find(R.id.gridview)).getAdapter();
        assertEquals(2, grid.getCount());
        // Each info entry becomes one grid cell; cell 0 shows '20%'.
        assertEquals("20%", text(grid.getView(0, null, null), R.id.tx_info_value));
        assertEquals(4, ((ListView) find(R.id.listView)).getAdapter().getCount());
        TextView go = row(find(R.id.listView), 0).findViewById(R.id.tx_finish);
        assertEquals("去完成", go.getText().toString());
        // The price row hides lin_msg.
        assertEquals(View.GONE, row(find(R.id.listView), 3).findViewById(R.id.lin_msg).getVisibility());

        // The fans row opens the fans screen and finishes this one. The other rows still respond:
        // commission opens the reports, and order opens the order list with index 0 and
        // isFans_order false.
        go.performClick();
        opened(UserFxFans_NewestActivity.class);
        assertTrue(screen.isFinishing());
        row(find(R.id.listView), 2).findViewById(R.id.tx_finish).performClick();
        opened(DL_BaoBiaoActivity.class);
        row(find(R.id.listView), 1).findViewById(R.id.tx_finish).performClick();
        android.content.Intent order = opened(New_OrderListActivity.class);
        assertEquals(0, order.getIntExtra("index", -1));
        assertFalse(order.getBooleanExtra("isFans_order", true));

        // The price row's button pays. The data from agent/levelpay is passed unchanged as the
        // order info, and with no pay result set the failure toast appears.
        answer("agent/levelpay", "{'code':200,'data':'app_id=1&biz_content=lv2'}");
        row(find(R.id.listView), 3).findViewById(R.id.tx_finish).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("app_id=1&biz_content=lv2", PayTask.lastOrderInfo());
    }

    @Test
    public void applyWithoutRegionSendsBackResultOk() throws Exception {
        signIn();
        levels("0", "0001");
        answer("agent/levelapply", "{'code':200,'msg':'申请成功'}");
        open();
        // With the price task done, its row shows "已完成". Tapping tx_finish on the screen itself is
        // the apply action.
        assertEquals("已完成", text(row(find(R.id.listView), 3), R.id.tx_finish));
        tap(R.id.tx_finish);
        idleUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // agentarea "0" sends no province. The screen closes with RESULT_OK only after a delay,
        // hence the 600 ms idle.
        assertNull(backend.last("agent/levelapply").params.get("province"));
        idleFor(600);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void applyWithRegionSendsTheChosenRegionAndIdentity() throws Exception {
        signIn();
        levels("1", "1000");
        answer("agent/levelapply", "{'code':500,'msg':'申请失败','data':'资料不全'}");
        open();
        tap(R.id.tx_finish);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // agentarea "1" with the fans task done opens the region dialog. Selection 1 of the city
        // spinner under the first province is '深圳'.
        idleFor(10);
        ((Spinner) dialog.findViewById(R.id.sp_city)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.ed_id_card)).setText("110101199001011234");
        dialog.findViewById(R.id.tx_region_ok).performClick();
        // A failed apply toasts data rather than msg, and the screen stays open after the same 600
        // ms.
        idleUntil(() -> "资料不全".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request apply = backend.last("agent/levelapply");
        assertEquals("广东", apply.params.get("province"));
        assertEquals("深圳", apply.params.get("city"));
        assertEquals("张三", apply.params.get("name"));
        assertEquals("110101199001011234", apply.params.get("id_card"));
        idleFor(600);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void applyNeedsAFinishedTaskAndPaymentOnlyReloadsWhenPaid() throws Exception {
        signIn();
        levels("0", "0000");
        open();
        // With no task done, applying only toasts finish_task and sends nothing.
        tap(R.id.tx_finish);
        assertEquals(screen.getString(R.string.finish_task), ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("agent/levelapply"));

        answer("agent/levelpay", "{'code':200,'data':'order=2'}");
        // A pay result of 8000 only toasts "支付结果确认中". With 9000, the second request after the
        // click is agent/levelindex, so the list reloads only when paid.
        PayTask.answerWith("resultStatus={8000};memo={};result={}");
        row(find(R.id.listView), 3).findViewById(R.id.tx_finish).performClick();
        idleUntil(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.answerWith("resultStatus={9000};memo={};result={ok}");
        int asked = backend.requests().size();
        row(find(R.id.listView), 3).findViewById(R.id.tx_finish).performClick();
        idleUntil(() -> backend.requests().size() > asked + 1);
        assertEquals("agent/levelindex", backend.requests().get(asked + 1).path);
    }

    @Test
    public void networkFailureClosesTheLoadingAndSaysSo() throws Exception {
        signIn();
        levels("0", "0001");
        open();
        // Two screens are kept, one per agentarea, so after going offline each failing path can be
        // driven by pointing screen at it.
        Activity plain = screen;
        levels("1", "1000");
        open();
        Activity withRegion = screen;
        goOffline();

        screen = plain;
        tap(R.id.tx_finish);
        awaitNetError();

        screen = withRegion;
        ShadowToast.reset();
        // Paying, the region dialog's confirm, and finally loading a freshly started screen each
        // end in the network error.
        row(find(R.id.listView), 3).findViewById(R.id.tx_finish).performClick();
        awaitNetError();
        ShadowToast.reset();
        tap(R.id.tx_finish);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.ed_id_card)).setText("110101199001011234");
        dialog.findViewById(R.id.tx_region_ok).performClick();
        awaitNetError();

        ShadowToast.reset();
        start(Up_Activity.class, null);
        awaitNetError();
    }

    @Test
    public void expiredTokenSignsOutAndCloses() throws Exception {
        signIn();
        // A 401 on agent/levelindex closes the screen and opens sign-in.
        answer("agent/levelindex", "{'code':401}");
        open();
        assertTrue(screen.isFinishing());
        opened(Login_new.class);
    }
}
