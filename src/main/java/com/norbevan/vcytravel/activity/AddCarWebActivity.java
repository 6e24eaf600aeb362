/*
 * Shows the add-vehicle web page in a ProgressWebView and connects it to the platform. initData
 * loads the page with the session's user id and token as query parameters. When the page asks for
 * a file, the chrome client stores the page's callback in mFilePathCallback and starts a chooser.
 * onActivityResult hands the result back and clears the field, so at most one selection is
 * pending. Back navigation first walks the page history, and onDestroy detaches and destroys the
 * WebView.
 */
package com.norbevan.vcytravel.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.view.ProgressWebView;

/**
 * 车主添加车辆（网页）：加载后台的添加车辆页面（带用户id和token），
 * 页面里选择车辆照片时打开系统的图片选择，页面可取当前位置（进入前已申请相机、存储、定位权限）。
 */
public class AddCarWebActivity extends BaseActivity {

    /** 后台的车主添加车辆页面，相对ServerApi.HOST */
    private static final String ADD_CAR_PAGE = "owner/addVehicle.html";
    /**
     * onActivityResult matches this code to pick out the chooser's result from any other result.
     */
    private static final int REQUEST_CHOOSE_FILE = 1001;

    private ProgressWebView webview;
    /**
     * The page's pending file callback; it is non-null only between starting the chooser and
     * delivering its result.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_car_web);
        initToolBar(getString(R.string.add_car_web_title));
        setToolbarBackground(getResources().getColor(R.color.white));
        webview = (ProgressWebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        // JavaScript and DOM storage let the page run. Wide viewport with overview mode fits the
        // page to the screen width, and LOAD_NO_CACHE fetches the page from the server on every
        // load.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new ProgressWebView.ProgressChromeClient(webview) {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // 上一次的选择没有回传时先结束它，否则网页不会再响应
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                try {
                    // The intent is built from the page's own chooser parameters, such as its
                    // accepted types, and wrapped in a system chooser.
                    startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(),
                            getString(R.string.add_car_web_choose_photo)), REQUEST_CHOOSE_FILE);
                } catch (ActivityNotFoundException e) {
                    // Clearing the field keeps onActivityResult from using it; returning false
                    // tells the WebView this callback will not be invoked.
                    mFilePathCallback = null;
                    ToastUtils.showToast(AddCarWebActivity.this, getString(R.string.add_car_web_no_picker));
                    return false;
                }
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 定位权限在进入本页前已经申请过
                callback.invoke(origin, true, false);
            }
        });
    }

    @Override
    protected void initData() {
        // The user id and token go into the query string; GETParams builds the text that follows
        // "?".
        String url = ServerApi.HOST + ADD_CAR_PAGE + "?" + new GETParams()
                .put("userId", ServerApi.USER_ID)
                .put("token", ServerApi.TOKEN)
                .toString();
        LogUtils.d("--addCarUrl--" + url);
        webview.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE && mFilePathCallback != null) {
            // 取消时回传null，网页的选择框复位
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so a later chooser does not find a stale callback.
            mFilePathCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        // 返回键先在网页里后退，没有历史时关闭
        if (v.getId() == R.id.ll_image_back) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                ActivityManagerUtils.getInstance().killActivity(this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the page has history; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unhooks the client and JavaScript first, then removes the view from its parent, because
        // WebView.destroy is meant for a view already removed from the view system.
        webview.setWebViewClient(null);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.clearCache(true);
        if (webview.getParent() instanceof ViewGroup) {
            ((ViewGroup) webview.getParent()).removeView(webview);
        }
        webview.destroy();
    }
}
