/*
 * Exercises the Mine tab fragment for signed-out, merchant, agent and plain users, checking the
 * profile it shows, the requests it makes and the screen each tap opens. Replies are registered
 * per path before startMine. Each test then idles until the fields it reads are filled, because
 * loading continues after the fragment starts. The user type comes from usertype_id in the
 * account/my reply, and together with ApiConfig flags such as appType, agentApplied and merchantId
 * it decides which rows, menu items and upgrade paths appear. Each tap is checked with opened, and
 * the intent it returns is read for extras.
 */
package com.zennoria.yzjapplication.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.*;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.custom.MyGridview;
import com.zennoria.yzjapplication.fragment.New_Mime_DL_Fragment;
import com.zennoria.yzjapplication.tools.CouponOpener;
import com.zennoria.yzjapplication.tools.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends MineBase {
    /**
     * The levels are listed in user/levelinfo order. The merchant upgrade label is taken from the
     * first entry, giving "升级铜牌代理".
     */
    private static final String LEVELS = "{'code':200,'data':[{'name':'铜牌代理','level_id':'1'},{'name':'金牌代理','level_id':'2','big_icon':'','small_icon':'','t_s_icon':''}]}";

    /**
     * Builds an account/my reply for the given usertype_id. extra is spliced in just before
     * appuser, so it must be empty or end with a comma to keep the JSON valid. The profile values
     * here are the ones the tests read back, such as call_money 12.5, traderLike 3, userScore 88
     * and total_invite 5.
     */
    private String my(String type, String extra) {
        return "{'code':200,'data':{'usertype_id':'" + type + "','username':'13800000000','call_money':'12.5',"
                + "'traderLike':'3','userScore':'88','usertype':{'name':'VIP1'}," + extra
                + "'appuser':{'uid':'7','nickname':'Ann','total_invite':'5','icon':''}}}";
    }

    /**
     * Reads which resource an ImageView's drawable was created from, so the tests can tell the
     * merchant and plain-user backgrounds apart.
     */
    private int imageRes(int id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signedOutShowsThePromptAndGatedTapsOpenSignIn() throws Exception {
        startMine();
        assertEquals("点击此处进行登录...", text(R.id.tx_name_me));
        assertEquals(GONE, shown(R.id.lin_user_msg));
        // message/user is requested even when signed out, while the collection list is not.
        awaitRequest("message/user");
        assertNull(backend.last("trader/collectionlist"));
        // Each of these taps is gated and opens the sign-in screen instead of its target.
        for (int id : new int[]{R.id.rel_me, R.id.lin_purse, R.id.img_sign, R.id.lin_order2, R.id.img_phone, R.id.img_msg}) {
            tap(id);
            opened(Login_new.class);
        }
        MyGridview grid = find(R.id.meua_list);
        // Menu item 0 is gated, but item 5 opens its screen without signing in.
        grid.performItemClick(null, 0, 0);
        opened(Login_new.class);
        grid.performItemClick(null, 5, 0);
        opened(About_UsActivity.class);

        // signing in returns to a fresh main page, whose Mine tab shows the profile
        answer("account/login", "{'code':200,'data':{'token':'t-9','uid':'42'}}");
        answer("account/my", my("3", ""));
        Activity login = start(Login_new.class, null);
        ((EditText) find(R.id.ed_phone)).setText("13800000000");
        ((EditText) find(R.id.ed_password)).setText("pw");
        tap(R.id.tx_login);
        awaitRequest("account/login");
        // The login screen starts the main page itself. The test reads that started intent and
        // then starts the Mine tab again, because Robolectric only records the start.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(Main_Page_Activity.class.getName(), main.getComponent().getClassName());
        // Both flags clear the old task, so the main page comes up fresh.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        startMine();
        idleUntil(() -> "Ann".equals(text(R.id.tx_name_me)));
        assertEquals(VISIBLE, shown(R.id.lin_user_msg));
    }

    @Test
    public void merchantSeesProfileLevelExpTickerAndIsSavedAsAccount() throws Exception {
        UserConfig user = signIn();
        // The password is set on the signed-in user so the saved account entry can be checked for
        // it below.
        user.password = "pw";
        answer("account/my", my("3", ""));
        answer("user/levelinfo", LEVELS);
        answer("signin/exp", "{'code':200,'data':{'level_logo':'','exp':'30','level_exp':'100'}}");
        answer("message/user", "{'code':200,'data':{'data':[{'title':'维护通知'},{'title':'新功能'}]}}");
        answer("trader/collectionlist", "{'code':200,'data':{'data':[{},{},{}]}}");
        New_Mime_DL_Fragment mine = startMine();
        // Profile, exp, ticker and call check come from separate requests, so the wait covers all
        // four before any field is read.
        idleUntil(() -> "30/100".equals(text(R.id.txt_2)) && text(R.id.tx_up).length() > 0
                && shown(R.id.rel_msg) == VISIBLE && backend.last("call/check") != null);
        assertEquals("Ann", text(R.id.tx_name_me));
        assertEquals("13800000000", text(R.id.tx_phone_me));
        assertEquals("12.5", text(R.id.gold_num));
        assertEquals("3", text(R.id.tx_shop_fource));
        assertEquals("88", text(R.id.tx_history));
        assertEquals("VIP1", text(R.id.tx_vip));
        assertEquals("5", text(R.id.fens_num));
        assertEquals(VISIBLE, shown(R.id.rel_up));
        // usertype_id "3" shows the upgrade row, the merchant background and the first level name.
        assertEquals(R.mipmap.bg_merchantlogin, imageRes(R.id.img_glmsg));
        assertEquals("升级铜牌代理", text(R.id.tx_up));
        assertEquals("30/100", text(R.id.txt_2));
        // tx_exp and the progress bar only show the value after 700 ms of idling. Here 30 of 100
        // gives "30.0%" and progress 30.
        idleFor(700);
        assertEquals("30.0%", text(R.id.tx_exp));
        assertEquals(30, ((ProgressBar) find(R.id.exp_progress)).getProgress());
        // A merchant's progress comes from signin/exp, so agent/levelindex is never asked for.
        assertNull(backend.last("agent/levelindex"));
        assertEquals(VISIBLE, shown(R.id.rel_msg));
        // The ticker adapter reports more items than the two message titles it received.
        assertTrue(((RecyclerView) find(R.id.rv_home_maintain)).getAdapter().getItemCount() > 2);
        assertEquals("10", backend.last("message/user").params.get("ctype"));
        assertEquals("18", backend.last("message/user").params.get("pageSize"));
        assertTrue(backend.last("call/check") != null);
        // The account is stored under the phone number in the "Persent" list, holding the password
        // set above and the token from signIn.
        List saved = new PrefsStore(RuntimeEnvironment.getApplication(), "MySharedPre_Persent").getDataList("Persent");
        assertEquals(1, saved.size());
        Map account = (Map) ((Map) saved.get(0)).get("13800000000");
        assertEquals("pw", account.get("password"));
        assertEquals("tok-1", account.get("token"));

        // the ticker stops with the tab
        assertTrue(mine.scrollHandler.hasMessages(3));
        ((Main_Page_Activity) screen).getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        // Removing the fragment drops the pending message 3 from scrollHandler, so the ticker
        // stops posting once the tab is gone.
        assertFalse(mine.scrollHandler.hasMessages(3));
    }

    @Test
    public void agentSeesLevelProgressAndPullToRefreshBringsCallInfo() throws Exception {
        signIn();
        // usertype_id "2" with agentusers level_id '2' takes the agent layout.
        answer("account/my", my("2", "'agentusers':{'level_id':'2','level_icon':''},'traderusers':{'level_icon':''},"));
        answer("user/levelinfo", LEVELS);
        answer("agent/levelindex", "{'code':200,'data':{'total_progress':'45.5'}}");
        New_Mime_DL_Fragment mine = startMine();
        // total_progress '45.5' shows as "45%" with progress 45, and the label switches to "完成进度".
        idleUntil(() -> "45%".equals(text(R.id.tx_exp)) && backend.last("user/levelinfo") != null);
        assertEquals("完成进度", text(R.id.txt_1));
        assertEquals("45%", text(R.id.tx_exp));
        assertEquals(45, ((ProgressBar) find(R.id.exp_progress)).getProgress());
        // The agent layout hides the upgrade row and the merchant image, shows both type blocks,
        // and never asks signin/exp.
        assertEquals(GONE, shown(R.id.rel_up));
        assertEquals(VISIBLE, shown(R.id.lin_type_both));
        assertEquals(GONE, shown(R.id.img_glmsg));
        assertNull(backend.last("signin/exp"));

        answer("extra/agentcheck", "{'code':200}");
        answer("call/auser", "{'code':200,'data':{'user_call_money':'66','shop_money':'9','card_status':1,'level_name':'金牌代理'}}");
        ((SwipeRefreshLayout) find(R.id.swipeLayout)).setRefreshing(true);
        // Counting account/my calls first lets the wait below require one more call after the
        // refresh.
        int asked = requests("account/my").size();
        mine.onRefresh();
        // An agentcheck code of 200 sets ApiConfig.agentApplied. After account/my is asked again,
        // apply_status is "1".
        idleUntil(() -> ApiConfig.agentApplied);
        awaitRequest("account/my", asked + 1);
        assertEquals("1", UserConfig.instance().apply_status);
        // The call info arrives later, so 1500 ms are idled first. Then user_call_money '66' lands
        // in gold_num and shop_money '9' in tx_shop_gold, card_status and level_name go to
        // UserConfig, and the refresh indicator stops.
        idleFor(1500);
        idleUntil(() -> "66".equals(text(R.id.gold_num)));
        assertEquals("9", text(R.id.tx_shop_gold));
        assertEquals("金牌代理", UserConfig.instance().level_name_dl);
        assertEquals(1, UserConfig.instance().card_status);
        assertFalse(((SwipeRefreshLayout) find(R.id.swipeLayout)).isRefreshing());
    }

    @Test
    public void everyTapOpensItsScreenWithItsExtras() throws Exception {
        signIn();
        startMine();
        awaitRequest("account/my");
        // Pairs of tapped view and expected screen for the user type from signIn; none of these
        // taps sets isDL.
        Object[][] taps = {
                {R.id.lin_detail_msg, DL_BaoBiaoActivity.class}, {R.id.lin_shouyibb, DL_BaoBiaoActivity.class},
                {R.id.img_sign, Sign_Day_Activity.class}, {R.id.lin_purse, Purse_Activity.class},
                {R.id.lin_teamFans, UserFxFans_NewestActivity.class}, {R.id.lin_fans, UserFxFans_NewestActivity.class},
                {R.id.tx_go_tixian, TiXian_MoneyActivity.class}, {R.id.lin_shop, Shop_Focus_Activity.class},
                {R.id.lin_history, My_SJ_JF_Activity.class}, {R.id.rel_exp, EXP_Activity.class},
                {R.id.img_phone, KeFu_Activity.class}, {R.id.img_msg, MyMessageActivity.class},
                {R.id.img_glmsg, SJ_MsgActivity.class}, {R.id.img_dl_login, DL_MsgActivity.class}};
        for (Object[] t : taps) {
            tap((Integer) t[0]);
            assertFalse(opened((Class<?>) t[1]).getBooleanExtra("isDL", false));
        }
        // Order rows 1 to 4 pass their own number as index. Slot 0 of the array is only padding,
        // so i lines up with the row.
        for (int i = 1; i <= 4; i++) {
            tap(new int[]{0, R.id.lin_order1, R.id.lin_order2, R.id.lin_order3, R.id.lin_order4}[i]);
            assertEquals(i, opened(DH_OrderListActivity.class).getIntExtra("index", 0));
        }
        tap(R.id.lin_fans_list);
        assertTrue(opened(New_OrderListActivity.class).getBooleanExtra("isFans_order", false));
        // The two recharge rows differ only in the hf extra: true for lin_gold, false for
        // lin_shop_gold. The false case is checked against a default of true, so a missing extra
        // fails.
        tap(R.id.lin_gold);
        assertTrue(opened(RechargeActivity.class).getBooleanExtra("hf", false));
        tap(R.id.lin_shop_gold);
        assertFalse(opened(RechargeActivity.class).getBooleanExtra("hf", true));
        tap(R.id.img_sj_login);
        opened(SJ_MsgActivity.class);
        // Opening the merchant sign-in also sets ApiConfig.isSjLogin.
        assertTrue(ApiConfig.isSjLogin);
        tap(R.id.rel_me);
        // The profile row and the settings icon both start settings with 101, and the upgrade row
        // starts Up_Activity with 1. The upgrade intent is kept for the result sent back at the
        // end.
        opened(SettingNewActivity.class, 101);
        tap(R.id.img_setting);
        opened(SettingNewActivity.class, 101);
        tap(R.id.rel_up);
        Intent up = opened(Up_Activity.class, 1);
        long asked = requests("account/my").size();
        // Switching user_type to "2" without reloading makes the same taps follow the agent
        // branch: isDL true for reports, New_Up_Activity for exp, and DL_MsgActivity for the
        // image.
        UserConfig.instance().user_type = "2";
        tap(R.id.lin_shouyibb);
        assertTrue(opened(DL_BaoBiaoActivity.class).getBooleanExtra("isDL", false));
        tap(R.id.rel_exp);
        opened(New_Up_Activity.class, 1);
        tap(R.id.img_glmsg);
        opened(DL_MsgActivity.class);

        // A RESULT_OK from the upgrade screen reloads the profile exactly once, measured from the
        // count taken right after that screen was opened.
        shadowOf(screen).receiveResult(up, Activity.RESULT_OK, null);
        idleUntil(() -> requests("account/my").size() == asked + 1);
    }

    @Test
    public void menuGridWithAndWithoutThePhoneItem() throws Exception {
        // With appType "1" and no sign-in, the grid has 11 items and shows lin_gold. Item 0 opens
        // the call screen, and item 3 opens a web page built from the "course" path with
        // title_code 1.
        ApiConfig.appType = "1";
        startMine();
        MyGridview grid = find(R.id.meua_list);
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals(VISIBLE, shown(R.id.lin_gold));
        grid.performItemClick(null, 0, 0);
        opened(Call_New_Activity.class);
        grid.performItemClick(null, 3, 0);
        Intent web = opened(WebActivity.class);
        assertEquals(CouponOpener.buildUrl("course"), web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("title_code", 0));

        // With an empty appType and a signed-in user, the grid has 10 items and hides lin_gold,
        // and item 0 opens history instead.
        ApiConfig.appType = "";
        signIn();
        New_Mime_DL_Fragment mine = startMine();
        grid = find(R.id.meua_list);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(GONE, shown(R.id.lin_gold));
        grid.performItemClick(null, 0, 0);
        opened(My_HistoryActivity.class);
        // Grid positions paired with their expected screens; the invite screen must also receive
        // user_type 1.
        Object[][] items = {{1, My_CollectActivity.class}, {3, MyMessageActivity.class}, {4, All_Works_Activity.class},
                {7, com.zennoria.yzjapplication.exchange.Ex_Locat_ListActivity.class}, {8, Invite_ShareActivity.class},
                {9, Lottery_Log_Activity.class}};
        for (Object[] item : items) {
            grid.performItemClick(null, (Integer) item[0], 0);
            Intent intent = opened((Class<?>) item[1]);
            if (item[1] == Invite_ShareActivity.class) {
                assertEquals(1, intent.getIntExtra("user_type", 0));
            }
        }
        // After a refresh with usertype_id "4", the grid grows back to 11 items. The last item is
        // the merchant join entry, which opens its apply screen.
        answer("account/my", my("4", ""));
        mine.onRefresh();
        // idleUntil's lambda needs an effectively final reference, and grid was reassigned above.
        final MyGridview menu = grid;
        idleUntil(() -> menu.getAdapter().getCount() == 11);
        assertEquals(screen.getString(R.string.sj_join), grid.getAdapter().getItem(10));
        grid.performItemClick(null, 10, 0);
        opened(SJ_Join_Apply_Activity.class);
    }

    @Test
    public void taobaoAuthorisationChecksThenOpensTheAuthPage() throws Exception {
        signIn();
        // A checkauth code of 300 leads on to tbk/auth. Its data URL opens in the authorisation
        // screen, with uid 7 sent as user_id.
        answer("account/checkauth", "{'code':300}");
        answer("tbk/auth", "{'code':200,'data':'https://auth.example/tb?u=7'}");
        startMine();
        MyGridview grid = find(R.id.meua_list);
        grid.performItemClick(null, 6, 0);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("7", backend.last("tbk/auth").params.get("user_id"));
        assertEquals("https://auth.example/tb?u=7", opened(TB_ShouQuanActivity.class).getStringExtra("url"));

        // A checkauth code of 200 instead sets rs_status to "1" and shows the already-authorised
        // toast.
        answer("account/checkauth", "{'code':200}");
        grid.performItemClick(null, 6, 0);
        idleUntil(() -> "1".equals(UserConfig.instance().rs_status));
        assertEquals(screen.getString(R.string.hus_power), ShadowToast.getTextOfLatestToast());
        int asked = backend.requests().size();
        // With rs_status at "1", the tap is settled by that flag and sends no request at all.
        grid.performItemClick(null, 6, 0);
        assertEquals(asked, backend.requests().size());

        // the network breaks between the check and the auth link, then before the check
        UserConfig.instance().rs_status = "0";
        answer("account/checkauth", "{'code':300}");
        ShadowToast.reset();
        grid.performItemClick(null, 6, 0);
        // The third checkauth request belongs to this tap, because the tap before sent none.
        while (requests("account/checkauth").size() < 3) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        goOffline();
        awaitNetError();
        ShadowToast.reset();
        // Already offline, this tap fails at checkauth itself.
        grid.performItemClick(null, 6, 0);
        awaitNetError();
    }

    @Test
    public void upgradeForPlainUserGoesByAgentAppliedAndMerchantChoice() throws Exception {
        signIn();
        // usertype_id "4" is the plain user, whose upgrade row shows the bg_upgrade_user image.
        answer("account/my", my("4", ""));
        answer("extra/agentcheck", "{'code':200}");
        New_Mime_DL_Fragment mine = startMine();
        idleUntil(() -> shown(R.id.rel_up) == VISIBLE && ApiConfig.agentApplied);
        assertEquals(R.mipmap.bg_upgrade_user, imageRes(R.id.img_glmsg));
        // With agentApplied true, the upgrade row opens Up_Activity with request 1.
        tap(R.id.rel_up);
        opened(Up_Activity.class, 1);

        // An agentcheck code of 500 clears agentApplied on refresh, and the same row then opens
        // customer service.
        answer("extra/agentcheck", "{'code':500}");
        mine.onRefresh();
        idleUntil(() -> !ApiConfig.agentApplied);
        tap(R.id.rel_up);
        opened(KeFu_Activity.class);
        ApiConfig.agentApplied = true;

        // With agentApplied restored and a merchantId set, both the upgrade row and the image open
        // a choice dialog instead of a screen.
        ApiConfig.merchantId = "9";
        tap(R.id.rel_up);
        Dialog choice = ShadowDialog.getLatestDialog();
        // The other option opens Up_Activity and closes the dialog.
        choice.findViewById(R.id.tx_choice_other).performClick();
        opened(Up_Activity.class);
        assertFalse(choice.isShowing());
        tap(R.id.img_glmsg);
        choice = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.choice_join), text(choice, R.id.tx_choice_other));
        // Opened from the image, the dialog's option reads choice_join. Its merchant option opens
        // the merchant sign-in with isSjLogin set.
        choice.findViewById(R.id.tx_choice_sj).performClick();
        opened(SJ_MsgActivity.class);
        assertTrue(ApiConfig.isSjLogin);
    }

    @Test
    public void expiredTokenOnAccountMyBringsThePromptBack() throws Exception {
        signIn();
        // A 401 on account/my clears the token and returns the tab to the signed-out prompt and
        // gating.
        answer("account/my", "{'code':401}");
        startMine();
        idleUntil(() -> UserConfig.instance().token.isEmpty());
        assertEquals("点击此处进行登录...", text(R.id.tx_name_me));
        assertEquals(GONE, shown(R.id.lin_user_msg));
        tap(R.id.lin_purse);
        opened(Login_new.class);
    }
}
