/*
 * Base class for the Mine area's tests. It keeps the activity last started and, when the Mine tab
 * is under test, that tab's view. find, text, shown and tap then search inside the tab's view, or
 * the whole activity when there is none. start clears the tab's view and startMine sets it, so the
 * last of the two to run decides the scope. opened checks the next activity launched from screen.
 */
package com.zennoria.yzjapplication.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;
import com.zennoria.yzjapplication.fragment.New_Mime_DL_Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Mine area's tests: JSON in single quotes, taps, started screens. */
public abstract class MineBase extends RoboBase {
    /**
     * The activity last started. opened reads its launches, so it must be set before opened is
     * used.
     */
    protected Activity screen;
    /** The Mine tab's view when it is under test, else null (the whole screen). */
    protected View root;

    protected void answer(String path, String json) throws Exception {
        // Same quote swap as in the tests' JSON helper, applied before handing the body to the
        // backend.
        backend.answer(path, json.replace('\'', '"'));
    }

    protected Activity start(Class<? extends Activity> cls, Intent intent) {
        // Cleared so lookups go back to the whole new screen after a Mine tab test.
        root = null;
        screen = Robolectric.buildActivity(cls, intent).setup().get();
        return screen;
    }

    /** Starts the app's main page and taps its last tab, the Mine tab. */
    protected New_Mime_DL_Fragment startMine() {
        Main_Page_Activity main = (Main_Page_Activity) start(Main_Page_Activity.class, null);
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        // Lets the tab switch and its fragment transaction run before the fragments are searched.
        idleFor(100);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof New_Mime_DL_Fragment) {
                root = fragment.getView();
                // Drops any launches made while the tab opened, so a later opened() sees only what
                // the test itself triggers.
                shadowOf(main).clearNextStartedActivities();
                return (New_Mime_DL_Fragment) fragment;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    protected <V extends View> V find(int id) {
        // A non-null root confines the search to the Mine tab's view.
        return root != null ? root.findViewById(id) : screen.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    protected int shown(int id) {
        return find(id).getVisibility();
    }

    protected void tap(int id) {
        find(id).performClick();
    }

    /** The next screen started, checked to be cls; its request code (low 16 bits) is code. */
    protected Intent opened(Class<?> cls, int code) {
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        // A start from a support fragment puts extra bits above the low 16, so only the low 16
        // bits are compared.
        assertEquals(code, next.requestCode & 0xffff);
        return next.intent;
    }

    protected Intent opened(Class<?> cls) {
        // A plain startActivity is recorded with request code -1, and -1 & 0xffff is 0xffff, so
        // this overload matches those launches.
        return opened(cls, 0xffff);
    }
}
