/*
 * Drives the main page end to end: start-up requests and tab layout, tab taps and the dialer mode,
 * broadcasts, the back key, the permission prompt, push intents and the version check. Each test
 * starts the page through MainBase and answers backend paths before the requests fire. It then
 * awaits the requests and checks their parameters, the views and the intents the page started.
 * Some checks depend on idling simulated time, such as the delayed push page and the update check.
 */
package com.zennoria.yzjapplication.main;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.MyApp;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;
import com.zennoria.yzjapplication.activity.SJ_Detail_New_Activity;
import com.zennoria.yzjapplication.activity.Video_Activity;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.custom.LotteryDialog;
import com.zennoria.yzjapplication.custom.MyViewPage;
import com.zennoria.yzjapplication.custom.UpdateDialog;
import com.zennoria.yzjapplication.service.LockService;
import com.zennoria.yzjapplication.tools.StatusBarUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainPageTest extends MainBase {

    @Test
    public void startShowsFiveTabsAndAsksTheServer() throws Exception {
        signIn();
        // The manufacturer and the mi push token set before start are what the addtoken request
        // later carries, as band (lowercased to xiaomi) and as dev_token.
        ShadowBuild.setManufacturer("Xiaomi");
        ApiConfig.miPushToken = "mi-7";
        backend.answer("extra/agentcheck", "{\"code\":200}");
        // Answers are registered before start() so the first account/my request already gets them.
        // The uid 7 ends up as addtoken's user_id, and the nickname and invite code land in
        // UserConfig.
        backend.answer("account/my", "{\"code\":200,\"data\":{\"username\":\"13800000000\",\"inviteCode\":\"IV9\","
                + "\"appuser\":{\"uid\":\"7\",\"nickname\":\"Ann\"}}}");
        Main_Page_Activity page = start();
        TabLayout tabs = page.findViewById(R.id.tl_tabs);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"首页", "分类", "视频", "商家", "我的"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(tabView(tabs, i), R.id.tabtext));
        }
        assertEquals(R.mipmap.ic_home_pressed, iconOf(tabs, 0));
        MyViewPage pager = page.findViewById(R.id.vp_viewpage);
        // A touch returning false shows the pager does not handle swipes itself.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        View spacer = page.findViewById(R.id.view_view);
        assertEquals(View.VISIBLE, spacer.getVisibility());
        // On the first tab the spacer is shown and sized to the status bar height.
        assertEquals(StatusBarUtils.getStatusBarHeight(page), spacer.getLayoutParams().height);

        // Each start-up request must reach the backend. awaitRequest returns the recorded request
        // so its parameters can be checked.
        assertEquals("1", awaitRequest("call/allowphone").params.get("type"));
        awaitRequest("extra/agentcheck");
        awaitRequest("call/auser");
        awaitRequest("account/my");
        Backend.Request token = awaitRequest("sys/addtoken");
        assertEquals("mi-7", token.params.get("dev_token"));
        assertEquals("xiaomi", token.params.get("band"));
        assertEquals("7", token.params.get("user_id"));
        assertEquals("xiaomi", MyApp.pushBrand);
        assertTrue(ApiConfig.agentApplied);
        assertEquals("Ann", UserConfig.instance().nickname);
        assertEquals("IV9", UserConfig.instance().invite_code);
        // Start-up also starts LockService, the next service recorded for the page.
        assertEquals(LockService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tabsSwapIconsAndTab1OpensTheVideosAndComesBack() throws Exception {
        Main_Page_Activity page = start();
        TabLayout tabs = page.findViewById(R.id.tl_tabs);
        // With tab 3 selected, tab 3 shows its pressed icon and red3 text, and tab 0 goes back to
        // its normal icon and black text. The spacer is hidden.
        tapTab(tabs, 3);
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(R.mipmap.ic_find_pressed, iconOf(tabs, 3));
        assertEquals(R.mipmap.ic_home_normal, iconOf(tabs, 0));
        assertEquals(ContextCompat.getColor(page, R.color.red3), ((TextView) tabView(tabs, 3).findViewById(R.id.tabtext)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(page, R.color.black), ((TextView) tabView(tabs, 0).findViewById(R.id.tabtext)).getCurrentTextColor());
        assertEquals(View.GONE, page.findViewById(R.id.view_view).getVisibility());
        tapTab(tabs, 4);
        assertEquals(R.mipmap.ic_me_pressed, iconOf(tabs, 4));
        assertEquals(R.mipmap.ic_find_normal, iconOf(tabs, 3));

        // Tapping tab 1 starts Video_Activity for a result with request code 101. The selection
        // stays on 1 until that result comes back, then moves to tab 4, the tab selected before
        // the tap.
        tapTab(tabs, 1);
        ShadowActivity.IntentForResult video = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Video_Activity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals(101, video.requestCode);
        assertEquals(1, tabs.getSelectedTabPosition());
        shadowOf(page).receiveResult(video.intent, 0, null);
        assertEquals(4, tabs.getSelectedTabPosition());
        tapTab(tabs, 0);
        assertEquals(R.mipmap.ic_home_pressed, iconOf(tabs, 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_view).getVisibility());
    }

    @Test
    public void dialerModeTogglesTheDialPadOnTheSelectedTab() {
        // Dialer mode is set before start so the tabs are built with the call tab at position 2.
        ApiConfig.tabMode = 1;
        Main_Page_Activity page = start();
        TabLayout tabs = page.findViewById(R.id.tl_tabs);
        assertEquals("电话", text(tabView(tabs, 2), R.id.tabtext));
        assertEquals(R.mipmap.ic_call_normal, iconOf(tabs, 2));
        tapTab(tabs, 2);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(R.mipmap.ic_call_pressed1, iconOf(tabs, 2));
        View pad = page.findViewById(R.id.grid_dial_pad);
        assertEquals(View.VISIBLE, pad.getVisibility());
        // Tapping the already selected call tab toggles the dial pad: shown with pressed1, hidden
        // with pressed2, shown again with pressed1.
        tapTab(tabs, 2);
        assertEquals(View.GONE, pad.getVisibility());
        assertEquals(R.mipmap.ic_call_pressed2, iconOf(tabs, 2));
        tapTab(tabs, 2);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(R.mipmap.ic_call_pressed1, iconOf(tabs, 2));
    }

    @Test
    public void broadcastsSelectATabAndShowTheLotteryOnce() {
        Main_Page_Activity page = start();
        // The index_sel broadcast selects the tab given by index_code.
        page.sendBroadcast(new Intent("index_sel").putExtra("index_code", 3));
        idleFor(100);
        assertEquals(3, ((TabLayout) page.findViewById(R.id.tl_tabs)).getSelectedTabPosition());

        Intent lottery = new Intent("Lottery_Dialog").putExtra("title", "Spring draw").putExtra("url", "http://127.0.0.1/draw");
        page.sendBroadcast(lottery);
        idleFor(100);
        LotteryDialog dialog = latest(LotteryDialog.class);
        assertNotNull(dialog);
        // Sending the same lottery broadcast again must not stack a second LotteryDialog. The loop
        // counts LotteryDialogs among all dialogs shown so far.
        page.sendBroadcast(lottery);
        idleFor(100);
        int lotteries = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            lotteries += d instanceof LotteryDialog ? 1 : 0;
        }
        assertEquals(1, lotteries);
        assertEquals("Spring draw", text(dialog, R.id.tx_title));
        dialog.findViewById(R.id.tx_go).performClick();
        // The dialog's go button starts an activity carrying the broadcast's url.
        assertEquals("http://127.0.0.1/draw", nextStarted().getStringExtra("url"));
    }

    @Test
    public void backOnceWarnsThenTwiceExits() {
        Main_Page_Activity page = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns with a toast. After 2100 ms the warning window has passed, so
        // the second press warns again instead of exiting.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        idleFor(2100);
        ShadowToast.reset();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Exiting calls System.exit, which would end the test JVM. This SecurityManager lets every
        // other permission through and turns checkExit into an exception carrying the status.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The third press, within the window of the second, finishes the page and exits with
            // status 0.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingPermissionsPromptAndConfirmOpensTheAppSettings() {
        // Denying CAMERA makes the page show the permission_tip prompt. Its positive button opens
        // the app details settings for this package.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        Main_Page_Activity page = start();
        android.support.v7.app.AlertDialog prompt = latest(android.support.v7.app.AlertDialog.class);
        assertEquals(page.getString(R.string.permission_tip), text(prompt, android.R.id.message));
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        Intent settings = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.zennoria.yzjapplication", settings.getDataString());
    }

    @Test
    public void pushOpensItsWebPageOrLinkAndLogoutOpensSignIn() throws Exception {
        // A NEWS_MODEL intent with a push_link whose out is 1 opens WebActivity on router, but
        // only after a delay. Nothing is started right after user/sysinfo, and the page appears
        // once 2000 ms have been idled.
        Main_Page_Activity page = start(new Intent("NEWS_MODEL")
                .putExtra("push_link", "{\"url\":{\"out\":\"1\",\"router\":\"http://127.0.0.1/news/3\"}}"));
        awaitRequest("user/sysinfo");
        assertNull(nextStarted());
        idleFor(2000);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/3", web.getStringExtra("url"));

        // A new intent with out 0 routes by class name. Its phone, order and gid are passed as
        // sj_phone, sj_order and goods_id.
        controller.newIntent(new Intent().putExtra("name", "{\"url\":{\"out\":\"0\",\"router\":\"SJ_Detail_New_Activity\","
                + "\"phone\":\"13900000000\",\"order\":\"88\",\"gid\":\"5\",\"cname\":\"Tea\"}}"));
        idleFor(1000);
        Intent shop = nextStarted();
        assertEquals(SJ_Detail_New_Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("13900000000", shop.getStringExtra("sj_phone"));
        assertEquals("88", shop.getStringExtra("sj_order"));
        assertEquals("5", shop.getStringExtra("goods_id"));

        // A logout intent starts Login_new and shows a sign-in toast, while the page itself stays
        // open.
        controller.newIntent(new Intent("logout"));
        assertEquals(Login_new.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("请登录...", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        // The app reports version 1.0.0, so an equal server version shows no UpdateDialog. The
        // check is awaited only after 5000 ms of idling.
        backend.answer("account/version", "{\"code\":200,\"data\":{\"newver\":{\"version\":\"1.0.0\",\"and_url\":\"http://127.0.0.1/a.apk\"}}}");
        start();
        idleFor(5000);
        awaitRequest("account/version");
        assertNull(latest(UpdateDialog.class));
    }

    @Test
    public void newerVersionWithFewerDigitsOffersTheUpdate() throws Exception {
        // A version with fewer parts, 1.1 against 1.0.0, must still be offered. The extra idle()
        // lets the dialog post after the response.
        backend.answer("account/version", "{\"code\":200,\"data\":{\"newver\":{\"version\":\"1.1\",\"and_url\":\"http://127.0.0.1/a.apk\"}}}");
        start();
        idleFor(5000);
        awaitRequest("account/version");
        idle();
        assertNotNull(latest(UpdateDialog.class));
    }

    @Test
    public void newerVersionOffersTheUpdateWhichDownloadsAndInstalls() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 5000-byte file is served under the backend's apk path. After the update tap it must
        // land as download/txb.apk with the same length, and be installed through the file
        // provider's content URI.
        byte[] apk = new byte[5000];
        File served = new File(folder.getRoot(), "data/apk/app-1.0.1.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        backend.answer("account/version", "{\"code\":200,\"data\":{\"newver\":{\"version\":\"1.0.1\",\"and_url\":\""
                + backend.url() + "apk/app-1.0.1.apk\",\"tip\":[\"Faster\",\"Fixes\"]}}}");
        Main_Page_Activity page = start();
        idleFor(5000);
        assertEquals("1.0.0", awaitRequest("account/version").params.get("version"));
        // Before the dialog appears, the page has written the file at MyApp.logoPath.
        assertTrue(new File(MyApp.logoPath).isFile());
        UpdateDialog update = latest(UpdateDialog.class);
        // The tip array is shown one entry per line.
        assertEquals("Faster\nFixes", text(update, R.id.tx_tips));
        update.findViewById(R.id.tx_update).performClick();
        // The install intent appears only after the download, so the test idles until an activity
        // start is recorded.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.zennoria.yzjapplication.fileprovider/download/txb.apk", install.getDataString());
        assertEquals(5000, new File(Environment.getExternalStorageDirectory(), "download/txb.apk").length());
    }
}
