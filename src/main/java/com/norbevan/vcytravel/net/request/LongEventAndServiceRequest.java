/*
 * Asks for a long-rental order to be repriced for a chosen event and set of value-added services,
 * with the caller's id and token and a long type.
 */
package com.norbevan.vcytravel.net.request;

import java.util.List;

/**
 * 长租订单按活动与增值服务重新计价。
 */
public class LongEventAndServiceRequest {
    private String userId;
    private String token;
    private String orderNo;
    private int eventId;
    /**
     * The list is stored as passed, not copied, so later changes by the caller also change this
     * request.
     */
    private List<Integer> serviceIds;
    private String longType;

    public LongEventAndServiceRequest(
            String userId, String token, String orderNo, int eventId, List<Integer> serviceIds,
            String longType) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.eventId = eventId;
        this.serviceIds = serviceIds;
        this.longType = longType;
    }
}
