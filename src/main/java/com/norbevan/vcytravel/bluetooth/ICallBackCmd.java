package com.norbevan.vcytravel.bluetooth;

/**
 * BLESendManager 发送过程的回调（主线程）
 */
public interface ICallBackCmd {
    /**
     * 一条指令开始发送
     */
    void onStartSend();

    /**
     * 一条通用应答已写入设备
     */
    void onNormalCmdSendEnd();

    /**
     * 指令按 MsgSendType 发送完次数后仍未收到回复
     *
     * @param retryCount 该指令实际发送的次数
     */
    void onTimeOut(OrderCmd cmd, int retryCount);

    /**
     * 释放页面持有的蓝牙资源
     */
    void destroy();
}
