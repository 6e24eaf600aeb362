/*
 * Requests one page of messages of a given kind for the caller, with page as an int.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 消息列表；type 为 systemMessage 或 eventMessage。
 */
public class NewMsgRequest {
    private String userId;
    private String token;
    private String type;
    private int page;

    public NewMsgRequest(String userId, String token, String type, int page) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.page = page;
    }
}
