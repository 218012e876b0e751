/*
 * Shows at most three entries of data around the selected index, each in a third of the view's
 * height. A touch is judged on release: a drag longer than half a row moves one step against its
 * direction, and otherwise a tap in the top or bottom third moves one step. Every move goes
 * through setSelected, which ignores indexes past either end and tells the listener.
 */
package com.zennoria.yzjapplication.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle, its neighbours above and below. Dragging or
 * tapping above or below moves the selection one step; each change is told to the
 * OnSelectListener.
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private float downY;
    private OnSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        data.addAll(list);
        // A new list starts at its first entry without telling the listener.
        selected = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        // An out-of-range index, including any index on an empty list, changes nothing and calls
        // no listener.
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onSelect(data.get(selected));
        }
    }

    private float rowHeight() {
        return getHeight() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true on down keeps the later events of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                float moved = event.getY() - downY;
                int step;
                // E.g. at 300 px high a row is 100: a drag down of 60 selects the previous entry,
                // a tap at y 40 the previous, a tap at y 250 the next, and a tap at y 150 nothing.
                if (Math.abs(moved) > rowHeight() / 2) {
                    step = moved > 0 ? -1 : 1;
                } else if (event.getY() < rowHeight()) {
                    step = -1;
                } else if (event.getY() > 2 * rowHeight()) {
                    step = 1;
                } else {
                    step = 0;
                }
                if (step != 0) {
                    setSelected(selected + step);
                }
                // Reported as a click for any click listener and for accessibility, even when
                // nothing moved.
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        for (int i = -1; i <= 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setTextSize(row * (i == 0 ? 0.5f : 0.4f));
            // Baselines sit 0.65 of a row into each third; at row 100 they are at 65, 165 and 265,
            // with the middle text at size 50 and the others at 40.
            canvas.drawText(data.get(index), getWidth() / 2f, row * (i + 1) + row * 0.65f, paint);
        }
    }
}
