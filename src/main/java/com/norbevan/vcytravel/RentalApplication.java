/*
 * Holds process-wide state. onCreate stores the singleton, builds the main-thread Handler, the
 * preferences file and the NetManager, initializes Fresco, and finally restores the saved session.
 * The session lives in two places kept in step: saved keys in SharedPreferences and static fields
 * on ServerApi. restoreLoginState copies the first into the second, and clearLogin empties both.
 * Pages reach everything through getInstance and read the static flags directly.
 */
package com.norbevan.vcytravel;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.NetManager;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.view.SusIconView;
import com.squareup.leakcanary.RefWatcher;

/**
 * 应用对象：全应用共用的 NetManager、SharedPreferences（文件 Constant.SP_NAME）和主线程 Handler，
 * 登录会话（从 SharedPreferences 恢复到 ServerApi 的静态字段、清除），以及几项跨页面的状态。
 * <p>
 * onCreate 只做页面离不开的初始化：Fresco（布局里的 SimpleDraweeView 需要）和恢复上次的登录会话。
 * 各 SDK（Bugly、JPush、蓝牙、OkGo、ShareSDK、友盟）由 MainActivity.initSDK 初始化；
 * 内存泄漏检测按 MainActivity 的设定关闭（RefWatcher.DISABLED）。
 */
public class RentalApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static RentalApplication instance;
    /**
     * Starts as the disabled watcher, and no code here replaces it.
     */
    private static RefWatcher refWatcher = RefWatcher.DISABLED;

    /** 是否有登录会话（restoreLoginState 设置，clearLogin 清除）。 */
    public static boolean isLogin;
    /** 首页的悬浮心愿图标（FloatWindowService 负责显示和移除）。 */
    public static SusIconView mDeskIcon;
    /** 首页是否在前台。 */
    public static boolean mIsMainactivity;
    /** 当前支付是否为订单支付。 */
    public static boolean mIsOrderPay;
    /** 等待应答页是否在前台。 */
    public static boolean mIsWaitAnswerActivity;

    /**
     * These three fields are created in onCreate, so their getters return null before it runs.
     */
    private NetManager netManager;
    private SharedPreferences sharedPreferences;
    private Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so runOnMainThread can be called from any thread and the
        // runnable still runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        sharedPreferences = getSharedPreferences(Constant.SP_NAME, MODE_PRIVATE);
        netManager = new NetManager(this);
        Fresco.initialize(this);
        // Runs after sharedPreferences is assigned, because restoreLoginState reads it.
        restoreLoginState();
    }

    public static RentalApplication getInstance() {
        return instance;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    public NetManager getNetManager() {
        return netManager;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 由保存的会话（用户 id 和 token 都不为空）恢复 ServerApi 的会话字段并记为已登录；
     * 没有会话时记为未登录。登录成功的页面写好 SharedPreferences 后调用，应用启动时也调用一次。
     */
    public void restoreLoginState() {
        String userId = sharedPreferences.getString(Constant.USER_ID, "");
        String token = sharedPreferences.getString(Constant.USER_TOKEN, "");
        // Both user id and token are required. If either is missing, the user counts as logged out
        // and the ServerApi fields are left as they were.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            isLogin = false;
            return;
        }
        ServerApi.USER_ID = userId;
        ServerApi.TOKEN = token;
        // A missing key reads as an empty string.
        ServerApi.USER_PHONE = sharedPreferences.getString(Constant.PHONE, "");
        ServerApi.USER_PASSWORD = sharedPreferences.getString(Constant.PASSWORD, "");
        ServerApi.HUANXIN_PASSWORD = sharedPreferences.getString(Constant.HXPASSWORD, "");
        String name = sharedPreferences.getString(Constant.USER_NAME, "");
        // An empty saved name leaves ServerApi.USER_NAME at whatever it already held.
        if (!TextUtils.isEmpty(name)) {
            ServerApi.USER_NAME = name;
        }
        // Falls back to the current ServerApi.ISRREPAY value when the key is absent.
        ServerApi.ISRREPAY = sharedPreferences.getInt("isRrepay", ServerApi.ISRREPAY);
        isLogin = true;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 结束登录会话：清空 ServerApi 的用户字段（恢复初值），删除保存的会话，记为未登录。
     */
    public void clearLogin() {
        ServerApi.USER_ID = "";
        ServerApi.TOKEN = "";
        ServerApi.USER_NAME = "";
        ServerApi.USER_PHONE = "";
        ServerApi.USER_PASSWORD = "";
        ServerApi.HUANXIN_PASSWORD = "";
        ServerApi.LIVE_AUTH = "";
        // The last four string fields are reset to "- -" rather than to empty text, and the two
        // int fields below are reset to 0.
        ServerApi.BTC = "- -";
        ServerApi.USER_CREDIT_POINT = "- -";
        ServerApi.WISHES_TOTAL = "- -";
        ServerApi.WISHES_BLOCK = "- -";
        ServerApi.ISRREPAY = 0;
        ServerApi.TRACKID = 0;
        // Removes the keys that restoreLoginState reads and writes isLogins as false. apply()
        // returns before the disk write finishes, but later reads in this process already see the
        // change.
        sharedPreferences.edit()
                .remove(Constant.USER_ID)
                .remove(Constant.USER_TOKEN)
                .remove(Constant.PHONE)
                .remove(Constant.PASSWORD)
                .remove(Constant.HXPASSWORD)
                .remove(Constant.USER_NAME)
                .remove("isRrepay")
                .putBoolean("isLogins", false)
                .apply();
        isLogin = false;
    }
}
