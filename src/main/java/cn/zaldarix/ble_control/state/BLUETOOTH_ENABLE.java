package cn.zaldarix.ble_control.state;

/**
 * 手机蓝牙开关状态
 */
public enum BLUETOOTH_ENABLE {
    NONE,       //未知或不支持（含正在关闭）
    ENABLING,   //正在打开
    ABLE,       //已打开
    UNABLE      //已关闭或用户拒绝打开
}
