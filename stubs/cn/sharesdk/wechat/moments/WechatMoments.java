/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (not served): its NAME, which
 * OnekeyShare.setPlatform takes (微信朋友圈).
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
