/*
 * Shows an earnings report: one network call fetches profit figures for a chosen period and fills
 * a top summary, per-period counts, several income sections and an optional ad section. initViews
 * binds the views, hides the agent-only sections unless the launching intent set isDL to true,
 * then calls loadProfit. The period tabs and pull-to-refresh call loadProfit again with the period
 * field. showProfit writes each section and keeps the option lists of the tk, act and other
 * sections in fields. Text watchers added on the first load map a name chosen in a popup back to
 * that option's figures, and the shown option's val goes to Sj_Finance_Activity when its detail
 * row is clicked.
 */
package com.zennoria.yzjapplication.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.AD_Order_Bean;
import com.zennoria.yzjapplication.bean.Profit_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.tools.CouponOpener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DL_BaoBiaoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds this instance so the anonymous listeners and the popup helpers can use it as the
     * Context.
     */
    private DL_BaoBiaoActivity activity;
    private TextView topMoney,cumEarnings,pickUp,preEarnings;
    private TextView today,yesterday,thisMonth,lastMonth,todayEarnings,yesterdayEarnings,monthEarnings,lastMonthEarnings;
    /**
     * Eight labels, two per period: a count label and an earnings label share each tag value from
     * 1 to 4, which selectTab matches against.
     */
    private List<TextView> tabs = new ArrayList<>();
    private TextView tkAll,tkSelector,tkNum,tkExpected,tkName,lineName,lineAll,lineNum,lineExpected,lineNameSub;
    private TextView traderName,traderAll,traderNameSub,traderNum,traderExpected,actName,actAll,actNum,actExpected,actSelector;
    private TextView agentLevelName,agentLevelNameSub,agentLevelAll,agentLevelNum,agentLevelExpected;
    /**
     * Value sent as mtype. It starts at day, and the four tab clicks set it to day, yes, mon or
     * pre_mon before each reload.
     */
    private String period = "day";
    private TextView tkNumText,tkMoneyText,actNumText,actMoneyText,lineNumText,lineMoneyText,traderNumText,traderMoneyText;
    private TextView agentLevelNumText,agentLevelMoneyText;
    private RelativeLayout tkLayout,actLayout,otherLayout;
    /**
     * Replaced on each load that carries the section. The watchers and the popup clicks read these
     * lists, and a null or empty list makes both do nothing.
     */
    private List<Profit_Bean.DataBean.TkBean.OptionsBean> tkOptions;
    private List<Profit_Bean.DataBean.ActBean.OptionsBeanX> actOptions;
    private List<Profit_Bean.DataBean.OtherBean.OptionsBeanXX> otherOptions;
    private UserConfig userConfig;
    /**
     * True only when the launching intent carried isDL=true; it decides whether the line, trader,
     * agent level and other sections are shown.
     */
    private boolean isDl;
    /**
     * The val of the option now shown in each section. It stays null until a load with a non-empty
     * option list sets it, and it is sent as an extra when that section's detail row is clicked.
     */
    private String tkVal,actVal,otherVal;
    private TextView otherName,otherAll,otherNameSub,otherNumText,otherNum,otherMoneyText,otherExpected;
    private LinearLayout adLayout;
    private TextView adName,adMoney,adSubName,adNumText,adNum,adExpectedText,adExpected;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Guards onRefresh so a pull during the 1500 ms spinner window does not start a second load.
     */
    private boolean refreshing;
    private boolean watchersAdded;

    @Override
    protected int getLayoutId() {
        activity = this;
        userConfig = UserConfig.instance();
        // isDl is read here and then used by initViews for section visibility; a missing intent or
        // extra leaves it false, which hides those sections.
        Intent i = getIntent();
        if (i != null){
            isDl = i.getBooleanExtra("isDL",false);
        }
        return R.layout.dl_baobiao_lay;
    }

    @Override
    protected void initViews() {
        swipeLayout = findView(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        findView(R.id.back_btn).setOnClickListener(this);
        topMoney = findView(R.id.all_num);
        cumEarnings = findView(R.id.tx_balance1);
        pickUp = findView(R.id.tx_balance2);
        preEarnings = findView(R.id.tx_balance3);

        // These four sections are shown only for isDl; GONE also removes them from the layout, so
        // the remaining sections close the gap.
        LinearLayout lineSection = findView(R.id.lin_xl),traderSection = findView(R.id.lin_trader),
                agentLevelSection = findView(R.id.lin_agend_add),otherSection = findView(R.id.lin_other);
        if (isDl){
            lineSection.setVisibility(View.VISIBLE);
            traderSection.setVisibility(View.VISIBLE);
            agentLevelSection.setVisibility(View.VISIBLE);
            otherSection.setVisibility(View.VISIBLE);
        }else {
            lineSection.setVisibility(View.GONE);
            traderSection.setVisibility(View.GONE);
            agentLevelSection.setVisibility(View.GONE);
            otherSection.setVisibility(View.GONE);
        }

        // Tags 1 to 4 mark the period of each label; the earnings labels below reuse the same
        // numbers so one selectTab call recolors both rows.
        today = findView(R.id.tx_today);
        today.setTag(1);
        yesterday = findView(R.id.yes_today);
        yesterday.setTag(2);
        thisMonth = findView(R.id.tx_to_mouth);
        thisMonth.setTag(3);
        lastMonth = findView(R.id.tx_last_mouth);
        lastMonth.setTag(4);

        todayEarnings = findView(R.id.tx_today_sy);
        todayEarnings.setTag(1);
        yesterdayEarnings = findView(R.id.yes_today_sy);
        yesterdayEarnings.setTag(2);
        monthEarnings = findView(R.id.tx_to_month_sy);
        monthEarnings.setTag(3);
        lastMonthEarnings = findView(R.id.tx_last_month_sy);
        lastMonthEarnings.setTag(4);

        tabs.add(today);
        tabs.add(yesterday);
        tabs.add(thisMonth);
        tabs.add(lastMonth);
        tabs.add(todayEarnings);
        tabs.add(yesterdayEarnings);
        tabs.add(monthEarnings);
        tabs.add(lastMonthEarnings);

        tkNumText = findView(R.id.num_text_1);
        tkMoneyText = findView(R.id.money_text_1);
        actNumText = findView(R.id.num_text_4);
        actMoneyText = findView(R.id.money_text_4);
        lineNumText = findView(R.id.num_text_2);
        lineMoneyText = findView(R.id.money_text_2);
        traderNumText = findView(R.id.num_text_3);
        traderMoneyText = findView(R.id.money_text_3);
        agentLevelNumText = findView(R.id.num_text_5);
        agentLevelMoneyText = findView(R.id.money_text_5);


        // lin_tix opens the withdraw flow, and lin_tag_1 to lin_tag_4 are the period tabs;
        // viewClick handles them all.
        findView(R.id.lin_tix).setOnClickListener(this);
        findView(R.id.lin_tag_1).setOnClickListener(this);
        findView(R.id.lin_tag_2).setOnClickListener(this);
        findView(R.id.lin_tag_3).setOnClickListener(this);
        findView(R.id.lin_tag_4).setOnClickListener(this);

        tkAll = findView(R.id.tx_tk_all);
        tkSelector = findView(R.id.tx_tk_name);
        tkNum = findView(R.id.tk_num);
        tkExpected = findView(R.id.tk_yg);
        tkName = findView(R.id.tk_name);
        tkLayout = findView(R.id.rel_tk);
        tkLayout.setOnClickListener(this);
        // rel_tk_msg opens the tk detail list, while rel_tk above opens the option popup.
        findView(R.id.rel_tk_msg).setOnClickListener(this);

        lineName = findView(R.id.xl_name);
        lineAll = findView(R.id.xl_all);
        lineNum = findView(R.id.xl_num);
        lineExpected = findView(R.id.xl_yg);
        lineNameSub = findView(R.id.xl_name_sub);
        findView(R.id.rel_xl).setOnClickListener(this);

        traderName = findView(R.id.sj_name);
        traderAll = findView(R.id.sj_all);
        traderNameSub = findView(R.id.sj_name_sub);
        traderNum = findView(R.id.sj_num);
        traderExpected = findView(R.id.sj_yg);
        findView(R.id.sj_msg).setOnClickListener(this);

        actName = findView(R.id.jl_name);
        actAll = findView(R.id.jl_all);
        findView(R.id.jl_msg).setOnClickListener(this);
        actNum = findView(R.id.jl_num);
        actExpected = findView(R.id.jl_yg);
        actSelector = findView(R.id.tx_tk_jl);
        actLayout = findView(R.id.rel_jl);
        actLayout.setOnClickListener(this);

        agentLevelName = findView(R.id.dl_name);
        agentLevelNameSub = findView(R.id.dl_name_sub);
        findView(R.id.dl_msg).setOnClickListener(this);
        agentLevelAll = findView(R.id.dl_all);
        agentLevelNum = findView(R.id.dl_num);
        agentLevelExpected = findView(R.id.dl_yg);

        findView(R.id.other_msg).setOnClickListener(this);
        otherName = findView(R.id.other_name);
        otherAll = findView(R.id.other_all);
        otherNameSub = findView(R.id.other_name_sub);
        otherNumText = findView(R.id.num_text_6);
        otherNum = findView(R.id.other_num);
        otherMoneyText = findView(R.id.money_text_6);
        otherExpected = findView(R.id.other_yg);
        otherLayout = findView(R.id.rel_other);
        otherLayout.setOnClickListener(this);

        adLayout = findView(R.id.lin_ad);
        adName = findView(R.id.ad_name);
        adMoney = findView(R.id.ad_money);
        adSubName = findView(R.id.ad_subname);
        findView(R.id.ad_more).setOnClickListener(this);
        adNumText = findView(R.id.ad_num_txt);
        adNum = findView(R.id.ad_num);
        adExpectedText = findView(R.id.ad_yg_txt);
        adExpected = findView(R.id.ad_yg);



        // The first load runs with period day and no loading dialog; the callback still calls
        // dismissLoading.
        loadProfit();
    }

    /**
     * Posts the current period as mtype to the extra/profit endpoint. A response whose code is not
     * 200 leaves every view as it was. On success the body is parsed twice: once as a JSONObject
     * for the code and the ad block, and once into Profit_Bean for the rest.
     */
    private void loadProfit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mtype",period);
        ApiClient.request("extra", "profit",
                map, new ApiClient.ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error only closes the loading dialog, and the screen keeps the
                        // figures from the last successful load.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissLoading();
                        try {
                            JSONObject jso = new JSONObject(data);
                            // code is read with getInt, so a missing code throws JSONException,
                            // which the catch below logs.
                            if (jso.getInt("code") == 200) {
                                Profit_Bean result = jsonHelper.fromJson(data, Profit_Bean.class);
                                Profit_Bean.DataBean bean = result.getData();
                                // A null data block skips showProfit, but the ad block is still
                                // checked below.
                                if (bean != null){
                                    showProfit(bean);
                                }
                                // With no data key the ad section keeps its current visibility.
                                // getJSONObject throws when data is not an object, and the outer
                                // catch logs that after showProfit has already run.
                                if (jso.has("data")){
                                    JSONObject jsoData = jso.getJSONObject("data");
                                    if (jsoData != null)
                                        if (jsoData.has("ad")) {
                                            // A failure to read or map the ad object hides only
                                            // the ad section; the figures already shown stay.
                                            try {
                                                JSONObject adJso = jsoData.getJSONObject("ad");
                                                AD_Order_Bean b = jsonHelper.fromJson(adJso.toString(), AD_Order_Bean.class);
                                                showAd(b);
                                            }catch (Exception ex){
                                                adLayout.setVisibility(View.GONE);
                                            }

                                        }else {
                                            adLayout.setVisibility(View.GONE);
                                        }
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Makes the ad section visible and fills it. The same name goes into both the header and the
     * sub-header, and only the total gets the currency prefix.
     */
    private void showAd(AD_Order_Bean bean) {
        adLayout.setVisibility(View.VISIBLE);
        adName.setText(bean.getName());
        adSubName.setText(bean.getName());
        // The currency symbol from the yuan_ string is put before the raw total text, with nothing
        // between them.
        String money = getString(R.string.yuan_) + bean.getTotal();
        adMoney.setText(money);
        String numText = bean.getNum_text();
        String moneyText = bean.getMoney_text();
        adNumText.setText(numText);
        adExpectedText.setText(moneyText);
        adNum.setText(bean.getNum());
        adExpected.setText(bean.getMoney());
    }

    /**
     * Each section is written only when its block is non-null, so a missing block leaves that
     * section with the previous load's text. For tk, act and other the first option fills the
     * section and its val is stored. With no options the section falls back to the block's own
     * num, money and name.
     */
    private void showProfit(Profit_Bean.DataBean bean) {
        Profit_Bean.DataBean.TopBean top = bean.getTop();
        if (top != null){
            // The top summary holds the headline amount and three balance figures, and each is
            // shown as the server sends it.
            topMoney.setText(top.getMoney());
            cumEarnings.setText(top.getCum_earnings());
            pickUp.setText(top.getPick_up());
            preEarnings.setText(top.getPre_earnings());
        }
        Profit_Bean.DataBean.CountBean count = bean.getCount();
        if (count != null){
            // The counts go into the four period tab labels. The earnings labels under them are
            // not set here and keep their layout text.
            today.setText(count.getDay());
            yesterday.setText(count.getYes());
            thisMonth.setText(count.getMonth());
            lastMonth.setText(count.getPre_mon());
        }
        Profit_Bean.DataBean.TkBean tk = bean.getTk();
        if (tk != null){
            String total = getString(R.string.yuan_) + tk.getTotal();
            tkAll.setText(total);
            tkName.setText(tk.getName());
            tkOptions = tk.getOptions();
            // Example: options A and B arrive, and A's name, figures and val are shown. On a later
            // load, once the watcher exists, setting the selector text makes the watcher find A
            // and apply the same figures again.
            if (tkOptions != null && tkOptions.size() > 0){
                tkSelector.setText(tkOptions.get(0).getName());
                tkNum.setText(tkOptions.get(0).getNum());
                tkExpected.setText(getString(R.string.yuan_) + tkOptions.get(0).getMoney());
                tkVal = tkOptions.get(0).getVal();
                tkNumText.setText(tkOptions.get(0).getNum_text());
                tkMoneyText.setText(tkOptions.get(0).getMoney_text());
            }else {
                // With no options, tkVal keeps its earlier value and the num and money label texts
                // are left unchanged.
                tkNum.setText(tk.getNum());
                tkExpected.setText(getString(R.string.yuan_) + tk.getMoney());
                tkSelector.setText(tk.getName());
            }

        }
        Profit_Bean.DataBean.LineBean line = bean.getLine();
        if (line != null){
            lineName.setText(line.getName());
            lineNameSub.setText(line.getName());
            String total = getString(R.string.yuan_) + line.getTotal();
            lineAll.setText(total);
            lineNum.setText(line.getNum());
            lineExpected.setText(getString(R.string.yuan_) + line.getMoney());
            lineNumText.setText(line.getNum_text());
            lineMoneyText.setText(line.getMoney_text());
        }
        Profit_Bean.DataBean.TraderBean trader = bean.getTrader();
        if (trader != null){
            traderName.setText(trader.getName());
            traderNameSub.setText(trader.getName());
            String total = getString(R.string.yuan_) + trader.getTotal();
            traderAll.setText(total);
            traderExpected.setText(getString(R.string.yuan_)+ trader.getMoney());
            traderNum.setText(trader.getNum());
            traderNumText.setText(trader.getNum_text());
            traderMoneyText.setText(trader.getMoney_text());
        }
        Profit_Bean.DataBean.ActBean act = bean.getAct();
        if (act != null){
            actName.setText(act.getName());
            actAll.setText(getString(R.string.yuan_) + act.getTotal());
            // Same first-option rule as tk; actVal then goes to the act detail screen as act_type.
            actOptions = act.getOptions();
            if (actOptions != null && actOptions.size() > 0){
                actNum.setText(actOptions.get(0).getNum());
                actExpected.setText(getString(R.string.yuan_) + actOptions.get(0).getMoney());
                actSelector.setText(actOptions.get(0).getName());
                actVal = actOptions.get(0).getVal();
                actNumText.setText(actOptions.get(0).getNum_text());
                actMoneyText.setText(actOptions.get(0).getMoney_text());
            }else {
                actNum.setText(act.getNum());
                actExpected.setText(getString(R.string.yuan_) + act.getMoney());
                actSelector.setText(act.getName());
            }
        }
        Profit_Bean.DataBean.AgentLevelBean agent_level = bean.getAgent_level();
        if (agent_level != null){
            agentLevelName.setText(agent_level.getName());
            agentLevelNameSub.setText(agent_level.getName());
            agentLevelAll.setText(getString(R.string.yuan_) + agent_level.getTotal());
            agentLevelNum.setText(agent_level.getNum());
            agentLevelExpected.setText(getString(R.string.yuan_) + agent_level.getMoney());
            agentLevelNumText.setText(agent_level.getNum_text());
            agentLevelMoneyText.setText(agent_level.getMoney_text());
        }

        Profit_Bean.DataBean.OtherBean other = bean.getOther();
        if (other != null) {
            otherName.setText(other.getName());
            otherAll.setText(getString(R.string.yuan_) + other.getTotal());
            // Here the first option's name goes into otherNameSub, which is also the view the
            // other popup writes and the other watcher reads.
            otherOptions = other.getOptions();
            if (otherOptions != null && otherOptions.size() > 0) {
                otherNameSub.setText(otherOptions.get(0).getName());
                otherNumText.setText(otherOptions.get(0).getNum_text());
                otherMoneyText.setText(otherOptions.get(0).getMoney_text());
                otherNum.setText(otherOptions.get(0).getNum());
                otherExpected.setText(otherOptions.get(0).getMoney());
                otherVal = otherOptions.get(0).getVal();
            } else {
                otherNum.setText(other.getNum());
                otherExpected.setText(getString(R.string.yuan_) + other.getMoney());
                otherNameSub.setText(other.getName());
            }
        }

        // The watchers below read the option lists of the latest load, so the first load adds them
        // and later loads keep them.
        if (watchersAdded) {
            return;
        }
        watchersAdded = true;
        // When an option is picked from a popup, its name lands in the selector text; show that option's figures
        tkSelector.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is by exact name, and the loop stops at the first option whose name
                // equals the text. Empty text, or text that matches no option, leaves the figures
                // as they are.
                if (s != null){
                    String v = s.toString();
                    if (!TextUtils.isEmpty(v)){
                        if (tkOptions != null && tkOptions.size() > 0){
                            for (Profit_Bean.DataBean.TkBean.OptionsBean bean:tkOptions){
                                if (v.equals(bean.getName())){
                                    int position = tkOptions.indexOf(bean);
                                    showTkOption(tkOptions.get(position));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        // Same lookup for the act section: the name the act popup puts in actSelector selects
        // which option's figures and val are shown.
        actSelector.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null){
                    String v = s.toString();
                    if (!TextUtils.isEmpty(v)){
                        if (actOptions != null && actOptions.size() > 0){
                            for (Profit_Bean.DataBean.ActBean.OptionsBeanX x:actOptions){
                                if (v.equals(x.getName())){
                                    int p = actOptions.indexOf(x);
                                    showActOption(actOptions.get(p));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        // For the other section the watched view is otherNameSub, the same view handed to
        // showOtherPopup in viewClick.
        otherNameSub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null){
                    String v = s.toString();
                    if (!TextUtils.isEmpty(v)){
                        if (otherOptions != null && otherOptions.size() > 0){
                            for (Profit_Bean.DataBean.OtherBean.OptionsBeanXX x:otherOptions){
                                if (v.equals(x.getName())){
                                    int p = otherOptions.indexOf(x);
                                    showOtherOption(otherOptions.get(p));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Updates the other section's figures and otherVal but not otherNameSub, since the text of
     * that view is what triggered this call.
     */
    private void showOtherOption(Profit_Bean.DataBean.OtherBean.OptionsBeanXX xx) {
        otherNumText.setText(xx.getNum_text());
        otherMoneyText.setText(xx.getMoney_text());
        otherNum.setText(xx.getNum());
        otherExpected.setText(xx.getMoney());
        otherVal = xx.getVal();
    }

    /**
     * Called from the act watcher. It stores the val so the act detail row then opens with the
     * chosen option's act_type.
     */
    private void showActOption(Profit_Bean.DataBean.ActBean.OptionsBeanX actBean) {
        actNum.setText(actBean.getNum());
        actExpected.setText(getString(R.string.yuan_) + actBean.getMoney());
        actVal = actBean.getVal();

        actNumText.setText(actBean.getNum_text());
        actMoneyText.setText(actBean.getMoney_text());
    }

    /**
     * Called from the tk watcher. tkVal is updated so rel_tk_msg passes the chosen option as
     * tk_val.
     */
    private void showTkOption(Profit_Bean.DataBean.TkBean.OptionsBean bean) {
        tkNum.setText(bean.getNum());
        tkExpected.setText(getString(R.string.yuan_) + bean.getMoney());
        tkVal = bean.getVal();

        tkNumText.setText(bean.getNum_text());
        tkMoneyText.setText(bean.getMoney_text());
    }

    /**
     * Routes clicks from the views registered in initViews. Period tabs recolor, show a loading
     * dialog, set period and reload. Detail rows open Sj_Finance_Activity with a the_code extra
     * naming the section. Selector rows open a popup only when options exist.
     */
    @Override
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.lin_tix:
                // When withdrawals are restricted, a toast built from tx_tip and the user's agent
                // level name is shown instead of opening the withdraw screen.
                if (ApiConfig.withdrawRestricted){
                    String msg = String.format(getString(R.string.tx_tip),userConfig.level_name_dl);
                    showToast(msg);
                }else {
                    startActivity(new Intent(activity,TiXian_MoneyActivity.class));
                }
                break;
            case R.id.lin_tag_1:
                selectTab(1);
                showLoading(activity,getString(R.string.loading));
                // period has to be set before loadProfit, because loadProfit reads it when it
                // builds the request map.
                period = "day";
                loadProfit();
                break;
            case R.id.lin_tag_2:
                selectTab(2);
                showLoading(activity,getString(R.string.loading));
                period = "yes";
                loadProfit();
                break;
            case R.id.lin_tag_3:
                selectTab(3);
                showLoading(activity,getString(R.string.loading));
                period = "mon";
                loadProfit();
                break;
            case R.id.lin_tag_4:
                selectTab(4);
                showLoading(activity,getString(R.string.loading));
                period = "pre_mon";
                loadProfit();
                break;
            case R.id.rel_xl:
                startActivity(new Intent(activity,Sj_Finance_Activity.class)
                .putExtra("the_code","line"));
                break;
            case R.id.dl_msg:
                startActivity(new Intent(activity,Sj_Finance_Activity.class)
                        .putExtra("the_code","dl"));
                break;
            case R.id.jl_msg:
                startActivity(new Intent(activity,Sj_Finance_Activity.class)
                        .putExtra("the_code","act")
                        .putExtra("act_type",actVal));
                break;
            case R.id.sj_msg:
                startActivity(new Intent(activity,Sj_Finance_Activity.class)
                        .putExtra("the_code","tradergoods"));
                break;
            case R.id.rel_jl:
                if (actOptions != null && actOptions.size() > 0){
                    // The popup is sized to the selector width and anchored to the section layout.
                    // It receives actSelector, whose text the act watcher reads.
                    CouponOpener.showActPopup(activity,actSelector.getWidth(),actLayout
                            ,actSelector,actOptions);
                }
                break;
            case R.id.ad_more:
                startActivity(new Intent(activity,Sj_Finance_Activity.class)
                .putExtra("the_code","adv"));
                break;
            case R.id.rel_tk:
                if (tkOptions != null && tkOptions.size() > 0){
                    // Same popup pattern for tk; choosing an entry changes tkSelector, and that
                    // change is what updates tkVal.
                    CouponOpener.showTkPopup(activity,tkSelector.getWidth(),tkLayout,tkSelector,tkOptions);
                }
                break;
            case R.id.rel_other:
                if (otherOptions != null && otherOptions.size() > 0){
                    CouponOpener.showOtherPopup(activity,otherNameSub.getWidth(),otherLayout,otherNameSub,otherOptions);
                }
                break;
            case R.id.rel_tk_msg:
                startActivity(new Intent(activity,Sj_Finance_Activity.class)
                .putExtra("the_code","tk")
                .putExtra("tk_val",tkVal));
                break;
            case R.id.other_msg:
                startActivity(new Intent(activity,Sj_Finance_Activity.class)
                .putExtra("the_code","other")
                .putExtra("act_type",otherVal));
                break;
        }
    }

    /**
     * Colors every label whose tag equals n red and all others black. Example: n = 3 turns
     * thisMonth and monthEarnings red and the other six labels black.
     */
    private void selectTab(int n) {
        for (TextView tv:tabs){
            // Every label in tabs got an Integer tag in initViews, so the cast always finds an
            // Integer.
            int tag = (int) tv.getTag();
            if (tag == n){
                tv.setTextColor(getResources().getColor(R.color.red3));
            }else {
                tv.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setupListeners() {

    }

    /**
     * Starts one load per pull, keeping the current period, and hides the spinner 1500 ms later
     * whether or not the response has arrived. Pulls during that window are ignored through
     * refreshing.
     */
    @Override
    public void onRefresh() {
        if (!refreshing){
            refreshing = true;
            loadProfit();
            // The delayed task clears both the spinner and the refreshing guard, so the next pull
            // can load again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    refreshing = false;
                }
            },1500);
        }
    }
}
