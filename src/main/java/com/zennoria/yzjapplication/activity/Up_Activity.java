/*
 * An agent-level upgrade screen. loadLevelInfo fetches "agent/levelindex" and fills the header,
 * the task list, the info grid and canApply. When agentarea is "1", it also fills two parallel
 * region lists. The finish button either applies directly through applyLevel or opens
 * RegionPickerDialog, which calls back into applyLevelWithInfo. Task rows call onFinishClick, and
 * a "price" row starts an Alipay payment on a worker thread. Its result comes back through the
 * handler, which reloads the level info on success. Both apply paths finish with RESULT_OK 600 ms
 * after a 200 reply.
 */
package com.zennoria.yzjapplication.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.pay.PayResult;
import com.zennoria.yzjapplication.adapter.InfoGridAdapter;
import com.zennoria.yzjapplication.adapter.UpListAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Up_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.custom.MyGridview;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.custom.RegionPickerDialog;
import com.zennoria.yzjapplication.tools.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Up_Activity extends BaseActivity implements UpListAdapter.FinishListener, RegionPickerDialog.RegionSelectListener {
    private Up_Activity context;
    private MyList listView;
    private UpListAdapter adapter;
    private MyGridview gridView;
    private InfoGridAdapter gridAdapter;
    private TextView headerText;
    private UserConfig userConfig;
    private TextView titleText;
    /**
     * Raw "agentarea" value from the server. When it equals "1", region lists are collected and
     * the finish button opens the region dialog instead of applying directly.
     */
    private String agentArea;
    /**
     * Replaced by the server list on load. onFinishClick indexes it by the adapter row position,
     * so it must match what the adapter shows.
     */
    private List<Up_Bean.DataBean.ListBean> levelList = new ArrayList<>();
    /**
     * Only ever set to true within loadLevelInfo, so once a load enables applying, later reloads
     * keep it enabled.
     */
    private boolean canApply = false;

    /**
     * Parallel to subRegions: subRegions.get(i) holds the sub-region names of regionNames.get(i).
     * Both are handed to RegionPickerDialog.
     */
    private ArrayList<String> regionNames = new ArrayList<>();
    private ArrayList<List> subRegions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        setStatusColor(R.color.red_new1);
        context = this;
        userConfig = UserConfig.instance();
        return R.layout.up_lay;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initViews() {
        headerText = findView(R.id.tx_tip);
        ImageView backBtn = findView(R.id.back_btn);
        backBtn.setOnClickListener(this);

        listView = findView(R.id.listView);
        // The adapter starts with the empty initial list; loadLevelInfo later supplies the real
        // rows through setItems.
        adapter = new UpListAdapter(context, levelList);
        adapter.setFinishListener(this);
        listView.setAdapter(adapter);

        gridView = findView(R.id.gridview);
        titleText = findView(R.id.tx_txt);

        TextView finishTxt = findView(R.id.tx_finish);
        finishTxt.setOnClickListener(this);

        loadLevelInfo();
    }

    /**
     * The region lists are cleared first, because this also runs after a successful payment and
     * would otherwise append duplicates.
     */
    private void loadLevelInfo() {
        regionNames.clear();
        subRegions.clear();
        showLoading(context, getString(R.string.loading));
        ApiClient.request("agent", "levelindex", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Code 200 fills the screen, 401 calls onTokenInvalid and closes the screen,
                    // and any other code shows the server "msg".
                    int code = object.getInt("code");
                    if (code == 200) {
                        Up_Bean.DataBean data = jsonHelper.fromJson(result, Up_Bean.class).getData();
                        if (data != null) {
                            agentArea = data.getAgentarea();

                            headerText.setText(data.getHeader());
                            titleText.setText(data.getTitle());

                            List<Up_Bean.DataBean.ListBean> list = data.getList();
                            if (list != null && list.size() > 0) {
                                levelList = list;
                                adapter.setItems(list);
                                adapter.notifyDataSetChanged();

                                // Applying is allowed when any row has status 1, or when the list
                                // is null or empty. For example, statuses [0,1,0] set it true at
                                // the second row, while [0,0] leave it unchanged.
                                for (Up_Bean.DataBean.ListBean listBean : list) {
                                    if (listBean.getStatus() == 1) {
                                        canApply = true;
                                        break;
                                    }
                                }
                            } else {
                                canApply = true;
                            }

                            List<Up_Bean.DataBean.InfoBean> info = data.getInfo();
                            if (info != null && info.size() > 0) {
                                showInfoGrid(info);
                            }
                        }

                        // Regions are read from the raw "data.region" JSON. For example,
                        // [{"name":"A","sub":["a1","a2"]},{"name":"B"}] gives names [A,B] and
                        // sub-lists [[a1,a2],[]]. An entry without "name" adds to neither list.
                        if (!TextUtils.isEmpty(agentArea) && agentArea.equals("1")) {//申请代理加收集区域
                            JSONObject jsonObject = object.getJSONObject("data");
                            if (jsonObject.has("region")) {
                                JSONArray regionArray = jsonObject.getJSONArray("region");
                                if (regionArray.length() > 0) {
                                    JSONObject regionObject;
                                    for (int i = 0; i < regionArray.length(); i++) {
                                        // A non-object element throws here. The outer catch then
                                        // stops the rest of the parse, but the loading indicator
                                        // is still dismissed below.
                                        regionObject = (JSONObject) regionArray.get(i);
                                        if (regionObject != null && regionObject.has("name")) {
                                            String regionName = regionObject.getString("name");
                                            regionNames.add(regionName);
                                            // Every named region adds a list, left empty when it has
                                            // no "sub", to keep the two lists in step.
                                            ArrayList<String> subArray = new ArrayList<>();
                                            if (regionObject.has("sub")) {
                                                JSONArray subRegionArray = regionObject.getJSONArray("sub");
                                                String subRegionName;
                                                if (subRegionArray.length() > 0) {
                                                    for (int j = 0; j < subRegionArray.length(); j++) {
                                                        subRegionName = subRegionArray.getString(j);
                                                        subArray.add(subRegionName);
                                                    }
                                                }
                                            }
                                            subRegions.add(subArray);
                                        }

                                    }
                                }
                            }
                        }

                    } else if (code == 401) {
                        onTokenInvalid();
                        finish();
                    } else {
                        showToast(object.getString("msg"));
                    }
                } catch (Exception e) {

                }
                // This sits outside the try block so that it runs after a parse failure as well as
                // after success.
                dismissLoading();
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }
        });

    }

    private void showInfoGrid(List<Up_Bean.DataBean.InfoBean> list) {
        gridAdapter = new InfoGridAdapter(context, list);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_finish:
                // With agentarea "1" the request goes through the dialog so that region, name and
                // ID card are sent; otherwise levelapply is called with no extra fields.
                if (!canApply) {//是否可以升级
                    showToast(getString(R.string.finish_task));
                    return;
                }
                if (!TextUtils.isEmpty(agentArea) && agentArea.equals("1")) {
                    showRegionDialog();
                } else {
                    applyLevel();
                }
                break;
        }
    }

    /**
     * An outside touch does not dismiss the dialog. A completed selection arrives in
     * applyLevelWithInfo.
     */
    private void showRegionDialog() {
        RegionPickerDialog dialog = new RegionPickerDialog(context, regionNames, subRegions);
        dialog.setRegionSelectListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * On code 200 the "msg" toast shows, and the screen closes with RESULT_OK 600 ms later. Any
     * other code shows "data" as a second toast. Only JSONException is caught here.
     */
    private void applyLevel() {
        showLoading(context, getString(R.string.loading));
        ApiClient.request("agent", "levelapply", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    showToast(object.getString("msg"));
                    int code = object.getInt("code");
                    if (code == 200) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 600);
                    } else {
                        showToast(object.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * position indexes levelList, which is replaced on each load. A null row or an empty or
     * unknown type does nothing. Only the "order" case also closes this screen.
     */
    @Override
    public void onFinishClick(int position) {
        Up_Bean.DataBean.ListBean listBean = levelList.get(position);
        if (listBean == null) return;
        String upType = listBean.getType();
        if (!TextUtils.isEmpty(upType)) {
            switch (upType) {
                case "fans"://我的粉丝
                    IntentUtils.startActivity(context, UserFxFans_NewestActivity.class, true);
                    break;
                case "order"://我的已定订单
                    startActivity(new Intent(context, New_OrderListActivity.class).putExtra("index", 0).putExtra("isFans_order", false));
                    finish();
                    break;
                case "price"://自助购买
                    payLevel();
                    break;
                case "commission":
                    IntentUtils.startActivity(context, DL_BaoBiaoActivity.class, true);
                    break;
            }
        }


    }

    /**
     * On code 200 a non-empty "data" string is passed to startAlipay as the order info. Any other
     * code shows "msg".
     */
    private void payLevel() {
        showLoading(context, getString(R.string.go_pay));
        ApiClient.request("agent", "levelpay", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        String payInfo = object.getString("data");
                        if (!TextUtils.isEmpty(payInfo)) {
                            startAlipay(payInfo);
                            dismissLoading();
                        }
                    } else {
                        showToast(object.getString("msg"));
                        dismissLoading();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's Looper. handleMessage and the postDelayed callbacks therefore run on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // what 1 carries the raw string from PayTask.pay. PayResult parses it, and
                    // only its status is compared.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        loadLevelInfo();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                // Codes 2, 100, 101 and 102 only show toasts. Code 101 also reloads the level
                // info, as the 9000 case does.
                case 2: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 100:
                    String info = (String) msg.obj;
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    loadLevelInfo();
                    break;
                case 102:
                    Toast.makeText(context, "支付失败，请联系商家", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay waits for the payment to finish, so it runs on a new thread. The result goes
     * back to the main thread as message what 1.
     */
    private void startAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo);

                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Called by RegionPickerDialog with the user's choices, and uses the same levelapply endpoint
     * as applyLevel but with parameters. An empty city is left out. For example, province "P",
     * city "" and name "N" send only province, name and id_card.
     */
    @Override
    public void applyLevelWithInfo(String proviceRegion, String cityRegion, String userName, String idCardCode) {
        showLoading(context, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("province", proviceRegion);
        if (!TextUtils.isEmpty(cityRegion)) {
            params.put("city", cityRegion);
        }
        params.put("name", userName);
        params.put("id_card", idCardCode);

        ApiClient.request("agent", "levelapply", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    showToast(object.getString("msg"));
                    int code = object.getInt("code");
                    // Same delayed close as in applyLevel, so the caller receives RESULT_OK after
                    // the "msg" toast appears.
                    if (code == 200) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 600);
                    } else {
                        showToast(object.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }
        });
    }
}
