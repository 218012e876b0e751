/*
 * Both openLink forms go through linkIntent, which returns null for an empty link or a name that
 * matches no Activity, so nothing starts and no error is shown.
 */
package com.zennoria.yzjapplication.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoria.yzjapplication.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the links that pushes and banners carry: a web address as a web page, otherwise the app
 * screen the link names (e.g. "SJ_Detail_New_Activity" or "self_show.show_activity.Show_Car_Activity").
 */
public class LinkHandler {

    /** A push's link: the shop's phone and order number and the goods id go to the screen opened. */
    public static void openLink(Context context, String router, String cname, String gid, String phone, String order) {
        Intent intent = linkIntent(context, router, cname);
        if (intent != null) {
            // All three extras are added even when they are null.
            context.startActivity(intent.putExtra("goods_id", gid).putExtra("sj_phone", phone).putExtra("sj_order", order));
        }
    }

    /** A banner's link, with the banner's label as the title. */
    public static void openLink(Context context, String link, String label) {
        Intent intent = linkIntent(context, link, label);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** Cuts a list into consecutive pieces of at most size items (the last may be shorter). */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> pieces = new ArrayList<>();
        // size must be above zero, or i never advances; e.g. 5 items in pieces of 2 give [0,1],
        // [2,3], [4]. Each piece is copied out of the subList view, so it no longer follows the
        // source list.
        for (int i = 0; i < list.size(); i += size) {
            pieces.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pieces;
    }

    private static Intent linkIntent(Context context, String link, String title) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        // Any link starting with http, https included, opens in WebActivity.
        if (link.startsWith("http")) {
            return new Intent(context, WebActivity.class).putExtra("url", link).putExtra("title", title);
        }
        String app = "com.zennoria.yzjapplication.";
        // The package root is tried before its activity subpackage, and the first class found that
        // is an Activity wins; e.g. "self_show.show_activity.Show_Car_Activity" resolves on the
        // first name.
        for (String name : new String[]{app + link, app + "activity." + link}) {
            try {
                Class<?> cls = Class.forName(name);
                // A class that is found but is not an Activity is passed over, and the next name
                // is tried.
                if (Activity.class.isAssignableFrom(cls)) {
                    return new Intent(context, cls).putExtra("title", title);
                }
            } catch (ClassNotFoundException e) {
                // not this package
            }
        }
        return null;
    }
}
