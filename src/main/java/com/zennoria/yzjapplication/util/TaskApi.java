/*
 * Sends the check-in task requests through ApiClient and hands every answer to whatever screen the
 * static field holds when the answer arrives. Both requests share one callback factory, and its
 * flag decides whether a successful answer reloads that screen.
 */
package com.zennoria.yzjapplication.util;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.Sign_Day_Activity;
import com.zennoria.yzjapplication.common.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The check-in tasks' requests: start a task of a kind ("1" browse, "2" invite, "3" share,
 * "4" order) and claim a finished task's reward. The open check-in screen shows the answers and
 * loads its list again after a granted reward.
 */
public class TaskApi {
    /**
     * It is read when each answer arrives, not when the request is sent, and while it is null,
     * answers are dropped without any toast.
     */
    public static Sign_Day_Activity screen;

    public static void startTask(String typeCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", typeCode);
        ApiClient.request("task", "start", params, answer(false));
    }

    public static void receiveReward(String taskId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", taskId);
        ApiClient.request("task", "reward", params, answer(true));
    }

    private static ApiClient.ApiCallback answer(final boolean reward) {
        return new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                if (screen == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    // The msg is toasted before code is read, so a body with msg but no code shows
                    // that message and then the net_error toast from the catch.
                    screen.showToast(object.optString("msg"));
                    if (reward && object.getInt("code") == 200) {
                        screen.initData();
                    }
                } catch (JSONException e) {
                    screen.showToast(screen.getString(R.string.net_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (screen != null) {
                    screen.showToast(screen.getString(R.string.net_error));
                }
            }
        };
    }
}
