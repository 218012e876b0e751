package com.zennoria.yzjapplication.shop;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.yzjapplication.RoboBase;

import backend.Backend;

/** The shop tests' helpers: a request with a param, laying out a list, a row's texts. */
public abstract class ShopBase extends RoboBase {

    /** Idles until a request to path carried key=value and its answer is handled; returns it. */
    protected Backend.Request awaitParam(String path, String key, String value) throws Exception {
        idleUntil(() -> find(path, key, value) != null);
        awaitRequest(path);
        return find(path, key, value);
    }

    private Backend.Request find(String path, String key, String value) {
        for (Backend.Request r : requests(path)) {
            if (value.equals(r.params.get(key))) {
                return r;
            }
        }
        return null;
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row at position of a list, laid out afresh. */
    protected static View row(ListView list, int position) {
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
