/*
 * A mutable holder for one parsed device message, filled through setters and passed to
 * IParseResultCallback.parseEnd. The type field decides how data must be read.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 一条解析完成的设备消息
 * type: 1 GPS，2 车辆状态，3 里程续航，4 控制结果
 * data: 1~3 为整包的十六进制串；4 为 ControlResult 的 JSON
 */
public class CommandBleDbBean {
    private String idc;
    /**
     * Only the values 1 to 4 listed above carry a meaning here.
     */
    private int type;
    private String data;
    private long time;

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
