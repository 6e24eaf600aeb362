/*
 * Places a help order with the caller's id and token, the chosen helper's user id and an int
 * service type.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 向选中的天使下求助单。
 */
public class InsertUserToAngelOrderRequest {
    private String userId;
    private String token;
    private String angelUserId;
    /**
     * serviceType is passed as given; this class assigns no meaning to its values.
     */
    private int serviceType;

    public InsertUserToAngelOrderRequest(String userId, String token, String angelUserId, int serviceType) {
        this.userId = userId;
        this.token = token;
        this.angelUserId = angelUserId;
        this.serviceType = serviceType;
    }
}
