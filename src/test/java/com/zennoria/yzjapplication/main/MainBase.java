/*
 * Shared helpers for the main page's Robolectric tests. start() builds the activity and keeps its
 * controller, which nextStarted() later reads. The other helpers read tab views, tap tabs and
 * fetch the dialog that is showing.
 */
package com.zennoria.yzjapplication.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.Main_Page_Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The main page's tests: app-wide switches back to their start values, permissions granted. */
public abstract class MainBase extends RoboBase {
    protected ActivityController<Main_Page_Activity> controller;

    protected Main_Page_Activity start() {
        return start(null);
    }

    /**
     * The intent may be null. setup() runs the lifecycle through resume, then 100 ms of idling
     * lets posted work run before the activity is returned.
     */
    protected Main_Page_Activity start(Intent intent) {
        controller = Robolectric.buildActivity(Main_Page_Activity.class, intent).setup();
        idleFor(100);
        return controller.get();
    }

    protected static View tabView(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView();
    }

    /** The tab's parent view, where the page's click listener sits. */
    protected static void tapTab(TabLayout tabs, int i) {
        ((View) tabView(tabs, i).getParent()).performClick();
        idleFor(100);
    }

    protected static int iconOf(TabLayout tabs, int i) {
        // Reads the resource id the icon's background drawable was built from, so tests can
        // compare it with R.mipmap ids.
        return shadowOf(tabView(tabs, i).findViewById(com.zennoria.yzjapplication.R.id.tabicon).getBackground()).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T latest(Class<T> cls) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is of the requested class and still showing, so a
        // dismissed dialog or one of another class reads as absent.
        return cls.isInstance(dialog) && dialog.isShowing() ? (T) dialog : null;
    }

    protected Intent nextStarted() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }
}
