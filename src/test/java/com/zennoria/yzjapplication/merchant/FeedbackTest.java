/*
 * Tests the feedback screen: typing, adding a picture from the gallery or camera through the
 * cropper, the hotline dialog and posting to feedback/feed, online and offline. The pick helper
 * opens the add cell's chooser and returns the intent it started. Each result is then fed back
 * with receiveResult, which starts the cropper. The cropper's result intent is handed back to the
 * feedback screen.
 */
package com.zennoria.yzjapplication.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.RoboBase;
import com.zennoria.yzjapplication.activity.New_Cropper_Activity;
import com.zennoria.yzjapplication.activity.TouSu_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends RoboBase {

    private static Intent pick(Activity a, int item) {
        GridView grid = a.findViewById(R.id.img_gridview);
        // The add cell is the grid's last item. In the chooser list, item 0 is the gallery and
        // item 1 the camera.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Native graphics mode lets the written PNG be decoded and the crop produce a real file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithAPictureFromTheGallery() throws Exception {
        signIn();
        backend.answer("feedback/feed", "{\"code\":200,\"msg\":\"感谢反馈\"}");
        Activity a = Robolectric.buildActivity(TouSu_Activity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed_msg)).setText("菜凉了");
        // Three characters typed leave 297, so the counter starts from 300.
        assertEquals("还可以输入297字", text(a, R.id.tx_txt_num));

        File png = new File(folder.getRoot(), "photo.png");
        // A blank 300×200 PNG is written to disk and returned as the gallery's file URI.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent gallery = pick(a, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(New_Cropper_Activity.class.getName(), crop.getComponent().getClassName());

        Activity cropper = Robolectric.buildActivity(New_Cropper_Activity.class, crop).setup().get();
        cropper.findViewById(R.id.tx_crop_ok).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        // The cropper returns the saved file's path as logo_url.
        assertTrue(new File(cropped.getStringExtra("logo_url")).isFile());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The grid now has two items: the cropped picture and the add cell.
        assertEquals(2, ((GridView) a.findViewById(R.id.img_gridview)).getAdapter().getCount());

        a.findViewById(R.id.tx_go_post).performClick();
        Backend.Request post = awaitRequest("feedback/feed");
        assertEquals("菜凉了", post.params.get("content"));
        assertEquals("7", post.params.get("user_id"));
        // The picture is sent by its file name under imgs[0], with the bearer header of the
        // signed-in user.
        assertEquals(new File(cropped.getStringExtra("logo_url")).getName(), post.params.get("imgs[0]"));
        assertEquals("Bearer tok-1", post.headers.get("Authorization"));
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());

        // Offline, the same post must end in the network error.
        goOffline();
        a.findViewById(R.id.tx_go_post).performClick();
        awaitNetError();
    }

    @Test
    public void feedbackWithoutPicturesCameraAndHotline() throws Exception {
        // signIn returns the UserConfig, whose hotline the call dialog later shows and dials.
        signIn().hotline = "4000001234";
        backend.answer("feedback/feed", "{\"code\":200,\"msg\":\"感谢反馈\"}");
        Activity a = Robolectric.buildActivity(TouSu_Activity.class).setup().get();

        Intent camera = pick(a, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to a file-provider URI. A null result intent still starts the cropper
        // on that photo file.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zennoria.yzjapplication.fileprovider", out.getAuthority());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertTrue(new File(crop.getStringExtra("img_url")).isFile());
        // a camera that answers with an intent but no URI: the photo file is used as well
        shadowOf(a).receiveResult(pick(a, 1), Activity.RESULT_OK, new Intent());
        assertTrue(new File(shadowOf(a).getNextStartedActivity().getStringExtra("img_url")).isFile());
        // a picked content URI without a DATA column adds nothing
        shadowOf(a).receiveResult(pick(a, 0), Activity.RESULT_OK, new Intent().setData(out));
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.rel_call).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("4000001234", text(call, R.id.dialog_text_about));
        // Confirming the dialog opens the dialer, not a direct call.
        call.findViewById(R.id.dialog_ok).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());

        a.findViewById(R.id.tx_go_post).performClick();
        // An empty message is refused with the post_txt toast.
        assertEquals(a.getString(R.string.post_txt), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_msg)).setText("服务很好");
        a.findViewById(R.id.tx_go_post).performClick();
        Backend.Request post = awaitRequest("feedback/feed");
        assertEquals("服务很好", post.params.get("content"));
        // A post without pictures still carries exchange_gold and mobile_globle_model.
        assertEquals("true", post.params.get("exchange_gold"));
        assertEquals("android", post.params.get("mobile_globle_model"));
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());

        goOffline();
        a.findViewById(R.id.tx_go_post).performClick();
        awaitNetError();
    }
}
