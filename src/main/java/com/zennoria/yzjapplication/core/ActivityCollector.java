/*
 * Collects activities in a public static list, adding each one at most once.
 */
package com.zennoria.yzjapplication.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open.
 */
public class ActivityCollector {
    public static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // The contains check stops repeated calls for the same activity from adding it twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }
}
