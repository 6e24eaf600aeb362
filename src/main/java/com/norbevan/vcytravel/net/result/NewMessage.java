/*
 * Wraps a list of main-page messages in one data field. Inside this class the name Message means
 * the nested NewMessage.Message, which hides the top-level Message of the same package, so data
 * never holds the ten-field class. The nested class keeps eight of those fields, without
 * description and isVisible, and adds no logic.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Messages, banners and dialogs for the main page (GET_MAIN_MESSAGE_URL). */
public class NewMessage {
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without a NewMessage instance. Its fields and accessors match
     * the top-level Message by name, but the two classes are unrelated by type, so values must be
     * copied field by field to move from one to the other.
     */
    public static class Message {
        private int detailType;
        private String detailMessage;
        private int toolTipTime;
        private int isSuccess;
        private String messageContent;
        private int appPage;
        private String messageTitle;
        private String imgUrl;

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

        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
