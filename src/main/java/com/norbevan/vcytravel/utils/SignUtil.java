package com.norbevan.vcytravel.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具。
 * <p>
 * 请求签名：sign = MD5(data + SIGN_KEY) 的 32 位小写十六进制，data 是请求参数 data 里的那段 JSON 原文
 * （UTF-8 字节）。后台用同一个约定的密钥重算并比对，data 在签名后不能再改。
 * <p>
 * 车辆二维码：二维码内容为 {"data": Base64(JSON), "sign": Base64(HmacSHA1(JSON, 密钥))}，
 * 扫码页用 getDecoder、HmacSHA1Encrypt、getEncoder 重算签名比对。
 */
public class SignUtil {

    /** 与后台约定的签名密钥（商户密钥）。 */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String dataDealWith(String data) {
        String text = (data == null ? "" : data) + SIGN_KEY;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is present on every JVM and Android
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 文字解码成 UTF-8 字符串。
     *
     * @throws IllegalArgumentException 不是 Base64 时
     */
    public static String getDecoder(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    /**
     * 字节编码成 Base64 文字（标准字母表，末尾带换行，比对前 trim）。
     */
    public static String getEncoder(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * HmacSHA1(data, key)，两者都按 UTF-8 取字节。
     */
    public static byte[] HmacSHA1Encrypt(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA1"));
        return mac.doFinal(data.getBytes(Charset.forName("UTF-8")));
    }
}
