/*
 * Builds outgoing frames for the vehicle device. Each public method prepares a message body, and
 * buildFrame adds the serial number, message ID, header, length and CRC. One shared instance owns
 * the serial counter, so each frame takes the next number in turn. Control commands also put a
 * ControlResult into the caller's queue before the frame is returned.
 */
package com.norbevan.vcytravel.bluetooth;

import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 组装发往车载设备的指令包。
 * 包格式（与 ParseManager 的解析一致）：
 * 0x7E 0x10 | 长度 uint16（其后字节数）| 流水号 uint16 | 消息 ID uint16 | 消息体 | CRC uint16
 * CRC 为 ConvertUtil.checkCRC_XW，覆盖流水号至消息体末尾。设备应答的消息 ID 为请求 ID + 1；
 * 控制结果（661）的结果码在 CRC 之前第 5 个字节（ParseManager 读 bytes[l - 7]）。
 */
public class DeviceControlManager {
    /**
     * 控制指令，结果为 661（0x0295）
     */
    public static final int MSG_ID_CONTROL = 0x0294;
    /**
     * 查询定位，设备回 643（0x0283）
     */
    public static final int MSG_ID_GPS_QUERY = 0x0282;
    /**
     * 查询车辆状态，设备回 2567（0x0A07）
     */
    public static final int MSG_ID_STATE_QUERY = 0x0A06;
    /**
     * 查询里程续航，设备回 665（0x0299）
     */
    public static final int MSG_ID_CAR_QUERY = 0x0298;
    /**
     * 通用应答，双方相同（24577）：消息体为被应答的流水号 uint16 + 结果 uint8（0 成功，2 总线忙）
     */
    public static final int MSG_ID_GENERAL_REPLY = 0x6001;

    private static final byte FRAME_HEAD_0 = 0x7E;
    private static final byte FRAME_HEAD_1 = 0x10;

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile DeviceControlManager instance;

    /**
     * 本机流水号，0~0xFFFF 循环
     */
    private int serialNumber = 0;

    private DeviceControlManager() {
    }

    public static DeviceControlManager getInstance() {
        if (instance == null) {
            synchronized (DeviceControlManager.class) {
                if (instance == null) {
                    instance = new DeviceControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 对设备上报消息（流水号 cmdCode）的通用应答：结果 0（已收到）
     */
    public OrderCmd getNormalCmd(int cmdCode) {
        // The body is 3 bytes: the echoed serial, which the short cast cuts to its low 16 bits,
        // followed by result 0.
        byte[] body = ConvertUtil.byteMerger(ConvertUtil.shortToBytes((short) cmdCode), new byte[]{0x00});
        return new OrderCmd(buildFrame(MSG_ID_GENERAL_REPLY, body));
    }

    /**
     * 控制指令。消息体：手机时间 uint32（秒）| 控制类型 uint8（ControlCmd.getCode）| 密码长度 uint8 | 密码（ASCII）。
     * 同时生成一条 ControlResult 放入待回复队列 controlCmds，收到 661 时由 ParseManager 取出。
     *
     * @param cmdS 控制指令名（ControlCmd.getCmd()）
     * @param pwd  设备密码（GET_ZXT_BLUETOOTH_DATA 下发）
     */
    public OrderCmd getDeviceControlCmd(String cmdS, String pwd, LinkedBlockingDeque<ControlResult> controlCmds) {
        ControlCmd controlCmd = ControlCmd.fromCmd(cmdS);
        if (controlCmd == null) {
            // An unknown name fails before any serial number is used or any record is queued.
            throw new IllegalArgumentException("unknown control cmd: " + cmdS);
        }
        byte[] pwdBytes = pwd == null ? new byte[0] : pwd.getBytes(Charset.forName("US-ASCII"));
        // The length is sent as one unsigned byte, so the longest password that fits is 255 bytes.
        if (pwdBytes.length > 0xFF) {
            throw new IllegalArgumentException("password too long: " + pwdBytes.length);
        }
        // For a 6-character password the body is 4 + 1 + 1 + 6 = 12 bytes.
        byte[] body = ConvertUtil.intToBytesHigh(PhoneUtils.getCurrentTimeSecond());
        body = ConvertUtil.byteMerger(body, new byte[]{controlCmd.getCode(), (byte) pwdBytes.length});
        body = ConvertUtil.byteMerger(body, pwdBytes);

        ControlResult result = new ControlResult(controlCmd.getCmd(), String.valueOf(System.currentTimeMillis()));
        if (controlCmds != null) {
            // The record is queued before the frame is built and returned. A null queue skips
            // tracking, but the returned OrderCmd still carries the record.
            controlCmds.offer(result);
        }
        return new OrderCmd(buildFrame(MSG_ID_CONTROL, body), result);
    }

    public OrderCmd getGPSDataCmd() {
        return new OrderCmd(buildFrame(MSG_ID_GPS_QUERY, new byte[0]));
    }

    public OrderCmd getDeviceStateCmd() {
        return new OrderCmd(buildFrame(MSG_ID_STATE_QUERY, new byte[0]));
    }

    public OrderCmd getDeviceCarInfo() {
        return new OrderCmd(buildFrame(MSG_ID_CAR_QUERY, new byte[0]));
    }

    /**
     * Synchronized so concurrent callers never share a serial number or lose a step of the
     * counter.
     */
    private synchronized byte[] buildFrame(int msgId, byte[] body) {
        int serial = serialNumber;
        // After 0xFFFF the counter wraps back to 0.
        serialNumber = (serialNumber + 1) & 0xFFFF;

        byte[] content = ConvertUtil.byteMerger(ConvertUtil.shortToBytes((short) serial),
                ConvertUtil.shortToBytes((short) msgId));
        content = ConvertUtil.byteMerger(content, body);
        short crc = (short) ConvertUtil.checkCRC_XW(content, 0, content.length);

        // The length counts everything after the length field: serial 2 + ID 2 + body + CRC 2. An
        // empty query body gives 2 + 2 + 0 + 2 = 6.
        int length = content.length + 2;
        byte[] head = new byte[]{FRAME_HEAD_0, FRAME_HEAD_1, (byte) (length >>> 8), (byte) length};
        // An empty query comes out as 4 header bytes, 4 content bytes and 2 CRC bytes, 10 bytes in
        // total.
        return ConvertUtil.byteMerger(ConvertUtil.byteMerger(head, content), ConvertUtil.shortToBytes(crc));
    }
}
