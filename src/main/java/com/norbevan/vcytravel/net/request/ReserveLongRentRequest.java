/*
 * Describes a long-term rental booking: start and end times and days, plus whether the car is
 * delivered and returned, and to which addresses. The two flags are ints, and each address travels
 * beside its flag; the class stores them as given without tying one to the other.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 预约长租。
 */
public class ReserveLongRentRequest {
    private String userId;
    private String token;
    private int isReturnCar;
    private String returnAddress;
    private String startTime;
    private String endTime;
    private int startDay;
    private int endDay;
    private int isSendCar;
    private String sendAddress;

    /**
     * The return flag and address come before the times, while the send flag and address come
     * last.
     */
    public ReserveLongRentRequest(
            String userId, String token, int isReturnCar, String returnAddress, String startTime,
            String endTime, int startDay, int endDay, int isSendCar, String sendAddress) {
        this.userId = userId;
        this.token = token;
        this.isReturnCar = isReturnCar;
        this.returnAddress = returnAddress;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDay = startDay;
        this.endDay = endDay;
        this.isSendCar = isSendCar;
        this.sendAddress = sendAddress;
    }
}
