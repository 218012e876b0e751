/*
 * Tests what the main screen does with a code found on the clipboard: it is sent to
 * goods/tbdecpwd, a recognised code opens a goods dialog, and any other code brings a search
 * offer. The buy path is followed through the auth check, the exchange confirmation and the coupon
 * request to the coupon page, along with the sign-in prompt, an expired token and network failures
 * at each step.
 */
package com.zennoria.yzjapplication.main;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Goods_DetailActivity;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.SearchActivity;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.custom.ConfirmDialog;
import com.zennoria.yzjapplication.custom.GoodsDialog;
import com.zennoria.yzjapplication.tools.PrefUtils;
import com.zennoria.yzjapplication.tools.SignUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ClipboardTest extends MainBase {
    /**
     * The request must carry this whole text, not only the part between the currency signs.
     */
    private static final String CODE = "￥Ab12Cd34￥ copy and open Taobao";
    /**
     * num_iid, price, commission and buy_info feed the detail extras and confirm text checked
     * below, and quan_price is sent on both exchange and buy.
     */
    private static final String GOODS = "{\"code\":200,\"data\":{\"num_iid\":\"6001\",\"title\":\"Wool scarf\","
            + "\"price\":\"39.9\",\"quan_price\":\"10\",\"commission\":\"2.5\",\"pict_url\":\"\","
            + "\"buy_info\":\"Exchange a 10 yuan coupon?\",\"buy_tips\":\"Uses 10 gold\"}}";

    @Before
    public void copyCode() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", CODE));
    }

    private GoodsDialog goodsDialogShown() throws Exception {
        backend.answer("goods/tbdecpwd", GOODS);
        start();
        // Moves the looper clock two seconds so that work the screen posts with a delay has run
        // before the request is awaited.
        idleFor(2000);
        assertEquals(CODE, awaitRequest("goods/tbdecpwd").params.get("tbk_pwd"));
        GoodsDialog dialog = latest(GoodsDialog.class);
        assertEquals("Wool scarf", text(dialog, R.id.tx_title));
        return dialog;
    }

    @Test
    public void goodsCodeShowsTheGoodsAndDetailOpensThem() throws Exception {
        goodsDialogShown().findViewById(R.id.tx_detail).performClick();
        Intent detail = nextStarted();
        assertEquals(Goods_DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6001", detail.getStringExtra("GoodsId"));
        assertEquals("39.9", detail.getStringExtra("Goods_price"));
        assertEquals("2.5", detail.getStringExtra("commission"));
        // The decoded text is kept under SEARCH_CODE. After pause and resume, with two more
        // seconds passed, no second decode request is sent for the same clipboard text.
        assertEquals(CODE, PrefUtils.get(controller.get(), "SEARCH_CODE", ""));
        controller.pause().resume();
        idleFor(2000);
        assertEquals(1, requests("goods/tbdecpwd").size());
    }

    @Test
    public void otherCodeOffersTheSearch() throws Exception {
        // With code 400 the screen offers a search for the text instead of the goods dialog.
        backend.answer("goods/tbdecpwd", "{\"code\":400}");
        start();
        idleFor(2000);
        awaitRequest("goods/tbdecpwd");
        AlertDialog search = latest(AlertDialog.class);
        assertEquals(CODE, text(search, R.id.dialog_text_about));
        search.findViewById(R.id.dialog_ok).performClick();
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CODE, intent.getStringExtra("code"));
    }

    @Test
    public void buySignedOutOpensSignIn() throws Exception {
        // signIn is never called and the singleton was reset, so there is no token: buying opens
        // sign-in and never reaches checkauth.
        goodsDialogShown().findViewById(R.id.tx_buy).performClick();
        assertEquals(Login_new.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(backend.last("account/checkauth"));
    }

    @Test
    public void buySignedInChecksAuthExchangesAndOpensTheCoupon() throws Exception {
        // signIn comes before the dialog so the buy click sees a token. Every answer is set before
        // the chain starts, since each step fires the next request.
        signIn();
        backend.answer("account/checkauth", "{\"code\":200}");
        backend.answer("account/exchange", "{\"code\":200,\"msg\":\"exchanged\"}");
        backend.answer("coupon/buy", "{\"code\":200,\"data\":{\"coupon_click_url\":\"https://127.0.0.1/coupon/6001\"}}");
        goodsDialogShown().findViewById(R.id.tx_buy).performClick();
        awaitRequest("account/checkauth");
        ConfirmDialog confirm = latest(ConfirmDialog.class);
        assertEquals("Exchange a 10 yuan coupon?", text(confirm, R.id.tx_info));
        confirm.findViewById(R.id.tx_confirm).performClick();
        Backend.Request exchange = awaitRequest("account/exchange");
        assertEquals("6001", exchange.params.get("id"));
        assertEquals("10", exchange.params.get("quan_price"));
        // ctype is "1" here, while id and quan_price come from the goods answer.
        assertEquals("1", exchange.params.get("ctype"));
        Backend.Request buy = awaitRequest("coupon/buy");
        assertEquals("6001", buy.params.get("gid"));
        assertEquals("10", buy.params.get("quanprice"));
        // coupon/buy is signed with its own module and action, and it carries the same bearer
        // token as other requests.
        assertEquals(SignUtils.sign("coupon,buy," + Configure.sign_key), buy.params.get("sign"));
        assertEquals("Bearer tok-1", buy.headers.get("Authorization"));
        Intent coupon = nextStarted();
        assertEquals(WebActivity.class.getName(), coupon.getComponent().getClassName());
        // WebActivity opens the coupon_click_url from the buy answer.
        assertEquals("https://127.0.0.1/coupon/6001", coupon.getStringExtra("url"));
    }

    @Test
    public void authCheckFailingOnTheNetworkShowsTheError() throws Exception {
        signIn();
        GoodsDialog goods = goodsDialogShown();
        // Going offline only after the dialog is up lets the decode request succeed, so the
        // failure falls on the checkauth call.
        goOffline();
        goods.findViewById(R.id.tx_buy).performClick();
        awaitNetError();
    }

    @Test
    public void exchangeFailingOnTheNetworkShowsTheError() throws Exception {
        signIn();
        backend.answer("account/checkauth", "{\"code\":200}");
        goodsDialogShown().findViewById(R.id.tx_buy).performClick();
        awaitRequest("account/checkauth");
        ConfirmDialog confirm = latest(ConfirmDialog.class);
        // Here checkauth succeeds, and only the exchange request meets the stopped server.
        goOffline();
        confirm.findViewById(R.id.tx_confirm).performClick();
        awaitNetError();
    }

    @Test
    public void taobaoAuthFailingOnTheNetworkShowsTheError() throws Exception {
        signIn();
        // Code 300 brings up an authorisation dialog instead of the confirmation, and its positive
        // button sends a request that fails offline.
        backend.answer("account/checkauth", "{\"code\":300}");
        goodsDialogShown().findViewById(R.id.tx_buy).performClick();
        awaitRequest("account/checkauth");
        android.support.v7.app.AlertDialog auth = latest(android.support.v7.app.AlertDialog.class);
        goOffline();
        auth.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        awaitNetError();
    }

    @Test
    public void expiredTokenOnAuthCheckSignsOut() throws Exception {
        signIn();
        // Code 401 clears the token and opens sign-in, and no confirmation dialog is shown.
        backend.answer("account/checkauth", "{\"code\":401}");
        goodsDialogShown().findViewById(R.id.tx_buy).performClick();
        awaitRequest("account/checkauth");
        assertEquals(Login_new.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", UserConfig.instance().token);
        assertNull(latest(ConfirmDialog.class));
    }
}
