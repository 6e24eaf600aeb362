/*
 * Decodes the six-byte vehicle status body into three 16-bit bitmask fields, then turns those
 * masks into an ordered map of readable states. CreateBean reads from a packet buffer starting at
 * offset and returns null when fewer than six bytes remain. AnalyticStatusNew is static and takes
 * the raw masks, so a caller passes a bean's LightState, DoorState and OtherState to it. Both
 * methods rely on the name tables, where each array index is the bit position it labels.
 */
package com.norbevan.vcytravel.bluetooth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备上报的车辆状态（消息 2567 / 0x0A07）。
 * 自 offset 起：灯光状态 uint16、车门状态 uint16、其他状态 uint16，共 6 字节，各位含义见 AnalyticStatusNew。
 */
public class ZisCarStatusBean {
    /**
     * Three two-byte fields; every read below stays within offset to offset+5.
     */
    private static final int BODY_LENGTH = 6;

    /**
     * Index i names bit i, so reordering an entry changes which bit it reports.
     */
    private static final String[] LIGHT_BITS = {"近光灯", "远光灯", "示廓灯", "雾灯", "双闪"};
    private static final String[] DOOR_BITS = {"左前门", "右前门", "左后门", "右后门", "后备箱"};
    /**
     * Kept apart from DOOR_BITS because this bit means locked, not open.
     */
    private static final int DOOR_LOCK_BIT = 5;
    private static final String[] OTHER_BITS = {"ACC", "发动机", "钥匙", "天窗", "车窗"};

    public String Idc;
    public long ReceiveTime;
    public int LightState;
    public int DoorState;
    public int OtherState;

    /**
     * 数据不足 6 字节时返回 null
     */
    public static ZisCarStatusBean CreateBean(String idc, long receiveTime, byte[] data, int offset) {
        // A 10-byte array with offset 5 fails here (10 < 5 + 6) and yields null rather than a
        // partial bean.
        if (data == null || offset < 0 || data.length < offset + BODY_LENGTH) {
            return null;
        }
        ZisCarStatusBean bean = new ZisCarStatusBean();
        bean.Idc = idc;
        bean.ReceiveTime = receiveTime;
        // Each state gets its own two-byte array: bytes offset and offset+1 here, then +2/+3 and
        // +4/+5 below.
        bean.LightState = ConvertUtil.getIntFrom2ByteArray(new byte[]{data[offset], data[offset + 1]});
        bean.DoorState = ConvertUtil.getIntFrom2ByteArray(new byte[]{data[offset + 2], data[offset + 3]});
        bean.OtherState = ConvertUtil.getIntFrom2ByteArray(new byte[]{data[offset + 4], data[offset + 5]});
        return bean;
    }

    /**
     * 把三组状态位翻译成可读的状态表。
     * 灯光：bit0 近光灯 bit1 远光灯 bit2 示廓灯 bit3 雾灯 bit4 双闪（1 为开）
     * 车门：bit0 左前门 bit1 右前门 bit2 左后门 bit3 右后门 bit4 后备箱（1 为开），bit5 门锁（1 为已锁）
     * 其他：bit0 ACC bit1 发动机 bit2 钥匙 bit3 天窗 bit4 车窗（1 为开/已插入）
     */
    public static Map<String, String> AnalyticStatusNew(int lightState, int doorState, int otherState) {
        // Insertion order is kept, so lights come first, then doors, the lock and the other
        // states, 16 entries in all with no key repeated.
        Map<String, String> status = new LinkedHashMap<>();
        for (int i = 0; i < LIGHT_BITS.length; i++) {
            status.put(LIGHT_BITS[i], isSet(lightState, i) ? "开" : "关");
        }
        for (int i = 0; i < DOOR_BITS.length; i++) {
            status.put(DOOR_BITS[i], isSet(doorState, i) ? "开" : "关");
        }
        // doorState 0x21 has bits 0 and 5 set, giving the front-left door open and the car locked.
        status.put("门锁", isSet(doorState, DOOR_LOCK_BIT) ? "已锁" : "未锁");
        for (int i = 0; i < OTHER_BITS.length; i++) {
            // Index 2 is the key bit, which is reported as inserted or not inserted instead of on
            // or off.
            if (i == 2) {
                status.put(OTHER_BITS[i], isSet(otherState, i) ? "已插入" : "未插入");
            } else {
                status.put(OTHER_BITS[i], isSet(otherState, i) ? "开" : "关");
            }
        }
        return status;
    }

    /**
     * isSet(0x14, 2) is true because 0x14 has bits 2 and 4 set.
     */
    private static boolean isSet(int value, int bit) {
        return (value & (1 << bit)) != 0;
    }

    @Override
    public String toString() {
        // Masks print in unpadded hex, so "0x5" means bits 0 and 2.
        return "ZisCarStatusBean{Idc='" + Idc + "', ReceiveTime=" + ReceiveTime
                + ", LightState=0x" + Integer.toHexString(LightState)
                + ", DoorState=0x" + Integer.toHexString(DoorState)
                + ", OtherState=0x" + Integer.toHexString(OtherState) + '}';
    }
}
