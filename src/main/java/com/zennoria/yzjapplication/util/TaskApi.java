package com.zennoria.yzjapplication.util;

import com.zennoria.yzjapplication.common.ApiClient;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The check-in tasks' requests: start a task of a kind ("1" browse, "2" invite, "3" share,
 * "4" order) and claim a finished task's reward.
 */
public class TaskApi {

    public static void startTask(String typeCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", typeCode);
        ApiClient.request("task", "start", params, IGNORE);
    }

    public static void receiveReward(String taskId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", taskId);
        ApiClient.request("task", "reward", params, IGNORE);
    }

    private static final ApiClient.ApiCallback IGNORE = new ApiClient.ApiCallback() {
        @Override
        public void onSuccess(String body) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };
}
