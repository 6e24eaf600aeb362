package com.norbevan.vcytravel.bluetooth;

/**
 * ParseManager 解析设备数据包的结果回调
 */
public interface IParseResultCallback {
    /**
     * 收到设备上报的消息，需要用通用应答（0x6001）回复该流水号
     */
    void onSendNormalCmd(int cmdCode);

    /**
     * 设备对本机指令的通用应答：type 0 已收到，2 总线忙；count 为设备包流水号
     */
    void onCancleRepeatSend(int type, int count);

    /**
     * 一条上报或控制结果解析完成
     *
     * @param msgCmd 控制结果时为所发的控制指令（ControlCmd.getCmd()），否则为空串
     * @param code   控制结果码，非控制结果为 -1
     */
    void parseEnd(CommandBleDbBean commandBleDbBean, String msgCmd, int code);
}
