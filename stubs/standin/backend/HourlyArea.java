/*
 * Part of the backend stand-in (see Backend): hourly (time-share), day and month rental from the
 * branches (P2-J13..J23, P1-J16, P1-J19, P1-J28): the free cars near a place or at a
 * branch, a car's details, the rent quote, the order and its payment (balance here; Alipay and
 * WeChat through WalletArea's ORDER_PAY, the path PAY_ORDER names too: a payment that stays
 * unpaid), cancelling, the order lists and details, the rating of a finished order and the
 * operator's inspection of it, the return-branch and shop searches, door delivery and collection,
 * and the car lists. It also answers the three paths that only UseCarActivity calls:
 * GET_BRANCH_INFO, HAS_CAR_HINT, CHECK_MORE_DEPOSIT.
 *
 * Prices (quote): from the vehicle type and the chosen times. hour: hourPrice per minute, a day at
 * most dayPrice (as CarUseArea settles it); day: dayPrice per started day; month: monthPrice per
 * started 30 days; long (13, 14, 3, 4, 5): longMonthPrice / 30 per started day (as LongRentArea).
 * Insurance and 不计免赔 (bjmp) per started day; the service fee once (hour and day). Door delivery
 * and collection cost the type's sendCarFee / takeCarFee within SERVICE_RADIUS of the branch.
 * The car is free-floating or at a branch; hourly, day and month rentals use the hour fleet.
 *
 * Order states (orders.status): booked (the car is out of the lists: vehicles.status booked),
 * inuse (CarUseArea), returned (a bill due), paid, cancelled. A type with hourRentPrepay 1 wants
 * prepayAmount paid before use (the app shows the order "unpaid", status 0, until then).
 * orders.amount is the bill (all parts; CarUseArea replaces it when the car is returned),
 * orders.paid the money paid so far. Cancelling a booked order frees the car and refunds what was
 * paid less the service fee once StartArea.FREE_CANCEL_MINUTES have passed.
 *
 * Fields this area adds:
 *   vehicleTypes: hourRentPrepay (1: pay before use)
 *   users: signedPay (1: password-free payment signed, GET_SIGN_USER), accidentDue (an accident
 *          deposit still to pay, CHECK_MORE_DEPOSIT)
 *   orders: rentType (the app's order type: 0 hour, 1 day, 2 month, 13/14/3/4/5 long, 5/6/7 special
 *           car events, 6 called car), typeId, publishVehId, prepayRequired, prepayAmount,
 *           timeMoney, mileageMoney, insurance, serviceCharge, bjmpFee, sendFee, sendPoint, takeFee,
 *           takePoint, depositFee, remark, refund, cancelTime, settleMode (cash | written),
 *           evaluation {softStar, carStar, serviceStar, description, selectOptions, time},
 *           inspection {carStar, healthStar, standardStar, remark, describe, photos, time,
 *           retroactiveTime}: the operator's check of the returned car (written outside the app);
 *           long orders also submitted 1 and renewals [] as LongRentArea keeps them
 *   kinds of orders: hour, day, month, long, special (a special-car event), call
 * Tables: carNotices(userId, branchId, time): "tell me when a car is free here";
 *   evaluationOptions(id, description, good 1|0): the rating tags.
 */
package standin.backend;

import static standin.backend.State.PAGE_SIZE;
import static standin.backend.State.metres;
import static standin.backend.State.newestFirst;
import static standin.backend.State.num;
import static standin.backend.State.page;
import static standin.backend.State.round2;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class HourlyArea implements Backend.Area {

    static final String COMPANY_NAME = "VCY出行";
    static final int COMPANY_ID = 1;
    /** How far from the user the near-car search reaches (m). */
    static final double NEAR_RADIUS = 5000;
    /** How far from the branch door delivery and collection go (m). */
    static final double SERVICE_RADIUS = 10000;
    private static final long MINUTE = 60 * 1000L;

    @Override
    public void seed(State s) {
        for (JsonObject t : s.table("vehicleTypes")) {
            // the EV type is paid after use, the others before
            if (!t.has("hourRentPrepay")) t.addProperty("hourRentPrepay", num(t, "electric") == 1 ? 0 : 1);
        }
        String[][] tags = {{"1", "车辆干净整洁", "1"}, {"2", "车况良好", "1"}, {"3", "取还车方便", "1"},
                {"4", "客服响应及时", "1"}, {"11", "车内脏乱", "0"}, {"12", "车况较差", "0"},
                {"13", "油量/电量不足", "0"}, {"14", "取车位置难找", "0"}};
        for (String[] t : tags) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(t[0]));
            o.addProperty("description", t[1]);
            o.addProperty("good", Integer.parseInt(t[2]));
            s.table("evaluationOptions").add(o);
        }
    }

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.GET_NEAEVEH_LIST.toString(), HourlyArea::nearCars);
        b.on(ServerApi.Api.GET_CAR_OUT_AREA.toString(), HourlyArea::carsByClick);
        b.on(ServerApi.Api.IMMEDIATELY_USE.toString(), HourlyArea::carsAtBranch);
        b.on(ServerApi.Api.LONG_USERCAR.toString(), HourlyArea::longCars);
        b.on(ServerApi.Api.GET_BRANCH_INFO.toString(), HourlyArea::branchInfo);
        b.on(ServerApi.Api.HAS_CAR_HINT.toString(), HourlyArea::carNotice);
        b.on(ServerApi.Api.CHECK_MORE_DEPOSIT.toString(), HourlyArea::accidentDeposit);
        b.on(ServerApi.Api.GET_VEHDETAIL.toString(), HourlyArea::carDetail);
        b.on(ServerApi.Api.LONG_GETRENTDETAIL.toString(), HourlyArea::longCarDetail);
        b.on(ServerApi.Api.GET_RENT_MONEY.toString(), req -> quoteReq(req, ""));
        b.on(ServerApi.Api.GET_RENT_MONEY_DAY.toString(), req -> quoteReq(req, "day"));
        b.on(ServerApi.Api.GET_RENT_MONEY_MONTH.toString(), req -> quoteReq(req, "month"));
        b.on(ServerApi.Api.GET_SERVICE_MESSAGE.toString(), HourlyArea::serviceFee);
        b.on(ServerApi.Api.INSERT_ORDER.toString(), HourlyArea::insertOrder);
        // PAY_ORDER names the path of ORDER_PAY, which WalletArea answers (an unpaid payment)
        b.on(ServerApi.Api.BALANCE_PAY.toString(), HourlyArea::balancePay);
        b.on(ServerApi.Api.PAY_MONEY.toString(), HourlyArea::cashPay);
        b.on(ServerApi.Api.GET_SIGN_USER.toString(), HourlyArea::signedUser);
        b.on(ServerApi.Api.CANCEL_CALL_CAR.toString(), HourlyArea::cancelOrder);
        b.on(ServerApi.Api.GET_ORDER_DETAILS.toString(), HourlyArea::orderDetails);
        b.on(ServerApi.Api.ORDER_NEW_LIST.toString(), HourlyArea::orderList);
        b.on(ServerApi.Api.GET_LONG_ORDER_LIST.toString(), HourlyArea::longOrderList);
        b.on(ServerApi.Api.GET_EVALUATION_GRID_URL.toString(), HourlyArea::evaluationTags);
        b.on(ServerApi.Api.ORDER_EVALUATE_COMMIT.toString(), HourlyArea::evaluate);
        b.on(ServerApi.Api.CHECK_EVALUATE.toString(), HourlyArea::inspection);
        b.on(ServerApi.Api.COMPANY_GET_BRANCH_LIST.toString(), HourlyArea::returnBranches);
        b.on(ServerApi.Api.GET_SHOPLIST.toString(), HourlyArea::shops);
        b.on(ServerApi.Api.GET_BRANCH_LIST.toString(), HourlyArea::branchesByType);
        b.on(ServerApi.Api.GET_RENTCAR_LIST.toString(), req -> carList(req, true));
        b.on(ServerApi.Api.GET_RENT_CARLIST.toString(), req -> carList(req, false));
    }

    // ------------------------------------------------------------------ finding a car

    /** res.UseCar: the free cars within NEAR_RADIUS of the place, nearest first. */
    private static Object nearCars(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        if (isLongType(req.str("rentType"))) return longCars(req);
        double lat = req.number("lat", Double.NaN), lng = req.number("lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new ApiError("定位失败,请重新定位");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject v : freeCars(s, "hour")) {
            if (metres(lat, lng, num(v, "lat"), num(v, "lng")) <= NEAR_RADIUS) cars.add(v);
        }
        return useCar(s, cars, lat, lng, req.str("rentType"));
    }

    /** res.UseCar: the free cars of the tapped branch, or the tapped free-floating car. */
    private static Object carsByClick(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        if (isLongType(req.str("rentType"))) return longCars(req);
        String branchId = req.str("branchId");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject v : freeCars(s, "hour")) {
            if (branchId.equals(str(v, "branchId")) || branchId.equals(str(v, "vehId"))) cars.add(v);
        }
        return useCar(s, cars, req.number("lat", Double.NaN), req.number("lng", Double.NaN), req.str("rentType"));
    }

    /** res.UseCar: the free cars of the branch that fit the map's filters (price, gear box, level). */
    private static Object carsAtBranch(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        String rentType = req.str("rentType");
        String branchId = req.str("branchId");
        double[] at = lngLat(req.str("location"));
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject v : freeCars(s, "hour")) {
            if (!branchId.equals(str(v, "branchId"))) continue;
            if (fits(typeOf(s, v), rentType, req)) cars.add(v);
        }
        return useCar(s, cars, at[1], at[0], rentType);
    }

    /** res.UseCar for long rent: one row per vehicle type that the shop has free. */
    private static Object longCars(Req req) throws ApiError {
        State s = req.backend.state();
        String branchId = req.str("branchId");
        double lat = req.number("lat", Double.NaN), lng = req.number("lng", Double.NaN);
        List<String> seen = new ArrayList<>();
        JsonArray rows = new JsonArray();
        for (JsonObject v : freeCars(s, "long")) {
            if (!branchId.isEmpty() && !branchId.equals(str(v, "branchId"))) continue;
            if (branchId.isEmpty() && !Double.isNaN(lat) && metres(lat, lng, num(v, "lat"), num(v, "lng")) > NEAR_RADIUS) continue;
            String key = str(v, "branchId") + "/" + str(v, "typeId");
            if (seen.contains(key)) continue;
            seen.add(key);
            rows.add(carBean(s, v, lat, lng, req.str("rentType")));
        }
        JsonObject d = new JsonObject();
        d.add("data", rows);
        return d;
    }

    private static JsonObject useCar(State s, List<JsonObject> cars, double lat, double lng, String rentType) {
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            Collections.sort(cars, Comparator.comparingDouble(v -> metres(lat, lng, num(v, "lat"), num(v, "lng"))));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject v : cars) rows.add(carBean(s, v, lat, lng, rentType));
        JsonObject d = new JsonObject();
        d.add("data", rows);
        return d;
    }

    /** One car page (res.UseCar.DataBean). */
    private static JsonObject carBean(State s, JsonObject v, double lat, double lng, String rentType) {
        JsonObject t = typeOf(s, v);
        JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
        JsonObject c = new JsonObject();
        c.addProperty("vehNo", isLongType(rentType) ? "" : str(v, "vehNo"));
        c.addProperty("checkBjmp", true);
        c.addProperty("latitude", str(v, "lat"));
        c.addProperty("longitude", str(v, "lng"));
        c.addProperty("isRedBag", 0);
        c.addProperty("publishVehId", intOf(v, "vehId"));
        c.addProperty("vehId", intOf(v, "vehId"));
        c.addProperty("pickupBranchId", br == null ? 0 : intOf(br, "branchId"));
        c.addProperty("returnBranchId", br == null ? 0 : intOf(br, "branchId"));
        c.addProperty("companyTypeId", intOf(t, "typeId"));
        c.addProperty("companyId", COMPANY_ID);
        c.addProperty("companyName", COMPANY_NAME);
        c.addProperty("bjmp", (int) num(t, "bjmp"));
        c.addProperty("bjmpString", "不计免赔 ¥" + trim(num(t, "bjmp")) + "/天");
        c.addProperty("bjmpTips", "购买不计免赔后,保险范围内的车辆损失无需您承担,每天" + trim(num(t, "bjmp")) + "元");
        c.addProperty("isLimit", 0);
        c.addProperty("limitDescribe", "");
        c.addProperty("reminder", "");
        c.addProperty("redBagTips", "");
        c.addProperty("address", br == null ? "" : str(br, "address"));
        c.addProperty("smallAddress", br == null ? "" : str(br, "name"));
        c.addProperty("branchParkingNo", br == null ? 0 : (int) num(br, "parkingSpaces"));
        c.addProperty("chargingPileNum", br == null ? 0 : piles(s, br));
        c.addProperty("picUrl", "");
        c.addProperty("distance", Double.isNaN(lat) || Double.isNaN(lng) ? "0"
                : String.valueOf(Math.round(metres(lat, lng, num(v, "lat"), num(v, "lng")))));
        c.addProperty("electric", trim(num(v, "endurance")) + "公里");
        c.addProperty("elecPercentage", trim(num(v, "fuel")) + "%");
        c.addProperty("vehTypeName", levelName(t));
        c.addProperty("vehSeriesName", str(t, "subType"));
        c.addProperty("gearBoxName", gearName(t));
        c.addProperty("vehBrandName", str(t, "brand"));
        c.addProperty("templateType", 0);
        c.addProperty("hourRent", num(t, "hourPrice"));
        c.addProperty("minuteMoney", round2(num(t, "hourPrice") / 60));
        c.addProperty("halfHourRent", round2(num(t, "hourPrice") / 2));
        for (int h = 2; h <= 6; h++) {
            String[] names = {"two", "three", "four", "five", "six"};
            c.addProperty(names[h - 2] + "HourRent", Math.min(num(t, "dayPrice"), h * num(t, "hourPrice")));
        }
        c.addProperty("hourMileageMoney", num(t, "mileagePrice"));
        c.addProperty("dayMileageMoney", num(t, "mileagePrice"));
        c.addProperty("dayRent", (int) num(t, "dayPrice"));
        double longMonth = num(t, "longMonthPrice");
        c.addProperty("monthRent", isLongType(rentType) ? longMonth : num(t, "monthPrice"));
        c.addProperty("quarRent", 3 * longMonth);
        c.addProperty("halfYearRent", 6 * longMonth);
        c.addProperty("yearRent", 12 * longMonth);
        c.addProperty("insuranceMoney", num(t, "insurance"));
        c.addProperty("hourRentServiceCharge", num(t, "serviceFee"));
        c.addProperty("priceTishi", "¥" + trim(num(t, "hourPrice")) + "/小时,每日封顶¥" + trim(num(t, "dayPrice")));
        return c;
    }

    /** res.BranchBean: the branch panel shown when it has no car (distance in metres). */
    private static Object branchInfo(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject br = s.find("branches", "branchId", req.str("branchId"));
        if (br == null) throw new ApiError("网点不存在");
        double[] at = lngLat(req.str("location"));
        JsonObject d = new JsonObject();
        d.addProperty("latitude", str(br, "lat"));
        d.addProperty("longitude", str(br, "lng"));
        d.addProperty("vehBrandName", str(br, "name"));
        d.addProperty("address", str(br, "address"));
        d.addProperty("distance", Double.isNaN(at[0]) ? null
                : String.valueOf(Math.round(metres(at[1], at[0], num(br, "lat"), num(br, "lng")))));
        d.addProperty("branchParkingNo", (int) num(br, "parkingSpaces"));
        d.addProperty("chargingPileNum", piles(s, br));
        return d;
    }

    /** HAS_CAR_HINT: note that the user wants to hear when a car is free at the branch. */
    private static Object carNotice(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject br = s.find("branches", "branchId", req.str("branchId"));
        if (br == null) throw new ApiError("网点不存在");
        for (JsonObject n : s.where("carNotices", "userId", str(u, "userId"))) {
            if (str(n, "branchId").equals(str(br, "branchId"))) throw new ApiError("您已设置过该网点的有车提醒");
        }
        JsonObject n = new JsonObject();
        n.addProperty("userId", str(u, "userId"));
        n.addProperty("branchId", str(br, "branchId"));
        n.addProperty("time", System.currentTimeMillis());
        s.insert("carNotices", n);
        return null;
    }

    /**
     * A car became free at a branch: each user waiting there gets a message, once. For the areas
     * that free a car (cancelling here, returning in CarUseArea).
     */
    static void carFreed(State s, JsonObject v) {
        String branchId = str(v, "branchId");
        JsonObject br = s.find("branches", "branchId", branchId);
        for (JsonObject n : new ArrayList<>(s.table("carNotices"))) {
            if (!branchId.equals(str(n, "branchId"))) continue;
            message(s, str(n, "userId"), "home", "有车提醒", (br == null ? "您关注的网点" : str(br, "name")) + "有可用车辆了,快去用车吧");
            s.table("carNotices").remove(n);
        }
    }

    /** res.CheckAccidentBean: whether an accident deposit is still to be paid before renting. */
    private static Object accidentDeposit(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        double due = num(u, "accidentDue");
        JsonObject d = new JsonObject();
        d.addProperty("isChong", due > 0 ? 5 : 0); // DepositChargeActivity's chargeType 5: accident deposit
        d.addProperty("price", due);
        d.addProperty("depositTishi", due > 0 ? "您有一笔事故押金" + trim(due) + "元待补缴,补缴后才能用车" : "");
        return d;
    }

    // ------------------------------------------------------------------ details and quotes

    /** res.VehDetail of one hourly car (publishVehId, else vehId). */
    private static Object carDetail(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = vehicle(s, req.any("publishVehId", "vehId"));
        if (v == null || !"hour".equals(str(v, "fleet"))) throw new ApiError("车辆不存在");
        if (!"free".equals(str(v, "status"))) throw new ApiError("当前车辆已出租，请选择其他车辆");
        JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
        return detail(u, typeOf(s, v), br, v);
    }

    /** res.VehDetail of a long-rent vehicle type at a shop. */
    private static Object longCarDetail(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject t = s.find("vehicleTypes", "typeId", req.str("companyTypeId"));
        JsonObject br = s.find("branches", "branchId", req.str("shopId"));
        if (t == null || br == null) throw new ApiError("车型不存在");
        JsonObject d = detail(u, t, br, null);
        d.addProperty("hourRentPrepay", 1);
        return d;
    }

    private static JsonObject detail(JsonObject u, JsonObject t, JsonObject br, JsonObject v) {
        JsonObject d = new JsonObject();
        d.addProperty("hourRentPrepay", (int) num(t, "hourRentPrepay"));
        d.addProperty("companyName", COMPANY_NAME);
        d.addProperty("brandName", str(t, "brand"));
        d.addProperty("typeName", str(t, "subType"));
        d.addProperty("vehicleType", levelName(t));
        d.addProperty("electric", v == null ? "" : trim(num(v, "fuel")) + "%");
        d.addProperty("mileage", v == null ? "" : trim(num(v, "endurance")));
        d.addProperty("seatNum", trim(num(t, "seats")));
        d.addProperty("vehNo", v == null ? "" : str(v, "vehNo"));
        d.addProperty("gearBox", gearName(t));
        d.addProperty("picUrl", "");
        // 0 to pay, 1 paid, 2 not needed
        d.addProperty("depositStatus", num(u, "deposit") >= num(t, "deposit") ? 1 : 0);
        d.addProperty("deposit", money(num(t, "deposit")));
        d.addProperty("companyId", COMPANY_ID);
        d.addProperty("shopId", br == null ? 0 : intOf(br, "branchId"));
        d.addProperty("companyTypeId", intOf(t, "typeId"));
        d.addProperty("pickupBranchName", br == null ? "" : str(br, "name"));
        d.addProperty("pickUpBranchId", br == null ? 0 : intOf(br, "branchId"));
        d.addProperty("vehId", v == null ? 0 : intOf(v, "vehId"));
        d.addProperty("publishVehId", v == null ? 0 : intOf(v, "vehId"));
        return d;
    }

    /** res.RentalMoney for the car (publishVehId) or the long-rent type (companyTypeId) and times. */
    private static Object quoteReq(Req req, String mode) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject t;
        if (req.has("publishVehId")) {
            JsonObject v = vehicle(s, req.str("publishVehId"));
            if (v == null) throw new ApiError("车辆不存在");
            t = typeOf(s, v);
        } else {
            t = s.find("vehicleTypes", "typeId", req.str("companyTypeId"));
            if (t == null) throw new ApiError("车型不存在");
        }
        if (mode.isEmpty()) mode = kindOf(req.str("rentType"));
        JsonObject q = quote(t, mode, time(req.str("beginTime")), time(req.str("endTime")));
        JsonObject d = new JsonObject();
        d.addProperty("timeRentMoney", money(num(q, "timeMoney")));
        d.addProperty("mileageMoney", money(0));
        d.addProperty("rent", money(num(q, "timeMoney")));
        d.addProperty("insurance", money(num(q, "insurance")));
        d.addProperty("serviceCharge", money(num(q, "serviceCharge")));
        d.addProperty("bjmp", money(num(q, "bjmp")));
        d.addProperty("levelDiscountMoney", 0.0);
        return d;
    }

    /** The fee parts of a rental of this type over these times, by the rental kind. */
    static JsonObject quote(JsonObject t, String kind, long begin, long end) throws ApiError {
        if (begin <= 0 || end <= 0) throw new ApiError("请选择取车和还车时间");
        if (end <= begin) throw new ApiError("还车时间须晚于取车时间");
        long minutes = (long) Math.ceil((end - begin) / (double) MINUTE);
        long days = Math.max(1, (long) Math.ceil(minutes / 1440.0));
        double time;
        boolean service = true;
        switch (kind) {
            case "day":
                time = days * num(t, "dayPrice");
                break;
            case "month":
                time = Math.max(1, (long) Math.ceil(days / 30.0)) * num(t, "monthPrice");
                service = false;
                break;
            case "long":
                time = days * num(t, "longMonthPrice") / 30;
                service = false;
                break;
            default:
                time = minutes / 1440 * num(t, "dayPrice")
                        + Math.min((minutes % 1440) * num(t, "hourPrice") / 60, num(t, "dayPrice"));
                break;
        }
        JsonObject q = new JsonObject();
        q.addProperty("minutes", minutes);
        q.addProperty("days", days);
        q.addProperty("timeMoney", round2(time));
        q.addProperty("insurance", round2(days * num(t, "insurance")));
        q.addProperty("serviceCharge", service ? num(t, "serviceFee") : 0);
        q.addProperty("bjmp", round2(days * num(t, "bjmp")));
        return q;
    }

    /** res.ServiceMoneyBean: door delivery (flag 1) or collection (2) at a place near the branch. */
    private static Object serviceFee(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject br = s.find("branches", "branchId", req.str("branchId"));
        if (br == null) throw new ApiError("网点不存在");
        double lat = req.number("lat", Double.NaN), lng = req.number("lng", Double.NaN);
        JsonObject d = new JsonObject();
        if (Double.isNaN(lat) || Double.isNaN(lng) || lat == -1
                || metres(lat, lng, num(br, "lat"), num(br, "lng")) > SERVICE_RADIUS) {
            d.addProperty("status", 0);
            d.addProperty("money", "0");
            return d;
        }
        d.addProperty("status", 1);
        d.addProperty("money", money(doorFee(s, br, "2".equals(req.str("flag")) ? "takeCarFee" : "sendCarFee")));
        return d;
    }

    /** The door fee at a branch: the highest of its cars' types. */
    private static double doorFee(State s, JsonObject br, String field) {
        double fee = 0;
        for (JsonObject v : s.where("vehicles", "branchId", str(br, "branchId"))) fee = Math.max(fee, num(typeOf(s, v), field));
        if (fee == 0) for (JsonObject t : s.table("vehicleTypes")) fee = fee == 0 ? num(t, field) : Math.min(fee, num(t, field));
        return fee;
    }

    // ------------------------------------------------------------------ ordering

    /** INSERT_ORDER: books the car (or a car of the type at the shop) and answers the order number. */
    private static Object insertOrder(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        for (JsonObject o : s.where("orders", "userId", uid)) {
            if (open(o)) throw new ApiError("您有未完成的订单,请先完成后再下单");
        }
        String rentType = req.str("rentType");
        boolean special = !req.has("publishVehId") && !req.has("takeBranchId");
        String kind = special ? "special" : kindOf(rentType);
        JsonObject v;
        if (req.has("publishVehId")) {
            v = vehicle(s, req.str("publishVehId"));
            if (v == null || !"free".equals(str(v, "status"))) throw new ApiError("当前车辆已出租，请选择其他车辆");
        } else {
            v = null;
            String shop = req.any("shopId", "takeBranchId");
            for (JsonObject c : freeCars(s, "long".equals(kind) ? "long" : "hour")) {
                if (str(c, "typeId").equals(req.str("companyTypeId")) && (shop.isEmpty() || shop.equals(str(c, "branchId")))) {
                    v = c;
                    break;
                }
            }
            if (v == null) throw new ApiError("该车型暂无可租车辆");
        }
        JsonObject t = typeOf(s, v);
        long begin = time(req.str("beginTime")), end = time(req.str("endTime"));
        JsonObject q = quote(t, "special".equals(kind) ? "day" : kind, begin, end);
        double time = "special".equals(kind) ? req.number("preRent", num(q, "timeMoney")) : num(q, "timeMoney");
        double insurance = num(q, "insurance");
        double service = num(q, "serviceCharge");
        double bjmp = "1".equals(req.str("bjmpFlag")) ? num(q, "bjmp") : 0;
        double send = "1".equals(req.str("sendNeedYn")) ? num(t, "sendCarFee") : 0;
        double take = "1".equals(req.str("takeNeedYn")) ? num(t, "takeCarFee") : 0;
        double deposit = "0".equals(req.str("depositFlag")) && req.number("depositFee", 0) > 0 ? num(t, "deposit") : 0;
        double least = round2(time + insurance + service);
        double all = round2(least + bjmp + send + take + deposit);
        double payTotal = req.number("payTotal", all);
        // the app may leave 不计免赔 to the bill after use (its total then lacks it)
        if (payTotal < least - 0.01 || payTotal > all + 0.01) throw new ApiError("订单金额有误,请重新下单");
        String pickup = str(v, "branchId");
        String ret = req.has("returnBranchId") ? req.str("returnBranchId") : pickup;
        if (s.find("branches", "branchId", ret) == null) ret = pickup;

        JsonObject o = new JsonObject();
        o.addProperty("orderNo", ("long".equals(kind) ? "LO" : "HO") + s.nextId());
        o.addProperty("userId", uid);
        o.addProperty("kind", kind);
        o.addProperty("rentType", rentType);
        o.addProperty("vehId", str(v, "vehId"));
        o.addProperty("publishVehId", intOf(v, "vehId"));
        o.addProperty("typeId", str(t, "typeId"));
        o.addProperty("pickupBranchId", pickup);
        o.addProperty("returnBranchId", ret);
        o.addProperty("beginTime", begin);
        o.addProperty("endTime", end);
        o.addProperty("status", "booked");
        o.addProperty("timeMoney", round2(time));
        o.addProperty("mileageMoney", 0);
        o.addProperty("insurance", insurance);
        o.addProperty("serviceCharge", service);
        o.addProperty("bjmpFee", bjmp);
        o.addProperty("sendFee", send);
        o.addProperty("sendPoint", send > 0 ? req.str("sendPoint") : "");
        o.addProperty("takeFee", take);
        o.addProperty("takePoint", take > 0 ? req.str("takePoint") : "");
        o.addProperty("depositFee", deposit);
        o.addProperty("amount", all);
        o.addProperty("paid", 0);
        boolean prepay = "long".equals(kind) || "special".equals(kind) || num(t, "hourRentPrepay") == 1;
        o.addProperty("prepayRequired", prepay ? 1 : 0);
        o.addProperty("prepayAmount", prepay ? round2(payTotal) : 0);
        o.addProperty("createTime", System.currentTimeMillis());
        if ("long".equals(kind)) {
            // submitted as LongRentArea's booking is once its details are confirmed
            o.addProperty("submitted", 1);
            o.add("renewals", new JsonArray());
        }
        s.insert("orders", o);
        v.addProperty("status", "booked");
        return str(o, "orderNo");
    }

    /**
     * BALANCE_PAY: pays from the balance. orderKind 1: the prepayment of a booked order;
     * 3 and 5: the bill of a returned order (hourly, called car) with its coupon and points
     * (WalletArea's bill rules); 2: a traffic fine (violationId); 4: the security deposit.
     */
    private static Object balancePay(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String couponId = req.any("publishEventId", "eventId");
        if ("0".equals(couponId) || "null".equals(couponId)) couponId = "";
        int score = req.integer("scoreSeq", 0);
        switch (req.str("orderKind")) {
            case "1": {
                JsonObject order = ownOrder(s, u, req.str("orderNo"));
                double due = prepayDue(order);
                if (due <= 0 && "booked".equals(str(order, "status"))) throw new ApiError("该订单已支付");
                if (due <= 0) {
                    payBill(s, u, order, couponId, score);
                    break;
                }
                if (num(u, "balance") < due) throw new ApiError("余额不足,请充值或选择其他支付方式");
                u.addProperty("balance", round2(num(u, "balance") - due));
                WalletArea.settle(s, u, order, due, "", 0, "balance");
                order.addProperty("status", "booked");
                break;
            }
            case "3":
            case "5":
                payBill(s, u, ownOrder(s, u, req.str("orderNo")), couponId, score);
                break;
            case "2": {
                JsonObject v = s.find("violations", "violationId", req.str("violationId"));
                if (v == null || !str(v, "userId").equals(str(u, "userId"))) throw new ApiError("违章记录不存在");
                if ("Y".equals(str(v, "status"))) throw new ApiError("该违章已处理");
                double fine = num(v, "fine");
                if (num(u, "balance") < fine) throw new ApiError("余额不足,请充值或选择其他支付方式");
                u.addProperty("balance", round2(num(u, "balance") - fine));
                v.addProperty("status", "Y");
                WalletArea.log(s, u, "pay", -fine, "违章罚款(" + str(v, "vehId") + ")", str(v, "orderNo"));
                break;
            }
            case "4": {
                double need = WalletArea.depositNeeded(s);
                double due = WalletArea.depositCovered(u, need) ? 0 : round2(need - num(u, "deposit"));
                if (due <= 0) throw new ApiError("您已缴纳保证金");
                if (num(u, "balance") < due) throw new ApiError("余额不足,请充值或选择其他支付方式");
                u.addProperty("balance", round2(num(u, "balance") - due));
                u.addProperty("deposit", round2(num(u, "deposit") + due));
                WalletArea.log(s, u, "deposit", due, "余额缴纳保证金", "");
                break;
            }
            default:
                throw new ApiError("支付类型有误");
        }
        req.message = "支付成功";
        return null;
    }

    private static void payBill(State s, JsonObject u, JsonObject order, String couponId, int score) throws ApiError {
        JsonObject payable = WalletArea.payableOrder(s, u, str(order, "orderNo"));
        if ("booked".equals(str(payable, "status")) || "inuse".equals(str(payable, "status"))) throw new ApiError("订单尚未结束,不能结算");
        WalletArea.payFromBalance(s, u, payable, WalletArea.amountDue(s, u, payable, couponId, score), couponId, score);
    }

    /** PAY_MONEY: a called car's bill settled with the driver in cash (payMode 1) or password-free (2). */
    private static Object cashPay(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = WalletArea.payableOrder(s, u, req.str("orderNo"));
        if (!"returned".equals(str(order, "status"))) throw new ApiError("订单尚未结束,不能结算");
        if ("2".equals(req.str("payMode"))) {
            if (num(u, "signedPay") != 1) throw new ApiError("您尚未开通免密支付");
            order.addProperty("settleMode", "written");
            req.message = "已提交免密支付,结算完成后将从您的账户扣款";
        } else {
            order.addProperty("settleMode", "cash");
            req.message = "请向司机支付现金" + money(num(order, "amount") - num(order, "paid")) + "元";
        }
        if (req.has("remark") && !"0".equals(req.str("remark"))) order.addProperty("remark", req.str("remark"));
        return null;
    }

    /** GET_SIGN_USER: "1" when the user signed password-free payment, else "0". */
    private static Object signedUser(Req req) throws ApiError {
        return num(req.backend.state().user(req), "signedPay") == 1 ? "1" : "0";
    }

    /**
     * CANCEL_CALL_CAR: cancels a booked order (type 1: orderNo; type 2, a called car: netOrderNo).
     * The car is free again; what was paid goes back to the balance, less the service fee once
     * StartArea.FREE_CANCEL_MINUTES have passed since booking. A called car whose driver set out
     * costs MessageTripArea.cancelFee, left as its bill to pay (status returned).
     */
    private static Object cancelOrder(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = ownOrder(s, u, "2".equals(req.str("type")) ? req.any("netOrderNo", "orderNo") : req.any("orderNo", "netOrderNo"));
        if ("cancelled".equals(str(order, "status"))) throw new ApiError("订单已取消");
        if (!"booked".equals(str(order, "status"))) throw new ApiError("车辆已在使用中,不能取消订单");
        long now = System.currentTimeMillis();
        boolean call = "call".equals(str(order, "kind"));
        double fee = call ? MessageTripArea.cancelFee(s, order)
                : now - (long) num(order, "createTime") > StartArea.FREE_CANCEL_MINUTES * MINUTE ? num(order, "serviceCharge") : 0;
        double refund = round2(Math.max(0, num(order, "paid") - fee));
        if (call) order.addProperty("amount", fee);
        order.addProperty("status", call && fee > 0 ? "returned" : "cancelled");
        order.addProperty("cancelTime", now);
        order.addProperty("refund", refund);
        if (refund > 0) {
            u.addProperty("balance", round2(num(u, "balance") + refund));
            WalletArea.log(s, u, "pay", refund, "订单取消退款(订单" + str(order, "orderNo") + ")", str(order, "orderNo"));
        }
        message(s, str(u, "userId"), "order", "订单已取消", "您的订单" + str(order, "orderNo") + "已取消"
                + (refund > 0 ? ",已退回" + money(refund) + "元到余额" : "")
                + (call && fee > 0 ? ",请支付取消费用" + money(fee) + "元" : "")).addProperty("typeValue", str(order, "orderNo"));
        JsonObject v = s.find("vehicles", "vehId", str(order, "vehId"));
        if (v != null && "booked".equals(str(v, "status"))) {
            v.addProperty("status", "free");
            carFreed(s, v);
        }
        req.message = refund > 0 ? "订单已取消,已退款" + money(refund) + "元" : "订单已取消";
        return null;
    }

    // ------------------------------------------------------------------ orders

    /** res.OrderDetails of one of the user's orders. */
    private static Object orderDetails(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        JsonObject t = s.find("vehicleTypes", "typeId", str(o, "typeId"));
        JsonObject pick = s.find("branches", "branchId", str(o, "pickupBranchId"));
        JsonObject ret = s.find("branches", "branchId", returnBranch(o));
        String st = str(o, "status");
        double paid = num(o, "paid");
        JsonObject d = new JsonObject();
        d.addProperty("orderNo", str(o, "orderNo"));
        d.addProperty("payOrderNo", str(o, "orderNo"));
        d.addProperty("orderType", orderType(o));
        d.addProperty("status", appStatus(o));
        boolean before = "booked".equals(st) || "inuse".equals(st);
        double prepay = before && paid == 0 ? (num(o, "prepayRequired") == 1 ? num(o, "prepayAmount") : num(o, "amount")) : paid;
        d.addProperty("prepay", money(prepay));
        d.addProperty("needPay", money(num(o, "amount")));
        d.addProperty("hourRentPrepay", (int) num(o, "prepayRequired"));
        d.addProperty("isEvaluation", appStatus(o) == 6 && !o.has("evaluation") ? 0 : 1);
        d.addProperty("isComeTakeCar", num(o, "takeFee") > 0 ? 1 : 0);
        d.addProperty("isSendCar", num(o, "sendFee") > 0 ? 1 : 0);
        d.addProperty("invoiceStatus", (int) num(o, "invoiceStatus"));
        d.addProperty("isApply", 0);
        d.addProperty("timeMoney", money(o.has("timeFee") ? num(o, "timeFee") : num(o, "timeMoney")));
        d.addProperty("mileageMoney", money(o.has("mileageFee") ? num(o, "mileageFee") : num(o, "mileageMoney")));
        long from = o.has("useStartTime") ? (long) num(o, "useStartTime") : (long) num(o, "beginTime");
        long to = o.has("returnTime") ? (long) num(o, "returnTime") : "inuse".equals(st) ? System.currentTimeMillis() : (long) num(o, "endTime");
        long minutes = Math.max(0, (long) Math.ceil((to - from) / (double) MINUTE));
        d.addProperty("orderTimeLen", minutes + "分钟");
        d.addProperty("orderMileage", trim(num(o, "usedKm")) + "公里");
        d.addProperty("levelRule", "");
        d.addProperty("redMoney", 0);
        d.addProperty("couponMoney", trim(num(o, "couponOff")));
        d.addProperty("addedPay", money(num(o, "outAreaFee")));
        d.addProperty("parking_fee", "0");
        d.addProperty("levelDiscountMoney", "0");
        if ("inuse".equals(st)) {
            d.addProperty("useTime", String.valueOf(minutes));
            d.addProperty("useMoney", money(CarUseArea.fees(s, o, System.currentTimeMillis()).get("total").getAsDouble()));
            d.addProperty("useMileage", trim(Math.max(0, num(v, "mileage") - num(o, "startMileage"))));
        }
        d.addProperty("scoreMoney", num(o, "scoreUsed") / WalletArea.POINTS_PER_YUAN);
        d.addProperty("useBeginTime", format(from));
        d.addProperty("useEndTime", format(to));
        d.addProperty("pickupBranchName", pick == null ? "" : str(pick, "name"));
        d.addProperty("returnBranchName", ret == null ? "" : str(ret, "name"));
        d.addProperty("sendCarMoney", money(num(o, "sendFee")));
        d.addProperty("sendCarAddress", str(o, "sendPoint"));
        d.addProperty("takeCarMoney", money(num(o, "takeFee")));
        d.addProperty("takeCarAddress", str(o, "takePoint"));
        d.addProperty("insurance", money(num(o, "insurance")));
        d.addProperty("depositStatus", num(o, "depositFee") > 0 ? 0 : 2);
        d.addProperty("deposit", money(num(o, "depositFee")));
        d.addProperty("bjmpStatus", num(o, "bjmpFee") > 0 ? 1 : 0);
        d.addProperty("bjmp", money(num(o, "bjmpFee")));
        d.addProperty("serviceMoney", money(o.has("serviceFee") ? num(o, "serviceFee") : num(o, "serviceCharge")));
        d.addProperty("singleDiscount", 0);
        d.addProperty("vehNo", v == null ? "" : str(v, "vehNo"));
        JsonArray violations = new JsonArray();
        for (JsonObject w : s.where("violations", "orderNo", str(o, "orderNo"))) {
            JsonObject r = new JsonObject();
            r.addProperty("point", (int) num(w, "point"));
            r.addProperty("payment", (int) num(w, "fine"));
            r.addProperty("status", "Y".equals(str(w, "status")) ? "Y" : "N");
            r.addProperty("dateStr", format((long) num(w, "time")));
            violations.add(r);
        }
        d.add("violationList", violations);
        d.addProperty("vehicleBrand", str(t, "brand"));
        d.addProperty("vehicleSubType", str(t, "subType"));
        d.addProperty("vehicleTypeName", "");
        d.addProperty("vehicleType", levelName(t));
        d.addProperty("mileage", v == null ? "未知" : trim(num(v, "endurance")));
        d.addProperty("electric", v == null ? "未知" : trim(num(v, "fuel")) + "%");
        d.addProperty("isElectric", (int) num(t, "electric"));
        d.addProperty("seatNum", trim(num(t, "seats")));
        d.addProperty("speedMode", gearName(t));
        d.addProperty("companyName", COMPANY_NAME);
        d.addProperty("vehPic", "");
        d.addProperty("publishVehicleId", (int) num(o, "publishVehId"));
        return d;
    }

    /** req.NewOrderListBean: the user's short-rental orders, renting (type 1) or finished (2), newest first. */
    private static Object orderList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        boolean finished = "2".equals(req.str("type"));
        List<JsonObject> rows = new ArrayList<>();
        int owing = 0;
        for (JsonObject o : s.where("orders", "userId", str(u, "userId"))) {
            if ("long".equals(str(o, "kind"))) continue;
            if (finished == open(o)) continue;
            rows.add(o);
            if ("returned".equals(str(o, "status")) && open(o)) owing++;
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(newestFirst(rows, "createTime"), req.integer("page", 0))) list.add(orderBean(s, o));
        JsonObject d = new JsonObject();
        d.addProperty("prompt", owing > 0 ? "您有<font color='#ff6a49'>" + owing + "</font>笔订单待支付,请尽快支付" : "");
        d.add("resultList", list);
        return d;
    }

    private static JsonObject orderBean(State s, JsonObject o) {
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        JsonObject t = s.find("vehicleTypes", "typeId", str(o, "typeId"));
        JsonObject pick = s.find("branches", "branchId", str(o, "pickupBranchId"));
        JsonObject ret = s.find("branches", "branchId", returnBranch(o));
        JsonObject b = new JsonObject();
        b.addProperty("orderNo", str(o, "orderNo"));
        b.addProperty("orderId", str(o, "orderNo"));
        b.addProperty("orderType", orderType(o));
        b.addProperty("status", appStatus(o));
        b.addProperty("isEvaluation", appStatus(o) == 6 && !o.has("evaluation") ? 0 : 1);
        b.addProperty("isSend", num(o, "sendFee") > 0 ? 1 : 0);
        b.addProperty("isComeTakeCar", num(o, "takeFee") > 0 ? 1 : 0);
        b.addProperty("publishVehicleId", str(o, "publishVehId"));
        b.addProperty("pickupBranchId", pick == null ? 0 : intOf(pick, "branchId"));
        b.addProperty("returnBranchId", ret == null ? 0 : intOf(ret, "branchId"));
        b.addProperty("pickupBranchName", pick == null ? "" : str(pick, "name"));
        b.addProperty("returnBranchName", ret == null ? "" : str(ret, "name"));
        b.addProperty("pickupBranch", pick == null ? "" : str(pick, "name"));
        b.addProperty("returnBranch", ret == null ? "" : str(ret, "name"));
        b.addProperty("pickBranchLat", pick == null ? 0 : num(pick, "lat"));
        b.addProperty("pickBranchLng", pick == null ? 0 : num(pick, "lng"));
        b.addProperty("returnBranchLat", ret == null ? 0 : num(ret, "lat"));
        b.addProperty("returnBranchLng", ret == null ? 0 : num(ret, "lng"));
        b.addProperty("vehicleBrand", str(t, "brand"));
        b.addProperty("vehicleSubType", str(t, "subType"));
        b.addProperty("vehicleTypeName", "");
        b.addProperty("vehicleType", levelName(t));
        b.addProperty("vehNo", v == null ? "" : str(v, "vehNo"));
        b.addProperty("createTime", format((long) num(o, "createTime")));
        b.addProperty("useBeginTime", format((long) num(o, "beginTime")));
        b.addProperty("vehPic", "");
        b.addProperty("price", money(num(o, "amount") - num(o, "paid")));
        if ("call".equals(str(o, "kind"))) {
            // a called car (MessageTripArea) goes from its start point to its end point
            b.addProperty("pickupBranch", str(o, "startAddress"));
            b.addProperty("returnBranch", str(o, "endAddress"));
            b.addProperty("pickBranchLat", num(o, "startLat"));
            b.addProperty("pickBranchLng", num(o, "startLng"));
            b.addProperty("returnBranchLat", num(o, "endLat"));
            b.addProperty("returnBranchLng", num(o, "endLng"));
        }
        return b;
    }

    /** res.LongOrderListBean: the user's long-rent orders, renting (type 0) or finished (1). */
    private static Object longOrderList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        boolean finished = "1".equals(req.str("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.where("orders", "userId", str(u, "userId"))) {
            if ("long".equals(str(o, "kind")) && finished == ("paid".equals(str(o, "status")) || "cancelled".equals(str(o, "status")))) rows.add(o);
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(newestFirst(rows, "createTime"), req.integer("page", 0))) {
            JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
            JsonObject t = s.find("vehicleTypes", "typeId", str(o, "typeId"));
            // LongRentArea's states; a renewal to confirm opens the order as longType C, a renewal
            // made opens the renewal's own screen (D), any other order is longType B
            JsonObject renewal = LongRentArea.renewal(o);
            int status = LongRentArea.appStatus(o);
            String continued = "B";
            if (renewal != null && LongRentArea.int0(renewal, "status") == 1) {
                status = 1;
                continued = "C";
            } else if (renewal != null) {
                continued = "D";
                if (LongRentArea.renewalDue(o)) status = 8;
            }
            JsonObject r = new JsonObject();
            r.addProperty("orderNo", str(o, "orderNo"));
            r.addProperty("orderNoStr", "订单编号:" + str(o, "orderNo"));
            r.addProperty("vehPic", "");
            r.addProperty("startTimeStr", "用车时间:" + format((long) num(o, "beginTime")) + " 至 " + format((long) num(o, "endTime")));
            r.addProperty("continued", continued);
            r.addProperty("continuedStr", renewal == null ? "" : "<font color='#2faeff'>续租</font>");
            r.addProperty("vehicleBrand", str(t, "brand") + str(t, "subType"));
            r.addProperty("vehNo", v == null ? "" : str(v, "vehNo"));
            r.addProperty("status", status);
            r.addProperty("statusStr", "<font color='" + (status == 8 || status == 3 ? "#ff6a49" : "#2faeff") + "'>" + longStatusName(status) + "</font>");
            list.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("prompt", "");
        d.add("resultList", list);
        return d;
    }

    // ------------------------------------------------------------------ ratings

    /** res.EvaluationGrid: the tags a rating may carry, for five car stars and for fewer. */
    private static Object evaluationTags(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonArray good = new JsonArray(), bad = new JsonArray();
        for (JsonObject o : s.table("evaluationOptions")) {
            JsonObject g = new JsonObject();
            g.addProperty("id", intOf(o, "id"));
            g.addProperty("description", str(o, "description"));
            g.addProperty("checked", false);
            (num(o, "good") == 1 ? good : bad).add(g);
        }
        JsonObject d = new JsonObject();
        d.add("listEvaluationGood", good);
        d.add("listEvaluationBad", bad);
        return d;
    }

    /** ORDER_EVALUATE_COMMIT: the user's rating of a finished order, once. */
    private static Object evaluate(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        if (appStatus(o) != 6) throw new ApiError("订单完成后才能评价");
        if (o.has("evaluation")) throw new ApiError("该订单已评价");
        int car = req.integer("carStar", 0);
        if (car < 1 || car > 5) throw new ApiError("请评价后提交~");
        String options = req.str("selectOptions");
        String desc = req.str("description");
        if (car < 5 && options.isEmpty() && desc.trim().isEmpty()) throw new ApiError("请选择标签或评论指出车辆的不足吧");
        for (String id : options.split(",")) {
            if (id.isEmpty()) continue;
            JsonObject tag = s.find("evaluationOptions", "id", id);
            if (tag == null || (num(tag, "good") == 1) != (car == 5)) throw new ApiError("评价标签有误");
        }
        JsonObject e = new JsonObject();
        e.addProperty("softStar", Math.max(0, Math.min(5, req.integer("softStar", 0))));
        e.addProperty("carStar", car);
        e.addProperty("serviceStar", Math.max(0, Math.min(5, req.integer("serviceStar", 0))));
        e.addProperty("description", desc);
        e.addProperty("selectOptions", options);
        e.addProperty("time", System.currentTimeMillis());
        o.add("evaluation", e);
        return null;
    }

    /** res.EvaluateDetailBean: the operator's inspection of the returned car (orders.inspection). */
    private static Object inspection(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        if (!o.has("inspection") || !o.get("inspection").isJsonObject()) throw new ApiError("该订单暂无评价");
        JsonObject i = o.getAsJsonObject("inspection");
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        JsonObject ret = s.find("branches", "branchId", returnBranch(o));
        JsonObject city = ret == null ? null : s.find("cities", "areaId", str(ret, "areaId"));
        JsonObject d = new JsonObject();
        d.addProperty("orderNo", str(o, "orderNo"));
        d.addProperty("vehNo", v == null ? "" : str(v, "vehNo"));
        d.addProperty("address", ret == null ? "" : str(ret, "address"));
        d.addProperty("endTime", format(o.has("returnTime") ? (long) num(o, "returnTime") : (long) num(o, "endTime")));
        d.addProperty("evaluateTime", format((long) num(i, "time")));
        d.addProperty("start", (float) num(i, "carStar"));
        d.addProperty("healthStar", (float) num(i, "healthStar"));
        d.addProperty("standardStar", (float) num(i, "standardStar"));
        d.addProperty("remark", str(i, "remark"));
        d.addProperty("describe", str(i, "describe"));
        boolean feedback = i.has("retroactiveTime");
        d.addProperty("isRetrospect", feedback ? 1 : 0);
        d.addProperty("retroactiveDate", feedback ? format((long) num(i, "retroactiveTime")) : "");
        d.addProperty("serviceTelephone", city == null ? "" : str(city, "servicePhone"));
        String[] keys = {"urlOne", "urlSecond", "urlThird"};
        JsonArray photos = i.has("photos") && i.get("photos").isJsonArray() ? i.getAsJsonArray("photos") : new JsonArray();
        for (int k = 0; k < keys.length; k++) d.addProperty(keys[k], k < photos.size() ? photos.get(k).getAsString() : "");
        return d;
    }

    // ------------------------------------------------------------------ branches and car lists

    /** res.FindBranchData: the branches of the city to return the car to, nearest first, by keyword. */
    private static Object returnBranches(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject from = s.find("branches", "branchId", req.str("branchId"));
        String city = req.has("cityId") ? req.str("cityId") : from == null ? "" : str(from, "areaId");
        double lat = req.number("lat", Double.NaN), lng = req.number("lng", Double.NaN);
        if (Double.isNaN(lat) && from != null) {
            lat = num(from, "lat");
            lng = num(from, "lng");
        }
        JsonObject v = req.has("publishVehId") ? vehicle(s, req.str("publishVehId")) : null;
        boolean electric = v != null && num(typeOf(s, v), "electric") == 1;
        String key = req.str("keyWord").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject br : s.table("branches")) {
            if (!city.isEmpty() && !city.equals(str(br, "areaId"))) continue;
            // charging branches take electric cars only
            if ("ELEC".equals(str(br, "branchType")) && v != null && !electric) continue;
            if (!key.isEmpty() && !str(br, "name").contains(key) && !str(br, "address").contains(key)) continue;
            found.add(br);
        }
        return branchData(found, lat, lng);
    }

    /** res.FindBranchData (FindBranchActivity) / res.MapData (MapLongFragment): the long-rent shops. */
    private static Object shops(Req req) throws ApiError {
        State s = req.backend.state();
        double[] at = lngLat(req.str("center"));
        String key = req.str("keyWord").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject br : s.table("branches")) {
            if (req.has("cityId") && !req.str("cityId").equals(str(br, "areaId"))) continue;
            if (!key.isEmpty() && !str(br, "name").contains(key) && !str(br, "address").contains(key)) continue;
            int count = 0;
            for (JsonObject v : freeCars(s, "long")) {
                if (str(v, "branchId").equals(str(br, "branchId")) && fits(typeOf(s, v), "13", req)) count++;
            }
            if (count > 0) found.add(br);
        }
        JsonObject d = branchData(found, at[1], at[0]);
        for (JsonElement e : d.getAsJsonArray("data")) {
            JsonObject r = e.getAsJsonObject();
            int count = 0;
            for (JsonObject v : freeCars(s, "long")) if (str(v, "branchId").equals(r.get("branchId").getAsString())) count++;
            r.addProperty("vehCount", String.valueOf(count));
        }
        return d;
    }

    /** res.MapData: the branches of the city with their free cars for the rent type's prices (day/month maps). */
    private static Object branchesByType(Req req) throws ApiError {
        State s = req.backend.state();
        double[] at = lngLat(req.str("center"));
        JsonArray rows = new JsonArray();
        for (JsonObject br : s.table("branches")) {
            if (!req.str("cityId").equals(str(br, "areaId"))) continue;
            int count = 0;
            for (JsonObject v : freeCars(s, "hour")) {
                if (str(v, "branchId").equals(str(br, "branchId")) && fits(typeOf(s, v), req.str("rentType"), req)) count++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("branchId", str(br, "branchId"));
            r.addProperty("lat", str(br, "lat"));
            r.addProperty("lng", str(br, "lng"));
            r.addProperty("branchName", str(br, "name"));
            r.addProperty("branchType", str(br, "branchType"));
            r.addProperty("branchAddress", str(br, "address"));
            r.addProperty("vehCount", String.valueOf(count));
            r.addProperty("electricType", "ELEC".equals(str(br, "branchType")) ? 1 : 0);
            r.addProperty("returnArea", str(br, "radius"));
            r.addProperty("distance", Double.isNaN(at[0]) ? "0" : String.valueOf(Math.round(metres(at[1], at[0], num(br, "lat"), num(br, "lng")))));
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("data", rows);
        return d;
    }

    private static JsonObject branchData(List<JsonObject> branches, double lat, double lng) {
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            Collections.sort(branches, Comparator.comparingDouble(b -> metres(lat, lng, num(b, "lat"), num(b, "lng"))));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject br : branches) {
            String dist = Double.isNaN(lat) || Double.isNaN(lng) ? "0"
                    : String.valueOf(Math.round(metres(lat, lng, num(br, "lat"), num(br, "lng"))));
            JsonObject r = new JsonObject();
            r.addProperty("vehBranchId", intOf(br, "branchId"));
            r.addProperty("branchId", intOf(br, "branchId"));
            r.addProperty("branchName", str(br, "name"));
            r.addProperty("branchAddress", str(br, "address"));
            r.addProperty("branchLat", str(br, "lat"));
            r.addProperty("branchLng", str(br, "lng"));
            r.addProperty("lat", str(br, "lat"));
            r.addProperty("lng", str(br, "lng"));
            r.addProperty("branchType", str(br, "branchType"));
            r.addProperty("electricType", "ELEC".equals(str(br, "branchType")) ? 1 : 0);
            r.addProperty("returnArea", str(br, "radius"));
            r.addProperty("distance", dist);
            r.addProperty("dis", dist);
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("data", rows);
        return d;
    }

    /**
     * res.CarListData, pages of PAGE_SIZE from 1: the free hourly cars of the city (time rent), or
     * for day and month their cars at those prices, or for long rent one row per type and shop.
     */
    private static Object carList(Req req, boolean timeRent) throws ApiError {
        State s = req.backend.state();
        String rentType = timeRent ? "0" : req.str("rentType");
        boolean longRent = isLongType(rentType);
        double[] at = lngLat(req.str("center"));
        List<JsonObject> cars = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject v : freeCars(s, longRent ? "long" : "hour")) {
            JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
            if (br == null || (req.has("cityId") && !req.str("cityId").equals(str(br, "areaId")))) continue;
            if (!fits(typeOf(s, v), rentType, req)) continue;
            if (longRent) {
                String key = str(v, "branchId") + "/" + str(v, "typeId");
                if (seen.contains(key)) continue;
                seen.add(key);
            }
            cars.add(v);
        }
        if (!Double.isNaN(at[0])) {
            Collections.sort(cars, Comparator.comparingDouble(v -> metres(at[1], at[0], num(v, "lat"), num(v, "lng"))));
        }
        int page = Math.max(1, req.integer("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(cars.size(), page * PAGE_SIZE); i++) {
            JsonObject v = cars.get(i);
            JsonObject t = typeOf(s, v);
            JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
            JsonObject r = new JsonObject();
            r.addProperty("vehId", str(v, "vehId"));
            r.addProperty("publishVehId", intOf(v, "vehId"));
            r.addProperty("branchId", str(br, "branchId"));
            r.addProperty("branchName", str(br, "name"));
            r.addProperty("shopId", intOf(br, "branchId"));
            r.addProperty("shopName", str(br, "name"));
            r.addProperty("companyId", String.valueOf(COMPANY_ID));
            r.addProperty("companyName", COMPANY_NAME);
            r.addProperty("companyVehTypeId", str(t, "typeId"));
            r.addProperty("carName", str(t, "brand"));
            r.addProperty("vehSeriesName", str(t, "subType"));
            r.addProperty("vehType", levelName(t));
            r.addProperty("vehNo", longRent ? "" : str(v, "vehNo"));
            r.addProperty("carPhotoUrl", "");
            r.addProperty("price", trim(num(t, priceField(rentType))));
            r.addProperty("distance", Double.isNaN(at[0]) ? "0" : String.valueOf(Math.round(metres(at[1], at[0], num(v, "lat"), num(v, "lng")))));
            r.addProperty("templateType", 0);
            r.addProperty("electric", trim(num(v, "endurance")) + "公里");
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("data", rows);
        return d;
    }

    // ------------------------------------------------------------------ rules

    /** The app's order status: 0 to pay first, 1 to use, 2 in use, 3 to settle, 6 finished, 7 cancelled. */
    static int appStatus(JsonObject o) {
        String st = str(o, "status");
        if ("call".equals(str(o, "kind"))) {
            // the called-car rows: 1 waiting for a driver, 3 on the trip, 4 to pay, 8/9 settling, 5 done, 6 cancelled
            switch (st) {
                case "booked":
                    return str(o, "driverId").isEmpty() ? 1 : 2;
                case "inuse":
                    return 3;
                case "returned":
                    return "written".equals(str(o, "settleMode")) ? 8 : "cash".equals(str(o, "settleMode")) ? 9 : 4;
                case "paid":
                    return 5;
                default:
                    return 6;
            }
        }
        switch (st) {
            case "booked":
                return prepayDue(o) > 0 ? 0 : 1;
            case "inuse":
                return 2;
            case "returned":
                return num(o, "amount") - num(o, "paid") > 0.005 ? 3 : 6;
            case "paid":
                return 6;
            default:
                return 7;
        }
    }

    /** The long-rent list's status words (LongRentArea's status numbers). */
    private static String longStatusName(int status) {
        switch (status) {
            case 0:
                return "待提交";
            case 1:
                return "续租待确认";
            case 2:
                return "使用中";
            case 3:
                return "待结算";
            case 4:
                return "已完成";
            case 8:
                return "待支付";
            case 9:
                return "已取消";
            case 10:
                return "待取车";
            case 11:
                return "已交车";
            default:
                return "";
        }
    }

    /** What a booked order still wants paid before use (0 when paid or paid after use). */
    static double prepayDue(JsonObject o) {
        if (!"booked".equals(str(o, "status")) || num(o, "prepayRequired") != 1) return 0;
        return round2(Math.max(0, num(o, "prepayAmount") - num(o, "paid")));
    }

    /** Whether the order still runs: booked, in use, or returned with a bill due. */
    static boolean open(JsonObject o) {
        String st = str(o, "status");
        return "booked".equals(st) || "inuse".equals(st) || ("returned".equals(st) && num(o, "amount") - num(o, "paid") > 0.005);
    }

    private static int orderType(JsonObject o) {
        if ("call".equals(str(o, "kind"))) return 6;
        try {
            return Integer.parseInt(str(o, "rentType"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isLongType(String rentType) {
        return "13".equals(rentType) || "14".equals(rentType) || "3".equals(rentType) || "4".equals(rentType) || "5".equals(rentType);
    }

    private static String kindOf(String rentType) {
        if ("1".equals(rentType)) return "day";
        if ("2".equals(rentType)) return "month";
        if (isLongType(rentType)) return "long";
        return "hour";
    }

    private static String priceField(String rentType) {
        if ("1".equals(rentType)) return "dayPrice";
        if ("2".equals(rentType)) return "monthPrice";
        if (isLongType(rentType)) return "longMonthPrice";
        return "hourPrice";
    }

    /** Whether the type fits the map's filters: price range (of the rent type), gear box, level. */
    private static boolean fits(JsonObject t, String rentType, Req req) {
        double price = num(t, priceField(rentType));
        if (req.has("priceStart") && price < req.number("priceStart", 0)) return false;
        // the map's price range is for the hourly price; other rent types are not bounded by it
        if ("0".equals(rentType) && req.has("priceEnd") && req.number("priceEnd", 0) > 0 && price > req.number("priceEnd", 0)) return false;
        if (req.has("gearBox") && !req.str("gearBox").equals(str(t, "gearBox"))) return false;
        return !req.has("vehType") || req.str("vehType").equals(str(t, "level"));
    }

    private static List<JsonObject> freeCars(State s, String fleet) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.table("vehicles")) {
            if (fleet.equals(str(v, "fleet")) && "free".equals(str(v, "status"))) out.add(v);
        }
        return out;
    }

    private static int piles(State s, JsonObject br) {
        int n = 0;
        for (JsonObject c : s.table("chargeStations")) {
            if (metres(num(c, "lat"), num(c, "lng"), num(br, "lat"), num(br, "lng")) <= Math.max(300, num(br, "radius"))
                    && c.has("piles")) {
                n += c.getAsJsonArray("piles").size();
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ownOrder(State s, JsonObject u, String orderNo) throws ApiError {
        JsonObject o = s.find("orders", "orderNo", orderNo);
        if (o == null || !str(o, "userId").equals(str(u, "userId"))) throw new ApiError("订单不存在");
        return o;
    }

    private static String returnBranch(JsonObject o) {
        String id = str(o, "returnBranchId");
        return id.isEmpty() || "0".equals(id) ? str(o, "pickupBranchId") : id;
    }

    private static JsonObject vehicle(State s, String id) {
        return id.isEmpty() ? null : s.find("vehicles", "vehId", id);
    }

    private static JsonObject typeOf(State s, JsonObject v) {
        JsonObject t = s.find("vehicleTypes", "typeId", str(v, "typeId"));
        return t == null ? new JsonObject() : t;
    }

    private static String levelName(JsonObject t) {
        switch (str(t, "level")) {
            case "ECON":
                return "经济型";
            case "MPV":
                return "商务型";
            default:
                return str(t, "level");
        }
    }

    private static String gearName(JsonObject t) {
        return "AUTO".equals(str(t, "gearBox")) ? "自动挡" : "手动挡";
    }

    static JsonObject message(State s, String userId, String type, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", String.valueOf(s.nextId()));
        m.addProperty("userId", userId);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("read", 0);
        m.addProperty("time", System.currentTimeMillis());
        return s.insert("messages", m);
    }

    /** "lng,lat" as {lng, lat}; NaN when it does not hold both. */
    private static double[] lngLat(String center) {
        String[] p = center.split(",");
        try {
            if (p.length == 2) return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            // not a place
        }
        return new double[]{Double.NaN, Double.NaN};
    }

    /** "yyyy-MM-dd HH:mm:ss" (or without seconds) in ms; 0 when it is not such a time. */
    static long time(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat fmt = State.dateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // the next form
            }
        }
        return 0;
    }

    static String format(long ms) {
        return ms <= 0 ? "" : State.dateFormat("yyyy-MM-dd HH:mm").format(ms);
    }

    private static int intOf(JsonObject row, String field) {
        return (int) num(row, field);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", round2(v));
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(round2(v));
    }
}
