/*
 * Order-creation parameters for time-share, daily and monthly rentals in one flat object. Apart
 * from the int trackId, every value is a string: period, vehicle, rent type, session, total,
 * branches, the take and send option groups, fee lines, company, shop, area, position and
 * discount. All fields are set only in the one constructor.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 分时/日租/月租下单。
 */
public class CreateOrderRequest {
    private String beginTime;
    private String endTime;
    private String publishVehId;
    private String rentType;
    private String userId;
    private String token;
    private String payTotal;
    private String takeBranchId;
    private String returnBranchId;
    private String takeNeedYn;
    /**
     * Each option is a group of three fields: a Yn flag, a point and a fee, for take here and for
     * send below.
     */
    private String takePoint;
    private String takeFee;
    private String sendNeedYn;
    private String sendPoint;
    private String sendFee;
    /**
     * bjmpFlag and bjmpFee form a flag and fee pair, as depositFlag and depositFee do.
     */
    private String bjmpFlag;
    private String bjmpFee;
    private String depositFlag;
    private String depositFee;
    private String insurance;
    private String serviceCharge;
    private String preRent;
    private String preMileage;
    private String companyId;
    private String shopId;
    private String companyTypeId;
    private String areaCode;
    private String lng;
    private String lat;
    /**
     * The only non-string field, which is why callers pass an int here.
     */
    private int trackId;
    private String discount;

    /**
     * Thirty-one positional arguments, thirty of them strings, so any two string values can be
     * swapped without a compile error; the order follows the field list exactly, ending with lng,
     * lat, trackId and discount.
     */
    public CreateOrderRequest(
            String beginTime, String endTime, String publishVehId, String rentType,
            String userId, String token, String payTotal, String takeBranchId,
            String returnBranchId, String takeNeedYn, String takePoint, String takeFee,
            String sendNeedYn, String sendPoint, String sendFee, String bjmpFlag, String bjmpFee,
            String depositFlag, String depositFee, String insurance, String serviceCharge,
            String preRent, String preMileage, String companyId, String shopId,
            String companyTypeId, String areaCode, String lng, String lat, int trackId,
            String discount) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.publishVehId = publishVehId;
        this.rentType = rentType;
        this.userId = userId;
        this.token = token;
        this.payTotal = payTotal;
        this.takeBranchId = takeBranchId;
        this.returnBranchId = returnBranchId;
        this.takeNeedYn = takeNeedYn;
        this.takePoint = takePoint;
        this.takeFee = takeFee;
        this.sendNeedYn = sendNeedYn;
        this.sendPoint = sendPoint;
        this.sendFee = sendFee;
        this.bjmpFlag = bjmpFlag;
        this.bjmpFee = bjmpFee;
        this.depositFlag = depositFlag;
        this.depositFee = depositFee;
        this.insurance = insurance;
        this.serviceCharge = serviceCharge;
        this.preRent = preRent;
        this.preMileage = preMileage;
        this.companyId = companyId;
        this.shopId = shopId;
        this.companyTypeId = companyTypeId;
        this.areaCode = areaCode;
        this.lng = lng;
        this.lat = lat;
        this.trackId = trackId;
        this.discount = discount;
    }
}
