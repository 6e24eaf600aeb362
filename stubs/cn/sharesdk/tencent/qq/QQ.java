/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (not served): its NAME, which
 * OnekeyShare.setPlatform takes (QQ).
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
