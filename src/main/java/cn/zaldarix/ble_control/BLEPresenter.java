package cn.zaldarix.ble_control;

import android.app.Activity;

import cn.zaldarix.ble_control.presenter.LowBleControlPresenter;
import cn.zaldarix.ble_control.state.BLUETOOTH_ENABLE;
import cn.zaldarix.ble_control.util.AddressUtils;
import cn.zaldarix.ble_control.util.Logger;

/**
 * 蓝牙钥匙控制的对外接口。一次只执行一条控制指令，结果以 BLEEvent.ControlResponseBean 经
 * EventBus 发出。用法：getInstance → init → (setHasSendFinishEvent, openBle)… → destroy。
 */
public interface BLEPresenter {

    /**
     * 绑定 BluetoothLeService 并注册连接与蓝牙开关广播
     */
    void init();

    /**
     * 开始一条控制指令：1 开门，2 锁门（新协议另有 4 供电、5 断电）。
     * 指令被拒绝时立即发出失败事件并返回 false。
     */
    boolean openBle(byte controlType);

    /**
     * 蓝牙开关状态；UNABLE 会以失败结束正在执行的指令
     */
    void setIsBleOpen(BLUETOOTH_ENABLE bluetoothEnable);

    /**
     * 每条指令前调用，标记本次结果尚未发出
     */
    void setHasSendFinishEvent();

    /**
     * 断开并释放服务、广播与回调
     */
    void destroy();

    /**
     * 创建控制器。地址先规范成 AA:BB:CC:DD:EE:FF 形式，与扫描到的地址同样规范后比较；
     * 随机码请求里的设备令牌取 pinCode（须为整数）。
     *
     * @param isNewProtocol 协议标记，原样交给控制器
     * @param version       协议版本，仅记录
     * @param securityCode  本协议的随机码认证不使用，仅记录是否提供
     */
    static BLEPresenter getInstance(boolean isNewProtocol, String version, String macAddress,
                                    String pinCode, String securityCode, Activity activity) {
        Logger.debug("BLEPresenter", "getInstance version=" + version + ", mac=" + macAddress
                + ", securityCode " + (securityCode == null || securityCode.isEmpty() ? "absent" : "present"));
        return new LowBleControlPresenter(isNewProtocol, AddressUtils.formatAddress(macAddress), pinCode, activity);
    }
}
