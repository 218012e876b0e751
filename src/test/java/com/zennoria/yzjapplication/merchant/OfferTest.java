/*
 * Robolectric tests for the offer edit screen: they fill in the form, hit its validation toasts,
 * pick a range by dragging the range picker, and pick dates through date dialogs. They then submit
 * against the fake backend and check the recorded request parameters, the resulting toast and
 * whether the activity finishes. The first test creates a new offer through trader/addact. The
 * second opens an existing offer from the "sj_action" extra and posts to trader/editact. pickDate
 * and YEAR are shared, so the expected date strings always use the same year the dialogs were set
 * to.
 */
package com.zennoria.yzjapplication.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.SJ_Action_edit_Activity;
import com.zennoria.yzjapplication.bean.Sj_Sction_Bean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferTest extends RoboBase {
    /**
     * Read once when the class loads. Because it is two years past the current year, the picked
     * dates and the expected "YEAR-MM-DD" strings both follow the clock without being hard-coded.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 2;

    /**
     * Needs the click on id to open a DatePickerDialog as the latest dialog. The month is
     * zero-based as in updateDate, so month 0, day 15 shows as YEAR-01-15.
     */
    private static void pickDate(Activity a, int id, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(YEAR, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the field shows the confirmed date before the caller
        // asserts on it.
        idle();
    }

    @Test
    public void newOfferWithRangeDatesAndCoupons() throws Exception {
        // Registered before the activity starts, so the only reply to the final submit is this
        // success body.
        backend.answer("trader/addact", "{\"code\":200,\"msg\":\"添加成功\"}");
        Activity a = Robolectric.buildActivity(SJ_Action_edit_Activity.class).setup().get();
        // Posting with no amount must stop at the amount toast and send nothing.
        a.findViewById(R.id.tx_post).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_need)).setText("100");
        // After this choice the form requires a coupon count, which goes out as present=3.
        a.findViewById(R.id.img_sel_2).performClick();
        a.findViewById(R.id.tx_post).performClick();
        assertEquals("请输入赠送兑换券数", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.quan)).setText("3");

        // the range picker opens on "会员"; a drag down moves it to "全平台"
        a.findViewById(R.id.tx_type_sel).performClick();
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        View picker = range.findViewById(R.id.picker);
        // Both events share downTime t. The finger goes down at y 0 and up at y 300 within 50 ms,
        // a 300 px downward drag that moves the selection off the first entry.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 300, 0));
        range.findViewById(R.id.tx_ok).performClick();
        // This range is the one that goes out as type "1". The edit test shows type "0" displayed
        // as "会员".
        assertEquals("全平台", text(a, R.id.tx_type_sel));

        // The end date is refused until a start date exists, so the start date must be picked
        // first.
        a.findViewById(R.id.tx_end_time).performClick();
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(a, R.id.tx_start_time, 0, 15);
        pickDate(a, R.id.tx_end_time, 1, 20);
        assertEquals(YEAR + "-01-15", text(a, R.id.tx_start_time));
        assertEquals(YEAR + "-02-20", text(a, R.id.tx_end_time));

        a.findViewById(R.id.tx_post).performClick();
        Backend.Request add = awaitRequest("trader/addact");
        assertEquals("100", add.params.get("discount"));
        assertEquals("1", add.params.get("type"));
        assertEquals("3", add.params.get("present"));
        assertEquals(YEAR + "-02-20", add.params.get("end"));
        // A new offer carries neither id nor price. Both appear only in the edit request.
        assertFalse(add.params.containsKey("price") || add.params.containsKey("id"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The finish happens after the success toast. Advancing the clock 700 ms must be enough
        // for it to run, with result code 2.
        idleFor(700);
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
    }

    @Test
    public void editOfferSendsItsIdAndStaysOnFailure() throws Exception {
        backend.answer("trader/editact", "{\"code\":400,\"msg\":\"活动已开始\"}");
        // Gson builds the offer bean that the screen receives as "sj_action". Its fields should be
        // prefilled into the form.
        Sj_Sction_Bean.DataBeanX.DataBean offer = new Gson().fromJson("{\"id\":\"5\",\"discount\":\"50\",\"type\":\"0\","
                + "\"start\":\"" + YEAR + "-03-01\",\"end\":\"" + YEAR + "-04-01\",\"price\":\"8.5\",\"present\":\"0\"}",
                Sj_Sction_Bean.DataBeanX.DataBean.class);
        Activity a = Robolectric.buildActivity(SJ_Action_edit_Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                SJ_Action_edit_Activity.class).putExtra("sj_action", offer)).setup().get();
        assertEquals("会员", text(a, R.id.tx_type_sel));
        assertEquals("8.5", text(a, R.id.ed_dik));
        // Month 4 is zero-based, so the request's end date reads YEAR-05-02.
        pickDate(a, R.id.tx_end_time, 4, 2);
        a.findViewById(R.id.tx_post).performClick();
        Backend.Request edit = awaitRequest("trader/editact");
        assertEquals("5", edit.params.get("id"));
        assertEquals("8.5", edit.params.get("price"));
        assertEquals("0", edit.params.get("type"));
        assertEquals(YEAR + "-05-02", edit.params.get("end"));
        // On code 400 the server's msg is shown unchanged as the toast.
        assertEquals("活动已开始", ShadowToast.getTextOfLatestToast());
        idleFor(700);
        // A failed save leaves the screen open even after the delay that finishes it on success.
        assertFalse(a.isFinishing());

        // The same form is posted again with the backend unreachable, and the test waits for the
        // network-error handling.
        goOffline();
        a.findViewById(R.id.tx_post).performClick();
        awaitNetError();
    }
}
