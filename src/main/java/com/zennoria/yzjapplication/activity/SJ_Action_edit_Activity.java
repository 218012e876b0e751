/*
 * Creates or edits a merchant activity: initViews fills the form from an optional "sj_action"
 * intent extra, viewClick handles the pickers and validation, and submitAction posts the form to
 * the "trader" API. The fields selectMode, type, startTime and action are shared state. Clicks,
 * picker callbacks and the loaded extra set them, and submitAction reads them. Only one reward
 * kind is active at a time (discount, coupon or points), and only that one is sent. The end-date
 * picker needs startTime, so a start date must be chosen, or loaded when editing, before an end
 * date can be picked.
 */
package com.zennoria.yzjapplication.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Sj_Sction_Bean;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.tools.DateUtils;
import com.zennoria.yzjapplication.tools.PickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建或编辑活动
 */
public class SJ_Action_edit_Activity extends BaseActivity {
    private EditText amountEdit, discountEdit;
    private TextView typeText, startTimeText, endTimeText;
    private List<String> typeList = new ArrayList<>();
    private EditText couponEdit, pointEdit;
    private Dialog pickerDialog;
    private String selectedType = "";
    /**
     * Assigned in getLayoutId and used as the context for dialogs, the loading indicator and
     * inflation.
     */
    private SJ_Action_edit_Activity hostActivity;
    private TimeSelector timeSelector;
    private String startTime;
    /**
     * Parsed from the loaded activity only to decide which reward mode it was saved with; zero
     * when the field is empty.
     */
    private float presentAmount, priceAmount, pointAmount;
    private ImageView selImage1, selImage2, selImage3;
    /**
     * Reward mode: 1 = discount (price), 2 = coupons (present), 3 = points. It drives the check
     * icons, which field is required on submit and which key is sent.
     */
    private int selectMode = 1;

    /**
     * type is "1" for the first typeList entry and "0" for the second. action names the API
     * operation and becomes "editact" when an existing activity is passed in, with actionId as its
     * id.
     */
    private String actionId, type = "1", action = "addact";

    @Override
    protected int getLayoutId() {
        hostActivity = this;
        return R.layout.sj_action_edit;
    }

    @Override
    protected void initViews() {
        typeList.add("全平台");
        typeList.add("会员");

        findView(R.id.img_back).setOnClickListener(this);
        amountEdit = findView(R.id.ed_need);//满多少元
        discountEdit = findView(R.id.ed_dik);//享受折扣数
        typeText = findView(R.id.tx_type_sel);//使用范围选择
        startTimeText = findView(R.id.tx_start_time);
        endTimeText = findView(R.id.tx_end_time);
        couponEdit = findView(R.id.quan);//赠送兑换券数
        pointEdit = findView(R.id.jifen);//赠送积分数

        findView(R.id.tx_post).setOnClickListener(this);
        typeText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);

        //选择按钮图标
        selImage1 = findView(R.id.img_sel_1);
        selImage2 = findView(R.id.img_sel_2);
        selImage3 = findView(R.id.img_sel_3);
        selImage1.setOnClickListener(this);
        selImage2.setOnClickListener(this);
        selImage3.setOnClickListener(this);

        //获取活动信息
        Sj_Sction_Bean.DataBeanX.DataBean actionBean = (Sj_Sction_Bean.DataBeanX.DataBean)
                getIntent().getSerializableExtra("sj_action");
        // A non-null extra switches the screen to edit mode. Its values prefill the form, and
        // actionId later adds an "id" key to the request.
        if (actionBean != null) {//若不是新增活动，则为编辑活动信息
            action = "editact";//编辑活动
            actionId = actionBean.getId();//活动id
            // The server's "discount" field holds the threshold amount; submitAction sends this
            // same box back under "discount".
            amountEdit.setText(actionBean.getDiscount());

            String type = actionBean.getType();
            // Any type other than "0" shows as the first range entry, so an unexpected value is
            // treated as "1". An empty type leaves both the text and the default "1" unchanged.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("0")) {
                    typeText.setText("会员");
                    this.type = "0";
                } else {
                    typeText.setText("全平台");
                    this.type = "1";
                }
            }

            String start = actionBean.getStart();
            startTimeText.setText(start);
            if (!TextUtils.isEmpty(start)) {
                // A midnight time is appended so startTime has the date-plus-time shape the start
                // picker produces. It is the lower bound handed to the end picker, and it lets the
                // end date be chosen without re-picking the start.
                startTime = start + " 00:00:00";
            }

            endTimeText.setText(actionBean.getEnd());
            String present = actionBean.getPresent();
            String price = actionBean.getPrice();
            String point = actionBean.getPoint();
            if (!TextUtils.isEmpty(present)) {
                presentAmount = Float.valueOf(present);
            }
            if (!TextUtils.isEmpty(price)) {
                priceAmount = Float.valueOf(price);
            }
            if (!TextUtils.isEmpty(point)) {
                pointAmount = Float.valueOf(point);
            }
            // Priority is present, then price, then points. For example, present "0" and price
            // "8.5" give presentAmount 0 and priceAmount 8.5, so mode 1 is chosen and the discount
            // box shows "8.5". If both are zero or empty, mode 3 is chosen.
            if (presentAmount > 0) {//赠送金额大于0
                selectMode = 2;
                selImage1.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage2.setBackgroundResource(R.mipmap.ic_check_sel);
                selImage3.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                couponEdit.setText(actionBean.getPresent());//赠送多少兑换券(赠送金额)
            } else if (priceAmount > 0) {//享受折扣数大于0
                selectMode = 1;
                selImage1.setBackgroundResource(R.mipmap.ic_check_sel);
                selImage2.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage3.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                discountEdit.setText(actionBean.getPrice());//享受折扣数(多少折)
            } else {//否则为赠送积分
                selectMode = 3;
                selImage1.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage2.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage3.setBackgroundResource(R.mipmap.ic_check_sel);
                pointEdit.setText(actionBean.getPoint());//赠送积分数
            }

        } else {
            action = "addact";//添加活动
        }
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void viewClick(View v) {
        // Handles this screen's views and also the type dialog's cancel and OK buttons, because
        // showTypePicker registers this activity as their listener.
        switch (v.getId()) {
            case R.id.img_back://返回按钮
                finish();
                break;
            case R.id.img_sel_1://享受折扣数
                selectMode = 1;
                selImage1.setBackgroundResource(R.mipmap.ic_check_sel);
                selImage2.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage3.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                break;
            case R.id.img_sel_2://赠送兑换券数
                selectMode = 2;
                selImage1.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage2.setBackgroundResource(R.mipmap.ic_check_sel);
                selImage3.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                break;
            case R.id.img_sel_3://赠送积分数
                selectMode = 3;
                selImage1.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage2.setBackgroundResource(R.mipmap.ic_uncheck_normal);
                selImage3.setBackgroundResource(R.mipmap.ic_check_sel);
                break;
            case R.id.tx_cancle://选择范围取消
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                break;
            case R.id.tx_end_time://结束时间
                hideKeyboard(amountEdit, true);
                // The end picker uses startTime as its earliest date, so it cannot open until a
                // start date exists.
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请先选择开始时间");
                    return;
                }
                showEndTimePicker();
                break;
            case R.id.tx_ok://选择范围确定
                // Copies whatever the PickerView last reported through onSelect. Until it reports
                // a value, selectedType is still empty, and the submit check on the range text
                // then rejects it.
                typeText.setText(selectedType);
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                break;
            case R.id.tx_post://提交按钮
                String amount = amountEdit.getText().toString(); //多少金额
                String discount = discountEdit.getText().toString();//享受折扣数
                // This local shadows the field. The field is written through this.type below and
                // passed on to submitAction.
                String type = typeText.getText().toString();//选择范围
                String start = startTimeText.getText().toString();//开始时间
                String end = endTimeText.getText().toString();//结束时间
                String present = couponEdit.getText().toString();//赠送兑换券数
                String point = pointEdit.getText().toString();//赠送积分数
                // Checks run in a fixed order: amount, then the field for the current selectMode,
                // then range, start and end. The first failure shows a toast and stops the submit.
                if (TextUtils.isEmpty(amount)) {
                    showToast("请输入金额");
                    return;
                } else {
                    if (selectMode == 1) {
                        if (TextUtils.isEmpty(discount)) {
                            showToast("请输入享受折扣数");
                            return;
                        }
                    } else if (selectMode == 2) {
                        if (TextUtils.isEmpty(present)) {
                            showToast("请输入赠送兑换券数");
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(point)) {
                            showToast("请输入赠送积分数");
                            return;
                        }
                    }
                }
                if (TextUtils.isEmpty(type)) {
                    showToast("请选择使用范围");
                    return;
                } else {
                    // Any text other than the first typeList entry maps to "0".
                    if (type.equals("全平台")) {
                        this.type = "1";
                    } else {
                        this.type = "0";
                    }
                }
                if (TextUtils.isEmpty(start)) {
                    showToast("请选择开始时间");
                    return;
                } else if (TextUtils.isEmpty(end)) {
                    showToast("请选择结束时间");
                    return;
                }
                hideKeyboard(couponEdit, true);
                // start and end are the date-only texts shown on screen, not the full timestamp
                // held in startTime.
                submitAction(amount, discount, this.type, start, end, present, point);
                break;
            case R.id.tx_start_time://开始时间
                hideKeyboard(amountEdit, true);
                showStartTimePicker();
                break;
            case R.id.tx_type_sel://选择范围
                showTypePicker(typeList);
                break;
        }
    }

    /**
     * 提交活动
     */
    private void submitAction(String amount, String price, String type, String start, String end,
                              String present, String point) {
        showLoading(hostActivity, getString(R.string.loading));
        // The threshold amount, range and dates are always sent. "id" is sent only in edit mode,
        // and only one of price, present or point is sent, chosen by selectMode.
        HashMap<String, String> map = new HashMap<>();
        map.put("discount", amount);
        map.put("type", type);
        map.put("start", start);
        map.put("end", end);
        if (!TextUtils.isEmpty(actionId)) {
            map.put("id", actionId);
        }

        if (selectMode == 1) {
            map.put("price", price);
        } else if (selectMode == 2) {
            map.put("present", present);
        } else {
            map.put("point", point);
        }
        ApiClient.request("trader", action, map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception exception, int what) {
                dismissLoading();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String result) {
                // A missing "msg" or "code" throws before the code check, so the screen stays
                // open. dismissLoading sits after the try so the indicator is cleared either way.
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("msg");
                    showToast(msg);
                    int code = object.getInt("code");

                    if (code == 200) {//成功
                        // Closing is delayed 600 ms so the message toast can appear first. Result
                        // code 2 tells the caller the save succeeded.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(2);
                                finish();
                            }
                        }, 600);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }
        });
    }

    /**
     * 选择活动范围
     */
    private void showTypePicker(List<String> list) {
        List<String> datas = new ArrayList<>();
        // The picker receives a copy, so typeList is not handed to the PickerView.
        datas.addAll(list);
        RelativeLayout lay = (RelativeLayout)
                LayoutInflater.from(hostActivity).inflate(R.layout.act_dialog_sel_num, null);
        pickerDialog = new AlertDialog.Builder(hostActivity).create();
        // The layout is set on the window after show(), because AlertDialog installs its own
        // content when it is first shown.
        pickerDialog.show();
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.getWindow().setContentView(lay);
        TextView cancleText = lay.findViewById(R.id.tx_cancle);
        TextView okText = lay.findViewById(R.id.tx_ok);
        cancleText.setOnClickListener(this);
        okText.setOnClickListener(this);
        PickerView pickerView = lay.findViewById(R.id.picker);
        pickerView.setData(datas);
        pickerView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedType = text;
            }
        });
        // With the two-entry typeList this preselects the second entry; a one-entry list falls
        // back to index 0.
        if (datas.size() > 1) {
            pickerView.setSelected(1);
        } else {
            pickerView.setSelected(0);
        }

        Window window = pickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Docks the dialog at the bottom of the screen, 40 pixels up from the bottom edge.
        lp.y = 40;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DataSheetAnimation);
    }

    /**
     * 弹出日期
     */
    public void showStartTimePicker() {
        // The earliest selectable date is the current time. Picking stores the full timestamp in
        // startTime but shows only the part before the first space.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String timestamp) {
                if (!TextUtils.isEmpty(timestamp) && timestamp.contains(" ")) {
                    String[] split = timestamp.split(" ");
                    startTimeText.setText(split[0]);
                    startTime = timestamp;
                    // The end date is cleared so it must be chosen again, no earlier than the new
                    // start.
                    endTimeText.setText("");
                }
            }
        }, DateUtils.getCurrentTime(), DateUtils.getMaxTime());
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    /**
     * 弹出日期
     */
    public void showEndTimePicker() {
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String timestamp) {
                if (!TextUtils.isEmpty(timestamp) && timestamp.contains(" ")) {
                    String[] split = timestamp.split(" ");
                    endTimeText.setText(split[0]);
                }
            }
        }, startTime, DateUtils.getMaxTime());
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    @Override
    protected void onDestroyHook() {

    }
}
