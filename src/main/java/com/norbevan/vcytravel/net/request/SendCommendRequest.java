/*
 * Sends a command for a device id with the token and user id; the constructor takes snId and
 * command first and the identity fields last.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 公务车控制指令。
 */
public class SendCommendRequest {
    private String snId;
    private String command;
    private String token;
    private String userId;

    public SendCommendRequest(String snId, String command, String token, String userId) {
        this.snId = snId;
        this.command = command;
        this.token = token;
        this.userId = userId;
    }
}
