/*
 * Holds one message as plain fields: five int codes and five Strings, each behind a getter and
 * setter with no checks. MessageListBean lists this class, but NewMessage uses its own nested
 * Message, which has eight of these fields and lacks description and isVisible, so a change here
 * does not reach that class.
 */
package com.norbevan.vcytravel.net.result;

/** A pushed or listed message, also a banner or dialog of the main page. */
public class Message {
    private int detailType;
    private String detailMessage;
    /**
     * An int like the other codes; nothing here gives it a unit or a range, and an unset value
     * reads 0.
     */
    private int toolTipTime;
    private int isSuccess;
    private String imgUrl;
    private String messageContent;
    private int appPage;
    private String description;
    private String messageTitle;
    /**
     * Like every int field here, it reads 0 when never set, which can't be told apart from a 0
     * that was set on purpose.
     */
    private int isVisible;

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public int getToolTipTime() {
        return toolTipTime;
    }

    public void setToolTipTime(int toolTipTime) {
        this.toolTipTime = toolTipTime;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getAppPage() {
        return appPage;
    }

    public void setAppPage(int appPage) {
        this.appPage = appPage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }
}
