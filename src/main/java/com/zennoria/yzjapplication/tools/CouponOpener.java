/*
 * Static helpers that start screens or show pickers. open chooses between the shopping app and the
 * in-app WebActivity by whether that app's package has a launch intent, and buildUrl joins the
 * server base with a page key. The three popup methods take differently typed option lists but all
 * pass them to one helper, which shows the names in a drop-down and writes the picked name into a
 * TextView.
 */
package com.zennoria.yzjapplication.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoria.yzjapplication.bean.Profit_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens coupons and links, and the earnings report's option pickers: a drop-down of the option
 * names under the anchor; the picked name is written into the target.
 */
public class CouponOpener {

    /** Opens a coupon's click URL in the Taobao app when it is installed, else as a web page. */
    public static void open(String url, Context context) {
        // A null launch intent means the package is not installed or has no launcher, so the web
        // page is used.
        if (context.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao") != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^https?://", "taobao://"))));
        } else {
            context.startActivity(new Intent(context, com.zennoria.yzjapplication.activity.WebActivity.class).putExtra("url", url));
        }
    }

    /** The address of the server's web page named key (e.g. "course", the beginners' guide). */
    public static String buildUrl(String key) {
        // The key is appended as is, with no encoding.
        return com.zennoria.yzjapplication.common.ApiConfig.baseUrl + "h5/" + key;
    }

    public static void showTkPopup(Activity activity, int width, View anchor, TextView target,
                                   List<Profit_Bean.DataBean.TkBean.OptionsBean> options) {
        showNamesPopup(activity, width, anchor, target, options);
    }

    public static void showActPopup(Activity activity, int width, View anchor, TextView target,
                                    List<Profit_Bean.DataBean.ActBean.OptionsBeanX> options) {
        showNamesPopup(activity, width, anchor, target, options);
    }

    public static void showOtherPopup(Activity activity, int width, View anchor, TextView target,
                                      List<Profit_Bean.DataBean.OtherBean.OptionsBeanXX> options) {
        showNamesPopup(activity, width, anchor, target, options);
    }

    /**
     * The wildcard accepts all three option types, so the other two are subtypes of
     * TkBean.OptionsBean, and only getName is used.
     */
    private static void showNamesPopup(Activity activity, int width, View anchor, final TextView target,
                                       List<? extends Profit_Bean.DataBean.TkBean.OptionsBean> options) {
        // Names keep the options' order, so a clicked position indexes the same option's name.
        final List<String> names = new ArrayList<>();
        for (Profit_Bean.DataBean.TkBean.OptionsBean option : options) {
            names.add(option.getName());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        final PopupWindow popup = new PopupWindow(listView,
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set along with outside touch so that touching outside dismisses the
        // popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.setText(names.get(position));
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
