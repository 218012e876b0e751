/*
 * Lets a trader view and change lottery settings: the draw limit, the points each draw costs, an
 * optional distance, an on/off status and a list of prizes with their probabilities. initViews
 * wires the views and calls loadSettings, which posts to lotteryset/traderset; applySettings then
 * fills the fields and the prize adapter and stores actId and trader_order for later requests. The
 * save button collects the fields and the prizes and posts them to tradersave. Tapping a row edits
 * its probability through tpedit, and the adapter's delete callback calls tpdel; both reload the
 * settings when the server returns code 200. The QR scanner and the goods screen both return under
 * request code 1, and onActivityResult tells them apart by their result code.
 */
package com.zennoria.yzjapplication.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.PrizeAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Lotter_SetBean;
import com.zennoria.yzjapplication.bean.PrizeBean_up;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.custom.MyList;
import com.zennoria.yzjapplication.custom.ScanChoiceDialog;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.tools.NetworkUtils;
import com.zennoria.yzjapplication.zxing_sm.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-to-refresh listener and as the prize adapter's action listener, so row
 * deletes and refreshes both end up in this class.
 */
public class Luck_Draw_Activity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, PrizeAdapter.OnPrizeActionListener {

    /**
     * Left empty: setup happens in getLayoutId and initViews instead.
     */
    @Override
    protected void initExtra() {

    }
    @Override
    protected void initData() {

    }

    /**
     * Shared config whose phone gates loading and saving: an empty phone makes both return without
     * a request. Its trader_order is replaced by the server value on each load.
     */
    private UserConfig userConfig;
    /**
     * Holds this activity so the anonymous listeners and callbacks can use it as a Context.
     */
    private Luck_Draw_Activity activity;

    private ImageView pickButton;
    /**
     * Mirrors the selected state of pickButton and is sent as status "1" or "0" on save. It starts
     * true until a loaded status says otherwise.
     */
    private boolean luckEnabled = true;

    private EditText limitNumEdit;
    private EditText scoreEdit;

    private EditText distanceEdit;
    /**
     * Read from the distance field when save is tapped and read again by saveSettings, which
     * leaves it out of the request when it is empty.
     */
    private String distanceText;

    /**
     * Kept in a field so the ok and cancel listeners can dismiss the dialog that is currently
     * open.
     */
    private AlertDialog editDialog;
    private MyList prizeList;
    private PrizeAdapter prizeAdapter;
    /**
     * Prizes from the last successful load. List positions from row clicks and adapter callbacks
     * index into it. A null list or an out-of-range position throws inside the callers' try blocks
     * and is silently ignored.
     */
    private List<Lotter_SetBean.DataBean.PrizeBean> prizes;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Stops a second pull from starting another load while the 1.5 second spinner window is still
     * open.
     */
    private boolean refreshing;


    /**
     * Activity id from the loaded settings. It is passed to the goods screen, and it is added to
     * tpdel and tpedit requests only when it is non-empty.
     */
    private String actId;

    /**
     * Upload form of the prizes, cleared and rebuilt on each save so stale entries are never sent.
     */
    private List<PrizeBean_up> prizeUpList = new ArrayList<>();
    /**
     * Entry id of the last tapped row. editPrize reads it after the dialog closes, so it must be
     * set before showEditDialog runs.
     */
    private String prizeId;

    /**
     * Besides returning the layout, assigns activity and userConfig, which initViews and
     * loadSettings depend on.
     */
    @Override
    protected int getLayoutId() {
        activity = this;
        userConfig = UserConfig.instance();
        return R.layout.luck_draw_lay;
    }

    @Override
    protected void initViews() {

        findView(R.id.img_back).setOnClickListener(this);
        pickButton = findView(R.id.img_pick);
        pickButton.setOnClickListener(this);

        limitNumEdit = findView(R.id.edit_times);
        scoreEdit = findView(R.id.edit_jf);
        distanceEdit = findView(R.id.edit_un_luck);

        findView(R.id.tx_add).setOnClickListener(this);
        prizeList = findView(R.id.my_list);
        prizeAdapter = new PrizeAdapter(activity);
        prizeAdapter.setOnPrizeActionListener(this);
        prizeList.setAdapter(prizeAdapter);

		// Opens the edit dialog, prefilled with the prize's current probability, only for rows
		// whose entry id is non-empty.
		prizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Lotter_SetBean.DataBean.PrizeBean bean = prizes.get(position);
					if (bean != null) {
						prizeId = bean.getId();
						if(!TextUtils.isEmpty(prizeId)) {
							showEditDialog(bean.getProbability());
						}
					}
				} catch (Exception e) {

				}
			}
		});

        refreshLayout = findView(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);

        findView(R.id.tx_ok).setOnClickListener(this);

        findView(R.id.sm_img).setOnClickListener(this);
        // The first load happens as soon as the views exist. Until it finishes, prizes is null and
        // actId is unset.
        loadSettings();
    }

    private void loadSettings() {
        // Without a phone no loading indicator is shown and no request is sent.
        if (TextUtils.isEmpty(userConfig.phone)) {
            return;
        }
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("trader_phone", userConfig.phone);
        params.put("trader_order", userConfig.trader_order);
        ApiClient.request("lotteryset", "traderset", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A code other than 200 shows nothing and leaves the fields as they were.
                    if (code == 200) {
                        Lotter_SetBean lotter_setBean = jsonHelper.fromJson(result, Lotter_SetBean.class);
                        Lotter_SetBean.DataBean dataBean = lotter_setBean.getData();
                        applySettings(dataBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

			@Override
			public void onError(Call call, Exception e, int id) {
				dismissLoading();
				showToast(getString(R.string.net_error));
			}
		});
    }

    private void applySettings(Lotter_SetBean.DataBean dataBean) {
        actId = dataBean.getId();
        String status = dataBean.getStatus();
        // An empty status keeps the current toggle. Any status other than "1" turns the lottery
        // off.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                luckEnabled = true;
                pickButton.setSelected(true);
            } else {
                luckEnabled = false;
                pickButton.setSelected(false);
            }
        }

        // Stores the server's trader_order so the next load and save send it back.
        userConfig.trader_order = dataBean.getTrader_order();
        limitNumEdit.setText(dataBean.getLimit_num());
        scoreEdit.setText(dataBean.getLottery_socre());
        distanceEdit.setText(dataBean.getLimit_distance());

        prizes = dataBean.getPrize();
        // A null or empty list clears the adapter, so rows deleted on the server disappear here
        // too.
        if (prizes != null && prizes.size() > 0) {
            prizeAdapter.setData(prizes);
            prizeAdapter.notifyDataSetChanged();
        } else {
            prizeAdapter.clearData();
            prizeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Sets the button to the opposite of the current flag, then flips the flag, so the two
            // stay equal. For example, enabled true leaves the button unselected and the flag
            // false.
            case R.id.img_pick:
                if (luckEnabled) {
                    pickButton.setSelected(false);
                } else {
                    pickButton.setSelected(true);
                }
                luckEnabled = !luckEnabled;
                break;
            case R.id.sm_img:
                showScanDialog();
                break;
            case R.id.tx_add:
                // Uses request code 1, the same as the scanner. A RESULT_OK return triggers a
                // reload in onActivityResult.
                Intent goodsIntent = new Intent(activity, Lottery_Goods_Activity.class).putExtra("act_id", actId);
                startActivityForResult(goodsIntent, 1);
                break;
            case R.id.tx_ok:
                String limitNum = limitNumEdit.getText().toString();
                String score = scoreEdit.getText().toString();
                distanceText = distanceEdit.getText().toString();

                // The draw limit and the points cost are required. The distance is optional.
                if (TextUtils.isEmpty(limitNum)) {
                    showToast("请设置限制抽奖次数");
                    return;
                }
                if (TextUtils.isEmpty(score)) {
                    showToast("请设置每次抽奖消耗积分");
                    return;
                }

                // Uploads product id and probability for each prize, not the prize entry id. An
                // empty or null list leaves nothing to send.
                prizeUpList.clear();
                if (prizes != null && prizes.size() > 0) {
                    for (Lotter_SetBean.DataBean.PrizeBean prizeBean : prizes) {
                        PrizeBean_up prizeBean_up = new PrizeBean_up(prizeBean.getProduct_id(), prizeBean.getProbability());
                        prizeUpList.add(prizeBean_up);
                    }
                }

                // Sends the values as the user typed them, with no numeric check.
                saveSettings(limitNum, score);

                break;
        }
    }

    private void showScanDialog() {
        // Offers three choices: cancel, scan with the camera, or pick a picture. The two scan
        // choices close the dialog before starting CaptureActivity.
        final ScanChoiceDialog dialog = new ScanChoiceDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnScanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(activity, CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        dialog.setOnPictureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Same launch as the camera option, but with the Is_Pic extra set to true.
                Intent intent = new Intent(activity, CaptureActivity.class).putExtra("Is_Pic", true);
                startActivityForResult(intent, 1);
            }
        });
        dialog.show();
    }

    /**
     * Sends a scanned order number to traderscan and shows the server message twice: as a toast
     * and in a tip dialog. The dialog text is prefixed with a success or failure string depending
     * on whether the code is 200.
     */
    private void scanOrder(String order) {
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_sn", order);
        ApiClient.request("lotteryset", "traderscan", params, new ApiClient.ApiCallback() {
			@Override
			public void onSuccess(String result) {
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(result);
					showToast(jsonObject.getString("msg"));
					int code = jsonObject.getInt("code");
					if (code == 200) {
						showTipDialog(activity, getString(R.string.sm_sc) + jsonObject.getString("msg"));
					} else {
						showTipDialog(activity, getString(R.string.sm_file) + jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the goods screen and the scanner return here under code 1. RESULT_OK reloads the
        // settings, while CaptureActivity.RESULT_SCAN brings back scanned text to send on to
        // scanOrder.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadSettings();
            } else if (resultCode == CaptureActivity.RESULT_SCAN) {
                // result code 161 carries the scanned QR content
                Bundle bundle = data.getExtras();
                String result = bundle.getString("qr_scan_result");
                if (!TextUtils.isEmpty(result)) {
                    showToast(getString(R.string.sm_suc));
                    scanOrder(result);
                } else {
                    // An empty scan result shows an error toast and sends no request.
                    showToast(getString(R.string.sm_err));
                }
            }
        }
    }


    /**
     * Posts the full settings to tradersave. The server message is shown whether or not the save
     * succeeded, and no reload follows.
     */
    private void saveSettings(String limitNum, String score) {
        if (TextUtils.isEmpty(userConfig.phone)) {
            return;
        }
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("trader_phone", userConfig.phone);
        params.put("trader_order", userConfig.trader_order);
        params.put("limit_num", limitNum);
        params.put("lottery_socre", score);
        // An empty distance is left out of the request entirely rather than sent as a blank value.
        if (!TextUtils.isEmpty(distanceText)) {
            params.put("limit_distance", distanceText);
        }
        if (luckEnabled) {
            params.put("status", "1");
        } else {
            params.put("status", "0");
        }
        // The prize key is sent only when the upload list has entries. Its value is the list
        // serialized by jsonHelper.
        if (prizeUpList.size() > 0) {
            params.put("prize", jsonHelper.toJson(prizeUpList));
        }
        ApiClient.request("lotteryset", "tradersave", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

			@Override
			public void onError(Call call, Exception e, int id) {
				dismissLoading();
				showToast(getString(R.string.net_error));
			}
		});
    }

    @Override
    public void onPrizeDelete(int position) {
        try {
            Lotter_SetBean.DataBean.PrizeBean prizeBean = prizes.get(position);
            if (prizeBean != null) {
                String prizeId = prizeBean.getId();
                if (!TextUtils.isEmpty(prizeId)) {
                    deletePrize(prizeId);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * On code 200 shows the response's data field and reloads, so the list is rebuilt from the
     * server. Otherwise shows the msg field.
     */
    private void deletePrize(String prizeId) {
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", prizeId);
        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }
        ApiClient.request("lotteryset", "tpdel", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        showToast(jsonObject.getString("data"));
                        loadSettings();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

			@Override
			public void onError(Call call, Exception e, int id) {
				dismissLoading();
				showToast(getString(R.string.net_error));
			}
		});
    }

    /**
     * Builds a fresh dialog each time and swaps in the inflated lottery_dialog layout after
     * show(). Its field with id edit_phone holds the probability.
     */
    private void showEditDialog(String probability) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.lottery_dialog, null);
        editDialog = new AlertDialog.Builder(activity).create();
        editDialog.setView(new EditText(activity));
        editDialog.show();
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.getWindow().setContentView(relativeLayout);

        final EditText probabilityEdit = relativeLayout.findViewById(R.id.edit_phone);
        probabilityEdit.setText(probability);
        final TextView ok = relativeLayout.findViewById(R.id.shangjia_ok);
        TextView cancle = relativeLayout.findViewById(R.id.shangjia_cancle);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is trimmed. An empty value shows a toast and keeps the dialog open.
				String num = probabilityEdit.getText().toString().trim();
				if (TextUtils.isEmpty(num)) {
					Toast.makeText(activity, "请设置中奖率", Toast.LENGTH_SHORT).show();
					return;
				} else {
					editDialog.dismiss();
					// Disables ok so a second tap cannot send another edit while this one is in
					// flight.
					ok.setEnabled(false);
					editPrize(num);
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
    }

    /**
     * Sends the new probability as num for the row in prizeId. If prizeId were empty, the request
     * would go without an id.
     */
    private void editPrize(String num) {
        showLoading(activity, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }
        if (!TextUtils.isEmpty(prizeId)) {
            params.put("id", prizeId);
        }
        params.put("num", num);
        ApiClient.request("lotteryset", "tpedit", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        showToast(jsonObject.getString("data"));
                        // Reloads after a successful edit so the row shows the new probability.
                        loadSettings();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

			@Override
			public void onError(Call call, Exception e, int id) {
				dismissLoading();
				showToast(getString(R.string.net_error));
			}
		});
    }


    /**
     * Without a network the spinner stops at once. Otherwise a reload starts and the spinner is
     * cleared after 1500 ms, whether or not the request has finished.
     */
    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            loadSettings();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }
}
