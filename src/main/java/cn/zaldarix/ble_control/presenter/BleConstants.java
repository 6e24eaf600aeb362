/*
 * Constant-only holder of GATT UUID strings; the private constructor blocks instantiation.
 */
package cn.zaldarix.ble_control.presenter;

/**
 * 控制器用到的 GATT 标识
 */
public class BleConstants {
    /**
     * 设备上报数据的特征值（读取并打开通知）
     */
    public static final String READ_CHARACTERISTIC_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";

    private BleConstants() {
    }
}
