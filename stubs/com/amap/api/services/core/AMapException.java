// Stand-in for AMap's com.amap.api.services.core.AMapException (AMap search SDK): the result codes
// the search stand-ins hand to their listeners (1000 = success). Own code written from the callers.
package com.amap.api.services.core;

public class AMapException extends Exception {

    private static final long serialVersionUID = 1L;

    /** 成功 */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** 搜索服务不可达（这里：系统地理编码器不可用或出错，地点表里也没有） */
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
    /** 起点终点距离过长（步行超过 100 公里） */
    public static final int CODE_AMAP_OVER_DIRECTION_RANGE = 3003;
    /** 参数不对（缺起终点、关键字为空等） */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
