/*
 * Sends each request as a POST to ApiConfig.baseUrl followed by module/action. It adds a sign
 * computed from module, action and Configure.sign_key, plus a bearer header taken from the shared
 * UserConfig, then hands the body or the failure to an ApiCallback.
 */
package com.zennoria.yzjapplication.common;

import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.tools.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Posts module/action requests to the app's server, signed and with the user's token. The
 * callback gets the raw body on the main thread.
 */
public class ApiClient {

    public interface ApiCallback {
        void onSuccess(String body);

        void onError(Call call, Exception e, int id);
    }

    /**
     * Overload with no extra parameters; the empty map still goes through the same signing and
     * header steps.
     */
    public static void request(String module, String action, ApiCallback cb) {
        request(module, action, new HashMap<String, String>(), cb);
    }

    public static void request(String module, String action, HashMap<String, String> params, final ApiCallback cb) {
        // The token is read when the call is made, so a request sent before login or before
        // getUserConfig carries whatever token holds, empty by default.
        OkHttpUtils.post().url(ApiConfig.baseUrl + module + "/" + action)
                .params(params)
                .addParams("sign", SignUtils.sign(module + "," + action + "," + Configure.sign_key))
                .addHeader("Authorization", "Bearer " + UserConfig.instance().token)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only forwarded; nothing here retries.
                        cb.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is passed on unparsed; callers parse the JSON and check its
                        // code field themselves.
                        cb.onSuccess(response);
                    }
                });
    }
}
