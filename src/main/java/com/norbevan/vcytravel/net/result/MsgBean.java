/*
 * Holds one message-centre entry as eight String fields behind getters and setters with no logic.
 * Even the read state and the time are kept as text, so any test or sort on them has to interpret
 * the strings itself.
 */
package com.norbevan.vcytravel.net.result;

/** One message of the message centre. */
public class MsgBean {
    /**
     * A String, not a boolean, so a read check has to compare text, and an unset value is null
     * rather than false.
     */
    private String notificationRead;
    private String notificationTitle;
    private String notificationTime;
    private String msgContent;
    private String imgUrl;
    private String msgId;
    /**
     * extrasparam and extrasparamValue are two separate fields; nothing here keeps them set
     * together.
     */
    private String extrasparam;
    private String extrasparamValue;

    public String getNotificationRead() {
        return notificationRead;
    }

    public void setNotificationRead(String notificationRead) {
        this.notificationRead = notificationRead;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getExtrasparam() {
        return extrasparam;
    }

    public void setExtrasparam(String extrasparam) {
        this.extrasparam = extrasparam;
    }

    public String getExtrasparamValue() {
        return extrasparamValue;
    }

    public void setExtrasparamValue(String extrasparamValue) {
        this.extrasparamValue = extrasparamValue;
    }
}
