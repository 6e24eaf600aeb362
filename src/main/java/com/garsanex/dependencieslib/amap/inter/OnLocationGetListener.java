package com.garsanex.dependencieslib.amap.inter;

import com.garsanex.dependencieslib.amap.bean.PositionEntity;

/**
 * LocationUtils 的定位回调（主线程）。
 */
public interface OnLocationGetListener {

    /** 定位成功，每次定位结果一次。 */
    void onLocationGet(PositionEntity entity);

    /** 对这次定位坐标做逆地理编码后得到的地址（formatted address）。 */
    void onRegecodeGet(PositionEntity entity);

    /** 定位失败（无权限、无定位源或定位 SDK 报错）。 */
    void onFailed();
}
