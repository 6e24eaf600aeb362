package com.norbevan.vcytravel.bluetooth;

/**
 * 蓝牙操作异常的分类
 */
public enum BleExceptionCode {
    TIMEOUT,        //超时
    CONNECT_ERR,    //连接失败
    GATT_ERR,       //GATT 操作返回非成功状态
    INITIATED_ERR,  //操作未能发起
    OTHER_ERR       //其他
}
