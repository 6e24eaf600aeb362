/*
 * A WebView with its own horizontal progress bar as a child view. The constructor adds the bar
 * hidden and installs ProgressChromeClient, whose onProgressChanged passes each value to
 * updateProgress; onScrollChanged moves the bar with the scroll offset. Any later
 * setWebChromeClient replaces this client, so the bar keeps updating only if the new client
 * extends ProgressChromeClient.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView：页面加载时显示横向进度条，加载完成后隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3 dp in pixels, truncated by the int cast; e.g. at density 2.0 the bar is 6 px tall.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView是AbsoluteLayout，进度条固定在左上角，宽度占满
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        // The bar stays hidden until the first progress value below 100 arrives.
        progressBar.setVisibility(GONE);
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * 按加载进度更新进度条；100时隐藏
     */
    void updateProgress(int newProgress) {
        if (newProgress >= 100) {
            progressBar.setProgress(100);
            progressBar.setVisibility(GONE);
        } else {
            // Shows the bar again on each new load, because it was set GONE when the previous load
            // reached 100.
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * 本控件默认使用的WebChromeClient；需要另外处理（如选择文件）的页面继承它，进度条照常更新。
     */
    public static class ProgressChromeClient extends WebChromeClient {

        private final ProgressWebView webView;

        public ProgressChromeClient(ProgressWebView webView) {
            this.webView = webView;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Runs before the superclass call, so subclasses that call super still update the bar.
            webView.updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条跟随页面滚动，始终留在可见区域顶部
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // l and t are the scroll offsets in content coordinates, so placing the bar there keeps it
        // at the top left of the visible area.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
