/*
 * Base class for screens. onCreate closes an instance that was brought to the front, forces
 * portrait, takes the shared NetManager and SharedPreferences from the application, then runs
 * initView, initState and initData in that order. onStart registers a connectivity receiver with
 * this activity as its NetEvent listener, so connectivity changes reach onNetChange and update the
 * static isNetConnected flag that every activity shares. initToolBar must run before the toolbar
 * setters that don't look up their own views. The class also has status bar helpers,
 * start-activity shortcuts and EasyPermissions forwarding, and getTrackId reports the saved
 * location.
 */
package com.norbevan.vcytravel.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.StatusUiTextUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.activity.WebViewActivity;
import com.norbevan.vcytravel.net.NetManager;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.TrackIdRequest;
import com.norbevan.vcytravel.net.result.TrackIdBean;
import com.norbevan.vcytravel.utils.NetBroadcastReceiver;
import com.norbevan.vcytravel.utils.NetEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks, NetEvent {
    /**
     * Taken from RentalApplication in onCreate, so it is null before onCreate and in an instance
     * finished early there.
     */
    public NetManager mNetManager;

    /**
     * These toolbar views stay null until initToolBar binds them, and setToolbarBackground,
     * setToolbarRightTv and setToolBarTitle throw a NullPointerException if called before that.
     */
    protected RelativeLayout toolbar;
    protected LinearLayout ll_image_back;

    protected TextView tv_title;
    protected TextView tv_right;
    protected ImageView iv_right;
    /**
     * Nothing in this class assigns ll_error, so a subclass must set it before calling showError
     * or hideError.
     */
    protected LinearLayout ll_error;
    /**
     * Holds the last value passed to onNetChange.
     */
    public int networkType;

    protected RentalApplication rentalApplication;
    protected SharedPreferences sp;
    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Static, so one value is shared by all activities and is written by whichever activity's
     * receiver reports a change.
     */
    public static boolean isNetConnected;
    public static boolean isNetConnected() {
        return isNetConnected;
    }
    public static void setIsNetConnected(boolean isNetConnected) {
        BaseActivity.isNetConnected = isNetConnected;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps onStart, which runs again after each onStop, from registering a
        // second receiver; the one receiver stays registered until onDestroy.
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(netBroadcastReceiver, filter);
            netBroadcastReceiver.setNetEvent(this);
        }
    }

    @Override
    public void onNetChange(int networkType) {
        // Stored before updateNetState runs, because updateNetState reads the field rather than a
        // parameter.
        this.networkType = networkType;
        updateNetState();
    }

    /**
     * 1 and 0 both count as connected. -1 means no network and shows a toast. Any other value
     * leaves isNetConnected unchanged.
     */
    private void updateNetState() {
        switch (networkType) {
            case NetBroadcastReceiver.NETWORK_WIFI:
                isNetConnected = true;
                break;
            case NetBroadcastReceiver.NETWORK_MOBILE:
                isNetConnected = true;
                break;
            case NetBroadcastReceiver.NETWORK_NONE:
                isNetConnected = false;
                ToastUtils.showToast(getApplicationContext(), "没有网络,请检查设置");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 被带到前台的实例直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Calling finish in onCreate sends Android straight to onDestroy without onStart, so
            // no receiver is registered, and the return skips initialisation and the
            // ActivityManagerUtils registration.
            finish();
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        // The cast throws ClassCastException unless the app's application class is
        // RentalApplication.
        rentalApplication = (RentalApplication) this.getApplication();
        mNetManager = rentalApplication.getNetManager();
        sp = rentalApplication.getSharedPreferences();

        // Runs before initState and initData, so both can use the bound views; addActivity runs
        // last, so an exception during initialisation leaves the activity unregistered.
        initView();
        initState(savedInstanceState);
        initData();
        ActivityManagerUtils.getInstance().addActivity(this);
    }

    //init状态消息
    protected void initState(Bundle savedInstanceState) {
    }

    protected abstract void initView();

    /**
     * May run more than once, because checkNetworkThenInitData calls it again once a network is
     * available.
     */
    protected abstract void initData();

    @Override
    protected void onResume() {
        super.onResume();
        // Page name is the runtime subclass name, so each screen is counted separately; onPause
        // ends the page with the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        LogUtils.setTag(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so the hide is
        // skipped.
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    public void initToolBar(String title) {
        // White status bar at alpha 66. setStatusBarColor drops the alpha to 0 where the light
        // status-bar text mode can be set.
        setStatusBarColor(getResources().getColor(R.color.white), 66);
        // The layout must contain all these ids; a missing view makes findViewById return null and
        // fails at the first use below.
        toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar));

        // All three clicks go to onClick, which handles only the back view; a subclass that
        // handles tv_right or iv_right should call super.onClick to keep back working.
        ll_image_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        setToolBarTitle(title);
    }

    public void setToolbarBackground(int color) {
        toolbar.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                // The toolbar back goes through ActivityManagerUtils, while the system back key
                // (onBackPressed) calls finish with a slide animation.
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            default:
                break;
        }
    }

    public void setToolbarRightImg(int id) {
        // Looks the view up itself, so this works without initToolBar, unlike setToolbarRightTv.
        if (iv_right == null) {
            iv_right = (ImageView) findViewById(R.id.iv_right);
        }
        iv_right.setImageResource(id);
        iv_right.setVisibility(View.VISIBLE);
    }

    public void setToolbarRightTv(String msg) {
        tv_right.setText(msg);
        tv_right.setVisibility(View.VISIBLE);
    }

    public void setToolbarRightTv(String msg, int colorId) {
        setToolbarRightTv(msg);
        // colorId is a color resource id resolved here, while setToolBarTitleColor takes an
        // already resolved color int.
        tv_right.setTextColor(getResources().getColor(colorId));
    }

    public void setToolBarTitle(String msg) {
        tv_title.setText(msg);
    }

    public void setToolBarTitleColor(@ColorInt int color){
        tv_title.setTextColor(color);
    }


    protected void errorView() {
        // 子类补充
    }

    protected void showError(View view) {
        // The given content view is removed from the layout (GONE), not just hidden, while the
        // error view is shown.
        view.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
    }

    protected void hideError(View view) {
        ll_error.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * @描述：启动Activity
     */
    protected void startActivity(Class<?> zClass) {
        Intent intent = new Intent();
        // An explicit intent that names the target class inside this app.
        intent.setClass(this, zClass);
        startActivity(intent);
    }

    /**
     * @描述：启动Activity
     */
    public void startActivity(Class<?> zClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, zClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 启动WebViewActivity
     */
    public void startWebViewActivity(String url, String title) {
        Bundle bundle = new Bundle();
        // WebViewActivity receives the page under the extra keys "url" and "title".
        bundle.putString("url", url);
        bundle.putString("title", title);
        startActivity(WebViewActivity.class, bundle);
    }

    /**
     * 启动WebViewActivity
     */
    public void startWebViewActivity(String url, String title, boolean question) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // Same as the two-argument version plus a boolean under "question_mask".
        bundle.putBoolean("question_mask", question);
        startActivity(WebViewActivity.class, bundle);
    }

    protected void startActivityForResult(Class<?> zClass, int code) {
        Intent intent = new Intent();
        intent.setClass(this, zClass);
        startActivityForResult(intent, code);
    }

    protected void startActivityForResult(Class<?> zClass, Bundle bundle, int code) {
        Intent intent = new Intent();
        intent.setClass(this, zClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    protected void startActivityForResult(Class<?> zClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, zClass);
        intent.putExtras(bundle);
        // Always uses request code 0, so onActivityResult cannot tell results from this overload
        // apart from other calls that use 0.
        startActivityForResult(intent, 0);
    }

    /**
     * Overrides the default back handling without calling super; overridePendingTransition after
     * finish sets the exit animation of this closing screen.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right); //关闭activity动画
    }

    protected void checkNetworkThenInitData() {
        // The dialog can't be cancelled, so the only way out is the retry button; each tap checks
        // again and either runs initData or shows a new dialog before dismissing the old one.
        if (!StringUtils.isNetworkAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("没有网络!");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("重新尝试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkNetworkThenInitData();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            initData();
        }
    }

    /**
     * 跳转到不同的页面
     *
     * @param from  隐藏的fragment
     * @param to    要显示的fragment
     * @param containerId 容器id
     */
    protected void jumpFrm(Fragment from, Fragment to, int containerId, String name) {
        // A null target makes the call a no-op.
        if (to == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // With no current fragment, the target is only added. Otherwise the current one is hidden,
        // not removed, so it keeps its state, and the target is shown if already added or added
        // under the tag name.
        if (from == null) {
            ft.add(containerId, to, name);
        } else {
            ft.hide(from);
            if (to.isAdded()) {
                ft.show(to);
            } else {
                ft.add(containerId, to, name);
            }
        }
        // Commits even after the state is saved, without throwing, but such a change can be lost
        // when the activity is restored.
        ft.commitAllowingStateLoss();
    }


    //--------------------------------------------------------全沉浸式状态栏&修改状态栏颜色------------------------------------

    /**
     * 全沉浸式
     * param false/true  状态栏字体颜色   修改字体颜色
     */
    public void setStatusBarFull(Object object, int px, View view) {
        // A BaseFragment caller gets the px offset and view applied; a BaseActivity caller ignores
        // px and view; any other object changes only the text color below.
        if (object instanceof BaseFragment) {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, px, view);
        } else if (object instanceof BaseActivity) {
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
        }

        // Passing true also lets the layout extend under the status bar on API 23 and up.
        setUiTextColor(true);  //设置状态栏字体颜色
    }

    /**
     * 全沉浸式
     * param 修改背景颜色
     */
    public void setStatusBarBgFull() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        setUiTextColor(true);   //设置状态栏字体颜色
    }


    /**
     * 全沉浸式
     * param 修改背景颜色
     */
    public void setStatusBarBgFull1() {
        StatusBarUtil.setTransparent(this);
        setUiTextColor(true);   //设置状态栏字体颜色
    }

    /**
     * 值需颜色，透明度
     *
     * @param colorId
     * @param alphaValue
     */
    public void setStatusBarColor(int colorId, int alphaValue) {
        // For example, on API 23 and up the call returns true and the color is set at alpha 0; on
        // API 19 to 22, when neither vendor helper succeeds, initToolBar's alpha 66 is used.
        boolean isColor = setUiTextColor(false);//能修改字体颜色时状态栏不透明度为0，否则使用传入的值
        if (!isColor) {
            StatusBarUtil.setColor(this, colorId, alphaValue);
        } else {
            StatusBarUtil.setColor(this, colorId, 0);
        }
        // Sets light mode again after StatusBarUtil.setColor has run; the result is ignored.
        setUiTextColor(false);
    }

    /**
     * @param layoutFullscreen true 同时让布局延伸到状态栏下
     * @return 是否成功设置了状态栏浅色模式
     */
    public boolean setUiTextColor(boolean layoutFullscreen) {
        // Returns false below API 19. On 19 to 22 it tries the Flyme helper, then the MIUI one. On
        // 23 and up it sets system UI flags and always returns true.
        boolean flag = false;
        //设置文字颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            flag = StatusUiTextUtils.FlymeSetStatusBarLightMode(getWindow(), true);
            if (!flag) flag = StatusUiTextUtils.MIUISetStatusBarLightMode(getWindow(), true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // setSystemUiVisibility replaces all previous flags rather than adding to them, so
            // other visibility flags set earlier are cleared.
            if (layoutFullscreen) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            else
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            flag = true;
        }

        return flag;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs for an instance finished early in onCreate, which was never added.
        ActivityManagerUtils.getInstance().killActivity(this);
        //内存泄漏检测
        if (RentalApplication.getRefWatcher() != null) {
            RentalApplication.getRefWatcher().watch(this);
        }

        // onStart registers at most one receiver, so one unregister matches it.
        if (null != netBroadcastReceiver) {
            this.unregisterReceiver(netBroadcastReceiver);
        }

    }

    /**
     * 接收resulte
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 接收resulte
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 接收成功
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * 接收失败
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 上报用户位置并保存返回的trackId
     */
    public void getTrackId() {
        // Coordinates come from saved preferences and default to empty strings when no location
        // has been stored.
        TrackIdRequest trackIdRequest = new TrackIdRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                sp.getString("map_lat", ""), sp.getString("map_lng", ""));
        mNetManager.getData(ServerApi.Api.RECORD_USER_TRACK, trackIdRequest, new JsonCallback<TrackIdBean>(TrackIdBean.class) {
            @Override
            public void onSuccess(TrackIdBean trackIdBean, Call call, Response response) {
                // A null body leaves the previously stored TRACKID in place.
                if (trackIdBean == null) return;

                LogUtils.e("track成功：" + trackIdBean.toString());
                // Stored in a static ServerApi field, so the track id is global to the process.
                ServerApi.TRACKID = trackIdBean.getTrackId();

            }

            @Override
            public void onErrors(String error_code, String msg) {
                // Failures are only logged; TRACKID is not changed.
                LogUtils.e("track失败：" + msg);
            }
        });
    }
}
