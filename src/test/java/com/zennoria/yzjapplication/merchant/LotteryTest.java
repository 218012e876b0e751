/*
 * Tests the merchant lottery settings screen against canned backend answers. open() signs in,
 * loads SETTINGS and checks the load request. The tests then edit, add, save and delete prizes.
 * They repeat each action offline to see the network error, and scan an order from a QR picture
 * through CaptureActivity. The activity keeps the loaded act id and trader order and sends them
 * back on edits and saves, so SETTINGS decides several expected parameters.
 */
package com.zennoria.yzjapplication.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.Lottery_Goods_Activity;
import com.zennoria.yzjapplication.activity.Luck_Draw_Activity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.zxing_sm.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LotteryTest extends RoboBase {
    /**
     * Status 0 leaves the pick switch off, limit_num 3 fills the times field, and the empty
     * limit_distance is left out of saves. The trader_order T2 differs from the user's T1, so the
     * two sources can be told apart.
     */
    static final String SETTINGS = "{\"code\":200,\"data\":{\"id\":\"a1\",\"status\":\"0\",\"trader_order\":\"T2\","
            + "\"limit_num\":\"3\",\"lottery_socre\":\"10\",\"limit_distance\":\"\",\"prize\":["
            + "{\"id\":\"p1\",\"product_id\":\"g1\",\"product_name\":\"可乐\",\"probability\":\"20\"},"
            + "{\"id\":\"p2\",\"product_id\":\"g2\",\"product_name\":\"雪碧\",\"probability\":\"5\"}]}}";

    private Activity open() throws Exception {
        UserConfig user = signIn();
        user.phone = "139";
        user.trader_order = "T1";
        backend.answer("lotteryset/traderset", SETTINGS);
        Activity a = Robolectric.buildActivity(Luck_Draw_Activity.class).setup().get();
        Backend.Request load = awaitRequest("lotteryset/traderset");
        // The load is keyed by the user's phone and stored trader order, not by SETTINGS.
        assertEquals("139", load.params.get("trader_phone"));
        assertEquals("T1", load.params.get("trader_order"));
        return a;
    }

    @Test
    public void settingsLoadEditDeleteAddAndSave() throws Exception {
        Activity a = open();
        assertEquals("3", text(a, R.id.edit_times));
        assertFalse(a.findViewById(R.id.img_pick).isSelected());
        ListView prizes = a.findViewById(R.id.my_list);
        assertEquals(2, prizes.getAdapter().getCount());

        // edit a prize's rate
        backend.answer("lotteryset/tpedit", "{\"code\":200,\"data\":\"已修改\"}");
        // Clicking row 0 opens the edit dialog for p1. The typed 30 is sent as num together with
        // act_id a1 from SETTINGS.
        prizes.performItemClick(null, 0, 0);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("30");
        edit.findViewById(R.id.shangjia_ok).performClick();
        Backend.Request tpedit = awaitRequest("lotteryset/tpedit");
        assertEquals("p1", tpedit.params.get("id"));
        assertEquals("a1", tpedit.params.get("act_id"));
        assertEquals("30", tpedit.params.get("num"));
        assertEquals("已修改", ShadowToast.getTextOfLatestToast());

        // add prizes: the goods screen answers OK and the settings reload
        a.findViewById(R.id.tx_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(Lottery_Goods_Activity.class.getName(), add.getComponent().getClassName());
        assertEquals("a1", add.getStringExtra("act_id"));
        Activity goods = Robolectric.buildActivity(Lottery_Goods_Activity.class, add).setup().get();
        goods.findViewById(R.id.tx_back).performClick();
        // The request count is taken before the result is delivered. That way idleUntil can wait
        // for exactly one more settings load, triggered by the goods screen's result code.
        int before = requests("lotteryset/traderset").size();
        shadowOf(a).receiveResult(add, shadowOf(goods).getResultCode(), null);
        idleUntil(() -> requests("lotteryset/traderset").size() == before + 1);

        // save: the field checks, then the settings with the prizes
        a.findViewById(R.id.img_pick).performClick();
        assertTrue(a.findViewById(R.id.img_pick).isSelected());
        backend.answer("lotteryset/tradersave", "{\"code\":200,\"msg\":\"保存成功\"}");
        ((EditText) a.findViewById(R.id.edit_jf)).setText("");
        // An empty points field is refused with a toast.
        a.findViewById(R.id.tx_ok).performClick();
        assertEquals("请设置每次抽奖消耗积分", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_jf)).setText("10");
        a.findViewById(R.id.tx_ok).performClick();
        Backend.Request save = awaitRequest("lotteryset/tradersave");
        // Toggling the pick switch turns status to 1, and trader_order comes from the loaded
        // settings. prize is a JSON array holding only each prize's product_id and probability.
        assertEquals("1", save.params.get("status"));
        assertEquals("T2", save.params.get("trader_order"));
        assertEquals("[{\"product_id\":\"g1\",\"probability\":\"20\"},{\"product_id\":\"g2\",\"probability\":\"5\"}]", save.params.get("prize"));
        assertFalse(save.params.containsKey("limit_distance"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // delete the prizes; once the list is empty a save sends no prizes
        backend.answer("lotteryset/tpdel", "{\"code\":200,\"data\":\"已删除\"}");
        // The greedy pattern spans from the prize array's opening bracket to the last ] in
        // SETTINGS, which closes that array. The reload therefore returns an empty prize list.
        backend.answer("lotteryset/traderset", SETTINGS.replaceAll("\"prize\":\\[.*\\]", "\"prize\":[]"));
        // Deleting row 1 sends p2's id, and the reload empties the list.
        row(prizes, 1).findViewById(R.id.tx_delete).performClick();
        assertEquals("p2", awaitRequest("lotteryset/tpdel").params.get("id"));
        idleUntil(() -> prizes.getAdapter().getCount() == 0);
        a.findViewById(R.id.tx_ok).performClick();
        // Comparing by identity waits until the backend records a new save request. With no
        // prizes, the prize key is left out.
        idleUntil(() -> backend.last("lotteryset/tradersave") != save);
        assertFalse(backend.last("lotteryset/tradersave").params.containsKey("prize"));
    }

    @Test
    public void failedRequestsCloseTheLoadingAndSaySo() throws Exception {
        Activity a = open();
        ListView prizes = a.findViewById(R.id.my_list);
        // Every action after going offline must end in a network error. Clearing the toasts
        // between steps keeps each check on its own failure.
        goOffline();
        a.findViewById(R.id.tx_ok).performClick();
        awaitNetError();

        ShadowToast.reset();
        prizes.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.shangjia_ok).performClick();
        awaitNetError();

        ShadowToast.reset();
        row(prizes, 1).findViewById(R.id.tx_delete).performClick();
        awaitNetError();

        ShadowToast.reset();
        a.findViewById(R.id.sm_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_picture).performClick();
        // Result code 161 with a qr_scan_result extra is the scan result the activity acts on,
        // here sent to an unreachable backend.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 161, new Intent().putExtra("qr_scan_result", "SN1"));
        awaitNetError();

        ShadowToast.reset();
        a.findViewById(R.id.tx_add).performClick();
        // An OK result from the goods screen triggers the settings reload, which also fails
        // offline.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        awaitNetError();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanAnOrderFromAPicture() throws Exception {
        Activity a = open();
        File png = new File(folder.getRoot(), "order.png");
        // ZXing encodes the order number into a 240×240 QR matrix. It is painted black on white,
        // pixel by pixel, into the PNG the capture screen will decode.
        BitMatrix matrix = new QRCodeWriter().encode("SN20240001", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", png);

        a.findViewById(R.id.sm_img).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tx_picture).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // With Is_Pic set, CaptureActivity starts ACTION_PICK right after setup, as the next lines
        // check.
        assertTrue(scan.getBooleanExtra("Is_Pic", false));

        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Decoding the picked PNG ends the capture with result code 161.
        assertEquals(161, shadowOf(capture).getResultCode());

        backend.answer("lotteryset/traderscan", "{\"code\":200,\"msg\":\"订单有效\"}");
        // Forwarding the capture result sends the decoded text as order_sn. The reply's msg shows
        // as a toast and also in a dialog, after the sm_sc string.
        shadowOf(a).receiveResult(scan, 161, shadowOf(capture).getResultIntent());
        assertEquals("SN20240001", awaitRequest("lotteryset/traderscan").params.get("order_sn"));
        assertEquals("订单有效", ShadowToast.getTextOfLatestToast());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.sm_sc) + "订单有效", tip.getText().toString());
    }
}
