package com.zennoria.yzjapplication.shop;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.yzjapplication.RoboBase;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The shop tests' helpers: requests of one path, laying out a list, a row's texts. */
public abstract class ShopBase extends RoboBase {

    protected List<Backend.Request> requests(String path) {
        List<Backend.Request> found = new ArrayList<>();
        for (Backend.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Idles until path has been asked n times and the answers are handled; returns the last. */
    protected Backend.Request awaitCount(String path, int n) throws Exception {
        idleUntil(() -> requests(path).size() >= n);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        return requests(path).get(requests(path).size() - 1);
    }

    /** Idles until a request to path carried key=value and its answer is handled; returns it. */
    protected Backend.Request awaitParam(String path, String key, String value) throws Exception {
        idleUntil(() -> find(path, key, value) != null);
        awaitCount(path, 1);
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
