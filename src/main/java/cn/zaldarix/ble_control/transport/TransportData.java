/*
 * Builds and parses the fixed-layout byte frames exchanged over BLE: a header byte, a two-byte
 * command, a two-byte content length, the content, an XOR checksum and a trailer byte. A caller
 * first sends the frame from buildRandCodeRequest and extracts the four-byte random code from the
 * reply with parseRandCode2. It then passes that code to buildControlCode and decodes the reply
 * with parseControlResponse. Every builder and parser relies on buildCheckSum2 and the static
 * header, trailer and command constants, so changing one of them alters the frames of all four.
 */
package cn.zaldarix.ble_control.transport;

import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.LogUtil;
import cn.zaldarix.ble_control.event.BLEEvent;

import java.util.HashSet;

public class TransportData {

    /**
     * Indexed by status bit position in parseControlResponse: bit j of the failure status selects
     * entry j, so this order must match the device's bit order.
     */
    public static final String[] warningMessages = {"请确认车辆已熄火",
            "请关闭左前车门", "请关闭右前车门", "请关闭左后车门", "请关闭右后车门", "请关闭后备箱", "请关闭车窗", "请插好车钥匙",
            "请插好加油卡", "请关闭所有车灯", "请关闭天窗"
    };

    /**
     * Indexed by control type minus one, so control types 1 to 5 map to entries 0 to 4.
     */
    public static final String[] resultMessages = {"开门成功", "锁门成功", "鸣笛成功", "供电成功", "断电成功"};

    /**
     * Each built frame starts with header and ends with trailer; the parsers here do not check
     * either byte.
     */
    public static byte header = (byte) 0xFE;
    public static byte trailer = (byte) 0xEF;

    //随机码
    public static byte[] randCodeCommand = new byte[2];
    //开关
    public static byte[] lockCommand = new byte[2];
    //控制命令
    public static byte[] controlCommand = new byte[2];
    /**
     * The response command pairs hold the same byte values as the request commands above.
     */
    public static byte[] randCodeResponseCommand = new byte[2];
    public static byte[] lockResponseCommand = new byte[2];
    public static byte[] controlResponseCommand = new byte[2];

    static {
        randCodeCommand[0] = 0x10;
        randCodeCommand[1] = 0x01;

        lockCommand[0] = 0x10;
        lockCommand[1] = 0x02;

        controlCommand[0] = 0x10;
        controlCommand[1] = 0x03;

        randCodeResponseCommand[0] = 0x10;
        randCodeResponseCommand[1] = 0x01;

        lockResponseCommand[0] = 0x10;
        lockResponseCommand[1] = 0x02;

        controlResponseCommand[0] = 0x10;
        controlResponseCommand[1] = 0x03;
    }

    public static byte[] buildRandCodeRequest(int carId) {
        //随机码请求信息 长度为: 11
        byte[] terminalID;

        // Layout: header, command at 1-2, content length 4 at 3-4, id bytes from 5, checksum at 9,
        // trailer at 10.
        byte[] data = new byte[11];
        data[0] = header;
        data[1] = randCodeCommand[0];
        data[2] = randCodeCommand[1];
        data[3] = 0x00;
        data[4] = 0x04;

        // Each byte returned is copied from index 5 on; the frame leaves room for four before the
        // checksum.
        terminalID = ByteUtils.intToBytes(carId);

        for (int i = 0; i < terminalID.length; i++) {
            data[i + 5] = terminalID[i];
        }
        //命令内容长度多加1个字节的校验位
        Byte checkSum = buildCheckSum2(data, 9);
        if (checkSum == null) {
            return null;
        }

        data[9] = checkSum;
        data[10] = trailer;

        return data;
    }


    /**
     * 包格式：包头(1字节) + 命令(2字节) + 内容长度(2字节) + 内容 + 校验(1字节) + 包尾(1字节)
     * 控制命令内容: 随机码(4字节) + 控制类型(1字节)
     */
    public static byte[] buildControlCode(byte[] randCode, byte controll) {
        // The random code must be exactly the four bytes returned by parseRandCode2; any other
        // length yields null rather than a malformed frame.
        if (randCode == null || randCode.length != 4) {
            LogUtil.d("TransportData", "getQuestControllCode() fail, param random is null or its length is not 4");
            return null;
        }

        // Only types 1 to 5 are accepted, matching the five entries of resultMessages.
        if (controll != 1 && controll != 2 && controll != 3 && controll != 4 && controll != 5) {
            LogUtil.d("TransportData", "getQuestControllCode() fail, param controll is not right");
            LogUtil.d("TransportData", "controll = " + controll);
            return null;
        }

        //总长度: 5 + 4(随机码) + 1(控制类型) + 1(Check) + 1(包尾)
        byte[] data = new byte[12];
        data[0] = header;
        data[1] = controlCommand[0];
        data[2] = controlCommand[1];
        data[3] = 0x00;
        // Content length 5 is the four random-code bytes plus the control type byte.
        data[4] = 0x05;

        for (int i = 0; i < 4; i++) {
            data[i + 5] = randCode[i];
        }
        data[9] = controll;

        //内容长度多加1个字节的校验长度
        Byte checkSum = buildCheckSum2(data, 10);
        if (checkSum == null) {
            LogUtil.d("TransportData", "getQuestControllCode(), checkSum build fail.");
            return null;
        }

        data[10] = checkSum;
        data[11] = trailer;

        return data;
    }

    /**
     * Returns the XOR of buffer[1] through buffer[length-1], skipping the header. Returns null
     * when the buffer is shorter than 3 bytes or not longer than length, since the checksum byte
     * is written at index length.
     */
    private static Byte buildCheckSum2(byte[] buffer, int length) {
        if (buffer == null || buffer.length < 3) {
            LogUtil.d("TransportData", "buildCheckSum() buffer is null or it's length small than 3");
            return null;
        }
        if (buffer.length <= length) {
            LogUtil.d("TransportData", "buildCheckSum() buffer.length small than param length");
            return null;
        }
        //从命令字节开始异或, 跳过包头
        byte checkNum = buffer[1];
        for (int i = 2; i < length; i++) {
            checkNum ^= buffer[i];
        }
        LogUtil.d("TransportData", "buildCheckSum() checkNum = " + checkNum);
        return checkNum;
    }

    /**
     * 解析随机码.
     */
    public static byte[] parseRandCode2(byte[] response) {
        // Frames shorter than 11 bytes are rejected; longer ones are accepted, and only bytes 1 to
        // 9 are examined.
        if (response == null || response.length < 11) {
            LogUtil.d("TransportData", "parseRandCode() param response is null or response.length is not 11.");
            if (response != null) {
                LogUtil.d("TransportData", "response = " + ByteUtils.bytesToHex(response));
            }
            return null;
        }

        // The received checksum sits at index 9 and is recomputed over indices 1 to 8, as in the
        // builders.
        byte currentCheckSum = response[9];

        Byte computedCheckSum = buildCheckSum2(response, 9);
        if (computedCheckSum == null) {
            LogUtil.e("TransportData", "parseRandCode() checkSum is null.");
            return null;
        }
        if (currentCheckSum != computedCheckSum) {
            LogUtil.e("TransportData", "parseRandCode() checkSum is not right. checkSum = " + currentCheckSum + ", computedCheckSum = " + computedCheckSum);
            return null;
        }

        // Content bytes 5 to 8 are the random code; header, command and trailer are not verified.
        byte[] randCode = new byte[4];
        for (int i = 0; i < 4; i++) {
            randCode[i] = response[i + 5];
        }

        LogUtil.d("TransportData", "parseRandCode() randomCode = [" + ByteUtils.bytesToHex(randCode) + "]");

        return randCode;
    }

    public static BLEEvent.ControlResponseBean parseControlResponse(byte[] response) {

        // Status starts false, so each early return reports failure with a retry message.
        BLEEvent.ControlResponseBean controlResponseBean = new BLEEvent.ControlResponseBean();
        controlResponseBean.setStatus(false);

        if (response == null || response.length < 11) {
            LogUtil.d("TransportData", "parseControllCode() but param is null or its length is not 11");
            controlResponseBean.setMsg("数据被蒙面大汉拐走了,请重试!");
            return controlResponseBean;
        }

        byte currentCheckSum = response[9];

        Byte computedCheckSum = buildCheckSum2(response, 9);
        if (computedCheckSum == null || currentCheckSum != computedCheckSum) {
            LogUtil.e("TransportData", "buildCheckSum() is fail, or checkSum is not right.");
            LogUtil.d("TransportData", "currentCheckSum = " + currentCheckSum + "caculateCheckSum = " + computedCheckSum);
            controlResponseBean.setMsg("数据靓妹被换成了猥琐大叔,请重试!");
            return controlResponseBean;
        }

        byte[] info = new byte[4];
        for (int i = 0; i < 4; i++) {
            info[i] = response[i + 5];
        }

        int index = -1;
        StringBuilder messages = new StringBuilder("");
        // The first content byte is the control type; values outside 1 to 5 leave index at -1 and
        // give an empty success message.
        switch (info[0]) {
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 4;
                break;
            case 5:
                index = 5;
                break;
        }

        // A nonzero second byte signals failure; the last two content bytes then form the status
        // bit mask, placed in the low two bytes of a four-byte int.
        if (info[1] != 0x00) {
            byte[] bytes = {0x00, 0x00, info[2], info[3]};
            int statusBits = ByteUtils.bytesToInt(bytes);
            // A HashSet drops duplicates but keeps no fixed order, so the joined reasons may
            // appear in any order.
            HashSet<String> exceptionIntros = new HashSet<>();

            //低12位, 每一位对应一条失败原因
            int num = 0x0001;
            // Tests bits 0 through 11; bit 11 has no message because warningMessages holds 11
            // entries. Example: status 0x0005 sets bits 0 and 2, selecting entries 0 and 2.
            for (int j = 0; num < 0x1000; num <<= 1, j++) {
                if ((num & statusBits) != 0 && j < warningMessages.length) {
                    exceptionIntros.add(warningMessages[j]);
                }
            }
            // A failure with no recognised bit, such as a zero mask or only bit 11 set, still
            // returns a fixed failure message.
            if (exceptionIntros.size() == 0) {
                messages.append("外星生物出没,数据不见了");
                LogUtil.e("TransportData", "操作失败,但是没有失败原因 : " + "status:" + ByteUtils.bytesToHex(bytes));

            } else {
                //拼接原因
                for (String exceptionIntro : exceptionIntros) {
                    messages.append(exceptionIntro).append(",");
                }
                // Removes the comma left after the last reason.
                messages = messages.deleteCharAt(messages.length() - 1);
            }
        } else {
            controlResponseBean.setStatus(true);
            if (index > -1) {
                // The success message is chosen by control type; for example, type 2 gives entry
                // 1.
                messages.append(resultMessages[index - 1]);
            }
        }

        controlResponseBean.setMsg(messages.toString());
        LogUtil.d("TransportData", "parseControllCode() result : " + controlResponseBean.toString());
        return controlResponseBean;
    }


}
