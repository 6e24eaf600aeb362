/*
 * Shows a web page in a ProgressWebView, with its address and title taken from intent extras.
 * initView inflates and binds the layout, reads the extras and configures the WebView, and
 * initData appends a timestamp to the address and loads it. Back navigation, from the toolbar
 * button or the back key, walks the WebView history before leaving the screen. onDestroy wipes
 * cookies and cache and destroys the WebView.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.LogUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.view.ProgressWebView;

public class WebViewActivity extends BaseActivity {

    ProgressWebView webview;

    private String mUrl;

    /**
     * True when the url extra already carries a query string, so initData joins with "&" instead
     * of "?&".
     */
    private boolean mHasQuestion;

    @Override
    protected void initView() {
        setContentView(R.layout.webview_layout);
        LogUtils.e("初始化webview");
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the toolbar title is not set and mUrl stays null.
        if (bundle != null) {
            initToolBar(bundle.getString("title",""));
            mUrl = bundle.getString("url");
            mHasQuestion = bundle.getBoolean("question_mask",false);
        }
        setToolbarBackground(getResources().getColor(R.color.white));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);//显示缩放按钮
        webview.getSettings().setDisplayZoomControls(false);//隐藏webView缩放按钮
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // run.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_image_back) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                ActivityManagerUtils.getInstance().killActivity(WebViewActivity.this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void initData() {
        if (!mHasQuestion) {
            // Appends a nameless cache-busting value: a clock reading of 1234 ms gives "?&1234000"
            // here, or "&1234000" in the other branch.
            mUrl = mUrl + "?&" + System.currentTimeMillis() * 1000;
        }else{
            mUrl = mUrl + "&" + System.currentTimeMillis() * 1000;
        }
       webview.loadUrl(mUrl);
        LogUtils.d("--mUrl--" + mUrl);
        webview.setWebViewClient(new WebViewClient());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createInstance must come before CookieSyncManager.getInstance, which throws otherwise.
        // The removal acts on the process-wide CookieManager, so it clears the cookies of every
        // WebView in the app.
        CookieSyncManager.createInstance(this);
        //移除所有的cookie
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync(); //立即同步
        webview.setWebViewClient(null);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webview.clearCache(true);
        webview.destroy();
    }
}
