/*
 * Decodes the seven-byte mileage body into the odometer, the remaining range and the remaining
 * charge or fuel percentage. A short or null buffer still returns a bean, with Valid false and the
 * value fields left at zero.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 设备上报的里程与续航（消息 665 / 0x0299）。
 * 自 offset 起：总里程 uint32（0.1 km）、续航里程 uint16（km）、剩余油量/电量 uint8（%），共 7 字节。
 */
public class ZisMileRangeBean {
    private static final int BODY_LENGTH = 7;

    public String Idc;
    public long ReceiveTime;
    /**
     * 数据完整时为 true；不足 7 字节时其余字段为 0
     */
    public boolean Valid;
    public double TotalMileage;
    public int EnduranceMileage;
    public int RemainPercent;

    public static ZisMileRangeBean CreateBean(String idc, long receiveTime, byte[] data, int offset) {
        ZisMileRangeBean bean = new ZisMileRangeBean();
        bean.Idc = idc;
        bean.ReceiveTime = receiveTime;
        // With offset 9, data needs at least 16 bytes to pass.
        if (data == null || offset < 0 || data.length < offset + BODY_LENGTH) {
            bean.Valid = false;
            return bean;
        }
        // The total is unsigned and counted in tenths of a km: a raw 123456 gives 12345.6 km.
        bean.TotalMileage = (ConvertUtil.bytesToIntHigh(data, offset) & 0xFFFFFFFFL) / 10.0;
        // Whole kilometres from bytes offset+4 and offset+5.
        bean.EnduranceMileage = ConvertUtil.getIntFrom2ByteArray(new byte[]{data[offset + 4], data[offset + 5]});
        // The single byte at offset+6 holds the percentage.
        bean.RemainPercent = ConvertUtil.getIntFromByte(data[offset + 6]);
        bean.Valid = true;
        return bean;
    }

    @Override
    public String toString() {
        return "ZisMileRangeBean{Idc='" + Idc + "', ReceiveTime=" + ReceiveTime + ", Valid=" + Valid
                + ", TotalMileage=" + TotalMileage + "km, EnduranceMileage=" + EnduranceMileage
                + "km, RemainPercent=" + RemainPercent + "%}";
    }
}
