/*
 * Reads phone and password from the form, rejects empty input locally and posts both to
 * account/login. On a 200 reply the token and uid from the data object, plus the entered
 * credentials, are stored in the UserConfig singleton and saved. The task is then cleared and
 * restarted at Main_Page_Activity. Any other code shows the server's message or a generic failure.
 */
package com.zennoria.yzjapplication.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.PlainActivity;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Sign-in with phone and password (account/login). On success the token, uid, phone and password
 * are kept in UserConfig and the app returns to a freshly started main page, which loads the
 * profile.
 */
public class Login_new extends PlainActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.login_new;
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneEdit = findView(R.id.ed_phone);
        passwordEdit = findView(R.id.ed_password);
        findView(R.id.tx_login).setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        super.viewClick(v);
        if (v.getId() == R.id.tx_login) {
            login();
        }
    }

    private void login() {
        // The phone is trimmed but the password is sent as typed, so spaces in it count.
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // Either field empty stops here without any network call.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_empty));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        showLoading(this, getString(R.string.loading));
        ApiClient.request("account", "login", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(body);
                    // A non-200 code shows the server's msg, falling back to the generic failure
                    // text when msg is absent.
                    if (json.getInt("code") != 200) {
                        showToast(json.optString("msg", getString(R.string.login_fail)));
                        return;
                    }
                    // getJSONObject and getString throw when data, token or uid is missing. The
                    // catch then shows the failure before saveUserConfig is reached, though token
                    // may already be set in memory.
                    JSONObject data = json.getJSONObject("data");
                    UserConfig userConfig = UserConfig.instance();
                    userConfig.token = data.getString("token");
                    userConfig.uid = data.getString("uid");
                    userConfig.phone = phone;
                    userConfig.password = password;
                    // Saved before the new task is started.
                    userConfig.saveUserConfig(Login_new.this);
                    // NEW_TASK with CLEAR_TASK removes every activity already in the task, so Back
                    // from the main page cannot return to this login screen or any older screen.
                    startActivity(new Intent(Login_new.this, Main_Page_Activity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } catch (JSONException e) {
                    showToast(getString(R.string.login_fail));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }
        });
    }
}
