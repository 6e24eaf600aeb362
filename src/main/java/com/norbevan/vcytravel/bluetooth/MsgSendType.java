/*
 * Lists outgoing message kinds, each with a resend interval in milliseconds (value), a total send
 * count and a numeric type id; MSG_NORMAL alone has a count of zero.
 */
package com.norbevan.vcytravel.bluetooth;

/**
 * 消息重复发送处理
 * 控制是重复发送
 *
 * */
public enum MsgSendType {
    MSG_GPS(5000,4,1),//Gps 查询5s一次共发4次
    MSG_STATE(5000,4,2),//状态查询5s一次共发4次
    MSG_CAR(5000,4,3),//车辆信息查询5s一次共发4次
    MSG_NORMAL(5000,0,0),//普通的指令
    MSG_CONTROL(10000,4,4);//控制指令10s一次共发4次
    private final int value;
    private final int count;
    private final int type;
    MsgSendType(int v,int c,int t) {
        this.value = v;
        this.count = c;
        this.type=t;
    }
    public int getValue() {
        return value;
    }
    public int getCount(){
        return count;
    }
    public int getType(){
        return type;
    }
}
