/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (not served): its NAME, which
 * OnekeyShare.setPlatform takes (微信好友).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
