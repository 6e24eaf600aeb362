/*
 * Decodes the 16-byte location body into latitude, longitude, speed, heading and fix time.
 * CreateBean always returns a bean and marks short or missing data with Valid false instead of
 * returning null.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 设备上报的定位（消息 643 / 0x0283）。消息体首字节（包内下标 8）为定位状态，
 * 其后自 offset（9）起：纬度 int32（1e-6 度）、经度 int32（1e-6 度）、速度 uint16（0.1 km/h）、
 * 方向 uint16（度）、定位时间 uint32（秒），共 16 字节。
 */
public class ZisGpsBean {
    private static final int BODY_LENGTH = 16;

    public String Idc;
    public long ReceiveTime;
    /**
     * 数据完整时为 true；不足 16 字节时其余字段为 0
     */
    public boolean Valid;
    public double Latitude;
    public double Longitude;
    public double Speed;
    public int Direction;
    public long GpsTime;

    public static ZisGpsBean CreateBean(String idc, long receiveTime, byte[] data, int offset) {
        ZisGpsBean bean = new ZisGpsBean();
        bean.Idc = idc;
        bean.ReceiveTime = receiveTime;
        // Even here the bean carries Idc and ReceiveTime, so a caller can log which device sent
        // the short packet.
        if (data == null || offset < 0 || data.length < offset + BODY_LENGTH) {
            bean.Valid = false;
            return bean;
        }
        // Signed values in millionths of a degree: a raw 31230416 becomes 31.230416.
        bean.Latitude = ConvertUtil.bytesToIntHigh(data, offset) / 1000000.0;
        bean.Longitude = ConvertUtil.bytesToIntHigh(data, offset + 4) / 1000000.0;
        // Tenths of km/h: a raw 605 becomes 60.5.
        bean.Speed = ConvertUtil.getIntFrom2ByteArray(new byte[]{data[offset + 8], data[offset + 9]}) / 10.0;
        bean.Direction = ConvertUtil.getIntFrom2ByteArray(new byte[]{data[offset + 10], data[offset + 11]});
        // The 0xFFFFFFFFL mask keeps only the low 32 bits as an unsigned value, so a raw int of -1
        // becomes 4294967295 instead of staying negative.
        bean.GpsTime = ConvertUtil.bytesToIntHigh(data, offset + 12) & 0xFFFFFFFFL;
        bean.Valid = true;
        return bean;
    }

    @Override
    public String toString() {
        return "ZisGpsBean{Idc='" + Idc + "', ReceiveTime=" + ReceiveTime + ", Valid=" + Valid
                + ", Latitude=" + Latitude + ", Longitude=" + Longitude + ", Speed=" + Speed
                + ", Direction=" + Direction + ", GpsTime=" + GpsTime + '}';
    }
}
