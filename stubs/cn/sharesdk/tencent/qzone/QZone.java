/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (not served): its NAME, which
 * OnekeyShare.setPlatform takes (QQ空间).
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
