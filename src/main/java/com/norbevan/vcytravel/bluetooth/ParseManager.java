/*
 * Rebuilds OBD frames from raw byte chunks passed to parse, checks each frame's CRC and serial
 * number, and hands results to an IParseResultCallback. Every frame starts with the bytes 0x7e
 * 0x10. parse splits its input at each such marker, handles the complete frames between markers,
 * and keeps an incomplete tail in lastQuen so the next call can prepend it. Accepted frames pass
 * through receiveData and dispatcherState, which route by message id to parseEnd or parseResponse.
 * A frame is handled only when its serial number is above the last one handled, and reSet clears
 * that counter along with the leftovers and pending control results.
 */
package com.norbevan.vcytravel.bluetooth;

import com.garsanex.utils.LogUtils;
import com.google.gson.Gson;
import com.norbevan.vcytravel.jpush.Logger;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

public class ParseManager {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile ParseManager instance;
    /**
     * Control results waiting for a lock-control reply (id 661); such a reply consumes one only
     * when exactly one is queued, and it empties the queue in every case.
     */
    private LinkedBlockingDeque<ControlResult> mControlCmds = new LinkedBlockingDeque<>();
    /**
     * Tail bytes from the previous call; each call polls at most one entry and stores at most one,
     * so this holds a single leftover.
     */
    private LinkedBlockingDeque<byte[]> lastQuen=new LinkedBlockingDeque<>();

    /**
     * Highest serial number handled so far; the starting value of -1 lets the first frame with any
     * serial above -1 through.
     */
    private int currentOBDSerialNum=-1;

    private ParseManager() {}

    public static ParseManager getInstance() {
        if (instance == null) {
            synchronized (ParseManager.class) {
                if (instance == null) {
                    instance = new ParseManager();
                }
            }
        }
       return instance;
    }


    /**
     * The previous raw chunk; when the identical chunk arrives again, it is ignored.
     */
    private byte[] temp =new byte[]{};
    //是否添加lastQues的数据 是否需要重新布置frame
    public synchronized void  parse(byte[] data, IParseResultCallback parseResultCallback){
        if(null==parseResultCallback)
            throw  new  RuntimeException("");
        if(data==null)
            return;
        //由于可能会收到多次setchange的值 且数据一模一样
        //根据数据个数相等并且内容也相等

        if(Arrays.equals(temp, data)){
            return;
        }
        temp= data;
        if(!lastQuen.isEmpty())
            data= ConvertUtil.byteMerger(lastQuen.poll(),data);
        int i =data.length;
        // Position of the first frame marker; -1 means there is none, and the whole input then
        // becomes the tail.
        int e=ArrayUtil.indexOf(data, new byte[]{0x7e, 0x10});
        LinkedBlockingDeque<Integer> mLBD = new LinkedBlockingDeque<>();

        // 记录每个分隔位置在合并后数据中的下标
        byte[] rest = data;
        // Maps each marker found in the shrinking remainder back to an index in data. Example:
        // with 20 bytes and markers at 3 and 9, the first search gives 3; the remainder is then
        // bytes 5..19 (15 bytes), where the marker sits at 4; 20+4-15 gives 9.
        while(e!=-1){
            int l = rest.length;
            int index=i+e-l;
            mLBD.offer(index);
            byte[] b = Arrays.copyOfRange(rest,e+2,l);
            e=ArrayUtil.indexOf(b, new byte[]{0x7e, 0x10});
            rest=b;

        }

        int start = 0;

        // Bytes between two consecutive markers form one frame. The last marker becomes start,
        // because the frame after it may be incomplete.
        if(!mLBD.isEmpty()){

            int f = mLBD.poll();
            start=f;
            while(!mLBD.isEmpty()){
                int k = mLBD.poll();
                if(mLBD.isEmpty())
                    start= k;
                byte[] b = Arrays.copyOfRange(data,f,k);
                int l=b.length;
                if(isRightPacket(b)&&l>5) {
                    // The serial number comes from bytes 4 and 5. A frame whose serial is not
                    // above the last one handled is dropped as a repeat.
                    int serialNumber = ConvertUtil.getIntFrom2ByteArray(new byte[]{b[4], b[5]});
                    if(currentOBDSerialNum<serialNumber) {
                        currentOBDSerialNum=serialNumber;
                        receiveData(b,parseResultCallback);
                    }
                }


                f=k;

            }
        }

        // This tail runs from the last marker, or covers the whole input when there is no marker.
        // A tail longer than one byte that does not begin with a marker is dropped.
        byte[] b = Arrays.copyOfRange(data,start,i);
        //---------------OBD协议处理------------------------------------------------------------
        if(b.length==1){//保存最后的一位
            lastQuen.offer(b);
        }else if(b.length>1&&b[0] == 0x7e&&b[1]==0x10){

            int len=b.length;
            if(len>3) {
                // Frame length is the two-byte field at offsets 2 and 3 plus the four header
                // bytes; a field of 12 means 16 bytes are needed.
                int packetdataLen = 4 + ConvertUtil.bytesToIntHigh(new byte[]{0, 0, b[2], b[3]}, 0);//包长度

                if (len >= packetdataLen) {//判断包结束位置index
                    byte[] packetdata = Arrays.copyOfRange(b, 0, packetdataLen);
                    int l=packetdata.length;
                    if (isRightPacket(packetdata)&&l > 5) {
                        int serialNumber = ConvertUtil.getIntFrom2ByteArray(new byte[]{packetdata[4], packetdata[5]});
                        if(currentOBDSerialNum<serialNumber){
                            currentOBDSerialNum=serialNumber;
                            receiveData(packetdata,parseResultCallback);
                        }
                    }
                } else {//暂存 等待下一次
                    // The frame is not complete yet, so the tail is kept whole for the next chunk
                    // to complete.
                    lastQuen.offer(b);
                }
            }else{//暂存 等待下一次
                lastQuen.offer(b);
            }

        }



    }

    /**
     * Treats bytes from offset 4 on as a payload whose last two bytes are a CRC over the rest.
     * Example: for a 10-byte frame, checkCRC_XW over bytes 4..7 must equal bytes 8..9. Frames
     * shorter than 7 bytes always fail.
     */
    private  boolean isRightPacket(byte[] data) {
        //数据长度判断会出问题如果去掉data长度有可能是4没有数据
        if (data.length > 4) {
            byte[] decryption = Arrays.copyOfRange(data, 4, data.length);
            int decryptionL = decryption.length;
            //先判断是否有足够的数据
            if (decryptionL > 2) {
                //这里获取crc字符串的方式
                byte[] crcBytes = new byte[2];
                crcBytes[0] = decryption[decryptionL - 2];
                crcBytes[1] = decryption[decryptionL - 1];
                //这里crc生成的方式
                byte[] decryption_temp = Arrays.copyOfRange(decryption, 0, decryptionL - 2);
                short generateCRC_XW = (short) ConvertUtil.checkCRC_XW(decryption_temp, 0, decryption_temp.length);
                byte[] nowCRC = ConvertUtil.shortToBytes(generateCRC_XW);
                if (Arrays.equals(crcBytes, nowCRC)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Logs the frame as hex. When the frame has at least 8 bytes, it reads the message id from
     * bytes 6 and 7 and dispatches with the serial just recorded.
     */
    private  void receiveData(byte[] value,IParseResultCallback parseResultCallback) {
        String sb = HexUtil.encodeHexStr(value);
        Logger.e("receiver", sb);
        int l=value.length;

        if(l>7) {
            int msgId = ConvertUtil.getIntFrom2ByteArray(new byte[]{value[6], value[7]});

            dispatcherState(msgId, value,l,sb,currentOBDSerialNum,parseResultCallback);


        }
    }



    /**
     * Routes by message id. 661 consumes the pending control result. 643, 2567 and 665 report the
     * hex data as types 1, 2 and 3. 24577 goes to parseResponse, and any other id is ignored.
     */
    private  void dispatcherState(int msgId, byte[] bytes,int l,String sb,int number,IParseResultCallback parseResultCallback) {
        ControlResult rb;
        int succFail;
        CommandBleDbBean bean = new CommandBleDbBean();
        bean.setTime(System.currentTimeMillis());
        if (661 == msgId) {//车辆锁控



            if (l > 5) {
                if(mControlCmds.size()==1&&mControlCmds.peek()!=null){
                     rb = mControlCmds.poll();
                    // The success or failure code is read seven bytes from the end of the frame.
                    succFail = ConvertUtil.getIntFromByte( bytes[l - 7]);
                    rb.setCmdEndTime(String.valueOf(System.currentTimeMillis()));
                    rb.setRetValue(String.valueOf(succFail));
                    String ms = new Gson().toJson(rb);
                    Logger.e("data", ms);
                    // Reported as type 4, carrying the control result's own JSON and the code.
                    parseEnd(bean,ms,number,4,rb.getJson(),succFail,parseResultCallback);
                }else{
                    LogUtils.e("有多条控制指令没有处理:" + mControlCmds.size());

                }
                // The queue is cleared even when nothing was consumed, so stale control results
                // cannot match a later reply.
                mControlCmds.clear();


            }

        } else if (643 == msgId) {
            parseEnd(bean,sb,number,1,"",-1,parseResultCallback);
        } else if (2567 == msgId) {
            //终端向平台发送车辆系统车辆信息
            parseEnd(bean,sb,number,2,"",-1,parseResultCallback);
        } else if (665 == msgId) {
            parseEnd(bean,sb,number,3,"",-1,parseResultCallback);
        }else if (24577 == msgId) {
            parseResponse(bytes,number,l,parseResultCallback);
        }


    }

    /**
     * After each report, onSendNormalCmd also tells the callback the serial number just handled.
     */
    private  void parseEnd(CommandBleDbBean bean,String sb,int number,int type,String json,int succFail,IParseResultCallback parseResultCallback) {
        bean.setType(type);
        bean.setData(sb);

        parseResultCallback.parseEnd(bean,json,succFail);
        parseResultCallback.onSendNormalCmd(number);
    }

    private  void parseResponse(byte[] bytes,int number,int l,IParseResultCallback parseResultCallback) {
        if(l>10) {
            // Byte 10 holds the reply result. Only 0 and 2 cancel repeat sending for this serial;
            // any other value is ignored.
            int replyResult = ConvertUtil.getIntFromByte(bytes[10]);
            if(replyResult==0||replyResult==2){
                parseResultCallback.onCancleRepeatSend(replyResult,number);
            }
        }
    }

    /**
     * Clears all shared parse state, so old leftovers, pending control results and the serial
     * counter cannot affect later input.
     */
    public  void reSet() {
        clearCmds();
        clearLastQuen();
        currentOBDSerialNum = -1;
    }

    public  void clearCmds() {
        if (!mControlCmds.isEmpty()) {
            mControlCmds.clear();
        }
    }

    private  void clearLastQuen() {
        if (!lastQuen.isEmpty()) {
            lastQuen.clear();
        }
    }

    /**
     * Returns the live queue itself, so whatever callers add to it is what a 661 reply consumes.
     */
    public LinkedBlockingDeque<ControlResult> getmControlCmds() {
        return mControlCmds;
    }

}
