package com.zennoria.yzjapplication.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.fragment.New_Mime_DL_Fragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Mine area's tests: JSON in single quotes, taps, started screens, time. */
public abstract class MineBase extends RoboBase {
    protected Activity screen;

    /** Holds the Mine tab as the main page does: the fragment alone in an activity. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new New_Mime_DL_Fragment(), "mine").commitNow();
        }
    }

    @Before
    public void resetSwitches() {
        ApiConfig.appType = "";
        ApiConfig.merchantId = "";
        ApiConfig.agentApplied = false;
        ApiConfig.isSjLogin = false;
    }

    @After
    public void unpaid() {
        PayTask.answerWith(null);
    }

    protected void answer(String path, String json) throws Exception {
        backend.answer(path, json.replace('\'', '"'));
    }

    protected Activity start(Class<? extends Activity> cls, Intent intent) {
        screen = Robolectric.buildActivity(cls, intent).setup().get();
        return screen;
    }

    protected New_Mime_DL_Fragment startMine() {
        start(Host.class, null);
        return (New_Mime_DL_Fragment) ((Host) screen).getSupportFragmentManager().findFragmentByTag("mine");
    }

    protected String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    protected void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /** The next screen started, checked to be cls; its request code (low 16 bits) is code. */
    protected Intent opened(Class<?> cls, int code) {
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(code, next.requestCode & 0xffff);
        return next.intent;
    }

    protected Intent opened(Class<?> cls) {
        return opened(cls, 0xffff);
    }

    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static int visible(boolean shown) {
        return shown ? View.VISIBLE : View.GONE;
    }
}
