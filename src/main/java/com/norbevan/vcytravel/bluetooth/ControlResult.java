/*
 * A mutable record for one sent control command. It is created with the command name and the start
 * time, and is then completed through the two setters once a result arrives.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 一条蓝牙控制指令的执行记录，发出时由 DeviceControlManager 放入 ParseManager 的待回复队列，
 * 收到控制结果（661）时补上结束时间与结果码。
 */
public class ControlResult {
    /**
     * 所发的控制指令（ControlCmd.getCmd()）
     */
    private String json;
    /**
     * Both times are strings. getDeviceControlCmd stores System.currentTimeMillis as text here.
     */
    private String cmdStartTime;
    private String cmdEndTime;
    /**
     * 设备返回的结果码，0 为成功
     */
    private String retValue;

    public ControlResult(String json, String cmdStartTime) {
        this.json = json;
        this.cmdStartTime = cmdStartTime;
    }

    public String getJson() {
        return json;
    }

    public void setCmdEndTime(String cmdEndTime) {
        this.cmdEndTime = cmdEndTime;
    }

    public void setRetValue(String retValue) {
        this.retValue = retValue;
    }
}
