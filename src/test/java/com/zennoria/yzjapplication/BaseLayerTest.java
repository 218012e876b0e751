/*
 * Checks the shared layers against the local backend: ApiClient's signed requests carrying the
 * token, its error path, sign-in through Login_new with the user kept in storage, and a plain
 * screen's title and back button. Each test gives the backend its answers first, drives the code,
 * then reads back what the backend received.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.widget.EditText;

import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.tools.SignUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.Backend;
import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BaseLayerTest extends RoboBase {

    @Test
    public void requestPostsSignedWithTokenAndHandsBackTheBody() throws Exception {
        backend.answer("goods/list", "{\"code\":200,\"data\":[1,2]}");
        signIn();
        // A one-element array lets the anonymous callback write a result that the test then reads.
        final String[] got = new String[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "2");
        ApiClient.request("goods", "list", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                got[0] = body;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                got[0] = "error " + e;
            }
        });
        // Waits until either callback has written, so a failure shows up as the error text in the
        // assertion below.
        idleUntil(() -> got[0] != null);
        assertEquals("{\"code\":200,\"data\":[1,2]}", got[0]);
        Backend.Request request = backend.last("goods/list");
        assertEquals("2", request.params.get("page"));
        // The sign is the MD5 of module, action and sign_key joined by commas, and the bearer
        // token is the one signIn saved.
        assertEquals(SignUtils.sign("goods,list," + Configure.sign_key), request.params.get("sign"));
        assertEquals("Bearer tok-1", request.headers.get("Authorization"));
    }

    @Test
    public void deadServerCallsOnError() throws Exception {
        final String[] got = new String[1];
        // With the server stopped the request cannot connect, and the test passes once onError has
        // run. The server is started again before the test ends.
        backend.stop();
        ApiClient.request("no", "such", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                got[0] = "error";
            }
        });
        idleUntil(() -> got[0] != null);
        backend.start(0);
    }

    @Test
    public void signInKeepsTheUserAndClosesTheScreen() throws Exception {
        backend.answer("account/login", "{\"code\":200,\"data\":{\"token\":\"t-9\",\"uid\":\"42\"}}");
        Activity login = Robolectric.buildActivity(Login_new.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.ed_password)).setText("pw");
        login.findViewById(R.id.tx_login).performClick();
        // awaitRequest also idles past the answer, so the screen has handled the login result
        // before isFinishing is checked.
        Backend.Request request = awaitRequest("account/login");
        assertEquals("13800000000", request.params.get("phone"));
        assertEquals("pw", request.params.get("password"));
        assertTrue(login.isFinishing());
        // The in-memory token is cleared first, so a "t-9" read back below cannot simply be the
        // value left in memory.
        UserConfig.instance().token = "";
        UserConfig kept = UserConfig.instance().getUserConfig(RuntimeEnvironment.getApplication());
        assertEquals("t-9", kept.token);
        assertEquals("42", kept.uid);
        assertEquals("13800000000", kept.phone);
        assertEquals("", kept.rs_status);
    }

    @Test
    public void failedSignInToastsTheMessageAndStays() throws Exception {
        backend.answer("account/login", "{\"code\":400,\"msg\":\"wrong password\"}");
        Activity login = Robolectric.buildActivity(Login_new.class).setup().get();
        login.findViewById(R.id.tx_login).performClick();
        // With both fields empty, the click sends no login request at all.
        assertNull(backend.last("account/login"));
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.ed_password)).setText("bad");
        login.findViewById(R.id.tx_login).performClick();
        awaitRequest("account/login");
        // On a non-200 code the server's msg is toasted and the screen stays open.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void plainScreenShowsItsLabelAndGoesBack() {
        Activity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(web.getString(R.string.title_web), text(web, R.id.tx_title));
        web.findViewById(R.id.tx_back).performClick();
        assertTrue(web.isFinishing());
    }
}
