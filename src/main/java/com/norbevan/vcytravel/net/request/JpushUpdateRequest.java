/*
 * Marks a push message as read by sending the user id and message id, without any token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 推送消息已读。
 */
public class JpushUpdateRequest {
    private String userId;
    private String messageId;

    public JpushUpdateRequest(String userId, String messageId) {
        this.userId = userId;
        this.messageId = messageId;
    }
}
