/*
 * Privacy-policy screen that shows the policy in a web view and asks the user to agree or refuse.
 * Refusing closes every activity. Agreeing first requires network location to be on, then four
 * location, storage and phone-state permissions. Once all are granted, a location fix is written
 * to preferences and the app continues to MainActivity. Every path that continues to MainActivity
 * also records need_agree as 0, the key that PhoneCancellationActivity sets to 1.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.view.ProgressWebView;
import com.norbevan.vcytravel.view.citypicker.db.DBManager;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PrivacyActivity extends BaseActivity {


    @BindView(R.id.webview)
    ProgressWebView webview;

    @BindView(R.id.btn_agree)
    Button agreebtn;
    @BindView(R.id.btn_refused)
    Button refusebtn;

    private String mUrl;
    private boolean mHasQuestion;
    /**
     * Set in initLocation and used inside its listener to stop location after the first fix.
     */
    private LocationUtils locationUtils;


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkPermission() {
        // onPermissionsGranted checks this same set of four again, so the two lists must stay in
        // step, or location may start without one of them or never start.
        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE
        };
        // Request code 0 is passed along, and the answers arrive through the overridden
        // onPermissionsGranted and onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            initLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.request_location_permission),
                    0, perms);
        }
    }

    private void dialogForOpenLocation() {
        //dialog参数设置
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  //先得到构造器
        builder.setMessage(getResources().getString(R.string.need_location_permition));
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("去设置", (dialog, which) -> {
            // Request code 0 returns through onActivityResult, which reruns checkPermission
            // whether or not the user actually turned location on.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            dialog.dismiss();
        }).setNegativeButton("取消", (dialog, which) -> {
            // Declining skips location entirely, yet still stores need_agree as 0 and continues to
            // MainActivity.
            SharedPreferencesUtils.put(this, "need_agree", 0);
            startActivity(MainActivity.class);
            ActivityManagerUtils.getInstance().killActivity(PrivacyActivity.class);
        });

        //参数都设置完成了，创建并显示出来
        builder.create().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // This callback can fire for a partial grant, so the full set is checked again. Granting
        // location but not phone state, for example, does nothing here.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {
            initLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial goes through deniedDialog.
        deniedDialog(perms, getString(R.string.request_location_permission));
    }

    public void deniedDialog(List<String> perms, String showRationale) {
        // A permanently denied permission can only be changed in system settings, so that case
        // offers AppSettingsDialog. Its cancel button closes this screen without opening
        // MainActivity. An ordinary denial goes on to MainActivity without location.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, showRationale)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", (dialog, which) -> {
                                ActivityManagerUtils.getInstance().killActivity(PrivacyActivity.this);
                            }
                    ).build().show();
        } else {
            SharedPreferencesUtils.put(this, "need_agree", 0);
            startActivity(MainActivity.class);
            ActivityManagerUtils.getInstance().killActivity(PrivacyActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the one dialogForOpenLocation uses to open the location settings.
        if (requestCode == 0) {
            checkPermission();
        }
    }


    private void initLocation() {
        locationUtils = LocationUtils.getInstance(this);
        locationUtils.startLocation();
        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity position) {
                String latitude = position.getLatitue() + "";
                String longitude = position.getLongitude() + "";

                // Latitude and longitude are stored as strings built by concatenation, so 31.23
                // becomes "31.23". The address and shortened city name are written on every fix.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("map_location", position.getAddress());
                editor.putString("map_lat", latitude);
                editor.putString("map_lng", longitude);
                editor.putString("map_city_name", StringUtils.cutString(position.city, 6));

                String cityName = StringUtils.cutString(position.city, 6);
                LogUtils.e("获取之前城市名称：" + sp.getString(Constant.CITY_NAME, ""));
                // The city name and area id are written only when no city name is stored yet, so
                // an earlier choice is kept. The area lookup uses the full city name, while the
                // stored name is the shortened one.
                if (TextUtils.isEmpty(sp.getString(Constant.CITY_NAME, ""))) {
                    editor.putString(Constant.CITY_NAME, cityName);
                    DBManager dbManager = new DBManager(PrivacyActivity.this);
                    dbManager.copyDBFile();
                    int areaId = dbManager.queryAreaId(position.city);
                    editor.putInt(Constant.CITY_AREA_ID, areaId);

                }
                // All values are committed together before the log below reads CITY_NAME back, and
                // location is then destroyed after this first fix.
                EditorUtils.fastCommit(editor);
                locationUtils.destroyLocation();
                LogUtils.e("城市名称;" + sp.getString(Constant.CITY_NAME, ""));
                ActivityManagerUtils.getInstance().killActivity(PrivacyActivity.class);
                startActivity(MainActivity.class);
            }

            @Override
            public void onRegecodeGet(PositionEntity position) {

            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(PrivacyActivity.this, "定位失败，请检查定位权限是否开启");
                startActivity(MainActivity.class);
                ActivityManagerUtils.getInstance().killActivity(PrivacyActivity.class);
            }
        });
        // This runs right after location starts, before any fix arrives, so need_agree is already
        // 0 whether the fix later succeeds or fails.
        SharedPreferencesUtils.put(this, "need_agree", 0);
    }



    private void dialogNetWork(String message){
        new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent =new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    /*界面初始化*/
    @Override
    protected void initView() {
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        initListener();

        mUrl = "http://api.privacy-host.example//userconceal.html";
        mHasQuestion = false;
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);  /*设置支持javascript*/
        webSettings.setUseWideViewPort(true);  /*设置此属性，可任意比例缩放*/
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);  /*设置支持缩放*/
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  /*不使用缓存，只从网络获取数据*/
        // Returning true consumes the long press, so the web view's default long-press handling
        // doesn't run.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initListener() {
        // Passing this as the listener requires the activity to be a View.OnClickListener; both
        // buttons go to onClick below.
        agreebtn.setOnClickListener(this);
        refusebtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:

                LocationManager locationManager;
                locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                // Only the network provider is checked. If it is off, the user is sent to
                // dialogForOpenLocation and no permissions are requested yet.
                boolean isNetworkLocationOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!isNetworkLocationOn) {

                    dialogForOpenLocation();
                    return;
                }

                checkPermission();

                break;
            case R.id.btn_refused:
                // Refusing closes every activity tracked by ActivityManagerUtils without writing
                // need_agree.
                ActivityManagerUtils.getInstance().killAllActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's own history and leaves the screen only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {

        webview.loadUrl("http://api.privacy-host.example//userconceal.html?&1634544837516000");
        LogUtils.d("--mUrl--" + mUrl);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to an external browser.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // CookieManager is shared across the process, so this removes cookies for every web view
        // in the app. JavaScript and the cache are then cleared before the view is destroyed.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webview.setWebViewClient(null);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.clearCache(true);
        webview.destroy();
    }
}
