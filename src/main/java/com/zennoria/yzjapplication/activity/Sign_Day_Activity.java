/*
 * Fetches signin/task and gives the day's task list to SignTaskAdapter. While this screen exists
 * it is published in the static TaskApi.screen so TaskApi can show its answers here. onDestroyHook
 * sets it back to null, so the static does not keep a destroyed activity.
 */
package com.zennoria.yzjapplication.activity;

import android.widget.ListView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.SignTaskAdapter;
import com.zennoria.yzjapplication.base.PlainActivity;
import com.zennoria.yzjapplication.bean.SignDataBean;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.util.TaskApi;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * The day's check-in tasks (signin/task): each row starts its task or claims its reward; TaskApi
 * shows the answers here.
 */
public class Sign_Day_Activity extends PlainActivity {
    private SignTaskAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.sign_day_lay;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ListView listView = findView(R.id.listview_tasks);
        adapter = new SignTaskAdapter(this);
        listView.setAdapter(adapter);
        // Set only after the adapter exists, so anything reached through screen finds the list
        // already set up.
        TaskApi.screen = this;
    }

    @Override
    protected void onDestroyHook() {
        TaskApi.screen = null;
    }

    @Override
    public void initData() {
        showLoading(this, getString(R.string.loading));
        ApiClient.request("signin", "task", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(body);
                    int code = object.getInt("code");
                    if (code == 200) {
                        SignDataBean.DataBean data = jsonHelper.fromJson(body, SignDataBean.class).getData();
                        // Rows change only when both data and task_list are present; otherwise the
                        // previous rows stay.
                        if (data != null && data.getTask_list() != null) {
                            // Only the day list is shown from task_list.
                            adapter.setItems(data.getTask_list().getDay());
                            adapter.notifyDataSetChanged();
                        }
                    } else if (code == 401) {
                        // Expired token: hand off to onTokenInvalid and close this screen.
                        onTokenInvalid();
                        finish();
                    } else {
                        // Other codes keep the current rows and only show the server's msg.
                        showToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body shows the network error and leaves the list as it was.
                    showToast(getString(R.string.net_error));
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
