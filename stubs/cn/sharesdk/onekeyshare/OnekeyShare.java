/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served): collects what to share
 * and, on show, opens Android's share chooser (ACTION_SEND, text/plain) with the title as subject
 * and the text plus the link as text. The chooser's title names the platform asked for; the user
 * picks the app. The image URL and site fields are kept but a plain-text share carries no image.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mImageUrl;
    private String mUrl;
    private String mSite;
    private String mSiteUrl;
    private String mPlatform;
    private boolean mSsoDisabled;

    /** Platform sign-in in a web page instead of the platform's app (no effect on the chooser). */
    public void disableSSOWhenAuthorize() {
        mSsoDisabled = true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    /** One of the platforms' NAME values. */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void show(Context context) {
        String link = !TextUtils.isEmpty(mUrl) ? mUrl : !TextUtils.isEmpty(mTitleUrl) ? mTitleUrl : mSiteUrl;
        StringBuilder text = new StringBuilder(mText == null ? "" : mText);
        if (!TextUtils.isEmpty(link) && text.indexOf(link) < 0) {
            if (text.length() > 0) text.append('\n');
            text.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (mTitle != null) send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享到" + label(mPlatform));
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static String label(String platform) {
        if (Wechat.NAME.equals(platform)) return "微信好友";
        if (WechatMoments.NAME.equals(platform)) return "微信朋友圈";
        if (SinaWeibo.NAME.equals(platform)) return "新浪微博";
        if (QQ.NAME.equals(platform)) return "QQ";
        if (QZone.NAME.equals(platform)) return "QQ空间";
        return "";
    }
}
