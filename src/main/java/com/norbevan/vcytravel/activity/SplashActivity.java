/*
 * Entry screen that logs any deep-link URI it was started with. On every resume it sends the user
 * on to either a privacy screen or the main screen. A stored "need_agree" flag, read with a
 * default of 1, picks the route. A value of 1 goes to the privacy screen. A value of 0 goes there
 * only when fine-location permission is missing or the network location provider is off. Any other
 * value goes straight to the main screen. A separate location routine saves the current address
 * and coordinates to preferences, and on first use also the city and its area id.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.view.citypicker.db.DBManager;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity {


    public static String TAG = "SplashActivity";
    private LocationUtils locationUtils;

    @Override
    protected void initView() {
        // The scheme, host, port, path and query of a launching URI are only written to the log.
        Log.e(TAG, "scheme:" + getIntent().getScheme());
        // 判断是通过Scheme URL方式启动的APP
        Uri uri = getIntent().getData();
        if (uri != null) {
            // scheme部分
        String scheme = uri.getScheme();
            Log.e(TAG, "scheme: " + scheme);
            // host部分
        String host = uri.getHost();
            Log.e(TAG, "host: " + host);
            // port部分
        int port = uri.getPort();
            Log.e(TAG, "port: " + port);
            // 访问路径
        String path = uri.getPath();
            Log.e(TAG, "path: " + path);
            // Query部分
            String queryString = uri.getQuery();
            Log.e(TAG, "queryString: " + queryString);
            // Reads the "key" parameter. For example, a URI ending in ?key=AB12 gives "AB12".
            String inviteCode = uri.getQueryParameter("key");
            Log.e(TAG, "queryParameter: " + inviteCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routing runs on each resume, so the route is worked out again whenever this screen comes
        // to the front.
        startMainActivity();
    }

    private void initLocation() {
        locationUtils = LocationUtils.getInstance(this);
        locationUtils.startLocation();

        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity positionEntity) {
                // Coordinates are stored as strings by joining them with "". For example, a
                // latitude of 31.23 is saved as "31.23".
                String latStr = positionEntity.getLatitue() + "";
                String lngStr = positionEntity.getLongitude() + "";
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("map_location", positionEntity.getAddress());
                editor.putString("map_lat", latStr);
                editor.putString("map_lng", lngStr);
                editor.putString("map_city_name", StringUtils.cutString(positionEntity.city,6));

                String city = StringUtils.cutString(positionEntity.city,6);

                LogUtils.e("获取之前城市名称：" + sp.getString(Constant.CITY_NAME, ""));

                // City and area id are written only when no city has been saved yet, so an earlier
                // city choice is not replaced by the located one.
                if (TextUtils.isEmpty(sp.getString(Constant.CITY_NAME, ""))) {
                    editor.putString(Constant.CITY_NAME, city);
                    DBManager dbManager = new DBManager(SplashActivity.this);
                    dbManager.copyDBFile();
                    // The lookup uses the full city name from the position, not the cut version
                    // stored above.
                    int areaId = dbManager.queryAreaId(positionEntity.city);
                    editor.putInt(Constant.CITY_AREA_ID, areaId);
                }

                // All values go out in a single commit, after the first-run branch has added its
                // entries.
                EditorUtils.fastCommit(editor);

                // Location is torn down inside the first callback, so each start saves one
                // position.
                locationUtils.destroyLocation();

                LogUtils.e("城市名称;" + sp.getString(Constant.CITY_NAME, ""));
            }

            @Override
            public void onRegecodeGet(PositionEntity positionEntity) {
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(SplashActivity.this, "定位失败，请检查网络连接");
                // A failed fix still moves on to the routing, after the toast.
                startMainActivity();
            }
        });
    }

    /**
     * 启动主页面
     */
    private void startMainActivity() {
        final String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkLocationOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        //第一次进入，显示隐私权限政策
        int needAgree = (int) SharedPreferencesUtils.get(getApplicationContext(), "need_agree", 1);
        //弹出框没点同意
        if (needAgree == 1) {
            startActivity(PrivacyActivity.class);
            ActivityManagerUtils.getInstance().killActivity(SplashActivity.class);
        } else if (needAgree == 0) {
            //权限没同意，弹出框同意了权限
            if (!EasyPermissions.hasPermissions(this, perms) || !isNetworkLocationOn) {
                startActivity(PrivacyActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SplashActivity.class);
            } else {
                startActivity(MainActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SplashActivity.class);
            }
        } else {
            // Every branch opens the next screen first and only then asks ActivityManagerUtils to
            // kill this activity.
            startActivity(MainActivity.class);
            ActivityManagerUtils.getInstance().killActivity(SplashActivity.class);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
