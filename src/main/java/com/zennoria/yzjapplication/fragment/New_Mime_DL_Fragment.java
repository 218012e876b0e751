/*
 * Builds the account screen: initView binds the header, shortcut rows and menu grid, routes every
 * tap through one click handler, and starts the first network loads. Every request goes through
 * ApiClient. Each callback checks the response code with org.json, maps the body to a bean with
 * the shared Gson, and writes the result both to the views and to the process-wide UserConfig,
 * which other screens also read. A successful profile load starts a chain: showMyInfo stores the
 * fields, updateUserTypeViews sets the icons and calls loadLevelInfo, and then loadUpLevel or
 * loadExp fills the progress bar. Almost every action first checks userConfig.token and opens
 * Login_new when it is empty. onResume, pull-to-refresh and results from launched screens re-run
 * parts of this chain.
 */
package com.zennoria.yzjapplication.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.activity.About_UsActivity;
import com.zennoria.yzjapplication.activity.All_Works_Activity;
import com.zennoria.yzjapplication.activity.Call_New_Activity;
import com.zennoria.yzjapplication.activity.DH_OrderListActivity;
import com.zennoria.yzjapplication.activity.DL_MsgActivity;
import com.zennoria.yzjapplication.activity.EXP_Activity;
import com.zennoria.yzjapplication.activity.Invite_ShareActivity;
import com.zennoria.yzjapplication.activity.KeFu_Activity;
import com.zennoria.yzjapplication.activity.Login_new;
import com.zennoria.yzjapplication.activity.Lottery_Log_Activity;
import com.zennoria.yzjapplication.activity.MyMessageActivity;
import com.zennoria.yzjapplication.activity.DL_BaoBiaoActivity;
import com.zennoria.yzjapplication.activity.My_CollectActivity;
import com.zennoria.yzjapplication.activity.My_HistoryActivity;
import com.zennoria.yzjapplication.activity.My_SJ_JF_Activity;
import com.zennoria.yzjapplication.activity.New_OrderListActivity;
import com.zennoria.yzjapplication.activity.New_Up_Activity;
import com.zennoria.yzjapplication.activity.Purse_Activity;
import com.zennoria.yzjapplication.activity.RechargeActivity;
import com.zennoria.yzjapplication.activity.SJ_Join_Apply_Activity;
import com.zennoria.yzjapplication.activity.SJ_MsgActivity;
import com.zennoria.yzjapplication.activity.SettingNewActivity;
import com.zennoria.yzjapplication.activity.Shop_Focus_Activity;
import com.zennoria.yzjapplication.activity.Sign_Day_Activity;
import com.zennoria.yzjapplication.activity.TB_ShouQuanActivity;
import com.zennoria.yzjapplication.activity.TiXian_MoneyActivity;
import com.zennoria.yzjapplication.activity.Up_Activity;
import com.zennoria.yzjapplication.activity.UserFxFans_NewestActivity;
import com.zennoria.yzjapplication.activity.WebActivity;
import com.zennoria.yzjapplication.adapter.MaintainInfoAdapter;
import com.zennoria.yzjapplication.adapter.MenuItemAdapter;
import com.zennoria.yzjapplication.base.BaseLazyFragment;
import com.zennoria.yzjapplication.bean.EXP_Bean;
import com.zennoria.yzjapplication.bean.My_Bean;
import com.zennoria.yzjapplication.bean.NewMessageBean;
import com.zennoria.yzjapplication.bean.Persent_Bean;
import com.zennoria.yzjapplication.bean.Shop_Bean;
import com.zennoria.yzjapplication.bean.Up_Bean;
import com.zennoria.yzjapplication.bean.Up_MsgBean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.custom.AutoScrollRecyclerView;
import com.zennoria.yzjapplication.custom.CircleImageView;
import com.zennoria.yzjapplication.custom.MyGridview;
import com.zennoria.yzjapplication.custom.ChoiceDialog;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.common.ImageLoader;
import com.zennoria.yzjapplication.exchange.Ex_Locat_ListActivity;
import com.zennoria.yzjapplication.tools.DensityUtils;
import com.zennoria.yzjapplication.tools.StatusBarUtils;
import com.zennoria.yzjapplication.tools.CouponOpener;
import com.zennoria.yzjapplication.tools.PrefsStore;
import com.zennoria.yzjapplication.tools.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the swipe-refresh listener and as the click listener for every header and
 * shortcut view. onClick tells the views apart by switching on view ids, which is why the
 * non-constant resource id lint check is suppressed here.
 */
@SuppressLint("NonConstantResourceId")
public class New_Mime_DL_Fragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Created in initView and used by every response callback, so no request callback may run
     * before initView has finished.
     */
    private Gson gson;
    /**
     * Keeps the last successful signin/exp response so it outlives the callback that parsed it.
     */
    private EXP_Bean expBean;
    /**
     * Last profile data from account/my. updateUserTypeViews and showLevelIcons read it, so their
     * per-user-type icon logic does nothing until loadMyInfo has succeeded once.
     */
    private My_Bean.DataBean myData;
    /**
     * goldNum shows userConfig.balance, which onResume, showMyInfo and loadCallInfo all rewrite,
     * so the last of these to run decides the shown value.
     */
    private TextView nameText, phoneText, vipText, shopFocusText, scoreText, goldNum, fansNum,
            upText, expValue;
    /**
     * txExp is the percentage label. showExpProgress and moveProgressLabel move it along
     * expProgress by changing its left margin.
     */
    private TextView shopGoldText, progressText, txExp;
    private CircleImageView meIcon;
    private ProgressBar expProgress;
    private MyGridview menuGrid;
    /**
     * bothTypeLayout replaces the single glmsgIcon when the profile carries both an agent user and
     * a trader user. Each of the two views is only ever shown when the other is hidden.
     */
    private LinearLayout vipLayout, userMsgLayout, bothTypeLayout;
    private RelativeLayout upLayout, relExp;
    private ImageView glmsgIcon, phoneIcon, lvImg, dlIcon, dlLoginIcon, imgSjLogin;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Blocks overlapping pull-to-refresh runs. onRefresh sets it and clears it either on the
     * no-network path or in its delayed runnable.
     */
    private boolean refreshing = false;
    private RelativeLayout msgLayout;
    private AutoScrollRecyclerView messageList;
    /**
     * Created on the first non-empty message list and reused after that, so later loads only swap
     * its data.
     */
    private MaintainInfoAdapter messageAdapter;
    /**
     * Only ever set to true, and only just before it is passed to New_OrderListActivity.
     */
    private boolean fansOrder;
    /**
     * The level icon shown in dlIcon. updateUserTypeViews overwrites it with the agent icon when
     * one exists and falls back to the trader icon. showMyInfo only fills it from the app user
     * when it is still empty, so an earlier non-empty value survives later refreshes.
     */
    private String levelIcon;
    /**
     * Created on first use in savePersentRecord.
     */
    private PrefsStore prefs;
    /**
     * Shared UserConfig singleton. The token, balances, user type and level fields written here
     * are read by other screens, and values they write are read here.
     */
    private UserConfig userConfig;
    /**
     * touchRawX/touchRawY hold the previous pointer position, so each move only adds its own
     * delta. downRawX/downRawY hold where the gesture began, so a release can be told apart from a
     * tap.
     */
    private double touchRawX, touchRawY, downRawX, downRawY;

    /**
     * Runs once with the inflated view. It binds views and listeners first, then builds the menu,
     * and starts the requests last, because their callbacks write into the fields bound here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView(View view) {
        userConfig = UserConfig.instance();
        gson = new Gson();
        ScrollView scrollView;
        View topView = view.findViewById(R.id.view_top);
        // The spacer is set to the status bar height so the content starts below the status bar.
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity())));
        scrollView = view.findViewById(R.id.scroll_view);
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del),
                Color.GREEN, Color.BLUE);
        //设置手指在屏幕上下拉多少距离开始刷新
        refreshLayout.setDistanceToTriggerSync(300);
        userMsgLayout = view.findViewById(R.id.lin_user_msg);
        ImageView settingIcon = view.findViewById(R.id.img_setting);
        settingIcon.setOnClickListener(this);
        ImageView msgIcon = view.findViewById(R.id.img_msg);
        msgIcon.setOnClickListener(this);

        meIcon = view.findViewById(R.id.img_icon_me);
        nameText = view.findViewById(R.id.tx_name_me);
        phoneText = view.findViewById(R.id.tx_phone_me);
        vipLayout = view.findViewById(R.id.lin_vip);
        vipText = view.findViewById(R.id.tx_vip);
        expProgress = view.findViewById(R.id.exp_progress);
        txExp = view.findViewById(R.id.tx_exp);
        relExp = view.findViewById(R.id.rel_exp);
        relExp.setOnClickListener(this);
        dlLoginIcon = view.findViewById(R.id.img_dl_login);
        imgSjLogin = view.findViewById(R.id.img_sj_login);
        dlLoginIcon.setOnClickListener(this);
        imgSjLogin.setOnClickListener(this);
        bothTypeLayout = view.findViewById(R.id.lin_type_both);
        LinearLayout shouYiBBLay = view.findViewById(R.id.lin_shouyibb);
        shouYiBBLay.setOnClickListener(this);
        LinearLayout detailLay = view.findViewById(R.id.lin_detail_msg);
        detailLay.setOnClickListener(this);
        ImageView sign_icon = view.findViewById(R.id.img_sign);
        sign_icon.setOnClickListener(this);
        LinearLayout lin_order1 = view.findViewById(R.id.lin_order1);
        LinearLayout lin_order2 = view.findViewById(R.id.lin_order2);
        LinearLayout lin_order3 = view.findViewById(R.id.lin_order3);
        LinearLayout lin_order4 = view.findViewById(R.id.lin_order4);
        lin_order1.setOnClickListener(this);
        lin_order2.setOnClickListener(this);
        lin_order3.setOnClickListener(this);
        lin_order4.setOnClickListener(this);
        TextView tx_go_tixian = view.findViewById(R.id.tx_go_tixian);
        tx_go_tixian.setOnClickListener(this);
        LinearLayout purse_lay = view.findViewById(R.id.lin_purse);
        purse_lay.setOnClickListener(this);
        LinearLayout yaoqingLay = view.findViewById(R.id.lin_teamFans);
        yaoqingLay.setOnClickListener(this);
        LinearLayout fansList_lay = view.findViewById(R.id.lin_fans_list);
        fansList_lay.setOnClickListener(this);
        upLayout = view.findViewById(R.id.rel_up);
        upLayout.setOnClickListener(this);
        RelativeLayout meLay = view.findViewById(R.id.rel_me);
        meLay.setOnClickListener(this);

        glmsgIcon = view.findViewById(R.id.img_glmsg);
        glmsgIcon.setOnClickListener(this);

        goldNum = view.findViewById(R.id.gold_num);
        fansNum = view.findViewById(R.id.fens_num);
        LinearLayout balanceLay = view.findViewById(R.id.lin_gold);
        LinearLayout gold_lay = view.findViewById(R.id.lin_shop_gold);
        LinearLayout fans_lay = view.findViewById(R.id.lin_fans);
        balanceLay.setOnClickListener(this);
        gold_lay.setOnClickListener(this);
        fans_lay.setOnClickListener(this);
        phoneIcon = view.findViewById(R.id.img_phone);
        phoneIcon.setOnClickListener(this);
        // Lets the floating phone icon be dragged while still acting as a button. Returning false
        // on down and move keeps the normal click detection running. On release, the handler
        // consumes the event, and so suppresses onClick, whenever the raw position differs from
        // the down position by any amount.
        phoneIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                double rawX = event.getRawX();
                double rawY = event.getRawY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = rawX;
                    touchRawY = rawY;
                    downRawX = rawX;
                    downRawY = rawY;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Example: a down at (100,200) followed by a move to (110,205) shifts the icon
                    // by (10,5). The stored position then becomes (110,205), so the next move adds
                    // only its own new delta.
                    moveFloatIcon(rawX - touchRawX, rawY - touchRawY);
                    touchRawX = rawX;
                    touchRawY = rawY;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Even a one-pixel drift between down and up returns true, so a slightly
                    // moving finger opens nothing.
                    return downRawY != rawY || downRawX != rawX;
                }
                return false;
            }
        });

        shopGoldText = view.findViewById(R.id.tx_shop_gold);
        lvImg = view.findViewById(R.id.lv_img);
        expValue = view.findViewById(R.id.txt_2);
        LinearLayout shopLay = view.findViewById(R.id.lin_shop);
        shopLay.setOnClickListener(this);
        LinearLayout scoreLay = view.findViewById(R.id.lin_history);
        scoreLay.setOnClickListener(this);

        shopFocusText = view.findViewById(R.id.tx_shop_fource);
        scoreText = view.findViewById(R.id.tx_history);
        upText = view.findViewById(R.id.tx_up);
        progressText = view.findViewById(R.id.txt_1);
        dlIcon = view.findViewById(R.id.img_icon_dl);

        menuGrid = view.findViewById(R.id.meua_list);
        menuGrid.setFocusable(false);

        msgLayout = view.findViewById(R.id.rel_msg);
        messageList = view.findViewById(R.id.rv_home_maintain);

        String[] names;
        int[] mipmaps;
        // names and mipmaps are parallel arrays and must keep the same length and order. With
        // appType "1", the phone call item sits at index 0 and pushes every other entry one place
        // later, which is why each case of the grid click switch checks appType again.
        if (ApiConfig.appType.equals("1")) {
            names = new String[]{getString(R.string.phone_call), getString(R.string.wdzj), getString(R.string.wdsc), getString(R.string.xsjc), getString(R.string.xxtz), getString(R.string.bzzx),
                    getString(R.string.gywm), getString(R.string.tbsq), getString(R.string.locat_maneger),
                    getString(R.string.sj_pic), getString(R.string.lottery_log)};
            mipmaps = new int[]{R.mipmap.ic_phone_callpic, R.mipmap.ic_footprint, R.mipmap.ic_collectionimg, R.mipmap.ic_guide,
                    R.mipmap.ic_news, R.mipmap.ic_feedback, R.mipmap.ic_problem, R.mipmap.ic_aboutus, R.mipmap.ic_address_icon,
                    R.mipmap.ic_poster, R.mipmap.lottery_log};
        } else {
            names = new String[]{getString(R.string.wdzj), getString(R.string.wdsc), getString(R.string.xsjc), getString(R.string.xxtz), getString(R.string.bzzx),
                    getString(R.string.gywm), getString(R.string.tbsq), getString(R.string.locat_maneger),
                    getString(R.string.sj_pic), getString(R.string.lottery_log)};
            mipmaps = new int[]{R.mipmap.ic_footprint, R.mipmap.ic_collectionimg, R.mipmap.ic_guide,
                    R.mipmap.ic_news, R.mipmap.ic_feedback, R.mipmap.ic_problem, R.mipmap.ic_aboutus, R.mipmap.ic_address_icon,
                    R.mipmap.ic_poster, R.mipmap.lottery_log};
        }
        // This is the default menu without the merchant join entry. showMyInfo replaces it after
        // the profile loads.
        MenuItemAdapter adapter = new MenuItemAdapter(getActivity(), names, mipmaps);
        menuGrid.setAdapter(adapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to screens differently per appType. Example: the history screen is
                // position 1 with appType "1" and position 0 otherwise. Case 11 is only reachable
                // with the twelve-item menu that showMyInfo builds for user type "4" with appType
                // "1". For other appTypes that merchant join entry is index 10 and goes to the
                // else branch of case 10.
                switch (position) {
                    case 0:
                        if (ApiConfig.appType.equals("1")) {
                            startActivity(new Intent(getActivity(), Call_New_Activity.class));
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), My_HistoryActivity.class));
                            }
                        }
                        break;
                    case 1:
                        if (ApiConfig.appType.equals("1")) {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), My_HistoryActivity.class));
                            }
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), My_CollectActivity.class));
                            }
                        }
                        break;
                    case 2:
                        if (ApiConfig.appType.equals("1")) {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), My_CollectActivity.class));
                            }
                        } else {
                            startActivity(new Intent(getActivity(), WebActivity.class)
                                    .putExtra("url", CouponOpener.buildUrl("course"))
                                    .putExtra("title_code", 1));
                        }
                        break;
                    case 3:
                        if (ApiConfig.appType.equals("1")) {
                            startActivity(new Intent(getActivity(), WebActivity.class)
                                    .putExtra("url", CouponOpener.buildUrl("course"))
                                    .putExtra("title_code", 1));
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                            }
                        }
                        break;
                    case 4:
                        if (ApiConfig.appType.equals("1")) {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                            }
                        } else {
                            startActivity(new Intent(getActivity(), All_Works_Activity.class)
                                    .putExtra("type_code", 2));
                        }
                        break;
                    case 5:
                        if (ApiConfig.appType.equals("1")) {
                            startActivity(new Intent(getActivity(), All_Works_Activity.class)
                                    .putExtra("type_code", 2));
                        } else {
                            startActivity(new Intent(getActivity(), About_UsActivity.class));
                        }
                        break;
                    case 6:
                        if (ApiConfig.appType.equals("1")) {
                            startActivity(new Intent(getActivity(), About_UsActivity.class));
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                // An rs_status of "1" is cached by checkAuth after a 200 response,
                                // so a known authorized user gets the toast without a new request.
                                if (!TextUtils.isEmpty(userConfig.rs_status) && userConfig.rs_status.equals("1")) {
                                    showToast(getString(R.string.hus_power));
                                } else {
                                    checkAuth();
                                }
                            }
                        }
                        break;
                    case 7:
                        if (ApiConfig.appType.equals("1")) {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                if (!TextUtils.isEmpty(userConfig.rs_status) && userConfig.rs_status.equals("1")) {
                                    showToast(getString(R.string.hus_power));
                                } else {
                                    checkAuth();
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), Ex_Locat_ListActivity.class));
                            }
                        }
                        break;
                    case 8:
                        if (ApiConfig.appType.equals("1")) {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), Ex_Locat_ListActivity.class));
                            }
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), Invite_ShareActivity.class)
                                        .putExtra("user_type", 1));
                            }
                        }
                        break;
                    case 9:
                        if (ApiConfig.appType.equals("1")) {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), Invite_ShareActivity.class)
                                        .putExtra("user_type", 1));
                            }
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), Lottery_Log_Activity.class));
                            }
                        }
                        break;
                    case 10:
                        if (ApiConfig.appType.equals("1")) {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                startActivity(new Intent(getActivity(), Lottery_Log_Activity.class));
                            }
                        } else {
                            if (TextUtils.isEmpty(userConfig.token)) {
                                startActivity(new Intent(getActivity(), Login_new.class));
                            } else {
                                // An empty merchantId leads to the join application. Otherwise
                                // ChoiceDialog is opened with type 1.
                                if (TextUtils.isEmpty(ApiConfig.merchantId)) {
                                    startActivity(new Intent(getActivity(), SJ_Join_Apply_Activity.class));
                                } else {
                                    showChoiceDialog(1);
                                }
                            }
                        }
                        break;
                    case 11:
                        if (TextUtils.isEmpty(userConfig.token)) {
                            startActivity(new Intent(getActivity(), Login_new.class));
                        } else {
                            if (TextUtils.isEmpty(ApiConfig.merchantId)) {
                                startActivity(new Intent(getActivity(), SJ_Join_Apply_Activity.class));
                            } else {
                                showChoiceDialog(1);
                            }
                        }
                        break;
                }
            }
        });
        View callDivider = view.findViewById(R.id.view_call);
        // The balance row and its divider only appear with appType "1", matching the call entry at
        // the head of that menu.
        if (ApiConfig.appType.equals("1")) {
            balanceLay.setVisibility(View.VISIBLE);
            callDivider.setVisibility(View.VISIBLE);
        } else {
            balanceLay.setVisibility(View.GONE);
            callDivider.setVisibility(View.GONE);
        }
        // The loading dialog only opens for a logged-in user. It is closed by the
        // loadCollectionCount callbacks and by loadLevelInfo, not by loadMyInfo.
        if (!TextUtils.isEmpty(userConfig.token)) {
            showLoading(getActivity(), getString(R.string.loading));
            loadMyInfo();
            loadCollectionCount();
        }
        // The message feed loads whether or not the user is logged in.
        loadMessages();
    }

    // 加载动态列表
    private void loadMessages() {
        // Fetches only the first page of 18 items with ctype 10. Nothing here requests further
        // pages.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "18");
        params.put("ctype", "10");
        // Network errors are ignored, so msgLayout keeps whatever visibility it had before.
        ApiClient.request("message", "user", params, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any code other than 200, or a null data object, leaves msgLayout as it was.
                    // Only a present list decides between showing and hiding it.
                    if (object.getInt("code") == 200) {
                        NewMessageBean messageBean = gson.fromJson(response, NewMessageBean.class);
                        NewMessageBean.DataBeanX beanX = messageBean.getData();
                        if (beanX != null) {
                            List<NewMessageBean.DataBeanX.DataBean> beans = beanX.getData();
                            if (beans != null && beans.size() > 0) {
                                msgLayout.setVisibility(View.VISIBLE);
                                showMessages(beans);
                            } else {
                                msgLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-creates the layout manager on every call but builds the adapter only once, after which
     * new data replaces the old list. Auto-scroll only starts when there is more than one item to
     * scroll through.
     */
    private void showMessages(List<NewMessageBean.DataBeanX.DataBean> beans) {
        // Disables nested scrolling for the list, so it does not join nested scroll events, since
        // its scrolling is driven by scrollHandler.
        messageList.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(manager);
        if (null == messageAdapter) {
            messageAdapter = new MaintainInfoAdapter(beans);
            messageList.setAdapter(messageAdapter);
        } else {
            messageAdapter.setData(beans);
            messageAdapter.notifyDataSetChanged();
        }
        if (beans.size() > 1) {
            // The first tick fires after 5 s. scrollHandler then re-posts itself every 6 s.
            scrollHandler.sendEmptyMessageDelayed(3, 5 * 1000);
        }
    }

    /**
     * Message 3 scrolls the feed down by 40 dp, converted to pixels by DensityUtils, and queues
     * the next tick. Calling removeMessages(3) before each re-post collapses any extra ticks that
     * repeated showMessages calls left queued, so at most one loop keeps running after the next
     * tick.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    messageList.scrollBy(0, DensityUtils.dp2px(getActivity(), 40f));
                    Message m = new Message();
                    m.what = 3;
                    scrollHandler.removeMessages(3);
                    scrollHandler.sendMessageDelayed(m, 6 * 1000);//6 秒钟跑一次
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops every pending tick so the handler stops touching messageList after the fragment is
        // destroyed.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 加载升级经验值
    private void loadUpLevel() {
        // Used for user type "2" instead of loadExp. A non-200 code hides the experience row.
        // Network errors and parse failures are swallowed, so the row keeps its previous state.
        ApiClient.request("agent", "levelindex", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        Up_Bean upBean = gson.fromJson(response, Up_Bean.class);
                        Up_Bean.DataBean expData = upBean.getData();
                        if (expData != null) {
                            relExp.setVisibility(View.VISIBLE);
                            showUpLevel(expData);
                        }
                    } else {
                        relExp.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Resets the labels, then parses total_progress as a float percentage. Example: "72.6" gives a
     * label of 72 plus the percent text, a bar value of 72, and a label position computed from
     * 72.6 out of 100.
     */
    private void showUpLevel(Up_Bean.DataBean expData) {
        progressText.setText(getString(R.string.finish_pro));
        expValue.setText("");
        String finish_pro = expData.getTotal_progress();
        if (!TextUtils.isEmpty(finish_pro)) {
            float proFloat;
            try {
                // A non-numeric string throws here and is caught below, so the bar and label keep
                // their old values.
                proFloat = Float.valueOf(finish_pro);
                int pro = (int) proFloat;
                txExp.setText(pro + getString(R.string.per));
                expProgress.setProgress(pro);
                final float finalProFloat = proFloat;
                if (null != rootView) {
                    // The 600 ms delay gives expProgress time to be laid out, so getWidth returns
                    // its real width instead of 0 when the label is placed.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveProgressLabel(finalProFloat, 100);
                        }
                    }, 600);
                }
            } catch (Exception e) {
            }
        }
    }

    // 加载exp
    private void loadExp() {
        // Used for every user type except "2". Code 200 shows the row and fills it. Any other code
        // hides it.
        ApiClient.request("signin", "exp", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        relExp.setVisibility(View.VISIBLE);
                        expBean = gson.fromJson(response, EXP_Bean.class);
                        showExp(expBean);
                    } else {
                        relExp.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the level logo in userConfig for other screens, shows the raw "exp/level_exp" text,
     * and positions the bar after the same 600 ms layout delay used by showUpLevel. The bar is
     * only updated when both strings are non-empty.
     */
    private void showExp(EXP_Bean expBean) {
        EXP_Bean.DataBean expData = expBean.getData();
        if (expData != null) {
            userConfig.lv_logo = expData.getLevel_logo();
            ImageLoader.loadImage(getActivity(), userConfig.lv_logo, lvImg);

            String exp = expData.getExp();
            String level_exp = expData.getLevel_exp();
            expValue.setText(exp + "/" + level_exp);
            if (!TextUtils.isEmpty(exp) && !TextUtils.isEmpty(level_exp)) {
                final float now = Float.valueOf(exp);
                final float total = Float.valueOf(level_exp);
                if (null != rootView) {
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showExpProgress(now, total);
                        }
                    }, 600);
                }
            }
        }
    }

    /**
     * Computes a percentage of the level threshold. Example: exp 45 of 200 gives 22.5, shown as
     * "22.5" plus the percent text, with bar value 22. On a 500 px bar the label margin becomes
     * 500*22/100 = 110 plus the bar's left edge. A threshold of 0 or less returns early to avoid
     * dividing by zero.
     */
    private void showExpProgress(float exp, float level_exp) {
        if (level_exp <= 0) {
            return;
        }
        float progress = (exp / level_exp) * 100;
        int percent = (int) progress;
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        String rate = String.format("%.1f", progress);
        txExp.setText(rate + getString(R.string.per));
        expProgress.setProgress(percent);
        int exProWidth = expProgress.getWidth() * percent / 100;
        int marginleft = expProgress.getLeft();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txExp.getLayoutParams();
        params.leftMargin = exProWidth + marginleft;
        txExp.setLayoutParams(params);
        txExp.setVisibility(View.VISIBLE);
    }

    /**
     * Places the label only. Its callers set the bar and the text themselves. The percentage is
     * truncated to an int before it is multiplied. Example: progress 72.6 of 100 on a 500 px bar
     * gives 500*72/100 = 360 px plus the bar's left edge.
     */
    private void moveProgressLabel(float progress, float total) {
        float percent = (progress / total) * 100;
        String percentText = String.format("%.1f", percent);
        int exWidth = expProgress.getWidth();
        int exProWidth = exWidth * (int) percent / 100;
        int marginleft = expProgress.getLeft();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txExp.getLayoutParams();
        params.leftMargin = exProWidth + marginleft;
        txExp.setLayoutParams(params);
        txExp.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the drag delta to the current translation. This moves the icon visually without
     * changing its layout position, so the offsets add up across gestures.
     */
    private void moveFloatIcon(double offsetX, double offsetY) {
        phoneIcon.setTranslationX((float) (phoneIcon.getTranslationX() + offsetX));
        phoneIcon.setTranslationY((float) (phoneIcon.getTranslationY() + offsetY));
    }

    /**
     * Opens a loading dialog that both callbacks close first. Code 200 caches rs_status "1" and
     * shows the already-authorized toast. Code 401 resets the status and calls toLogin. Any other
     * code resets the status and starts the tbk/auth flow.
     */
    private void checkAuth() {
        showLoading(getActivity(), getString(R.string.loading));
        ApiClient.request("account", "checkauth", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                // getString needs the fragment to be attached, so the toast is skipped when the
                // fragment has already been detached.
                if (isAdded()) {
                    showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void onSuccess(String response) {
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        userConfig.rs_status = "1";
                        showToast(getString(R.string.hus_power));
                    } else if (object.getInt("code") == 401) {
                        userConfig.rs_status = "0";
                        toLogin();
                    } else {
                        userConfig.rs_status = "0";
                        requestTaobaoAuth();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends userConfig.uid, which showMyInfo sets, to tbk/auth. A non-empty "data" string is
     * treated as an authorization URL and opened in TB_ShouQuanActivity. A missing or empty value
     * does nothing visible.
     */
    private void requestTaobaoAuth() {
        showLoading(getActivity(), getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userConfig.uid);
        ApiClient.request("tbk", "auth", params, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                if (isAdded()) {
                    showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void onSuccess(String response) {
                String auth_url;
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("data")) {
                        auth_url = object.getString("data");
                        if (!TextUtils.isEmpty(auth_url)) {
                            startActivity(new Intent(getActivity(), TB_ShouQuanActivity.class)
                                    .putExtra("url", auth_url));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes even when the body is not valid
                // JSON.
                dismissLoading();
            }
        });
    }

    /**
     * Runs on every return to this screen and updates the header from cached login state without
     * reloading the profile. Only the call check is refreshed from the server here.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // Fetches the singleton again in case initView has not assigned it yet.
        if (userConfig == null) {
            userConfig = UserConfig.instance();
        }
        if (TextUtils.isEmpty(userConfig.token)) {
            nameText.setText("点击此处进行登录...");
            userMsgLayout.setVisibility(View.GONE);
        } else {
            userMsgLayout.setVisibility(View.VISIBLE);
        }
        // The cached value only replaces the text when the view is bound and the value is
        // non-empty, so an empty cache keeps the text already on screen.
        if (null != shopGoldText&&!TextUtils.isEmpty(userConfig.gold)) {
            shopGoldText.setText(userConfig.gold);
        }
        if (null != goldNum&&!TextUtils.isEmpty(userConfig.balance)) {
           goldNum.setText(userConfig.balance);
        }
        loadCallCheck();

    }

    /**
     * Writes the result to two places: ApiConfig.agentApplied, which onClick reads for the upgrade
     * row, and userConfig.apply_status. Errors leave both as they were.
     */
    private void loadAgentCheck() {
        ApiClient.request("extra", "agentcheck", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        ApiConfig.agentApplied = true;
                        userConfig.apply_status = "1";
                    } else {
                        ApiConfig.agentApplied = false;
                        userConfig.apply_status = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches whether the call check passed as card_status_be 1 or 0. Network errors leave the
     * previous value.
     */
    private void loadCallCheck() {
        ApiClient.request("call", "check", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        userConfig.card_status_be = 1;
                    } else {
                        userConfig.card_status_be = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies only the keys present in "data", so absent keys keep their earlier userConfig values.
     * Balance and shop money also update their text views right away.
     */
    private void loadCallInfo() {
        ApiClient.request("call", "auser", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        JSONObject dataObject = object.getJSONObject("data");
                        if (dataObject.has("call_fee")) {
                            userConfig.call_fee = dataObject.getString("call_fee");
                        }
                        if (dataObject.has("user_call_money")) {
                            userConfig.balance = dataObject.getString("user_call_money");
                            goldNum.setText(userConfig.balance);
                        }
                        if (dataObject.has("line_money")) {
                            userConfig.line_money = dataObject.getString("line_money");
                        }
                        if (dataObject.has("shop_money")) {
                            userConfig.gold = dataObject.getString("shop_money");
                            shopGoldText.setText(userConfig.gold);
                        }
                        if (dataObject.has("up_call_fee")) {
                            userConfig.up_call_fee = dataObject.getString("up_call_fee");
                        }
                        if (dataObject.has("user_fee")) {
                            userConfig.user_fee = dataObject.getString("user_fee");
                        }
                        if (dataObject.has("card_status")) {
                            // A non-integer card_status throws here. The catch below then skips
                            // every later key in this response.
                            userConfig.card_status = dataObject.getInt("card_status");
                        }
                        if (dataObject.has("call_active_time")) {
                            userConfig.balance_time = dataObject.getString("call_active_time");
                        }
                        if (dataObject.has("level_name")) {
                            // level_name is only stored for user type "2", where a non-empty value
                            // also reveals the VIP row.
                            if (userConfig.user_type.equals("2")) {
                                userConfig.level_name_dl = dataObject.getString("level_name");
                                if (!TextUtils.isEmpty(userConfig.level_name_dl)) {
                                    vipLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Code 200 with data starts the showMyInfo chain. Code 401 clears the token locally and
     * switches the header to its logged-out state. Every other code and every exception is
     * ignored.
     */
    private void loadMyInfo() {
        ApiClient.request("account", "my", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    My_Bean myBean = gson.fromJson(response, My_Bean.class);
                    if (myBean.getCode() == 200) {
                        myData = myBean.getData();
                        if (null != myData) {
                            showMyInfo(myData);
                        }
                    } else if (myBean.getCode() == 401) {
                        userConfig.token = "";
                        nameText.setText("点击此处进行登录...");
                        userMsgLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The order of steps matters. user_type is stored first because updateUserTypeViews and the
     * menu choice read it. updateUserTypeViews also runs before the levelIcon fallback, so for
     * user type "2" the agent icon wins over the app-user icon.
     */
    @SuppressLint("SetTextI18n")
    private void showMyInfo(My_Bean.DataBean myData) {
        userConfig.user_type = myData.getUsertype_id();
        if (!TextUtils.isEmpty(myData.getInviteCode())) {
            userConfig.invite_code = myData.getInviteCode();
        }
        // encode_uid always takes the invite code, even when it is empty, while invite_code keeps
        // its previous value in that case.
        userConfig.encode_uid = myData.getInviteCode();
        userConfig.hotline = myData.getKf_phone();
        userConfig.phone = myData.getUsername();
        phoneText.setText(userConfig.phone);
        userConfig.new_money = myData.getMoney();
        userConfig.balance = myData.getCall_money();
        goldNum.setText(userConfig.balance);
        shopFocusText.setText(myData.getTraderLike());
        userConfig.user_jf = myData.getUserScore();
        if (!TextUtils.isEmpty(userConfig.user_jf)) {
            scoreText.setText(myData.getUserScore());
        }
        My_Bean.DataBean.UsertypeBean typeBean = myData.getUsertype();
        if (typeBean != null) {
            vipText.setText(typeBean.getName());
            vipLayout.setVisibility(View.VISIBLE);
        }
        updateUserTypeViews();
        // Rebuilds the menu on each profile load. User type "4" gets the merchant join entry
        // appended, giving 12 items with appType "1" and 11 otherwise, which matches the last
        // cases of the grid click switch.
        if (!TextUtils.isEmpty(userConfig.user_type) && userConfig.user_type.equals("4")) {
            String[] names;
            int[] mipmaps;
            if (ApiConfig.appType.equals("1")) {
                names = new String[]{getString(R.string.phone_call), getString(R.string.wdzj), getString(R.string.wdsc), getString(R.string.xsjc), getString(R.string.xxtz), getString(R.string.bzzx),
                        getString(R.string.gywm), getString(R.string.tbsq), getString(R.string.locat_maneger),
                        getString(R.string.sj_pic), getString(R.string.lottery_log), getString(R.string.sj_join)};
                mipmaps = new int[]{R.mipmap.ic_phone_callpic, R.mipmap.ic_footprint, R.mipmap.ic_collectionimg, R.mipmap.ic_guide,
                        R.mipmap.ic_news, R.mipmap.ic_feedback, R.mipmap.ic_problem, R.mipmap.ic_aboutus, R.mipmap.ic_address_icon,
                        R.mipmap.ic_poster, R.mipmap.lottery_log, R.mipmap.ic_merchantentry};
            } else {
                names = new String[]{getString(R.string.wdzj), getString(R.string.wdsc), getString(R.string.xsjc), getString(R.string.xxtz), getString(R.string.bzzx),
                        getString(R.string.gywm), getString(R.string.tbsq), getString(R.string.locat_maneger),
                        getString(R.string.sj_pic), getString(R.string.lottery_log), getString(R.string.sj_join)};
                mipmaps = new int[]{R.mipmap.ic_footprint, R.mipmap.ic_collectionimg, R.mipmap.ic_guide,
                        R.mipmap.ic_news, R.mipmap.ic_feedback, R.mipmap.ic_problem, R.mipmap.ic_aboutus, R.mipmap.ic_address_icon,
                        R.mipmap.ic_poster, R.mipmap.lottery_log, R.mipmap.ic_merchantentry};
            }
            MenuItemAdapter adapter = new MenuItemAdapter(getActivity(), names, mipmaps);
            menuGrid.setAdapter(adapter);
        } else {
            String[] names;
            int[] mipmaps;
            if (ApiConfig.appType.equals("1")) {
                names = new String[]{getString(R.string.phone_call), getString(R.string.wdzj), getString(R.string.wdsc), getString(R.string.xsjc), getString(R.string.xxtz), getString(R.string.bzzx),
                        getString(R.string.gywm), getString(R.string.tbsq), getString(R.string.locat_maneger),
                        getString(R.string.sj_pic), getString(R.string.lottery_log)};
                mipmaps = new int[]{R.mipmap.ic_phone_callpic, R.mipmap.ic_footprint, R.mipmap.ic_collectionimg, R.mipmap.ic_guide,
                        R.mipmap.ic_news, R.mipmap.ic_feedback, R.mipmap.ic_problem, R.mipmap.ic_aboutus, R.mipmap.ic_address_icon,
                        R.mipmap.ic_poster, R.mipmap.lottery_log};
            } else {
                names = new String[]{getString(R.string.wdzj), getString(R.string.wdsc), getString(R.string.xsjc), getString(R.string.xxtz), getString(R.string.bzzx),
                        getString(R.string.gywm), getString(R.string.tbsq), getString(R.string.locat_maneger),
                        getString(R.string.sj_pic), getString(R.string.lottery_log)};
                mipmaps = new int[]{R.mipmap.ic_footprint, R.mipmap.ic_collectionimg, R.mipmap.ic_guide,
                        R.mipmap.ic_news, R.mipmap.ic_feedback, R.mipmap.ic_problem, R.mipmap.ic_aboutus, R.mipmap.ic_address_icon,
                        R.mipmap.ic_poster, R.mipmap.lottery_log};
            }
            MenuItemAdapter adapter = new MenuItemAdapter(getActivity(), names, mipmaps);
            menuGrid.setAdapter(adapter);
        }

        My_Bean.DataBean.AppuserBean userBean = myData.getAppuser();
        // levelIcon is only filled from the app user when nothing earlier set it, and the image is
        // loaded even when no icon was found.
        if (TextUtils.isEmpty(levelIcon) && userBean != null) {
            levelIcon = userBean.getLevel_icon();
        }
        ImageLoader.loadImage(getActivity(), levelIcon, dlIcon);
        if (userBean != null) {
            userConfig.uid = userBean.getUid();
            userConfig.wx_open_id = userBean.getApp_wxopen_id();
            userConfig.wx_num = userBean.getWx_num();
            userConfig.new_gold = userBean.getGold();

            fansNum.setText(userBean.getTotal_invite());
            userConfig.level_name = userBean.getLevel_name();
            // For a WeChat login, the name and avatar come from the _l fields stored at login
            // rather than from this response.
            if (userConfig.isWXLogin) {
                nameText.setText(userConfig.nickname_l);
                userConfig.nickname = userConfig.nickname_l;
                userConfig.icon = userConfig.user_icon_l;
                ImageLoader.loadCircleImage(getActivity(), userConfig.user_icon_l, meIcon);
            } else {
                String nickname = userBean.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    nameText.setText(nickname);
                    userConfig.nickname = nickname;
                }
                userConfig.icon = userBean.getIcon();
                ImageLoader.loadCircleImage(getActivity(), userConfig.icon, meIcon);
            }
        }
        // Both branches fill the same row, bar and label. User type "2" reads agent level
        // progress, and every other type reads sign-in experience.
        if (!TextUtils.isEmpty(userConfig.user_type) && userConfig.user_type.equals("2")) {
            loadUpLevel();
        } else {
            loadExp();
        }
        savePersentRecord();
    }

    /**
     * Saves one record per phone in the "Persent" preference list, as a single-key map from phone
     * to Persent_Bean. If any stored map already has this phone as a key, it returns early, so a
     * record is written only the first time a phone is seen.
     */
    private void savePersentRecord() {
        if (!TextUtils.isEmpty(userConfig.phone) && !TextUtils.isEmpty(userConfig.token)) {
            Persent_Bean persent_bean = new Persent_Bean(userConfig.phone, userConfig.password, userConfig.token, userConfig.icon, userConfig.uid);
            if (prefs == null) {
                prefs = new PrefsStore(getActivity(), "MySharedPre_Persent");
            }
            // The list comes back untyped, so each item is cast to Map when its keys are checked.
            List user_list = prefs.getDataList("Persent");
            if (null != user_list && user_list.size() > 0) {
                for (Object item : user_list) {
                    Set<String> keys = ((Map) item).keySet();
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key) && key.equals(persent_bean.getPhone())) {
                            return;
                        }
                    }
                }
            }
            Map<String, Persent_Bean> map = new HashMap<>();
            map.put(persent_bean.getPhone(), persent_bean);
            user_list.add(map);
            prefs.setDataList("Persent", user_list);
        }
    }

    /**
     * User type "2" hides the upgrade row and, once the profile is loaded, picks the two-button
     * layout when both agent and trader users are present, or the single agent icon otherwise.
     * Types "3" and "4" show the upgrade row with their own single icon. Other values change
     * nothing. loadLevelInfo always runs at the end.
     */
    private void updateUserTypeViews() {
        if (!TextUtils.isEmpty(userConfig.user_type)) {
            if (userConfig.user_type.equals("2")) {
                //代理商
                upLayout.setVisibility(View.GONE);
                if (myData != null) {//我的信息
                    My_Bean.DataBean.AppuserBean agentuserBean = myData.getAgentusers();
                    if (agentuserBean != null) {
                        userConfig.level_id_dl = agentuserBean.getLevel_id();
                        levelIcon = agentuserBean.getLevel_icon();
                    }
                    My_Bean.DataBean.AppuserBean traderuserBean = myData.getTraderusers();
                    if (traderuserBean != null) {
                        if (TextUtils.isEmpty(levelIcon)) {
                            levelIcon = traderuserBean.getLevel_icon();
                        }
                    }
                    if (agentuserBean != null && traderuserBean != null) {
                        glmsgIcon.setVisibility(View.GONE);
                        bothTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        glmsgIcon.setVisibility(View.VISIBLE);
                        bothTypeLayout.setVisibility(View.GONE);
                        glmsgIcon.setImageResource(R.mipmap.daili_icon);
                    }
                }
            } else if (userConfig.user_type.equals("3")) {
                //商家
                upLayout.setVisibility(View.VISIBLE);
                bothTypeLayout.setVisibility(View.GONE);
                glmsgIcon.setVisibility(View.VISIBLE);
                glmsgIcon.setImageResource(R.mipmap.bg_merchantlogin);
            } else if (userConfig.user_type.equals("4")) {
                upLayout.setVisibility(View.VISIBLE);
                bothTypeLayout.setVisibility(View.GONE);
                glmsgIcon.setVisibility(View.VISIBLE);
                glmsgIcon.setImageResource(R.mipmap.bg_upgrade_user);
            }
        }
        loadLevelInfo();
    }

    /**
     * Opens a loading dialog and closes it on error and after parsing. The first level's name
     * fills the upgrade text. The icons are only replaced when a level matches both the stored
     * level_id_dl and level_name_dl, and the first match ends the search.
     */
    private void loadLevelInfo() {
        showLoading(getActivity(), getString(R.string.loading));
        ApiClient.request("user", "levelinfo", new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    Up_MsgBean msgBean = gson.fromJson(response, Up_MsgBean.class);
                    if (msgBean.getCode() == 200) {
                        List<Up_MsgBean.DataBean> data = msgBean.getData();
                        if (data != null && data.size() > 0) {
                            Up_MsgBean.DataBean firstBean = data.get(0);
                            if (firstBean != null) {
                                userConfig.level_name_dl_first = firstBean.getName();
                                upText.setText("升级" + userConfig.level_name_dl_first);
                            }
                            // Both ids come from other responses: level_id_dl from
                            // updateUserTypeViews and level_name_dl from loadCallInfo. If either
                            // has not arrived yet, no icon is applied.
                            if (!TextUtils.isEmpty(userConfig.level_name_dl) && !TextUtils.isEmpty(userConfig.level_id_dl)) {
                                for (Up_MsgBean.DataBean bean : data) {
                                    if (bean.getLevel_id().equals(userConfig.level_id_dl) && bean.getName().equals(userConfig.level_name_dl)) {
                                        String big_icon = bean.getBig_icon();
                                        String small_icon = bean.getSmall_icon();
                                        String t_b_icon = bean.getT_b_icon();
                                        String t_s_icon = bean.getT_s_icon();
                                        showLevelIcons(big_icon, small_icon, t_b_icon, t_s_icon);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                dismissLoading();
            }
        });
    }

    /**
     * Acts only for user type "2" with a loaded profile. It repeats the layout choice of
     * updateUserTypeViews, because it runs later from a network callback: the two small icons go
     * on the two-button layout, and the big icon goes on the single view.
     */
    private void showLevelIcons(String big_icon, String small_icon, String t_b_icon, String t_s_icon) {
        if (!TextUtils.isEmpty(userConfig.user_type) && userConfig.user_type.equals("2") && myData != null) {
            My_Bean.DataBean.AppuserBean agentuserBean = myData.getAgentusers();
            My_Bean.DataBean.AppuserBean traderuserBean = myData.getTraderusers();
            if (agentuserBean != null && traderuserBean != null) {
                glmsgIcon.setVisibility(View.GONE);
                bothTypeLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getActivity(), small_icon, dlLoginIcon);
                ImageLoader.loadImage(getActivity(), t_s_icon, imgSjLogin);
            } else {
                glmsgIcon.setVisibility(View.VISIBLE);
                bothTypeLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(getActivity(), big_icon, glmsgIcon);
            }
        }
    }

    /**
     * Every branch is gated on the token and opens Login_new when it is empty. Screens whose
     * result matters are started for a result: 1 for the upgrade screens and 101 for settings,
     * which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_dl_login:
                //代理商登录
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    // The isSjLogin flag is set globally before the message center opens, so that
                    // screen can read which role was chosen.
                    ApiConfig.isSjLogin = false;
                    openMsgCenter(1);
                }
                break;
            case R.id.img_sj_login:
                //商家登录
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    ApiConfig.isSjLogin = true;
                    openMsgCenter(2);
                }
                break;
            case R.id.lin_detail_msg:
            case R.id.lin_shouyibb:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    // Both report rows open the same screen. isDL is true only for user type "2".
                    startActivity(new Intent(getActivity(), DL_BaoBiaoActivity.class).putExtra("isDL", "2".equals(userConfig.user_type)));
                }
                break;
            case R.id.img_sign:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), Sign_Day_Activity.class));
                }
                break;
            case R.id.lin_order1:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), DH_OrderListActivity.class)
                            .putExtra("index", 1));
                }
                break;
            case R.id.lin_order2:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), DH_OrderListActivity.class)
                            .putExtra("index", 2));
                }
                break;
            case R.id.lin_order3:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), DH_OrderListActivity.class)
                            .putExtra("index", 3));
                }
                break;
            case R.id.lin_order4:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), DH_OrderListActivity.class)
                            .putExtra("index", 4));
                }
                break;
            case R.id.lin_purse:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), Purse_Activity.class));
                }
                break;
            case R.id.lin_teamFans:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), UserFxFans_NewestActivity.class));
                }
                break;
            case R.id.lin_fans_list:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    fansOrder = true;
                    startActivity(new Intent(getActivity(), New_OrderListActivity.class)
                            .putExtra("isFans_order", fansOrder));
                }
                break;
            case R.id.tx_go_tixian:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), TiXian_MoneyActivity.class));
                }
                break;
            case R.id.rel_me:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), SettingNewActivity.class), 101);
                }
                break;
            case R.id.lin_shop:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), Shop_Focus_Activity.class));
                }
                break;
            case R.id.lin_history:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), My_SJ_JF_Activity.class));
                }
                break;
            case R.id.rel_exp:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    if (!TextUtils.isEmpty(userConfig.user_type) && userConfig.user_type.equals("2")) {
                        // User type "2" opens the agent upgrade screen with request 1, so a
                        // RESULT_OK reloads the profile. Other types open the experience screen
                        // without a result.
                        startActivityForResult(new Intent(getActivity(), New_Up_Activity.class), 1);
                    } else {
                        startActivity(new Intent(getActivity(), EXP_Activity.class));
                    }
                }
                break;
            case R.id.lin_gold:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), RechargeActivity.class)
                            .putExtra("hf", true));
                }
                break;
            case R.id.rel_up:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    // For user type "4", when agentApplied from the last loadAgentCheck is false,
                    // customer service opens. When it is true, Up_Activity opens if there is no
                    // merchantId, and ChoiceDialog type 2 opens otherwise. Every other user type
                    // goes straight to Up_Activity.
                    if (!TextUtils.isEmpty(userConfig.user_type) && userConfig.user_type.equals("4")) {
                        if (ApiConfig.agentApplied) {
                            if (TextUtils.isEmpty(ApiConfig.merchantId)) {
                                startActivityForResult(new Intent(getActivity(), Up_Activity.class), 1);
                            } else {
                                showChoiceDialog(2);
                            }
                        } else {
                            startActivity(new Intent(getActivity(), KeFu_Activity.class));
                        }
                    } else {
                        startActivityForResult(new Intent(getActivity(), Up_Activity.class), 1);
                    }
                }
                break;
            case R.id.lin_shop_gold:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), RechargeActivity.class)
                            .putExtra("hf", false));
                }
                break;
            case R.id.lin_fans:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), UserFxFans_NewestActivity.class));
                }
                break;
            case R.id.img_phone:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), KeFu_Activity.class));
                }
                break;
            case R.id.img_glmsg:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    //查看消息
                    ApiConfig.isSjLogin = false;
                    // User type "4" takes the same merchant join route as the last menu entry.
                    // Other types open the message center for their role.
                    if (!TextUtils.isEmpty(userConfig.user_type) && userConfig.user_type.equals("4")) {
                        if (TextUtils.isEmpty(ApiConfig.merchantId)) {
                            startActivity(new Intent(getActivity(), SJ_Join_Apply_Activity.class));
                        } else {
                            showChoiceDialog(1);
                        }
                    } else {
                        openDlOrSjMsg();
                    }
                }
                break;
            case R.id.img_msg:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
                break;
            case R.id.img_setting:
                if (TextUtils.isEmpty(userConfig.token)) {
                    startActivity(new Intent(getActivity(), Login_new.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), SettingNewActivity.class), 101);
                }
                break;
        }
    }

    /**
     * Passes sjType through unchanged: 1 from the join paths and 2 from the upgrade row. The
     * dialog cannot be dismissed by tapping outside it.
     */
    private void showChoiceDialog(int sjType) {
        ChoiceDialog dialog = new ChoiceDialog(getActivity(), sjType);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Type 1 opens the agent message screen. Any other value opens the merchant message screen.
     */
    private void openMsgCenter(int type) {
        if (type == 1) {
            startActivity(new Intent(getActivity(), DL_MsgActivity.class));
        } else {
            startActivity(new Intent(getActivity(), SJ_MsgActivity.class));
        }
    }

    /**
     * Chooses the message screen from the stored user type instead of a tapped button. Only type
     * "2" gets the agent screen.
     */
    private void openDlOrSjMsg() {
        if (!TextUtils.isEmpty(userConfig.user_type) && userConfig.user_type.equals("2")) {
            startActivity(new Intent(getActivity(), DL_MsgActivity.class));
        } else {
            startActivity(new Intent(getActivity(), SJ_MsgActivity.class));
        }
    }


    /**
     * Request 1 reloads the profile only on RESULT_OK (-1). Request 101 always reloads it. A
     * settings result code of 1 also reloads the collection count, messages, agent check and call
     * info, but only while a token exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                loadMyInfo();
            }
        } else if (requestCode == 101) {
            loadMyInfo();
            if (resultCode == 1) {
                if (!TextUtils.isEmpty(userConfig.token)) {
                    loadCollectionCount();
                    loadMessages();
                    loadAgentCheck();
                    loadCallInfo();
                }
            }
        }
    }

    /**
     * Without a network, the spinner stops at once. Otherwise the profile, and the agent check
     * when logged in, start right away. After a fixed 1500 ms, collection count and call info
     * start and the spinner stops, whether or not any request has finished.
     */
    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
                return;
            }
            loadMyInfo();
            if (!TextUtils.isEmpty(userConfig.token)) {
                loadAgentCheck();
            }
            // The Handler is created on the calling thread's looper, which is the UI thread for a
            // refresh callback, so the runnable may touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCollectionCount();
                    loadCallInfo();
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
            }, 1500);
        }
    }

    /**
     * Sends no parameters. The count only changes when the list is non-empty, so a user with no
     * collected shops keeps the previous text. Both callbacks close the loading dialog opened in
     * initView.
     */
    private void loadCollectionCount() {
        HashMap<String, String> params = new HashMap<>();
        ApiClient.request("trader", "collectionlist", params, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        List<Shop_Bean.DataBeanX.DataBean> shop = gson.fromJson(response, Shop_Bean.class)
                                .getData().getData();
                        if (shop != null && shop.size() > 0) {
                            shopFocusText.setText(String.valueOf(shop.size()));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }
        });
    }


    /**
     * Supplies the layout that the base class inflates before it calls initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.new_mime_dl_lay;
    }

}
