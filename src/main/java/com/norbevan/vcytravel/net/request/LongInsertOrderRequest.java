/*
 * Confirms a long-rental order with the same order, event, services and long type as
 * LongEventAndServiceRequest, plus the total cost.
 */
package com.norbevan.vcytravel.net.request;

import java.util.List;

/**
 * 长租订单确认下单。
 */
public class LongInsertOrderRequest {
    private String userId;
    private String token;
    private String orderNo;
    private int eventId;
    /**
     * The list is stored as passed, not copied.
     */
    private List<Integer> serviceIds;
    /**
     * totalCost is a double, while other requests here carry money as Strings.
     */
    private double totalCost;
    private String longType;

    public LongInsertOrderRequest(
            String userId, String token, String orderNo, int eventId, List<Integer> serviceIds,
            double totalCost, String longType) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.eventId = eventId;
        this.serviceIds = serviceIds;
        this.totalCost = totalCost;
        this.longType = longType;
    }
}
