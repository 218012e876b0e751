/*
 * Loads the level page from agent/levelindex into tasks, a list shared with UpLevelAdapter and
 * refilled in place so the adapter's reference stays valid. A tap on the price task asks
 * agent/levelpay for an order string and hands it to the Alipay PayTask on a worker thread, and
 * the result reaches onPaid. Status 9000 sets RESULT_OK and reloads the tasks, 8000 only shows the
 * confirming message, and anything else shows a failure.
 */
package com.zennoria.yzjapplication.activity;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.UpLevelAdapter;
import com.zennoria.yzjapplication.base.PlainActivity;
import com.zennoria.yzjapplication.bean.Up_Bean;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.pay.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The agent's level tasks (agent/levelindex) with their progress. The price task's button buys
 * the level (agent/levelpay, then Alipay); once paid the tasks reload and the caller gets
 * RESULT_OK.
 */
public class New_Up_Activity extends PlainActivity implements UpLevelAdapter.PriceListener {
    /**
     * Final and handed to the adapter once; it is only ever changed through clear and addAll,
     * never reassigned.
     */
    private final List<Up_Bean.DataBean.ListBean> tasks = new ArrayList<>();
    private UpLevelAdapter adapter;
    private TextView headerText;

    @Override
    protected int getLayoutId() {
        return R.layout.new_up_lay;
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerText = findView(R.id.tx_header);
        ListView listView = findView(R.id.listview_tasks);
        adapter = new UpLevelAdapter(this, tasks);
        adapter.setPriceListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadTasks();
    }

    private void loadTasks() {
        showLoading(this, getString(R.string.loading));
        ApiClient.request("agent", "levelindex", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(body);
                    int code = object.getInt("code");
                    if (code == 200) {
                        Up_Bean.DataBean data = jsonHelper.fromJson(body, Up_Bean.class).getData();
                        // Cleared only on a 200 reply, and before the null checks, so a 200
                        // without data empties the list.
                        tasks.clear();
                        if (data != null) {
                            // The header changes only when data is present.
                            headerText.setText(data.getHeader());
                            if (data.getList() != null) {
                                tasks.addAll(data.getList());
                            }
                        }
                        // Because the list is shared, a notify is enough; no new adapter is
                        // needed.
                        adapter.notifyDataSetChanged();
                    } else if (code == 401) {
                        // Expired token: hand off to onTokenInvalid and close this screen.
                        onTokenInvalid();
                        finish();
                    } else {
                        // Other codes keep the current rows and only show the server's msg.
                        showToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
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

    @Override
    public void onPriceClick() {
        showLoading(this, getString(R.string.go_pay));
        ApiClient.request("agent", "levelpay", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String body) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(body);
                    // optString gives an empty string when data is missing, which fails the check
                    // below.
                    String payInfo = object.optString("data");
                    // Both a 200 code and a non-empty order string are needed before Alipay is
                    // started.
                    if (object.getInt("code") == 200 && !TextUtils.isEmpty(payInfo)) {
                        pay(payInfo);
                    } else {
                        showToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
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

    /** PayTask.pay blocks, so it runs on a worker thread; the answer comes back on the main one. */
    private void pay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This screen is passed as the activity from which the payment UI is shown.
                final String result = new PayTask(New_Up_Activity.this).pay(payInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPaid(result);
                    }
                });
            }
        }).start();
    }

    private void onPaid(String result) {
        // parse is called before the status is read.
        PayResult payResult = new PayResult(result);
        payResult.parse();
        String status = payResult.getResultStatus();
        // Paid: RESULT_OK lets the caller refresh, and the tasks reload to show the new state.
        if (TextUtils.equals(status, "9000")) {
            setResult(RESULT_OK);
            loadTasks();
        } else if (TextUtils.equals(status, "8000")) {
            showToast(getString(R.string.pay_confirming));
        } else {
            showToast(getString(R.string.pay_failed));
        }
    }
}
