/*
 * Gives the current Unix time in whole seconds, truncated from milliseconds and cast to int.
 */
package com.norbevan.vcytravel.bluetooth;

public class PhoneUtils {

    /**
     * 根据当前毫秒返回时间（10位的，精确到秒）
     *
     * @return 获得当前时间
     */
    public static int  getCurrentTimeSecond() {
        return (int) (System.currentTimeMillis() / 1000);
    }

}
