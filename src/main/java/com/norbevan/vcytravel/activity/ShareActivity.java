/*
 * Shows a referral page. It fetches share content from the server, draws the returned link with
 * the user id appended as a QR code, and sends that link through a chosen social platform.
 * initView binds the views and registers the five platform rows as click targets. initData then
 * starts the request, and its success handler fills the texts and stores the link, title and
 * message in fields. onClick reads those fields through showShare, so sharing does nothing until a
 * response with a non-empty share title has arrived.
 */
package com.norbevan.vcytravel.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.result.ShareBean;

import okhttp3.Call;
import okhttp3.Response;

public class ShareActivity extends BaseActivity {


    LinearLayout mLlWeChat;
    LinearLayout mLlWechatMoments;
    LinearLayout mLlSina;
    LinearLayout mLlQq;
    LinearLayout mLlQzone;
    LinearLayout mLlShareHint;
    ImageView mIvShare;
    /**
     * Starts empty and is filled only when the server replies. The QR code and every share target
     * read it.
     */
    private String mUrl1 = "";
    TextView mTitle;
    TextView tvOld;
    TextView tvNew;
    LinearLayout rootShare;
    /**
     * 标题
     */
    private String mShareTitle;
    /**
     * 消息内容
     */
    private String mShareMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        initToolBar("推荐有奖");
        setToolbarBackground(getResources().getColor(R.color.white));

        mLlShareHint.setVisibility(View.VISIBLE);
        initListener();
    }

    private void initListener() {
        mLlWeChat.setOnClickListener(this);
        mLlWechatMoments.setOnClickListener(this);
        mLlSina.setOnClickListener(this);
        mLlQq.setOnClickListener(this);
        mLlQzone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getShareInfo();
    }

    private void getShareInfo() {
        // The loading indicator is stopped in both callbacks, so it clears whether the request
        // succeeds or fails.
        LoadingUtils.getInstance().showLoading(this);
        mNetManager.getData(ServerApi.Api.GET_RECOMMAND_HTML_URL, null, new JsonCallback<ShareBean>(ShareBean.class) {
            @Override
            public void onSuccess(ShareBean bean, Call call, Response response) {
                // A null bean still counts as success: the page text and share fields stay as they
                // were.
                if (bean != null) {
                    mUrl1 =
                            bean.getUrl() + "?userId=" + ServerApi.USER_ID;

                    // Must come after the assignment above, because the background encoder reads
                    // mUrl1 when it runs.
                    createQRCode();
                    mTitle.setText(bean.getTitle());
                    tvOld.setText(bean.getOldUserPrompt());
                    tvNew.setText(bean.getNewUserPrompt());
                    mShareTitle = bean.getShareTitle();
                    mShareMessage = bean.getShareMessage();
                }
                LoadingUtils.getInstance().stopLoading(ShareActivity.this);
            }

            @Override
            public void onErrors(String errorCode, String error) {
                LoadingUtils.getInstance().stopLoading(ShareActivity.this);
            }
        });
    }

    /**
     * Encoding runs off the main thread in an AsyncTask. Only onPostExecute, which runs on the
     * main thread, touches the ImageView or shows a toast.
     */
    private void createQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                // The size is 200dp converted to pixels for this screen's density. The code is
                // drawn in the given blue with the app logo decoded from resources.
                return QRCodeEncoder.syncEncodeQRCode(mUrl1, BGAQRCodeUtil.dp2px(ShareActivity.this, 200), Color.parseColor("#2faeff"), logoBitmap);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding produced nothing, and the user gets a short failure
                // toast instead of an image.
                if (bitmap != null) {
                    mIvShare.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(ShareActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row maps to one platform name. Every row except Sina Weibo also records an
        // analytics event before sharing.
        switch (v.getId()) {
            case R.id.ll_wechat:
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_Wechat");
                showShare(Wechat.NAME);
                break;
            case R.id.ll_wechat_moments:
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_WechatMore");
                showShare(WechatMoments.NAME);
                break;
            case R.id.ll_sina:
                showShare(SinaWeibo.NAME);
                break;
            case R.id.ll_qq:
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_QQ");
                showShare(QQ.NAME);
                break;
            case R.id.ll_qzone:
                MobclickAgent.onEvent(this, "btn_sidebar_recommend_Qzone");
                showShare(QZone.NAME);
                break;
        }
    }


    /**
     * 分享功能
     *
     * @param name 分享平台名称
     */
    public void showShare(String name) {


        // Stops a share that is tapped before the server response has filled the share fields, or
        // after a response with no share title.
        if (TextUtils.isEmpty(mShareTitle)) {
            return;
        }

        // A new OnekeyShare is built on every click, so no settings carry over from one share to
        // the next.
        OnekeyShare oks = new OnekeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题：微信、QQ和QQ空间等平台使用
        oks.setTitle(mShareTitle);

        // text是分享文本：所有平台都需要这个字段
        oks.setText(mShareMessage);

        // imageUrl是图片的网络路径：新浪微博、人人网、QQ空间、QQ好友，微信平台使用
        oks.setImageUrl("http://img.share-host.example/car/images/ic_logo.png");

        // 网址：QQ空间、QQ和微信（包括好友、朋友圈和收藏）使用
        oks.setUrl(mUrl1);

        // titleUrl是标题的网络链接：QQ和QQ空间等平台使用
        oks.setTitleUrl(mUrl1);

        // site是分享此内容的网站名称：仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));

        // siteUrl是分享此内容的网站地址：仅在QQ空间使用
        oks.setSiteUrl(mUrl1);

        // Limits this share to the platform picked in onClick.
        oks.setPlatform(name);
        // 启动分享GUI
        oks.show(this);

    }

}
