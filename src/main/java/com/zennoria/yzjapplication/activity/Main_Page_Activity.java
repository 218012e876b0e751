/*
 * Hosts the app's five-tab main screen and runs most of its startup and background work. Fragments
 * are built into an ordered list whose positions must match the tab titles, the icons in the tab
 * listeners and the special cases in tabClickListener. On creation it fires a batch of ApiClient
 * requests that fill static ApiConfig fields and the shared UserConfig singleton, then routes any
 * push payload to WebActivity or LinkHandler. Each resume reads the clipboard and may lead through
 * a goods dialog, an auth check, a confirm dialog, exchange and coupon/buy. A delayed
 * LogoCacheTask can trigger a version check, an APK download on a worker thread reporting through
 * downloadHandler, and the installer.
 */
package com.zennoria.yzjapplication.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.aaid.HmsInstanceId;
import com.zennoria.yzjapplication.MyApp;
import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.Mainpage_Adapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.My_Bean;
import com.zennoria.yzjapplication.bean.Push_Bean;
import com.zennoria.yzjapplication.bean.TBK_Bean;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.core.ActivityCollector;
import com.zennoria.yzjapplication.core.OnTabChangeListener;
import com.zennoria.yzjapplication.common.ApiClient;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.custom.GoodsDialog;
import com.zennoria.yzjapplication.custom.LotteryDialog;
import com.zennoria.yzjapplication.custom.ConfirmDialog;
import com.zennoria.yzjapplication.custom.UpdateDialog;
import com.zennoria.yzjapplication.custom.MyViewPage;
import com.zennoria.yzjapplication.fragment.DialerFragment;
import com.zennoria.yzjapplication.fragment.Empty_fragment;
import com.zennoria.yzjapplication.fragment.ExChange_NewFragment;
import com.zennoria.yzjapplication.fragment.Main_New_Fragment;
import com.zennoria.yzjapplication.fragment.New_Mime_DL_Fragment;
import com.zennoria.yzjapplication.fragment.SJ_AllFragment;
import com.zennoria.yzjapplication.service.LockService;
import com.zennoria.yzjapplication.tools.AppInitializer;
import com.zennoria.yzjapplication.tools.CouponOpener;
import com.zennoria.yzjapplication.tools.ImageSaver;
import com.zennoria.yzjapplication.tools.LinkHandler;
import com.zennoria.yzjapplication.tools.PermissionUtils;
import com.zennoria.yzjapplication.tools.PrefUtils;
import com.zennoria.yzjapplication.tools.SignUtils;
import com.zennoria.yzjapplication.tools.StatusBarUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Page_Activity extends BaseActivity implements OnTabChangeListener {
    /**
     * Set only inside ApkDownloadThread, to the external storage root plus "download"; installApk
     * reads it, so an install only finds the file after a download has run in this same instance.
     */
    private String downloadDir;//本地保存路径
    /**
     * Shared by the download writer and installApk, so each new download overwrites the previous
     * file of this name.
     */
    private String apkName = "txb.apk";// 下载APK文件的名称
    /**
     * Order is significant: index 0 home, 1 placeholder, 2 the tabMode-dependent fragment, 3
     * SJ_AllFragment, 4 New_Mime_DL_Fragment; setupTabs and the tab listeners assume these
     * positions.
     */
    private List<Fragment> fragments;//Fragment列表
    private MyViewPage viewPager;//资源控件
    /**
     * Static, so it keeps pointing at the TabLayout of whichever instance ran initViews last.
     */
    private static TabLayout tabLayout;
    private Mainpage_Adapter adapter;
    private String versionName;//当前版本号
    /**
     * versionName with its dots removed, e.g. "2.1.3" becomes 213; only checked for being above 0,
     * which gates the version request in LogoCacheTask.
     */
    private int versionCode;//当前版本号换算成int
    /**
     * Recomputed in checkVersion only when the server version contains a dot; otherwise it keeps
     * its previous value.
     */
    private boolean hasNewVersion;//是否有新版本
    /**
     * Read by the download thread on every chunk; clearing it ends the download loop early without
     * installing.
     */
    private String apkUrl;//apk下载地址
    /**
     * Last offset reported through onScrollChange; selecting tab 0 only resets the strip to red3
     * while this is 0.
     */
    private int scrollOffset;//View偏移距离
    private int scrollPosition;//View偏移位置
    private View statusBarView;//状态栏颜色
    /**
     * Percentage written by the download thread and read on the main thread when downloadHandler
     * gets a DOWNLOAD message.
     */
    private int downloadProgress;//下载进度
    private int selectedIndex;//Tab索引值
    /**
     * The update progress dialog created in startApkDownload and dismissed when ApkDownloadThread
     * finishes, whether or not the download succeeded.
     */
    private Dialog progressDialog;
    /**
     * Registered in registerBroadcast during initViews and unregistered in onDestroy only if
     * non-null.
     */
    private MyBrocast receiver;
    /**
     * Kept so a second Lottery_Dialog broadcast is ignored while one dialog is still showing.
     */
    private LotteryDialog lotteryDialog;
    private UserConfig userConfig;
    /**
     * Static reference set at the start of initViews and used as the Context for dialogs, intents
     * and callbacks throughout.
     */
    private static Main_Page_Activity instance;
    /**
     * Tab last chosen through a click or the index_sel broadcast; onActivityResult reselects it
     * after Video_Activity returns, falling back to tab 0 while it is null.
     */
    private static TabLayout.Tab selectedTab;
    private ConfirmDialog confirmDialog;
    /**
     * Clipboard text already handled; persisted under SEARCH_CODE so the same text is not sent to
     * the server again, even after a restart.
     */
    private String searchCode = "";
    private ClipboardManager clipboardManager;
    /**
     * Kept so the clipboard check never stacks a second goods dialog over one still showing.
     */
    private GoodsDialog goodsDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    /**
     * Order matters here: instance must be set before anything that uses it as a Context, and
     * registerBroadcast runs after initFragments so the tabs exist when a broadcast arrives.
     */
    @Override
    protected void initViews() {
        instance = this;
        userConfig = UserConfig.instance();
        //获取控件
        tabLayout = findView(R.id.tl_tabs);
        viewPager = findView(R.id.vp_viewpage);
        statusBarView = findView(R.id.view_view);
        //设置顶部状态栏颜色
        statusBarView.setBackgroundResource(R.color.red3);
        // Sizes the coloured strip to the system status bar height so it sits exactly under the
        // translucent status bar set below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(instance));
        statusBarView.setLayoutParams(params);
        //初始化当前版本号
        try {
            // Derives versionCode from the installed versionName, e.g. "1.0.5" becomes "105" and
            // then 105; a name with no dot leaves versionCode at 0.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName)) {
                if (versionName.contains(".")) {
                    String versionDigits = versionName.replace(".", "");
                    if (!TextUtils.isEmpty(versionDigits)) {
                        versionCode = Integer.valueOf(versionDigits);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure versionCode stays 0, so LogoCacheTask skips the version check
            // entirely.
            versionName = "";
        }
        //将当前Activity存入堆栈
        ActivityCollector.addActivity(this);
        //初始化Fragment
        initFragments();
        //延迟检查版本并缓存Logo
        this.handler.postDelayed(new LogoCacheTask(), 5000);
        //设置全透明状态栏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status is requested on KitKat and above, and the flag is then added
            // again unconditionally on the next line.
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //开启锁屏服务
        this.startService(new Intent(this, LockService.class));
        //初始化系统
        try {
            // Constructed only for its side effects; any exception is printed and startup carries
            // on.
            new AppInitializer(instance);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //请求APP代理信息
        this.loadAgentCheck();
        // For the brand "huawei" the HMS token is fetched on a worker thread, which then uploads
        // it; any other brand uploads right away when a uid is present, and uploadDevToken itself
        // returns early if pushBrand is empty.
        if (!TextUtils.isEmpty(MyApp.pushBrand)) {
            // 华为
            if (MyApp.pushBrand.equals("huawei")) {
                this.requestHuaweiToken();
            } else {
                if (!TextUtils.isEmpty(userConfig.uid)) {
                    this.uploadDevToken();
                }
            }
        } else {
            if (!TextUtils.isEmpty(userConfig.uid)) {
                this.uploadDevToken();
            }
        }
        // Runs for every user; the call-balance request below needs a token, so it only runs once
        // the user is logged in.
        this.loadAllowPhone();
        if (!TextUtils.isEmpty(userConfig.token)) {
            this.loadCallUser();
        }
        //登录后请求相应的资料
        this.loadMyInfo();
        //初始化相应的Receiver
        this.registerBroadcast();
        // Push payloads arrive either as the "NEWS_MODEL" action with a push_link extra or as a
        // "name" extra; both reload UserConfig, fetch sysinfo, show a spinner and parse the JSON
        // two seconds later.
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("NEWS_MODEL")) {
                    final String data = intent.getStringExtra("push_link");
                    if (!TextUtils.isEmpty(data)) {
                        userConfig.getUserConfig(instance);
                        this.loadSysInfo();
                        if (this.handler != null) {
                            showLoading(instance, getString(R.string.loading));
                            // The delay is fixed; nothing waits for loadSysInfo's responses, so
                            // routing may run before or after ApiConfig is refreshed.
                            this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handlePushJson(data);
                                }
                            }, 2000);
                        }
                    }
                }
            }
            final String name = intent.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                Log.i("hw_name_go", name);
                userConfig.getUserConfig(instance);
                this.loadSysInfo();
                if (this.handler != null) {
                    showLoading(instance, getString(R.string.loading));
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handlePushJson(name);
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    protected void setupListeners() {

    }

    /**
     * 请求系统配置信息
     */
    private void loadSysInfo() {
        // Issues two independent requests. sysinfo copies each present key into ApiConfig globals,
        // and "call_money" as self_type gives selfType 1 while any other non-empty value gives 2;
        // a missing or empty key keeps the previous value.
        ApiClient.request("user", "sysinfo", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.getInt("code") == 200) {
                        if (jb.has("data")) {
                            JSONObject data = jb.getJSONObject("data");
                            if (data.has("self_type")) {
                                String self_type = data.getString("self_type");
                                if (!TextUtils.isEmpty(self_type)) {
                                    if (self_type.equals("call_money")) {
                                        ApiConfig.selfTypeName = "话费";
                                        ApiConfig.selfType = 1;
                                    } else {
                                        ApiConfig.selfTypeName = "兑换券";
                                        ApiConfig.selfType = 2;
                                    }
                                }
                            }
                            if (data.has("oil_pay")) {
                                ApiConfig.oilPay = data.getString("oil_pay");
                            }
                            if (data.has("equity")) {
                                ApiConfig.equity = data.getString("equity");
                            }
                            if (data.has("use_gas_limit")) {
                                ApiConfig.useGasLimit = data.getString("use_gas_limit");
                            }
                            if (data.has("kf_phone")) {
                                ApiConfig.kfPhone = data.getString("kf_phone");
                            }
                            if (data.has("sys_agreement")) {
                                ApiConfig.sysAgreement = data.getString("sys_agreement");
                            }
                        }
                    } else {
                        // Any non-200 code shows the server's msg; a missing msg throws
                        // JSONException, which the catch below swallows.
                        showToast(jb.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
        //app
        HashMap<String, String> map = new HashMap<>();
        map.put("signkey", Configure.sign_key);
        // appinfo needs the signkey; data is read without a has() check, so a response without it
        // throws, is caught, and leaves app_id and share_text unchanged.
        ApiClient.request("user", "appinfo", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.getInt("code") == 200) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data.has("app_id")) {
                            userConfig.app_id = data.getString("app_id");
                        }
                        if (data.has("share_text")) {
                            userConfig.share_text = data.getString("share_text");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * The spinner is dismissed before parsing, so it always closes, even when the payload fails to
     * parse and the error is only logged.
     */
    private void handlePushJson(String data) {
        this.dismissLoading();
        try {
            this.handlePush(this.jsonHelper.fromJson(data, Push_Bean.class));
        } catch (Exception e) {
            Log.i("hw_name_go_err", "解析错误");
        }
    }

    /**
     * 处理推送过来的JSON数据
     */
    private void handlePush(Push_Bean bean) {
        // A null bean or a null url block does nothing. An "out" value of exactly "1" opens router
        // in WebActivity; anything else hands router, cname, gid, phone and order to LinkHandler.
        if (bean != null) {
            Push_Bean.UrlBean urls = bean.getUrl();
            if (urls != null) {
                String out = urls.getOut();
                String router = urls.getRouter();
                String phone = urls.getPhone();
                String order = urls.getOrder();
                String gid = urls.getGid();
                String cname = urls.getCname();
                Log.i("hw_name_go_3", out + "---" + router + "---" + phone + "---" + order + "---" + gid + "---" + cname);
                if (!TextUtils.isEmpty(out) && out.equals("1")) {
                    this.startActivity(new Intent(instance, WebActivity.class).putExtra("url", router));
                } else {
                    LinkHandler.openLink(instance, router, cname, gid, phone, order);
                }
            }
        }
    }

    //请求用户话费信息
    private void loadCallUser() {
        // Copies each present key into UserConfig under its own field; note user_call_money goes
        // to balance, shop_money to gold and call_active_time to balance_time, and loadMyInfo also
        // writes balance, so whichever response arrives last wins.
        ApiClient.request("call", "auser", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.getInt("code") == 200) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data.has("call_fee")) {
                            userConfig.call_fee = data.getString("call_fee");
                        }
                        if (data.has("user_call_money")) {
                            userConfig.balance = data.getString("user_call_money");
                        }
                        if (data.has("line_money")) {
                            userConfig.line_money = data.getString("line_money");
                        }
                        if (data.has("shop_money")) {
                            userConfig.gold = data.getString("shop_money");
                        }
                        if (data.has("up_call_fee")) {
                            userConfig.up_call_fee = data.getString("up_call_fee");
                        }
                        if (data.has("user_fee")) {
                            userConfig.user_fee = data.getString("user_fee");
                        }
                        if (data.has("card_status")) {
                            // getInt throws on a non-numeric card_status, and the catch then skips
                            // every key after it in this block.
                            userConfig.card_status = data.getInt("card_status");
                        }
                        if (data.has("call_active_time")) {
                            userConfig.balance_time = data.getString("call_active_time");
                        }
                        if (data.has("level_name")) {
                            userConfig.level_name_dl = data.getString("level_name");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    //请求用户能否呼出
    private void loadAllowPhone() {
        HashMap<String, String> map = new HashMap<>();
        // The request always sends type "1".
        map.put("type", "1");
        ApiClient.request("call", "allowphone", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getInt("code") == 200) {
                        JSONObject data = js.getJSONObject("data");
                        // Only the exact string "true" turns the flag on; an empty or any other
                        // value turns it off, and a missing key keeps the previous value.
                        if (data.has("is_open")) {
                            String is_open = data.getString("is_open");
                            if (!TextUtils.isEmpty(is_open) && is_open.equals("true")) {
                                ApiConfig.isCallOpen = true;
                            } else {
                                ApiConfig.isCallOpen = false;
                            }
                        }
                        if (data.has("friend_open")) {
                            String friend_open = data.getString("friend_open");
                            if (!TextUtils.isEmpty(friend_open) && friend_open.equals("true")) {
                                ApiConfig.isFriendOpen = true;
                            } else {
                                ApiConfig.isFriendOpen = false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 请求华为Token
     */
    private void requestHuaweiToken() {
        // getToken runs on a plain worker thread, so uploadDevToken and its request are started
        // from that thread as well.
        final HmsInstanceId hmsInstanceId = HmsInstanceId.getInstance(instance);
        new Thread() {
            @Override
            public void run() {
                try {
                    String token = hmsInstanceId.getToken(ApiConfig.hmsAppId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        ApiConfig.hmsToken = token;
                        uploadDevToken();
                    }
                } catch (Exception e) {
                    // A token failure still uploads; with hmsToken empty, uploadDevToken falls
                    // back to miPushToken under the other brand label.
                    uploadDevToken();
                    Log.i("HmsInstanceId_1", e.toString());
                }
            }
        }.start();
    }

    /**
     * 将设备Token上传到服务器
     */
    private void uploadDevToken() {

        // Without a uid or a push brand nothing is sent. The "huawei" brand sends hmsToken when
        // present, otherwise miPushToken relabelled; an unknown brand with a miPushToken also
        // rewrites the global MyApp.pushBrand, and with no miPushToken the request carries only
        // user_id.
        if (TextUtils.isEmpty(userConfig.uid)) {
            return;
        }
        if (TextUtils.isEmpty(MyApp.pushBrand)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userConfig.uid);
        if (!TextUtils.isEmpty(MyApp.pushBrand)) {
            if (MyApp.pushBrand.equals("xiaomi")) {
                map.put("dev_token", ApiConfig.miPushToken);
                map.put("band", MyApp.pushBrand);
            } else if (MyApp.pushBrand.equals("huawei")) {
                if (!TextUtils.isEmpty(ApiConfig.hmsToken)) {
                    map.put("dev_token", ApiConfig.hmsToken);
                    map.put("band", MyApp.pushBrand);
                } else {
                    map.put("dev_token", ApiConfig.miPushToken);
                    map.put("band", "xiaomi");
                }
            } else {
                if (!TextUtils.isEmpty(ApiConfig.miPushToken)) {
                    MyApp.pushBrand = "xiaomi";
                    map.put("dev_token", ApiConfig.miPushToken);
                    map.put("band", MyApp.pushBrand);
                }
            }
        }
        ApiClient.request("sys", "addtoken", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 查询APP代理申请信息
     */
    private void loadAgentCheck() {
        // A 200 code marks the agent application as made (apply_status "1"); any other code clears
        // it ("0"); a network error leaves both values unchanged.
        ApiClient.request("extra", "agentcheck", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getInt("code") == 200) {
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

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Only the two actions handled by MyBrocast are registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("index_sel");
        filter.addAction("Lottery_Dialog");
        this.receiver = new MyBrocast();
        this.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerBroadcast; receiver is null only if initViews never reached
        // registration.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    //检查版本
    private void checkVersion() {
        // The current versionName is sent only when known; the response's data.newver.version
        // decides whether UpdateDialog appears.
        HashMap<String, String> map = new HashMap<>();
        map.put("signkey", Configure.sign_key);
        if (!TextUtils.isEmpty(versionName)) {
            map.put("version", versionName);
        }
        ApiClient.request("account", "version", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // A response without data throws JSONException, which is caught, so no dialog
                    // appears.
                    JSONObject data = jb.getJSONObject("data");
                    if (data.has("newver")) {
                        JSONObject nv = data.getJSONObject("newver");
                        if (nv != null) {
                            if (nv.has("version")) {
                                String vs = nv.getString("version");
                                if (!TextUtils.isEmpty(vs)) {
                                    if (vs.contains(".")) {
                                        //逐段比较版本号
                                        String[] nw = vs.split("\\."), cur = versionName.split("\\.");
                                        int diff = 0;
                                        for (int i = 0; diff == 0 && i < Math.max(nw.length, cur.length); i++) {
                                            diff = (i < nw.length ? Integer.valueOf(nw[i]) : 0) - (i < cur.length ? Integer.valueOf(cur[i]) : 0);
                                        }
                                        hasNewVersion = diff > 0;
                                    }
                                }

                            }
                            // The dialog needs a non-empty and_url; the tip array is optional and
                            // is passed as null when absent.
                            if (hasNewVersion) {
                                JSONArray tip = null;
                                if (nv.has("and_url")) {
                                    apkUrl = nv.getString("and_url");
                                    if (nv.has("tip")) {
                                        tip = nv.getJSONArray("tip");
                                    }
                                    if (!TextUtils.isEmpty(apkUrl)) {
                                        showUpdateDialog(apkUrl, tip);
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Touching outside does not close it; cancel only dismisses, while update dismisses and then
     * starts the download with progress.
     */
    private void showUpdateDialog(final String apkUrl, JSONArray tips) {
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        final UpdateDialog dialog = new UpdateDialog(instance, tips);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setUpdateListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startApkDownload();
            }
        });
        dialog.show();
    }

    /**
     * 开始下载APK
     */
    private void startApkDownload() {

        // progressBar is taken from this layout before the thread starts; downloadHandler writes
        // to it on every DOWNLOAD message.
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("正在更新");
        final LayoutInflater inflate = LayoutInflater.from(instance);
        View v = inflate.inflate(R.layout.softupdate_progress, null);
        progressBar = v.findViewById(R.id.update_progress);
        builder.setView(v);
        progressDialog = builder.create();
        progressDialog.show();
        this.startDownload();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one and not the launch
        // intent.
        setIntent(intent);
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Both branches open Login_new; with EXIST true this activity also finishes,
                // otherwise it stays in the back stack beneath the login screen.
                if (action.equals("logout")) {
                    boolean exits = intent.getBooleanExtra("EXIST", false);
                    if (exits) {
                        this.showToast("请登录...");
                        openActivity(Login_new.class);
                        finish();
                    } else {
                        this.showToast("请登录...");
                        openActivity(Login_new.class);
                    }
                }
                // Same push handling as at creation, but with a one-second delay and no
                // loadSysInfo call, since the activity is already running.
                if (!TextUtils.isEmpty(action) && action.equals("NEWS_MODEL")) {
                    final String data = intent.getStringExtra("push_link");
                    if (!TextUtils.isEmpty(data)) {
                        userConfig.getUserConfig(instance);
                        if (this.handler != null) {
                            showLoading(instance, getString(R.string.loading));
                            this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handlePushJson(data);
                                }
                            }, 1000);
                        }
                    }
                }
            }

            final String name = intent.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                Log.i("hw_name_go_1", name);
                userConfig.getUserConfig(instance);
                if (this.handler != null) {
                    showLoading(instance, getString(R.string.loading));
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handlePushJson(name);
                        }
                    }, 1000);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules a clipboard check two seconds later on the inherited handler.
        if (this.handler != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkClipboard();
                }
            }, 2000);
        }
    }

    //检查剪切板
    private void checkClipboard() {
        // The persisted searchCode is loaded lazily the first time. Only the first clip item is
        // examined, and text equal to the last handled code is not sent again.
        if (TextUtils.isEmpty(searchCode)) {
            searchCode = (String) PrefUtils.get(instance, "SEARCH_CODE", "");
        }
        if (clipboardManager == null) {
            this.clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip != null) {
            ClipData.Item itemAt = primaryClip.getItemAt(0);
            if (itemAt != null && !TextUtils.isEmpty(itemAt.getText())) {
                String code = itemAt.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    if (!searchCode.equals(code)) {
                        checkTbkCode(code);
                    }
                }
            }
        }
    }

    //检查淘宝口令
    private void checkTbkCode(final String code) {
        // Sends the clipboard text (plus the uid when known) to goods/tbdecpwd. A network error
        // shows the search dialog without recording the code, so the next resume asks again.
        HashMap<String, String> map = new HashMap<>();
        map.put("tbk_pwd", code);
        if (!TextUtils.isEmpty(userConfig.uid)) {
            map.put("user_id", userConfig.uid);
        }
        ApiClient.request("goods", "tbdecpwd", map, new ApiClient.ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showSearchDialog(code);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getInt("code") == 200) {
                        // A 200 code does not record the code as handled; that happens only when
                        // the user closes the goods dialog, opens details or confirms a buy.
                        TBK_Bean bean = jsonHelper.fromJson(response, TBK_Bean.class);
                        if (bean != null) {
                            TBK_Bean.DataBean data = bean.getData();
                            if (goodsDialog != null && goodsDialog.isShowing()) {
                                return;
                            }
                            showGoodsDialog(data, code);
                        }
                    } else {
                        // Non-200 codes record the text as handled before offering a plain search,
                        // so the same clipboard text is not queried again.
                        searchCode = code;
                        PrefUtils.put(instance, "SEARCH_CODE", code);
                        showSearchDialog(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Guards against a second dialog; the close, detail and buy buttons each decide whether the
     * clipboard code is marked handled.
     */
    private void showGoodsDialog(final TBK_Bean.DataBean bean, final String code) {
        if (goodsDialog != null && goodsDialog.isShowing()) {
            return;
        }
        goodsDialog = new GoodsDialog(instance, bean);
        goodsDialog.setCanceledOnTouchOutside(false);
        goodsDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking the code handled here keeps the same clipboard text from reopening this
                // dialog on the next resume.
                searchCode = code;
                PrefUtils.put(instance, "SEARCH_CODE", code);
                if (goodsDialog != null && goodsDialog.isShowing()) {
                    goodsDialog.dismiss();
                }
            }
        });
        goodsDialog.setDetailListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCode = code;
                PrefUtils.put(instance, "SEARCH_CODE", code);
                if (goodsDialog != null && goodsDialog.isShowing()) {
                    goodsDialog.dismiss();
                }
                // Details open only when the item has a num_iid, passing its price and commission
                // along.
                if (bean != null) {
                    String num_iid = bean.getNum_iid();
                    String price = bean.getPrice();
                    String commission = bean.getCommission();
                    if (!TextUtils.isEmpty(num_iid)) {
                        startActivity(new Intent(instance, Goods_DetailActivity.class)
                                .putExtra("GoodsId", num_iid)
                                .putExtra("Goods_price", price)
                                .putExtra("commission", commission));
                    }
                }
            }
        });
        // A null bean just closes. Without a token the user is sent to login and the dialog stays
        // open. With a token, rs_status "1" marks the code handled and goes straight to
        // confirmation; any other status first runs checkAuthAndBuy.
        goodsDialog.setBuyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean == null) {
                    if (goodsDialog != null && goodsDialog.isShowing()) {
                        goodsDialog.dismiss();
                    }
                } else {
                    if (TextUtils.isEmpty(userConfig.token)) {
                        startActivity(new Intent(instance, Login_new.class));
                    } else {
                        if (goodsDialog != null && goodsDialog.isShowing()) {
                            goodsDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(userConfig.rs_status) && userConfig.rs_status.equals("1")) {
                            searchCode = code;
                            PrefUtils.put(instance, "SEARCH_CODE", code);
                            showConfirmDialog(bean.getBuy_info(), bean.getBuy_tips(), bean);
                        }else {
                            checkAuthAndBuy(bean);
                        }
                    }
                }
            }
        });
        goodsDialog.show();
    }

    /**
     * The confirmDialog field is replaced on each call; confirm dismisses it and starts
     * exchangeCoupon with the same bean.
     */
    private void showConfirmDialog(String buy_info, String buy_tips, final TBK_Bean.DataBean bean) {
        confirmDialog = new ConfirmDialog(instance, buy_info, buy_tips);
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                exchangeCoupon(bean);
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 兑换券
     */
    private void exchangeCoupon(final TBK_Bean.DataBean data) {
        // Sends id (when present), quan_price, ctype "1" and the signkey to account/exchange. A
        // 200 code shows the message and continues to buyCoupon, while 401 clears rs_status and
        // hands off to onTokenInvalid.
        showLoading(instance, getString(R.string.loading));
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(data.getNum_iid())) {
            map.put("id", data.getNum_iid());
        }
        map.put("quan_price", data.getQuan_price());
        map.put("ctype", "1");
        map.put("signkey", Configure.sign_key);
        ApiClient.request("account", "exchange", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getInt("code") == 200) {
                        showToast(js.getString("msg"));
                        buyCoupon(data);
                    } else if (js.getInt("code") == 401) {
                        userConfig.rs_status = "0";
                        onTokenInvalid();
                    } else {
                        showToast(js.getString("msg"));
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
     * 检查授权并执行购买操作
     */
    private void checkAuthAndBuy(final TBK_Bean.DataBean data) {
        // A 200 code sets rs_status to "1" and opens the confirm dialog; 401 clears it and calls
        // onTokenInvalid; any other code clears it and shows the auth prompt.
        showLoading(instance, getString(R.string.loading));
        ApiClient.request("account", "checkauth", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getInt("code") == 200) {
                        userConfig.rs_status = "1";
                        showConfirmDialog(data.getBuy_info(), data.getBuy_tips(), data);
                    } else if (js.getInt("code") == 401) {
                        userConfig.rs_status = "0";
                        onTokenInvalid();
                    } else {
                        userConfig.rs_status = "0";
                        showAuthDialog(instance);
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
    public void onAuthConfirm() {
        // super.onConfirm() runs BaseActivity's version, not the override below, so confirming the
        // auth prompt does not open the app settings screen.
        super.onConfirm();
        this.requestTaobaoAuth();
    }

    /**
     * 请求淘宝授权
     */
    private void requestTaobaoAuth() {
        // Posts the uid to tbk/auth. A 200 code with a non-empty data string opens that URL in
        // TB_ShouQuanActivity, and 401 calls onTokenInvalid; the spinner closes in both the
        // success and the error path.
        showLoading(instance, getString(R.string.loading));
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userConfig.uid);
        ApiClient.request("tbk", "auth", map, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getInt("code") == 200) {
                        if (js.has("data")) {
                            String url = js.getString("data");
                            if (!TextUtils.isEmpty(url)) {
                                showToast(getString(R.string.tb_power));
                                startActivity(new Intent(instance, TB_ShouQuanActivity.class).putExtra("url", url));
                            }
                        }
                    } else if (js.getInt("code") == 401) {
                        onTokenInvalid();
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
     * 兑换操作
     */
    private void buyCoupon(TBK_Bean.DataBean data) {
        // Calls coupon/buy directly through OkHttpUtils rather than ApiClient, so it builds its
        // own sign, signkey and Bearer header itself; an empty quan_price or pict_url is sent as
        // "".
        showLoading(instance, getString(R.string.pay_ing));
        String quan_price = data.getQuan_price();
        if (TextUtils.isEmpty(quan_price)) {
            quan_price = "";
        }
        String pict_url = data.getPict_url();
        if (TextUtils.isEmpty(pict_url)) {
            pict_url = "";
        }
        // The sign is SignUtils.sign applied to "coupon,buy," followed by Configure.sign_key.
        OkHttpUtils.post().url(ApiConfig.baseUrl + "coupon/buy")
                .addParams("gid", data.getNum_iid())
                .addParams("sign", SignUtils.sign("coupon,buy," + Configure.sign_key))
                .addParams("quanprice", quan_price)
                .addParams("gicon", pict_url)
                .addParams("signkey", Configure.sign_key)
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject js = new JSONObject(response);
                    // A 200 code with a non-empty coupon_click_url hands it to CouponOpener. 401
                    // calls onTokenInvalid, other codes show msg, and any exception is swallowed
                    // before the spinner is dismissed.
                    if (js.getInt("code") == 200) {
                        if (js.has("data")) {
                            JSONObject couponData = js.getJSONObject("data");
                            if (couponData.has("coupon_click_url")) {
                                String coupon_click_url = couponData.getString("coupon_click_url");
                                if (!TextUtils.isEmpty(coupon_click_url)) {
                                    CouponOpener.open(coupon_click_url, instance);
                                }
                            }
                        }
                    } else if (js.getInt("code") == 401) {
                        onTokenInvalid();
                    } else {
                        showToast(js.getString("msg"));
                    }
                } catch (Exception e) {
                }
                dismissLoading();
            }
        });
    }

    /**
     * The AlertDialog is shown first and its window content then replaced with act_sup_search, so
     * the custom layout replaces the standard dialog body. Search opens SearchActivity with the
     * code.
     */
    protected void showSearchDialog(final String code) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_sup_search, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(layout);
        Button cancelButton = layout.findViewById(R.id.dialog_cancel);
        Button searchButton = layout.findViewById(R.id.dialog_ok);
        TextView codeText = layout.findViewById(R.id.dialog_text_about);
        cancelButton.setText("取消");
        searchButton.setText("搜索");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(instance, SearchActivity.class).putExtra("code", code));
                dialog.dismiss();
            }
        });
        codeText.setText(code);
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        //创建需要使用的Fragment
        Main_New_Fragment main_new_fragment = new Main_New_Fragment();
        Empty_fragment empty = new Empty_fragment();
        // Position 2 depends on ApiConfig.tabMode: 1 gives DialerFragment, 2 gives
        // ExChange_NewFragment, and anything else gives an Empty_fragment. Each is kept in a field
        // so tabClickListener can reach the dialer.
        if (ApiConfig.tabMode == 1) {
            dialerFragment = new DialerFragment();
        } else if (ApiConfig.tabMode == 2) {
            exchangeFragment = new ExChange_NewFragment();
        } else {
            emptyFragment = new Empty_fragment();
        }
        SJ_AllFragment merchantFragment = new SJ_AllFragment();
        New_Mime_DL_Fragment mineFragment = new New_Mime_DL_Fragment();
        fragments = new ArrayList<>();

        fragments.add(main_new_fragment);
        // Position 1 holds an Empty_fragment; clicking that tab opens Video_Activity instead of
        // showing it.
        fragments.add(empty);
        if (ApiConfig.tabMode == 1) {
            fragments.add(dialerFragment);
        } else if (ApiConfig.tabMode == 2) {
            fragments.add(exchangeFragment);
        } else {
            fragments.add(emptyFragment);
        }
        fragments.add(merchantFragment);
        fragments.add(mineFragment);
        // setupTabs must come after the list is filled; the permission check follows once the tabs
        // exist.
        setupTabs();
        this.checkPermission();
    }

    private DialerFragment dialerFragment;
    private ExChange_NewFragment exchangeFragment;
    private Empty_fragment emptyFragment;

    private void checkPermission() {
        // The dialog appears only when PermissionUtils reports a missing permission.
        if (!PermissionUtils.checkPermissions(this)) {
            showPermissionDialog(instance, getString(R.string.permission),
                    getString(R.string.permission_tip));
        }
    }

    @Override
    public void onConfirm() {
        // Opens this app's details screen in system settings: GINGERBREAD and later use
        // APPLICATION_DETAILS_SETTINGS with a package: URI, FROYO and earlier use the
        // InstalledAppDetails component. Any failure is swallowed.
        try {
            // 跳转到应用设置界面
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press sets isExit, shows a toast and posts message 1010 to the
            // inherited handler two seconds later; a press while isExit is still true finishes and
            // calls System.exit(0).
            if (!isExit) {//是否第一次按下返回键
                isExit = true; // 标记下
                showToast("再按一次退出程序");
                Message msg = new Message();
                msg.what = 1010;
                handler.sendMessageDelayed(msg, 2 * 1000);
            } else {
                this.finish();
                System.exit(0);
            }
            // super.onKeyDown is not called for back, so the default back handling never runs.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置Tab页
     */
    private void setupTabs() {
        // Titles follow the same tabMode choice as initFragments; only the third title differs,
        // and the array must stay five entries long to match the fragment list.
        if (fragments.size() > 0) {
            String[] titles;
            if (ApiConfig.tabMode == 1) {
                titles = new String[]{getString(R.string.home_page), getString(R.string.classify_page), getString(R.string.phone_model), getString(R.string.material), getString(R.string.mine)};
            } else {
                if (ApiConfig.tabMode == 2) {
                    titles = new String[]{getString(R.string.home_page), getString(R.string.classify_page), getString(R.string.goods_txd), getString(R.string.material), getString(R.string.mine)};
                } else {
                    titles = new String[]{getString(R.string.home_page), getString(R.string.classify_page), getString(R.string.goods_video), getString(R.string.material), getString(R.string.mine)};
                }

            }
            adapter = new Mainpage_Adapter(getSupportFragmentManager(), fragments, instance, titles);
            viewPager.setAdapter(adapter);
            viewPager.setNoScroll(true);
            tabLayout.setupWithViewPager(viewPager);
            // Each tab gets the adapter's custom view; the view's parent is tagged with its index
            // and given tabClickListener, which reads that tag.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tabItem = tabLayout.getTabAt(i);
                if (tabItem != null) {
                    tabItem.setCustomView(adapter.getTabView(i));
                    if (tabItem.getCustomView() != null) {
                        View parent = (View) tabItem.getCustomView().getParent();
                        parent.setTag(i);
                        parent.setOnClickListener(tabClickListener);
                    }
                }
            }
            //设置TabLayout的标签切换监听
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @SuppressLint("NewApi")
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Every position swaps in its pressed icon and sets the text to red3. Tab 0
                    // shows the strip, resetting it to red3 only while scrollOffset is 0; the
                    // others hide it and call restoreStatusBar. Position 2 also resets
                    // callTabSelected so the next re-click switches icons.
                    switch (tab.getPosition()) {
                        case 0:
                            statusBarView.setVisibility(View.VISIBLE);
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_home_pressed);
                            selectedIndex = 0;
                            if (scrollOffset == 0) {
                                statusBarView.setBackgroundResource(R.color.red3);
                            }
                            break;
                        case 1:
                            statusBarView.setVisibility(View.GONE);
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_coupon_pressed);
                            restoreStatusBar();
                            selectedIndex = 1;
                            break;
                        case 2:
                            statusBarView.setVisibility(View.GONE);
                            if (ApiConfig.tabMode == 1) {
                                tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_call_pressed1);
                            } else if (ApiConfig.tabMode == 2) {
                                tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.dh_icon_sel);
                            } else {
                                tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_coupon_pressed);
                            }
                            callTabSelected = true;
                            restoreStatusBar();
                            selectedIndex = 2;
                            break;
                        case 3:
                            statusBarView.setVisibility(View.GONE);
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_find_pressed);
                            restoreStatusBar();
                            selectedIndex = 3;
                            break;
                        case 4:
                            statusBarView.setVisibility(View.GONE);
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_me_pressed);
                            restoreStatusBar();
                            selectedIndex = 4;
                            break;
                    }
                    ((TextView) tab.getCustomView().findViewById(R.id.tabtext)).setTextColor(getResources().getColor(R.color.red3));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Restores the normal icon and black text; position 2 picks the icon matching
                    // tabMode, mirroring onTabSelected.
                    switch (tab.getPosition()) {
                        case 0:
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_home_normal);
                            break;
                        case 1:
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_coupon_normal);
                            break;
                        case 2:
                            if (ApiConfig.tabMode == 1) {
                                tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_call_normal);
                            } else if (ApiConfig.tabMode == 2) {
                                tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.dh_icon);
                            } else {
                                tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_coupon_normal);
                            }
                            break;
                        case 3:
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_find_normal);
                            break;
                        case 4:
                            tab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_me_normal);
                            break;
                    }
                    ((TextView) tab.getCustomView().findViewById(R.id.tabtext)).setTextColor(getResources().getColor(R.color.black));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Position 1 always opens Video_Activity for result 101. Position 2 in tabMode 1 toggles the
     * dial pad when already selected, alternating the pressed2 and pressed1 icons, and otherwise
     * selects the tab; tabMode 2 just selects; any other mode opens Video_Activity. All other
     * positions select. Video clicks leave selectedTab alone.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            if (pos == 1) {
                startActivityForResult(new Intent(instance, Video_Activity.class), 101);
            } else if (pos == 2) {
                if (ApiConfig.tabMode == 1) {
                    if (tabLayout != null) {
                        if (pos == tabLayout.getSelectedTabPosition()) {
                            if (dialerFragment != null) {
                                dialerFragment.toggleDialPad();
                                selectedTab = tabLayout.getTabAt(pos);
                                if (selectedTab != null) {
                                    if (callTabSelected) {
                                        selectedTab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_call_pressed2);
                                        callTabSelected = false;
                                    } else {
                                        selectedTab.getCustomView().findViewById(R.id.tabicon).setBackgroundResource(R.mipmap.ic_call_pressed1);
                                        callTabSelected = true;
                                    }
                                }
                            }
                        } else {
                            selectedTab = tabLayout.getTabAt(pos);
                            if (selectedTab != null) {
                                selectedTab.select();
                            }
                        }
                    }
                } else if (ApiConfig.tabMode == 2) {
                    if (tabLayout != null) {
                        selectedTab = tabLayout.getTabAt(pos);
                        if (selectedTab != null) {
                            selectedTab.select();
                        }
                    }
                } else {
                    startActivityForResult(new Intent(instance, Video_Activity.class), 101);
                }
            } else {
                if (tabLayout != null) {
                    selectedTab = tabLayout.getTabAt(pos);
                    if (selectedTab != null) {
                        selectedTab.select();
                    }
                }
            }
        }
    };
    /**
     * True while tab 2 shows its pressed1 icon; a re-click on the selected dialer tab switches it
     * to pressed2 and flips this flag.
     */
    private boolean callTabSelected = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from Video_Activity reselects the last clicked tab. Example: the user taps tab
        // 3 (selectedTab = 3), then tab 1, so on return tab 3 is selected again; with no earlier
        // click, tab 0 is selected.
        if (requestCode == 101) {
            if (selectedTab == null) {
                selectedTab = tabLayout.getTabAt(0);
            }
            selectedTab.select();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void viewClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * TabLayout状态栏颜色变化
     */
    @Override
    public void onScrollChange(int position, int scrollOffset) {
        // Called through OnTabChangeListener; the stored offset is what onTabSelected checks when
        // tab 0 is chosen again.
        this.scrollOffset = scrollOffset;
        scrollPosition = position;
        updateStatusBarColor(statusBarView, scrollPosition, this.scrollOffset);

    }

    /**
     * MyBrocast Receiver
     */
    public class MyBrocast extends BroadcastReceiver {
        /**
         * index_sel selects the tab at index_code (default 0); an index outside 0-4 makes getTabAt
         * return null and nothing happens. Lottery_Dialog builds a LotteryDialog from the url,
         * logo and title extras unless one is already showing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("index_sel")) {
                    int index = intent.getIntExtra("index_code", 0);
                    if (tabLayout != null) {
                        selectedTab = tabLayout.getTabAt(index);
                        if (selectedTab != null) {
                            selectedTab.select();
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("Lottery_Dialog")) {
                    String title = intent.getStringExtra("title");
                    String logo = intent.getStringExtra("logo");
                    String url = intent.getStringExtra("url");
                    if (lotteryDialog != null && lotteryDialog.isShowing()) {
                        return;
                    } else {
                        lotteryDialog = new LotteryDialog(instance, url, logo, title, 1);
                        lotteryDialog.setCanceledOnTouchOutside(false);
                        lotteryDialog.show();
                    }

                }
            }
        }
    }

    /**
     * 下载进度更新与安装处理
     */
    private final int DOWNLOAD = 0x1;
    /**
     * Message codes for downloadHandler: DOWNLOAD refreshes the bar from downloadProgress, INSTALL
     * runs installApk.
     */
    private final int INSTALL = 0x2;
    private ProgressBar progressBar;
    /**
     * Created during field initialization on the main thread, so it is bound to the main Looper
     * and its messages from the download thread run on the UI thread.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    progressBar.setProgress(downloadProgress);
                    break;
                case INSTALL:
                    installApk();
                    break;

            }
        }
    };

    /**
     * Apk下载线程
     */
    private class ApkDownloadThread extends Thread {
        /**
         * Nothing is downloaded unless external storage is mounted, but the progress dialog is
         * dismissed at the end either way. The target folder is made with mkdir, and the file is
         * rewritten from the start in 1024-byte chunks.
         */
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdpath + "download";
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(downloadDir, apkName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        // Example: after 512000 bytes of a 1024000-byte file, 512000/1024000*100
                        // gives 50.
                        downloadProgress = (int) (((float) count / length) * 100);
                        //更新进度
                        downloadHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at the end of the stream, which sends INSTALL and leaves
                        // the loop.
                        if (numread <= 0) {
                            //下载完成通知安装
                            downloadHandler.sendEmptyMessage(INSTALL);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        // Clearing apkUrl during a download stops the loop without sending
                        // INSTALL.
                        if (TextUtils.isEmpty(apkUrl)) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                }

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 执行下载操作
     */
    private void startDownload() {
        // progressBar must already exist, which startApkDownload ensures before calling this.
        new ApkDownloadThread().start();
    }

    /**
     * 安装APK
     */
    private void installApk() {
        try {
            File file = new File(downloadDir, apkName);
            // Returns silently when no downloaded file is found.
            if (!file.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //判读版本是否在7.0以上
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                uri = FileProvider.getUriForFile(instance, getApplication().getPackageName() + ".fileprovider", file);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            // Any failure in building or starting the install intent shows the err_up message.
            showToast(getString(R.string.err_up));
        }
    }

    /**
     * 检查版本并缓存本地logo
     */
    public class LogoCacheTask implements Runnable {
        /**
         * Runs on the main handler five seconds after creation. The version check runs only when
         * versionCode is above 0, and the logo is decoded and saved through ImageSaver, with the
         * returned path stored in MyApp.logoPath.
         */
        @Override
        public void run() {
            if (versionCode > 0) {
                checkVersion();
            }
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
            if (logoBitmap != null) {
                MyApp.logoPath = ImageSaver.saveBitmap(instance, logoBitmap, "JPG_Logo");
            }
        }
    }

    /**
     * 请求个人资料
     */
    private void loadMyInfo() {
        ApiClient.request("account", "my", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Parses the whole response into My_Bean; any exception, including a null
                    // bean, is swallowed and nothing is updated.
                    My_Bean b = jsonHelper.fromJson(response, My_Bean.class);
                    if (b.getCode() == 200) {
                        My_Bean.DataBean data = b.getData();
                        if (data != null) {
                            // The invite code fills both encode_uid and invite_code, and only when
                            // it is non-empty.
                            if (!TextUtils.isEmpty(data.getInviteCode())) {
                                userConfig.encode_uid = data.getInviteCode();
                                userConfig.invite_code = data.getInviteCode();
                            }

                            My_Bean.DataBean.AppuserBean appuser = data.getAppuser();
                            if (appuser != null) {
                                userConfig.user_type = data.getUsertype_id();
                                // uid is overwritten here, but the token upload already done in
                                // initViews used the uid present at startup and is not repeated.
                                userConfig.uid = appuser.getUid();
                                userConfig.wx_open_id = appuser.getApp_wxopen_id();
                                userConfig.wx_num = appuser.getWx_num();
                                userConfig.new_gold = appuser.getGold();
                                userConfig.level_name = appuser.getLevel_name();
                                userConfig.phone = data.getUsername();
                                userConfig.new_money = data.getMoney();
                                userConfig.balance = data.getCall_money();
                                // After a WX login, nickname and icon come from the stored _l
                                // fields; otherwise the server nickname is used only when
                                // non-empty, while the server icon is always copied.
                                if (userConfig.isWXLogin) {
                                    userConfig.nickname = userConfig.nickname_l;
                                    userConfig.icon = userConfig.user_icon_l;
                                } else {
                                    String nickname = appuser.getNickname();
                                    if (!TextUtils.isEmpty(nickname)) {
                                        userConfig.nickname = nickname;
                                    }
                                    userConfig.icon = appuser.getIcon();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

}
