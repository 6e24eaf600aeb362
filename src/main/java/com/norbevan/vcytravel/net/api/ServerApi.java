/*
 * Holds the server endpoint paths and the app's session values. Each Api constant carries a
 * relative path that its toString returns. The returnUrl overloads and transMapToString put HOST
 * in front of that path and may add a query string built with GETParams. The public static fields
 * are mutable state shared across the process. transMapToString reads TOKEN each time it is
 * called, so TOKEN must hold the current value before any URL is built that way. HOST is fixed
 * once, when the class first loads.
 */
package com.norbevan.vcytravel.net.api;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.net.NetParams;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

/**
 * 整个App的所有地址，如果后期接口更改，可以直接在这里修改
 */

public class ServerApi {
    /**
     * Each constant maps to one server path. The paths are relative and contain no host. Ordinals
     * follow declaration order, so inserting a constant shifts the ordinal of every constant after
     * it.
     */
    public enum Api{
        /**
         * Paths are joined to HOST by plain concatenation, so each string must be exactly the text
         * that follows the host in the final URL.
         */
        UPLOAD_USER_LOGO("/api/user/message/updateUserImage.do"),
        IS_IN_RETURN_AREA("/api/command/isInReturnArea.do"),
        GET_CHARGE_STATION_LIST("/api/server/charge/getChargeStationList.do"),
        GET_CHARGE_STATION_DETAIL("/api/server/charge/getChargeStationDetail.do"),
        GET_CHARGE_FEE_DETAIL("/api/server/charge/getChargeFeeDetail.do"),
        GET_CHARGE_PILE_LIST("/api/server/charge/getChargePileList.do"),
        GET_USER_INFO("/api/user/message/getMessage.do"),
        /**
         * Same path as GET_BALANCE_PAY_LIST, so both build the identical URL. As enum values they
         * are still unequal, so a switch or map keyed on the constant treats them separately.
         */
        GET_RECHARGE_EVENTS_LIST("/api/veh/event/getRechargeEventsList.do"),
        REGISTER_HUANXIN("/api/user/regHuanxin.do"),

        GET_MALFlIST("/api/veh/fault/getFaultList.do"),              /*获取故障种类*/
        REPORT_MALF("/api/veh/fault/reportFault.do"),                        /*故障提交*/
        REPORT_PHOTO_BEFORE_USE_CAR("/api/veh/before/reportPhotoBeforeUse.do"),/**用车前故障报备*/
        IS_REPORT_PHOTO_BEFORE_USE_CAR("/api/veh/before/isReportPhotoBeforeUse.do"),/**是否已经故障报备*/

        CHECK_VERSION("/api/server/home/getNewVersion.do"),                      /*更新APP*/
        GET_HOMEPAGE_ADVERTISE_LIST("/api/server/home/getHomePageAdvertiseList.do"), /*幻灯片的请求*/
        LONG_GETRENTDETAIL("/api/rent/long/getRentDetail.do"),/*点击+时要获取的数据*/
        LONG_USERCAR("/api/rent/long/userCar.do"),/*点击按钮用车时*/
        GET_SHOPLIST("/api/rent/long/getShopList.do"),//获取网点
        GET_RENT_CARLIST("/api/rent/long/getRentCarList.do"),//获取车型列表
        GET_EVENTS("/api/veh/event/getEvents.do"),//获取事件/*app承修人*/
        ESTIMATED_COST("/api/order/call/estimatedCost.do"),//预估费用/*list页*/
        GET_BRANDLIST("/api/order/call/getBrandList.do"),//获取车型列表
        GET_SUPPORT("/api/user/getSupport.do"),//判断是否支持呼叫/*用车*/
        USER_GET_STATUS("/api/user/message/getStatus.do"),//判断是否允许呼叫
        CALCULATION("/api/order/call/calculation.do"),//计算呼叫车辆估价
        CALL_START("/api/order/call/start.do"),//开始呼叫/*起始接口*/
        PAY_MONEY("/api/order/call/payMoney.do"),//支付押金
        GET_STATUS("/api/order/call/getStatus.do"),//获取呼车状态码
        /**
         * Same path as ORDER_PAY further down. The URL is identical, but the two constants compare
         * as different values.
         */
        PAY_ORDER("/api/order/pay/payOrder.do"),
        INSERT_ORDER("/api/order/insertOrder.do"),//当有网点取车时，使用此接口请求提交订单
        GET_RENT_MONEY("/api/veh/order/getRentMoney.do"),//获取计价公式/*点击价格*/
        GET_RENT_MONEY_DAY("/api/day/month/order/getRentMoneyByDate.do"),//日租网点计价公式/*点击网点界面下一步按钮价格*/
        GET_RENT_MONEY_MONTH("/api/day/month/order/getMonthRentMoneyByDate.do"),//月租网点计价公式
        GET_SERVICE_MESSAGE("/api/veh/order/getServiceMessage.do"),/*点击提示界面下一步按钮，判断是否支持立即用车，并获取取车网点列表*/
        GET_VEHDETAIL("/api/veh/order/getVehDetail.do"),//点击预估价格取车车辆详情
        CANCEL_CALL_CAR("/api/order/call/cancelCallCar.do"),/*呼车取消*/
        IMMEDIATELY_USE("/api/veh/order/immediatelyUse.do"),//可提供立即用车
        GET_NEAEVEH_LIST("/api/veh/order/getNearVehicleList.do"),//附近车列表
        GET_BRANCH_LIST_NEW("api/rent/getBranchListNew.do"),//日租长租取车网点,有fleetType
        COMPANY_GET_BRANCH_LIST("/api/company/getBranchList.do"),//日租长租取车网点(公务用车)
        GET_RENTCAR_LIST("/api/rent/getRentCarList.do"),//日租车列表
        GET_BRANCH_LIST("/api/rent/getBranchList.do"),//日租网点列表（月租网点列表）不铺货
        GET_CAR_OUT_AREA("/api/veh/order/getVehicleById.do"),
        ORDER_LIST("/api/order/list.do"),//订单列表
        ORDER_NEW_LIST("/api/order/listNew.do"),//订单列表新接口
        GET_VEHICLETYPE_LIST("/api/dict/getVehicleTypeList.do"),//获取短租车型
        CALL_MESSAGE("/api/order/call/message.do"),//接单成功后获取取车信息
        CALL_CAR("/api/order/call/car.do"),//用车并获取车辆信息
        LOGIN("/api/user/loginUser.do"),
        REGISTER("/api/user/regUser.do"),
        VERIFICATION_CODE("/api/user/verificationCode.do"),//获取验证码
        UPLOAD_IMG("/api/upload/image.do"),//上传图片
        AUTO_CHECK("/api/upload/audit.do"),//开始自动审核
        MALF_CHECK("/api/upload/auditPeople.do"),
        UPDATE_USER_INFO("/api/user/message/updateMessage.do"),//修改用户信息（包含上传的图片）
        FORGET_PASSWORD("/api/user/password/reset.do"),//忘记密码
        CHANGE_PASSWORD("/api/user/password/modify.do"),//修改密码
        GET_WALLET_DATA("/api/account/getBalance.do"),//获取钱包信息
        SEND_CODE("/api/user/sendCode.do"),//发送验证码
        DEPOSIT_UPTHROW_NEW("/api/account/applyNew.do"),//保证金首次申请提交(点击开始审核后)
        EXTRACT_MARGIN("/api/account/apply.do"),//提交提取押金申请/*判断是否提取押金*/
        GET_MARGIN_NUM("/api/account/getRechargeAmount.do"),//常规获取提取额度
        GET_MARGIN_NUM_NEW("/api/account/getRechargeAmountNew.do"),//常规获取提取额度新版
        WALLET_PAY_LIST("/api/account/detail.do"),//获取我的钱包支付列表
        GET_TRAFFIC_LIST("/api/order/violation/list.do"),//获取违章列表
        DEALWITHVIOLATION("/api/order/violation/handle.do"),//转移违章罚款受罚人
        GET_ORDER_DETAILS("/api/order/detail.do"),//获取短租或日租订单详情
        CHANGE_STATION("/api/order/replaceBranch.do"),//换还车网点
        RECHARGE("/api/pay/charge.do"),//充值接口
        SEND_COMMAND("/api/command/sendCommand.do"),  //发送指令（包含指令类型，类型包括基本指令與控防指令）
        SEND_CMS_COMMAND("/api/command/sendCommandCms.do"),  //发送一系列指令
        BALANCE_PAY("/api/account/payOrder.do"),//余额支付
        LONG_BALANCE_PAY("/api/longorder/vehicle/longOrderPayOrder.do"),//长租余额支付
        GET_DEVICE("/api/veh/device/getDevice.do"),//获取短租或日租车辆实时数据
        GET_CMS_DEVICE("/api/device/getDevice.do"),//获取长租车辆实时数据
        /**
         * Belongs to the /owner group rather than /api, like the other /owner constants. Both
         * groups are joined to the same HOST.
         */
        GET_CMS_CONTROL("/owner/APPOccupancy/getVehicleControl.do"),//长租车辆控制
        ORDER_PAY("/api/order/pay/payOrder.do"),//订单支付
        LONG_ORDER_PAY("/api/longorder/vehicle/longOrderCallPayOrderInformation.do"),//呼叫中立即下单
        LOOK_PICTURE("/api/order/contract/getContractMessage.do"),//查看合同/*结算界面*/
        ASK_FOR_INVOICE("/api/order/invoice/insert.do"),//请求发票/*结算*/
        RETURN_CAR("/api/order/vehicle/return.do"),/*短租还车*/
        LONG_RETURN_CAR("/api/order/vehicle/longReturn.do"),//长租还车
        RETURN_FOR_DAY_OR_MONTH("/api/day/month/order/return.do"),//日月租还车
        GET_INVOICE("/api/order/invoice/getDetail.do"),//获取发票详情
        GET_DISCOUNT_COUPOM("/api/veh/event/clickPreference.do"),//点击优惠卷
        GET_PRIVILEGE_LIST("/api/veh/event/getVehicleType.do"),//获取租车类型/*获取优惠列表*/
        GET_PRIVILEGE_ORDER("/api/veh/event/getTypeDetail.do"),//获取租车类型详情
        GET_CALL_DETAIL("/api/order/call/getCallDetail.do"),//获取呼车详情
        GET_SIGN_USER("/api/user/message/getSignUser.do"),/*获取是否为签约用户*/
        GET_CUSTOMER_MOBILE("/api/user/message/getCustomerMobile.do"),/*获取客服电话*/
        GET_PUSH_MESSAGE_LIST("/api/push/message/getPushMessageList.do"),
        GET_PUSH_MESSAGE_NEW("/api/push/message/getPushMessageNew.do"),
        GET_PUSH_MESSAGE("/api/push/message/getPushMessage.do"),
        GET_RECOMMAND_HTML_URL("/api/recommand/getRecommandHtmlUrl.do"),/**推荐好友*/
        MARGIN_IMAGE("/api/upload/marginImage.do"),//保证金上传照片
        GET_FEE_PRIVILEGE("/api/veh/event/getCouponMessage.do"),//手续费优惠
        GET_DISCOUNT_COUPON("/api/veh/event/getEventByUserId.do"),//获取可用优惠券/*新*/
        GET_DISCOUNT_FOR_RECHARGE("/api/account/getYouhuiRecharge.do"),//获取充值金额优惠
        GET_PARKING("/api/veh/order/getReturnBranchByPublishId.do"),//获取停车位
        BRANCH_DETAILS("/api/veh/order/getBranchById.do"),//停车位详情
        LOGIN_BY_CODE("/api/user/loginOrRegistUser.do"),
        GET_CODE_FOR_LOGIN("/api/user/sendCodeNew.do"),
        GET_REDEEMCODE("/api/veh/event/getRedeemCode.do"),//兑换券码
        RECORD_USER_TRACK("/api/track/recordUserTrack.do"),/**记录用户轨迹*/
        CHANGE_FOR_LONGRENT("/api/cmsLongtimeOrder/applyChangeVehicle.do"),/**长租换车请求*/
        VEH_OWENER_LIST("/owner/APPOccupancy/getVehicleOwnerList.do"),//获取可认领的车列表
        OWENER_CHECK("/owner/APPOccupancy/OwnerToApplyFor.do"),/**实名认证*/
        VEH_BY_ID("/owner/APPOccupancy/getVehicleOwnerById.do"),//获取实名认证后车信息
        UPLINE_OR_OFFLINE("/owner/APPOccupancy/getOfflineOnline.do"),/**上下架*/
        OWNER_HISTORY_ORDER("/owner/APPOccupancy/getOrderHistory.do"),/**用户历史订单*/
        QUERY_BUSINESS_BY_ID("/owner/APPOccupancy/officialOrder.do"),/**根据ID查询业务单*/
        SUBMIT_BUSINESS("/owner/APPOccupancy/carReiew.do"),/**提交业务*/
        START_BUSINESS("/owner/APPOccupancy/StartBusiness.do"),/**开始业务*/
        EDN_BUSINESS("/owner/APPOccupancy/EndBusiness.do"),/**结束业务*/
        GET_INTEGRAL_LIST("/api/user/getUserScoreDetailList.do"),/**获取用户积分列表*/
        CHECK_INTEGRAL_CAN_USE("/api/user/getUserScoreIsVisible.do"),/**判断积分功能是否开启*/
        HAS_CAR_HINT("/api/user/apply/getVehicle.do"),/**是否有可用的车 提示信息*/
        GET_BRANCH_INFO("/api/veh/order/getBranchMessageById.do"),
        JPUSH_MSG_READ("/api/push/message/JpushMessageRead.do"),/**极光消息阅读状态*/
        ALI_AUTHORIZATION_URL("/api/creditSesame/getParameter.do"),/**芝麻信用授权*/
        PUSH_ALI_INFO_URL("/api/creditSesame/creditScore.do"),/**推送芝麻信用*/
        MSG_LIST_NEW("/api/push/message/getJpushMessage.do"),/**消息列表新接口*/
        GET_ZHI_MA_HINT_URL("/api/creditSesame/dataCreditScore.do"),/**获取芝麻信息*/
        CHECK_IS_AUTH_URL("/api/creditSesame/zhimaAuthorization.do"),/**查询是否授权*/
        CHECK_USER_CAN_USE_CAR("/api/user/message/getUserStatus.do"),/**检测用户是否可以用车*/
        GET_CREDIT_LIST_URL("/api/user/getUserCreditScore.do"),/**获取信誉点详情列表*/
        GET_BTC_DATA("/api/user/wish/getUserWishDetail.do"),/**获取心愿币数据*/
        GET_WISHES_LIST("/api/user/wish/getUserWishOpreationList.do"),/**获取心愿币详情列表*/
        ORDER_EVALUATE_COMMIT("/api/user/evaluation/userEvaluation.do"),/**提交订单评价*/
        WISHES_DEPOSIT("/api/account/wishDeductibleDeposit.do"),/**抵扣保证金*/
        CHECK_MORE_DEPOSIT("/api/deposit/check/checkUser.do"),/**判断是否需要多交保证金*/
        CHARGE_ACCIDENT_DEPOSIT("/api/deposit/pay/chargeDeposit.do"),/**多交保证金*/
        GET_PERFECT_USER_INFO_LIST("/api/user/information/userInformationOptions.do"),/**获取完善用户信息列表*/
        PUSH_PERFECT_USER_INFO_LIST("/api/user/information/saveUserInformation.do"),/**提交完善用户信息列表*/
        GET_BALANCE_PAY_LIST("/api/veh/event/getRechargeEventsList.do"),/**余额支付获取充值项，同充值项*/
        GET_PAY_INFO_URL("/api/order/payOrderDetail.do"),/**获取支付详情*/
        GET_LONG_PAY_INFO_URL("/api/longorder/vehicle/getLongOrderPayDetail.do"),/**获取长租支付详情*/
        CHECK_EVALUATE("/api/user/evaluation/orderEvaluationDetails.do"),/**查看评价详情*/
        GET_OPEN_CITY_LIST("/api/account/getOpenCityList.do"),/**获取开通城市列表*/
        GET_ZXT_BLUETOOTH_DATA("/api/veh/blue/getBluetoothPassword.do"),/**获取众信通蓝牙开锁密码*/
        GET_CHARGE_VIOLATION_URL("api/server/order/highChargeInterface.do"),/**检测超时费和严重损坏*/
        ANGLE_STATUS_DEITAILS("/api/wishAngle/status/getServiceOrderCount.do"),/**心愿天使状态详情*/
        GET_ASK_HELP_TYPE_LIST("/api/wish/angel/wishAngelType.do"),/**请求帮助获取类型列表*/
        GET_ASK_HELP_HISTORY_LIST("/api/wish/angel/serveHistoryList.do"),/**获取帮助服务历史列表*/
        GET_HELP_PERSON_INFO_URL("/api/wish/angel/serveHistoryDetail.do"),/**获取天使详情*/
        ANGLE_GET_SERVICE_DETAILS("/api/wishAngle/status/getServiceOrderDetail.do"),/**获取天使服务详情*/
        ANGLE_RECEIVING_SERVICE("/api/wishAngle/status/answerServiceOrder.do"),/**天使接单请求*/
        GET_ANGEL_LIST("/api/wish/angel/wishAngelList.do"),/**获取天使列表*/
        GET_ANGEL_INFO_URL("/api/wish/getWishAngleDetails.do"),/**获取天使详情*/
        INSERT_FOR_ANGEL_DETAIL_URL("/api/wish/saveWishAngleServiceOrder.do"),/**提交天使订单*/
        USER_CANCEL_ANGEL_SERVICE_URL("/api/ServiceOrder/cancelService.do"),/**用户取消天使服务*/
        UPLOAD_WISH_URL("/api/ServiceOrder/freezeWishCount.do"),/**冻结心愿币*/
        CONFIRM_SERVICE_URL("/api/ServiceOrder/confirmService.do"),/**用户确认服务完成*/
        ANGLI_SERVICE_HISTORY_LIST("/api/AngelSide/getServiceList.do"),/**天使服务历史列表*/
        ANGLE_SERVICE_HISTORY_DETAILS("/api/AngelSide/getServiceDetails.do"),/**蓝天使的服务详情*/
        USER_TO_ANGEL_EVALUATION_URL("/api/AngelSide/getServiceEvaluation.do"),/**用户发起的动作*/
        ANGEL_URGE_URL("api/wishAngle/status/urgeServiceOrder.do"),/**用户催单接口*/
        CHANGE_PHONE_SEND_CODE_URL("/api/user/changeSendCode.do"),/**更改手机号的验证码接口*/
        CHANGE_PHONE_CONFIRM_CODE_URL("/api/user/chickChangeCode.do"),/**确认更新手机号的 验证码接口*/
        CHANGE_PHONE_UPDATE_NEW_PHONE_URL("/api/user/changeMobile.do"),/**提交验证码和新手机号 修改手机号码最后请求*/
        GET_WISH_RANK_URL("/api/wishAngle/status/wishRankingsList.do"),/**获取心愿币排行榜*/
        GET_EVALUATION_GRID_URL("/api/user/evaluation/getEvaluationOption.do"),/**获取评价指标*/
        GET_MAIN_MESSAGE_URL("/api/push/message/getPushMessageMoreNew.do"),/**获取推送消息最新一条*/
        GET_TRIP_LIST_URL("/api/itinerary/vehicle/getTripHistory.do"),/**获取行程*/
        SAVE_TRIP_URL("/api/itinerary/vehicle/saveItinerary.do"),/**保存行程*/
        DEL_TRIP_URL("/api/itinerary/vehicle/deletItinerary.do"),/**删除行程*/
        APPLY_FOR_OPEN_SERVICE("/api/city/getApplyForOpenCity.do"),/**请求开通当前服务城市*/

        /**专车订单*/
        GET_CAR_DISCOUNT_LIST_URL("/api/preferential/vehicle/getGrabSingleHistory.do"),/**专车优惠券列表*/
        ROBBING_TRIP_URL("/api/preferential/vehicle/grabSingle.do"),/**抢现场单*/

        /**------车主模块-------*/
        OWNER_VEHICLE_DETAIL("/api/owner/getOwnerVehicleDetail.do"),
        OWNER_VEHICLE_LIST("/api/owner/getOwnerVehicleList.do"),
        OWNER_VEH_OFFLINE_ONLINE_URL("/api/owner/getOfflineOnline.do"),/**车主端：上下线*/
        OWNER_VEH_OPEN_CLOSE_DOOR_URL("/api/owner/sendCommandOwner.do"),/**车主端：开关门*/


        CHECK_CAR_CHARGE_STATE_URL("/api/command/detectionCharging.do"),/**检测车辆是否在充电站或者是否是连接状态*/
        FIRST_USE_CAR_URL("/api/command/saveChargingRecord.do"),/**首次用车记录*/
        CHECK_RETURN_CAR_AREA_URL("/api/veh/query/returnBranchArea.do"),/**检测当前位置是否是在还车网点*/
        GET_USER_CONTACT("/api/user/contact/getUserContact.do"), //获取联系人
        /**
         * 查看报销记录
         */
        GET_HISTORY_REIMBURSEMENT_LIST_URL("/api/reimbursement/reimbursementList.do"),

        /**
         * 发票相关
         */
        GET_INVOICE_LIST_URL("/api/invoice/applyInvoiceList.do"),/**获取开票列表*/
        GET_INVOICE_PROMPT_URL("/api/invoice/applyInvoicePrompt.do"),/**获取开票金额及提示语*/
        CONFIRM_INVOICE_INFO_URL("/api/invoice/applyForInvoice.do"),/**确认发票信息*/
        GET_INVOICE_INFO_URL("/api/invoice/applyInvoiceDetails.do"),/**获取发票详情*/
        CANCEL_INVOICE_URL("/api/invoice/cancelApplyInvoice.do"),/**取消发票申请*/
        POST_PAY_ORDER_URL("/api/invoice/payCourier.do"),/**监事发票邮费*/

        GET_REIMBURSEMENT_INFO_URL("/api/reimbursement/reimbursementDetails.do"),/**获取报销信息*/
        UPDATE_REIMBURSEMENT_URL("/api/reimbursement/applyForReimbursement.do"),/**更新报销信息*/
        INIT_PAYMENT_URL("/api/order/getPayMoney.do"),/**获取支付费用*/

        /**
         * 长租相关
         */
        LONG_RENT_STATUS_URL("/api/longorder/vehicle/longOrderSupport.do"),/**检测是否有可用的长租*/
        LONG_RENT_BANNER_LIST_URL("/api/longorder/vehicle/longOrderGetBanner.do"),/**获取长租banner列表*/
        GET_LONG_RENT_DOT_LIST_URL("/api/longorder/vehicle/longOrderGetPickupBranchList.do"),/**长租取车网点*/

        GET_LONG_RENT_CAR_LIST_URL("/api/longorder/vehicle/longOrderGetVehicleTypeOrVehicleList.do"),/**长租车列表*/
        SAVE_CAR_INFO_URL("/api/longorder/vehicle/longOrderClickVehicle.do"),/**确定选择车信息*/
        GET_LONG_RENT_FENCE_LIST_URL("/api/longorder/vehicle/longOrderGetElectricFenceList.do"),/**选择长租自定义网点列表*/
        GET_LONG_RENT_RESERVE_ORDER_URL("/api/longorder/vehicle/longOrderGetReserveInformation.do"),/**获取长租预定单信息*/
        RESERVE_LONG_RENT_URL("/api/longorder/vehicle/longOrderImmediatelyReserve.do"),/**立即预订*/
        GET_LONG_RENT_EXIST_CAR_INFO_URL("/api/longorder/vehicle/orderControlCar.do"),/**获取长租新订单前已有车信息*/
        LONG_ORDER_GET_ORDER_DETAIL("/api/longorder/vehicle/longOrderGetOrderDetail.do"),/**获取长租订单详情*/
        CANCEL_LONG_ORDER("/api/longorder/vehicle/cancelLongOrder.do"),/**取消长租订单*/
        GET_LONG_ORDER_LIST("/api/longorder/vehicle/getLongOrderList.do"),/**长租订单列表*/
        SAVE_LONG_RETURN_ADDRESS_URL("/api/longorder/vehicle/saveReturnAddress.do"),/**保存还车网点编号*/
        UPDATE_MONEY_FOR_LONG_RENT_EVENT_AND_DISCOUNT("/api/longorder/vehicle/clickServiceAndEvent.do"),/**更新金额：优惠券和服务费*/
        GET_LONG_DEVICE_INFO_URL("/api/longorder/vehicle/getLongOrderDevice.do"),/**长租设备监控*/
        INSERT_LONG_ORDER_URL("/api/longorder/vehicle/submitOrder.do"),/**提交订单*/
        UPDATE_RENEWAL_TIME_URL("/api/longorder/vehicle/longOrderDetermineDate.do"),/**更新续租时间*/
        GET_RENEWAL_INFO_URL("api/longorder/vehicle/longOrderGetOrderDetailContinued.do"),/**获取续租订单信息*/

        /**用户注销模块*/
        POST_cancelSendCode_URL("/api/user/cancelSendCode.do"),//注销验证码发送接口
        CheckCancelCode_PHONE_CONFIRM_CODE_URL("/api/user/checkCancelCode.do"),//检测注销确认验证码接口
        CANCEL_USER_URL("/api/user/cancelUser.do"),//确认注销用户接口
        /**
         * The semicolon after this last constant closes the constant list before the field and
         * constructor. A new constant belongs before it, followed by a comma.
         */
        BALANCE_USER_URL("/api/user/balance.do");//获取余额接口

        /**
         * The relative path for this constant, set once by the constructor and returned by
         * toString. name() still gives the constant's identifier, so the URL building here relies
         * on toString, not name().
         */
        private final String key;
        private Api(String key){
            this.key=key;
        }
        /**
         * With toString overridden, string concatenation and String.valueOf produce the path, so
         * logging an Api value prints the path rather than the constant name.
         */
        @Override
        public String toString() {
            return key;
        }

    }
    /**
     * Read from the vcytravel.host system property once, when the class initializes, so setting
     * the property afterwards has no effect. Paths are appended with no separator added, so any
     * slash between host and path comes only from the two strings as written.
     */
    public static final String HOST = System.getProperty("vcytravel.host", "http://api.freshhx.cn/");

    /**
     * Session text fields start as empty strings rather than null, so concatenating them into URLs
     * or text never inserts "null" before they are assigned.
     */
    public static String USER_ID="";//用户ID
    /**
     * transMapToString reads this directly on every call, so a new token takes effect on the next
     * URL it builds.
     */
    public static String TOKEN="";//用户TOKEN
    public static String USER_NAME="";//用户姓名
    /**
     * The "- -" default, also used by the credit and wish fields below, is text rather than a
     * number, so parsing it as a number before a real value is stored throws
     * NumberFormatException.
     */
    public static String BTC="- -";//心愿币
    public static String USER_CREDIT_POINT="- -";//信誉点
    public static String USER_PHONE="";//用户电话号码，用于检测是否已经存在sharedpreference里的电话号码
    public static String SERVICE_PHONE_NUM="";//客服电话
    public static String HUANXIN_PASSWORD = "";//环信密码
    public static String USER_PASSWORD = "";//个推推送密码
    public static String LIVE_AUTH = "";
    public static String WISHES_TOTAL = "- -";//心愿总额
    public static String WISHES_BLOCK = "- -";//心愿余额
    public static int ISRREPAY = 0;//移植的充值判断标识符
    public static int TRACKID = 0;//行驶轨迹id

    /**
     * The (NetParams) cast is required. A bare null would fit both the NetParams overload and the
     * String... overload, and the call would not compile as ambiguous.
     */
    public static  String returnUrl(Api api){
        return returnUrl(api,(NetParams)null);
    }
    public static String returnUrl(Api api, NetParams params){
        // With null params the result is HOST plus the path only. Otherwise "?" is added, followed
        // by the params' own string form, so encoding and "&" separators come from
        // NetParams.toString. Example: LOGIN with no params gives HOST + "/api/user/loginUser.do".
        return HOST + api.toString()+ (params==null ? "":"?"+params.toString());
    }
    /**
     * 拼接带固定partner及sign、data参数的http访问地址
     */
    public static String returnUrl(Api api, String sign, String data){
        // A call with exactly two String arguments after api always resolves to this method, not
        // to the varargs overload, because Java picks fixed-arity methods before variable-arity
        // ones. partner is always "1000001", while sign and data are passed on as given.
        NetParams params = new GETParams()
                .put("partner", "1000001")
                .put("sign", sign)
                .put("data", data);
        // params was just created, so it is never null here and the "?" branch is always taken.
        return HOST + api.toString()+ (params==null ? "":"?"+params.toString());
    }

    /**
     * 拼接http访问地址，无需get参数，只需传入动态的rest参数，api类中使用占位符%s作为占位符
     *
     * @param api       api类型
     * @param paramRest rest参数
     * @return  完整地址
     */
    public static String returnUrl(Api api, String... paramRest){
        // Reached with one, three or more strings, or an explicit String[]; two strings go to the
        // sign/data overload instead. The path is used as a format string: %s placeholders are
        // filled in order and surplus arguments are ignored. Too few arguments for the
        // placeholders throws MissingFormatArgumentException. No query string is added.
        return HOST + String.format(api.toString(),(Object[])paramRest);
    }

    /**
     * Builds a GET URL whose query starts with token=TOKEN, followed by one parameter per map
     * entry in the map's iteration order. The raw Map type accepts any key type. Keys become
     * parameter names through toString, so a null key throws NullPointerException.
     */
    public static String transMapToString(Api api,Map map) throws UnsupportedEncodingException {
        NetParams params=new GETParams();
        // The unchecked cast is needed because map is a raw Map. Entries are read once and not
        // modified.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Keys whose text equals "CREATOR" exactly (case-sensitive) are skipped and never
            // reach the query string.
            if(entry.getKey().toString().equals("CREATOR"))
                continue;
            // Null values become empty strings, so the parameter is still sent with an empty value
            // rather than dropped. Other values use their toString. Example: {page=1, type=null}
            // puts page as "1" and type as "".
            params.put(entry.getKey().toString(),entry.getValue() == null? "":entry.getValue().toString());
        }
        // TOKEN is written into the URL as is, without passing through GETParams. The "&" is added
        // even when the map is empty or every key was skipped. Example: with TOKEN "abc" the URL
        // begins HOST + path + "?token=abc&". Unlike returnUrl, this method always adds "?".
        return HOST+api.toString()+"?"+"token="+TOKEN+"&" + params.toString();
    }
}
