/*
 * Shows a trip's detail page in a WebView and lets the user share it through a slide-up panel with
 * five social platforms. initData reads the order number from the intent, builds the page address
 * from it, loads it, and keeps it in mShareUrl, which showShare later sends as the shared link.
 * onClick drives the panel: a click on iv_right starts mShareDialogShow. The backdrop or any
 * platform button starts mShareDialogDis, and a platform button also opens that platform's share
 * UI. Both animator sets are built in initView, so clicks rely on initView having run first.
 */
package com.norbevan.vcytravel.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.view.ProgressWebView;

/**
 * 行程详情
 *
 */

public class RouteDetailActivity extends BaseActivity {


    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    @BindView(R.id.ll_share_hint)
    LinearLayout mLlShareHint;
    @BindView(R.id.ll_wechat)
    LinearLayout mLlWechat;
    @BindView(R.id.ll_wechat_moments)
    LinearLayout mLlWechatMoments;
    @BindView(R.id.ll_sina)
    LinearLayout mLlSina;
    @BindView(R.id.ll_qq)
    LinearLayout mLlQq;
    @BindView(R.id.ll_qzone)
    LinearLayout mLlQzone;
    @BindView(R.id.root_share)
    LinearLayout mRootShare;
    @BindView(R.id.iv_share_dialog_background)
    ImageView mIvShareDialogBackground;
    /**
     * Address of the loaded page. It stays null until initData runs and is then reused as the link
     * in every share.
     */
    private String mShareUrl;
    /**
     * Starts empty, so a missing extras bundle or key still yields an address, just with an empty
     * orderId.
     */
    private String mOrderNo = "";

    @Override
    protected void initView() {
        // ButterKnife.bind must come after setContentView and before every call below, since they
        // all use the bound fields.
        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);
        initToolBar("行程详情");
        setToolbarBackground(getResources().getColor(R.color.white));
        // The share hint row starts hidden, and nothing in this class shows it again.
        mLlShareHint.setVisibility(View.GONE);
        setToolbarRightImg(R.mipmap.ic_share);
        initWebView();
        initListener();
        // Both animator sets must exist before any click reaches onClick or shareDialogDis, which
        // use them directly.
        initShareDialogShow();
        initShareDialogDismiss();
    }

    /**
     * JavaScript is enabled for the page, and SINGLE_COLUMN with overview mode fits the content to
     * the screen width.
     */
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources after the base class has done its own teardown.
        mWebView.destroy();
    }

    private void initListener() {
        mLlWechat.setOnClickListener(this);
        mLlWechatMoments.setOnClickListener(this);
        mLlSina.setOnClickListener(this);
        mLlQq.setOnClickListener(this);
        mLlQzone.setOnClickListener(this);
        mIvShareDialogBackground.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // getString with a default returns an empty string when the key is absent, which keeps
            // mOrderNo non-null.
            mOrderNo = bundle.getString("OrderNo", "");
        }
        // For an OrderNo of 123, the address ends in orderId=123&share=false.
        mShareUrl = "http://api.route-share.example//api/order/detail/getTravleDetail.do?orderId=" + mOrderNo + "&share=false";
        mWebView.loadUrl(mShareUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating on its own. http and https
                // links are loaded here in this same view, and links with any other scheme are
                // dropped.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("---onPageFinished->");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("-----errorcode---->" + errorCode + "/description------->" + description);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_right:
                // The isRunning check ignores taps while the show animation is still playing, so
                // it does not restart from the beginning.
                if (!mShareDialogShow.isRunning()) {
                    mShareDialogShow.start();
                }
                break;
            case R.id.iv_share_dialog_background:
                // Tapping the dimmed backdrop only closes the panel.
                shareDialogDis();
                break;
            // Each platform button first closes the panel, then opens the share UI for that
            // platform. All but Sina Weibo also report an analytics event.
            case R.id.ll_wechat:
                shareDialogDis();
                showShare(Wechat.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_Wechat");
                break;
            case R.id.ll_wechat_moments:
                shareDialogDis();
                showShare(WechatMoments.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_WechatMore");
                break;
            case R.id.ll_sina:
                shareDialogDis();
                showShare(SinaWeibo.NAME);
                break;
            case R.id.ll_qq:
                shareDialogDis();
                showShare(QQ.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_QQ");
                break;
            case R.id.ll_qzone:
                shareDialogDis();
                showShare(QZone.NAME);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm_checkTrip_share_Qzone");
                break;
            default:
                break;
        }
    }


    public void showShare(String platformName) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle(getResources().getString(R.string.travel_share));
        // Sina Weibo gets the share URL appended straight to the text, with no separator. The
        // other platforms get the text alone and rely on the URL fields set below.
        if (SinaWeibo.NAME.equals(platformName)) {
            oks.setText(getResources().getString(R.string.wenan) + mShareUrl);
        } else {
            oks.setText(getResources().getString(R.string.wenan));
        }
        oks.setImageUrl("http://api.route-share.example/car/images/ic_logo.png");
        //网址
        oks.setUrl(mShareUrl);
        //标题网址
        oks.setTitleUrl(mShareUrl);
        //网站名称
        oks.setSite(getString(R.string.app_name));
        //网址
        oks.setSiteUrl(mShareUrl);
        //设置分享的平台
        oks.setPlatform(platformName);

        // 启动分享GUI
        oks.show(this);
    }


    /**
     * Each set is built once in its init method and reused every time the panel opens or closes.
     */
    private AnimatorSet mShareDialogShow;
    private AnimatorSet mShareDialogDis;

    private void shareDialogDis() {
        // Same guard as for showing: a tap during the close animation does not restart it.
        if (!mShareDialogDis.isRunning()) {
            mShareDialogDis.start();
        }
    }

    private void initShareDialogShow() {
        mShareDialogShow = new AnimatorSet();
        ObjectAnimator mAnimator1 = ObjectAnimator.ofFloat(mIvShareDialogBackground, "alpha", 0f, 1f);
        mAnimator1.setDuration(200);
        // The panel slides up from 80 dp below its rest position (converted to pixels) to 0 while
        // the backdrop fades in. Both run for 200 ms together, so opening takes 200 ms.
        ObjectAnimator mAnimator2 = ObjectAnimator.ofFloat(mRootShare, "translationY", ScreenUtils.dip2px(this, 80), 0);
        mAnimator2.setDuration(200);
        mShareDialogShow.playTogether(mAnimator1, mAnimator2);
        mShareDialogShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Views are made visible at the start because the dismiss listener leaves them
                // GONE, and a hidden view would animate unseen.
                mIvShareDialogBackground.setVisibility(View.VISIBLE);
                mRootShare.setVisibility(View.VISIBLE);
                LogUtils.d("开始显示动画===========================");
            }
        });
    }

    private void initShareDialogDismiss() {
        mShareDialogDis = new AnimatorSet();
        ObjectAnimator mAnimator1 = ObjectAnimator.ofFloat(mIvShareDialogBackground, "alpha", 1f, 0f);
        mAnimator1.setDuration(200);
        ObjectAnimator mAnimator2 = ObjectAnimator.ofFloat(mRootShare, "translationY", 0, ScreenUtils.dip2px(this, 80));
        mAnimator2.setDuration(200);
        // Closing runs in sequence: the panel slides down 80 dp in 200 ms, then the backdrop fades
        // out in another 200 ms, 400 ms in all.
        mShareDialogDis.playSequentially(mAnimator2, mAnimator1);
        mShareDialogDis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding both views only when the animation ends keeps them visible while they
                // move. Once they are GONE, the backdrop no longer takes clicks.
                mIvShareDialogBackground.setVisibility(View.GONE);
                mRootShare.setVisibility(View.GONE);
            }
        });
    }

}
