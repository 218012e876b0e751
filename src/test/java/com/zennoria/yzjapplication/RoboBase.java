/*
 * Runs before and after every test: @Before clears the static state that survives between tests in
 * one JVM, grants permissions, then starts the backend and points ApiConfig.baseUrl at it, and
 * @After stops it. Subclasses drive screens, then use the waiting helpers, which mix looper idling
 * with real sleeps, and the lookup helpers over views, dialogs and the backend's request log.
 */
package com.zennoria.yzjapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on a fresh data folder, the app pointed at it,
 * ways to idle the main looper until an answer is in, and the helpers that every area shares.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Clearing the private userConfig singleton means no signed-in user carries over from an
        // earlier test.
        java.lang.reflect.Field single = UserConfig.class.getDeclaredField("userConfig");
        single.setAccessible(true);
        single.set(null, null);
        // FileProvider keeps its roots per authority; each test has a new storage folder.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The app's switches are static: each test starts from their start values.
        ApiConfig.tabMode = 0;
        ApiConfig.appType = "";
        ApiConfig.merchantId = "";
        ApiConfig.agentApplied = false;
        ApiConfig.isSjLogin = false;
        ApiConfig.withdrawRestricted = false;
        ApiConfig.commissionUnit = "";
        ApiConfig.miPushToken = "";
        ApiConfig.hmsToken = "";
        MyApp.pushBrand = "";
        MyApp.logoPath = "";
        // Resets what PayTask answers with, so no earlier test's payment answer carries over.
        PayTask.answerWith(null);
        // Granted up front so screens that need the camera, calls or storage go on without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The backend's folder sits under the per-test TemporaryFolder, so nothing it writes
        // carries over to the next test.
        backend = new Backend(folder.newFolder("data"));
        backend.start(0);
        // Set after start so every request the app makes in this test goes to this server.
        ApiConfig.baseUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Takes the server away: each request after this fails as on a broken network. */
    protected void goOffline() {
        backend.stop();
    }

    /** Idles until the net_error toast shows, then checks that no loading dialog is left up. */
    protected static void awaitNetError() throws Exception {
        String netError = RuntimeEnvironment.getApplication().getString(R.string.net_error);
        // Only the latest toast is compared, so an earlier net_error followed by another toast
        // does not satisfy the wait.
        idleUntil(() -> netError.equals(ShadowToast.getTextOfLatestToast()));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && latest.isShowing());
    }

    /** Seeds a signed-in user, as Login_new leaves it. */
    protected UserConfig signIn() {
        UserConfig userConfig = UserConfig.instance();
        userConfig.token = "tok-1";
        userConfig.uid = "7";
        userConfig.saveUserConfig(RuntimeEnvironment.getApplication());
        return userConfig;
    }

    protected static void idle() {
        // Runs every task that is due on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out on a 1080x1920 screen. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row at position of a list, laid out afresh. */
    protected static View row(ListView list, int position) {
        layout(list);
        // getChildAt counts only the visible children, so the position is shifted by the first
        // visible one: with rows 3 onward shown, position 5 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The text of the view id under parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, not looper time, because the answers come over a real
        // connection.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before the check, so tasks already posted run before the condition is
            // first read.
            idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short real sleep gives the connection time to deliver its answer before the next
            // idle.
            Thread.sleep(20);
        }
    }

    /** Lets ms of app time pass on the main looper. */
    protected static void idleFor(long ms) {
        // Unlike idle, this advances the looper clock, so posts delayed up to ms ahead also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The requests the backend has seen to path, in order. */
    protected List<Backend.Request> requests(String path) {
        List<Backend.Request> found = new ArrayList<>();
        for (Backend.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Idles until path has been asked n times, then until the answer is handled; returns the last. */
    protected Backend.Request awaitRequest(final String path, int n) throws Exception {
        // After the count is reached, ten rounds of idling with 30 ms sleeps, about 300 ms of real
        // time, are the allowance for the answer's callback. Nothing checks that the callback has
        // actually run.
        idleUntil(() -> requests(path).size() >= n);
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(30);
        }
        return backend.last(path);
    }

    protected Backend.Request awaitRequest(String path) throws Exception {
        return awaitRequest(path, 1);
    }

    /** Idles until a request to path carried key=value and its answer is handled; returns it. */
    protected Backend.Request awaitParam(String path, String key, String value) throws Exception {
        idleUntil(() -> find(path, key, value) != null);
        // A matching request already exists here, so this call only adds its idling rounds, and
        // its result is dropped.
        awaitRequest(path);
        return find(path, key, value);
    }

    private Backend.Request find(String path, String key, String value) {
        for (Backend.Request r : requests(path)) {
            // value is compared first, so a request without the key is skipped rather than
            // failing, and the first match in order wins.
            if (value.equals(r.params.get(key))) {
                return r;
            }
        }
        return null;
    }
}
