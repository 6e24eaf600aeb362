/*
 * Fetches profile details for one helper, identified by angelId, with the caller's id and token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 求助人或天使的信息。
 */
public class HelpPersonInfoRequest {
    private String userId;
    private String token;
    /**
     * angelId is an int, unlike the String ids used elsewhere.
     */
    private int angelId;

    public HelpPersonInfoRequest(String userId, String token, int angelId) {
        this.userId = userId;
        this.token = token;
        this.angelId = angelId;
    }
}
