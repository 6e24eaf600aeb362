/*
 * Maps each key command between its text name and the one-byte control type placed in the control
 * message body. DeviceControlManager resolves a name with fromCmd and writes getCode into the
 * packet.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 蓝牙钥匙的控制指令。cmd 与服务端指令同名，code 为控制消息体里的控制类型字节。
 */
public enum ControlCmd {
    CONTROL_OPEN_DOOR("OPEN_DOOR", (byte) 0x01),                //开门
    CONTROL_CLOSE_DOOR("LOCK_DOOR", (byte) 0x02),               //关门
    CONTROL_REMOTE_LOOK_FOR_CAR("SEARCH_CAR", (byte) 0x03),     //鸣笛寻车
    CONTROL_OPEN_DOOR_POWER("OPEN_DOOR_POWER", (byte) 0x04),    //开门+上电
    CONTROL_CLOSE_DOOR_OUTAGE("LOCK_DOOR_OUTAGE", (byte) 0x05); //关门+断电

    private final String cmd;
    private final byte code;

    ControlCmd(String cmd, byte code) {
        this.cmd = cmd;
        this.code = code;
    }

    public String getCmd() {
        return cmd;
    }

    public byte getCode() {
        return code;
    }

    /**
     * 按指令名查找，不区分大小写；没有对应指令返回 null
     */
    public static ControlCmd fromCmd(String cmd) {
        if (cmd == null) {
            return null;
        }
        for (ControlCmd c : values()) {
            // The input is trimmed on every comparison, so " open_door " still matches
            // CONTROL_OPEN_DOOR. The first matching constant is returned.
            if (c.cmd.equalsIgnoreCase(cmd.trim())) {
                return c;
            }
        }
        return null;
    }
}
