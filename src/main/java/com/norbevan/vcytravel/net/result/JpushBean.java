package com.norbevan.vcytravel.net.result;

/** Push message payload: message id, the page it jumps to and the order it concerns. */
public class JpushBean {
    private String msgId;
    private String jumpKey;
    private String orderNo;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public void setJumpKey(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
