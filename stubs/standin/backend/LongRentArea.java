/*
 * Part of the backend stand-in (see Backend): long-term rental (P2-J29..J32, P1-J25, P1-J26 and the
 * long-rent car screen). A user first picks a car (a long-fleet vehicle at a branch, or a vehicle type
 * for door delivery): that choice is a row of longReserves. Booking (RESERVE_LONG_RENT_URL) turns it
 * into an orders row of kind "long" holding a free long-fleet vehicle (vehicles.status booked), for
 * the chosen dates; the detail screen reprices it by extra services and the chosen coupon and
 * submits it; payment (WalletArea) then settles amount - paid. Cancelling frees the vehicle and
 * refunds what was paid to the balance; renewing moves the end date and adds the renewal's amount.
 *
 * Prices: rent = vehicleTypes.longMonthPrice / 30 per day (days rounded up), insurance per day,
 * sendCarFee / takeCarFee for door delivery and collection; services: 1 不计免赔 (bjmp per day),
 * 2 车辆整备 (serviceFee once); a coupon (userCoupons, unused) takes its price off (couponType 1,
 * from minMoney) or is a rate in tenths (couponType 2: 8 = 8折).
 *
 * The status the app shows (LongOrderDetailBean.orderStatus, LongDeviceInfo.status) follows the
 * shared orders.status: booked and not submitted 0, submitted unpaid 8, paid before the pickup time
 * 10, paid from the pickup time on 11 (the car is delivered then), inuse 2, returned with a fee due
 * 3, paid (finished) 4, cancelled 9. A renewal shows 1 until confirmed, then 8 while its amount is
 * due (renewalDue; the order itself stays paid).
 *
 * Table longReserves (this area): userId, branchId, vehId ("" for a vehicle type), typeId, isSendCar,
 * sendCarAddress, returnAddress, phoneType, time.
 * Fields this area adds to orders rows of kind "long": submitted (0|1), isSendCar, sendCarAddress,
 * isReturnCar, returnAddress (the door return place inside a longFences fence), serviceIds (array),
 * eventId (the chosen coupon, as couponId; 0 none), cityId, renewals (array of {renewalId, oldEnd,
 * newEnd, days, amount, serviceIds, eventId, status 1 to confirm | 8 submitted, time}),
 * swapRequests (array of {reason, time, status pending}), cancelTime. orders.paid is the amount
 * paid so far (a number).
 */
package standin.backend;

import static standin.backend.State.PAGE_SIZE;
import static standin.backend.State.metres;
import static standin.backend.State.num;
import static standin.backend.State.round2;
import static standin.backend.State.str;
import static standin.backend.WalletArea.couponOff;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LongRentArea implements Backend.Area {

    static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /** A type (door delivery) is ready two hours after booking; a car waiting at a branch within 20 minutes. */
    static final long TYPE_LEAD = 2 * HOUR, BRANCH_WINDOW = 20 * MINUTE;
    /** How far ahead a pickup, a return and a renewal may lie. */
    static final long PICKUP_AHEAD = 30 * DAY, RETURN_AHEAD = 365 * DAY, RENEWAL_AHEAD = 30 * DAY;
    /** An unpaid order's time to pay (the countdown the booking form shows). */
    static final long PAY_TIME = 30 * MINUTE;
    static final String RULE = "1.订单支付后、取车前可随时取消订单，已付金额全额退回余额；\n"
            + "2.取车后不可取消订单，提前还车按实际天数结算；\n"
            + "3.续租须在车辆到期前提交并支付，续租费用按续租天数计算。";

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.GET_LONG_RENT_DOT_LIST_URL.toString(), LongRentArea::branchList);
        b.on(ServerApi.Api.GET_LONG_RENT_CAR_LIST_URL.toString(), LongRentArea::carList);
        b.on(ServerApi.Api.SAVE_CAR_INFO_URL.toString(), LongRentArea::saveCar);
        b.on(ServerApi.Api.GET_LONG_RENT_FENCE_LIST_URL.toString(), LongRentArea::fences);
        b.on(ServerApi.Api.SAVE_LONG_RETURN_ADDRESS_URL.toString(), LongRentArea::saveReturnAddress);
        b.on(ServerApi.Api.GET_LONG_RENT_RESERVE_ORDER_URL.toString(), LongRentArea::reserveInfo);
        b.on(ServerApi.Api.RESERVE_LONG_RENT_URL.toString(), LongRentArea::reserve);
        b.on(ServerApi.Api.LONG_ORDER_GET_ORDER_DETAIL.toString(), LongRentArea::detail);
        b.on(ServerApi.Api.UPDATE_MONEY_FOR_LONG_RENT_EVENT_AND_DISCOUNT.toString(), LongRentArea::reprice);
        b.on(ServerApi.Api.INSERT_LONG_ORDER_URL.toString(), LongRentArea::submit);
        b.on(ServerApi.Api.CANCEL_LONG_ORDER.toString(), LongRentArea::cancel);
        b.on(ServerApi.Api.UPDATE_RENEWAL_TIME_URL.toString(), LongRentArea::renew);
        b.on(ServerApi.Api.GET_RENEWAL_INFO_URL.toString(), LongRentArea::renewalInfo);
        b.on(ServerApi.Api.GET_LONG_DEVICE_INFO_URL.toString(), LongRentArea::deviceInfo);
        b.on(ServerApi.Api.CHANGE_FOR_LONGRENT.toString(), LongRentArea::swap);
    }

    // ---- picking a place and a car ----

    /** Branches of the city that hold free long-fleet cars, grouped by district (res.SelectBranchBean). */
    private static Object branchList(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        String cityId = req.str("cityId");
        double lat = req.number("lat", Double.NaN), lng = req.number("lng", Double.NaN);
        JsonArray regions = new JsonArray();
        for (JsonObject br : s.table("branches")) {
            if (!cityId.isEmpty() && !str(br, "areaId").equals(cityId)) continue;
            int free = freeCars(s, str(br, "branchId"), "").size();
            if (free == 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("branchId", Integer.parseInt(str(br, "branchId")));
            row.addProperty("branchName", str(br, "name"));
            row.addProperty("branchAddress", str(br, "address"));
            row.addProperty("vehicleNum", "可租" + free + "辆");
            row.addProperty("distance", Double.isNaN(lat) || Double.isNaN(lng) ? ""
                    : distanceText(lat, lng, num(br, "lat"), num(br, "lng")));
            region(regions, district(str(br, "address"))).getAsJsonArray("listLongOrderBranchList").add(row);
        }
        JsonObject data = new JsonObject();
        data.add("data", regions);
        return data;
    }

    private static JsonObject region(JsonArray regions, String name) {
        for (JsonElement e : regions) {
            if (name.equals(str(e.getAsJsonObject(), "branchRegionName"))) return e.getAsJsonObject();
        }
        JsonObject r = new JsonObject();
        r.addProperty("branchRegionName", name);
        r.add("listLongOrderBranchList", new JsonArray());
        regions.add(r);
        return r;
    }

    /** "北京市东城区王府井大街1号" → "东城区". */
    static String district(String address) {
        int city = address.indexOf('市');
        int area = address.indexOf('区', city + 1);
        return city >= 0 && area > city ? address.substring(city + 1, area + 1) : address;
    }

    /**
     * type "A": the free long-fleet cars of a branch; "B": the vehicle types with a free long-fleet
     * car (at the branch when one is given, else in the city). Pages of ten from page 0.
     */
    private static Object carList(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        String branchId = req.str("branchId"), cityId = req.str("cityId");
        List<JsonObject> rows = new ArrayList<>();
        if ("A".equals(req.str("type"))) {
            if (branchId.isEmpty()) throw new ApiError("请先选择取车网点");
            for (JsonObject v : freeCars(s, branchId, "")) rows.add(carRow(v, type(s, str(v, "typeId"))));
        } else {
            for (JsonObject t : s.table("vehicleTypes")) {
                boolean any = false;
                for (JsonObject v : freeCars(s, branchId, str(t, "typeId"))) {
                    if (inCity(s, v, cityId)) any = true;
                }
                if (any) rows.add(carRow(null, t));
            }
        }
        int page = Math.max(0, req.integer("page", 0));
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < rows.size() && i < (page + 1) * PAGE_SIZE; i++) out.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("data", out);
        return data;
    }

    private static JsonObject carRow(JsonObject v, JsonObject t) {
        JsonObject row = new JsonObject();
        row.addProperty("vehiclePublishId", v == null ? 0 : Integer.parseInt(str(v, "vehId")));
        row.addProperty("companyVehicleTypeId", Integer.parseInt(str(t, "typeId")));
        row.addProperty("vehicleUrl", "");
        row.addProperty("vehicleConfigure", configure(t));
        row.addProperty("vehicleRentMoney", monthMoney(t));
        row.addProperty("vehicleType", str(t, "name"));
        row.addProperty("vehicleNo", v == null ? "" : str(v, "vehNo"));
        return row;
    }

    /** The chosen car (a vehicle, or a type for door delivery) kept until the booking. */
    private static Object saveCar(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        if (openOrder(s, uid) != null) throw new ApiError("您已有未完成的长租订单");
        String vehId = req.integer("publishVehId", 0) > 0 ? req.str("publishVehId") : "";
        String typeId = req.str("companyTypeId");
        int isSendCar = req.integer("isSendCar", 0);
        String branchId = req.str("branchId");
        if (!vehId.isEmpty()) {
            JsonObject v = s.find("vehicles", "vehId", vehId);
            if (v == null || !"long".equals(str(v, "fleet")) || !"free".equals(str(v, "status"))) {
                throw new ApiError("该车辆已被预订,请重新选择");
            }
            typeId = str(v, "typeId");
            branchId = str(v, "branchId");
        } else if (type(s, typeId) == null || freeCars(s, branchId, typeId).isEmpty()) {
            throw new ApiError("该车型暂无可租车辆");
        }
        if (isSendCar == 1 && !req.has("sendCarAddress")) throw new ApiError("请先选择送车地址");
        JsonObject d = s.find("longReserves", "userId", uid);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("userId", uid);
            d.addProperty("returnAddress", "");
            s.insert("longReserves", d);
        }
        d.addProperty("branchId", branchId);
        d.addProperty("vehId", vehId);
        d.addProperty("typeId", typeId);
        d.addProperty("isSendCar", isSendCar);
        d.addProperty("sendCarAddress", isSendCar == 1 ? req.str("sendCarAddress") : "");
        d.addProperty("phoneType", req.str("phoneType"));
        d.addProperty("time", System.currentTimeMillis());
        req.message = "车辆选择成功";
        return null;
    }

    /** The seeded return/delivery fences as circles "lng,lat;radius" (res.LongRentFenceListBean). */
    private static Object fences(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        int cityId = req.integer("cityId", 0);
        JsonArray out = new JsonArray();
        for (JsonObject f : s.table("longFences")) {
            if (cityId > 0 && cityId != (int) num(f, "areaId")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("areaType", 1);
            row.addProperty("area", num(f, "lng") + "," + num(f, "lat") + ";" + num(f, "radius"));
            out.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("data", out);
        return data;
    }

    /** The door return place of the car being chosen, or of a booked order not yet submitted. */
    private static Object saveReturnAddress(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String address = req.require("address", "请选择还车地址");
        if (req.has("orderNo")) {
            JsonObject o = ownOrder(s, u, req.str("orderNo"));
            if (appStatus(o) != 0) throw new ApiError("订单已提交,暂不允许修改还车地址");
            o.addProperty("isReturnCar", 1);
            o.addProperty("returnAddress", address);
            o.addProperty("returnBranchId", "");
            reprice(s, o);
        } else {
            JsonObject d = s.find("longReserves", "userId", str(u, "userId"));
            if (d == null) throw new ApiError("请先选择车辆");
            d.addProperty("returnAddress", address);
        }
        req.message = "还车地址已保存";
        return null;
    }

    // ---- booking ----

    /**
     * The booking form's windows and car (res.LongRentReserveOrder): of the unpaid order when there
     * is one, else of the chosen car; nothing when there is neither.
     */
    private static Object reserveInfo(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        JsonObject o = openOrder(s, uid);
        if (o != null && (appStatus(o) == 0 || appStatus(o) == 8)) {
            JsonObject t = type(s, str(o, "typeId"));
            JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
            out.addProperty("pickUpStartTime", full(lng(o, "beginTime")));
            out.addProperty("pickUpEndTime", full(lng(o, "beginTime")));
            out.addProperty("returnStartTime", full(lng(o, "endTime")));
            out.addProperty("returnEndTime", full(lng(o, "endTime")));
            out.addProperty("isJumpBranchVehicle", int0(o, "isSendCar") == 1 ? 0 : 1);
            out.addProperty("pickupBranchId", intOf(str(o, "pickupBranchId")));
            car(out, t, v);
            out.addProperty("time", (int) (Math.max(0, lng(o, "createTime") + PAY_TIME - now) / 1000));
            out.addProperty("isSendCar", int0(o, "isSendCar"));
            out.addProperty("isComeTakeCar", int0(o, "isReturnCar"));
            out.addProperty("pickupBranchName", pickPlace(s, o));
            out.addProperty("rentBranchName", returnPlace(s, o));
            return out;
        }
        JsonObject d = s.find("longReserves", "userId", uid);
        if (d == null) return JsonNull.INSTANCE;
        boolean atBranch = !str(d, "vehId").isEmpty();
        long first = atBranch ? now : now + TYPE_LEAD;
        out.addProperty("pickUpStartTime", full(first));
        out.addProperty("pickUpEndTime", full(atBranch ? now + BRANCH_WINDOW : now + PICKUP_AHEAD));
        out.addProperty("returnStartTime", full(first + DAY));
        out.addProperty("returnEndTime", full(first + RETURN_AHEAD));
        out.addProperty("isJumpBranchVehicle", atBranch ? 1 : 0);
        out.addProperty("pickupBranchId", intOf(str(d, "branchId")));
        car(out, type(s, str(d, "typeId")), atBranch ? s.find("vehicles", "vehId", str(d, "vehId")) : null);
        out.addProperty("time", 0);
        out.addProperty("isSendCar", int0(d, "isSendCar"));
        out.addProperty("isComeTakeCar", str(d, "returnAddress").isEmpty() ? 0 : 1);
        JsonObject br = s.find("branches", "branchId", str(d, "branchId"));
        out.addProperty("pickupBranchName", int0(d, "isSendCar") == 1 ? str(d, "sendCarAddress")
                : br == null ? "" : str(br, "name"));
        out.addProperty("rentBranchName", !str(d, "returnAddress").isEmpty() ? str(d, "returnAddress")
                : int0(d, "isSendCar") == 1 || br == null ? "" : str(br, "name"));
        return out;
    }

    private static void car(JsonObject out, JsonObject t, JsonObject v) {
        out.addProperty("vehicleUrl", "");
        out.addProperty("vehicleType", t == null ? "" : str(t, "name"));
        out.addProperty("vehicleConfigure", t == null ? "" : configure(t));
        out.addProperty("vehicleRentMoney", t == null ? "" : monthMoney(t));
        out.addProperty("maskUrl", "");
        out.addProperty("vehicleNo", v == null ? "" : str(v, "vehNo"));
    }

    /** Books the chosen car for the chosen dates: a long order holding a free long-fleet vehicle. */
    private static Object reserve(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        if (openOrder(s, uid) != null) throw new ApiError("您已有未完成的长租订单");
        JsonObject d = s.find("longReserves", "userId", uid);
        if (d == null) throw new ApiError("请先选择车辆");
        long begin = time(req.str("startTime")), end = time(req.str("endTime"));
        long now = System.currentTimeMillis();
        if (begin < 0 || end < 0) throw new ApiError("请选择取车和还车时间");
        if (begin < now - 5 * MINUTE) throw new ApiError("取车时间已过,请重新选择");
        if (end <= begin) throw new ApiError("还车时间须晚于取车时间");
        int isSendCar = req.integer("isSendCar", 0), isReturnCar = req.integer("isReturnCar", 0);
        if (isSendCar == 1 && !req.has("sendAddress")) throw new ApiError("请先选择送车地址");
        if (isReturnCar == 1 && !req.has("returnAddress")) throw new ApiError("请先选择还车地址");
        JsonObject v = null;
        if (!str(d, "vehId").isEmpty()) {
            v = s.find("vehicles", "vehId", str(d, "vehId"));
            if (!"free".equals(str(v, "status"))) v = null;
        }
        if (v == null) {
            for (JsonObject c : freeCars(s, "", str(d, "typeId"))) {
                if (v == null || str(c, "branchId").equals(str(d, "branchId"))) v = c;
            }
        }
        if (v == null) throw new ApiError("该车型暂无可租车辆,请重新选择");
        JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "L" + s.nextId());
        o.addProperty("userId", uid);
        o.addProperty("kind", "long");
        o.addProperty("vehId", str(v, "vehId"));
        o.addProperty("typeId", str(v, "typeId"));
        o.addProperty("pickupBranchId", str(v, "branchId"));
        o.addProperty("returnBranchId", isReturnCar == 1 ? "" : str(v, "branchId"));
        o.addProperty("cityId", br == null ? "" : str(br, "areaId"));
        o.addProperty("beginTime", begin);
        o.addProperty("endTime", end);
        o.addProperty("status", "booked");
        o.addProperty("submitted", 0);
        o.addProperty("paid", 0);
        o.addProperty("couponId", "");
        o.addProperty("eventId", 0);
        o.add("serviceIds", new JsonArray());
        o.addProperty("isSendCar", isSendCar);
        o.addProperty("sendCarAddress", isSendCar == 1 ? req.str("sendAddress") : "");
        o.addProperty("isReturnCar", isReturnCar);
        o.addProperty("returnAddress", isReturnCar == 1 ? req.str("returnAddress") : "");
        o.add("renewals", new JsonArray());
        o.add("swapRequests", new JsonArray());
        o.addProperty("createTime", now);
        reprice(s, o);
        s.insert("orders", o);
        v.addProperty("status", "booked");
        s.table("longReserves").remove(d);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", str(o, "orderNo"));
        return data;
    }

    // ---- the order (or its renewal, longType C) ----

    /** res.LongOrderDetailBean of the order (longType B) or of its latest renewal (longType C). */
    private static Object detail(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        JsonObject r = "C".equals(req.str("longType")) ? renewal(o) : null;
        if ("C".equals(req.str("longType")) && r == null) throw new ApiError("该订单没有续租");
        JsonObject t = type(s, str(o, "typeId"));
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        int status = r == null ? appStatus(o) : int0(r, "status");
        boolean editable = status == 0 || status == 1;
        JsonObject on = r == null ? o : r;
        Quote q = quote(s, u, o, r, editable ? -1 : intOf(str(on, "eventId")), ids(array(on, "serviceIds")));
        JsonObject out = new JsonObject();
        out.addProperty("orderStatus", status);
        out.addProperty("basiCostTotal", editable ? q.basic : r == null ? round2(num(o, "amount") - renewedAmount(o)) : num(r, "amount"));
        out.add("listBasicCost", q.basicRows);
        out.add("listChangeDiscount", editable ? q.discounts : q.chosen);
        out.add("listChangeService", q.services);
        out.addProperty("vehicleNo", v == null ? "" : str(v, "vehNo"));
        out.addProperty("vehicleType", str(t, "name"));
        out.addProperty("vehicleConfigure", configure(t));
        long from = r == null ? lng(o, "beginTime") : lng(r, "oldEnd");
        long to = r == null ? lng(o, "endTime") : lng(r, "newEnd");
        out.addProperty("pickModelAndDate", (r != null ? "续租开始" : int0(o, "isSendCar") == 1 ? "送车上门" : "网点取车") + "  " + minute(from));
        out.addProperty("pickNameAndDate", pickPlace(s, o));
        out.addProperty("returnModelAndDate", (int0(o, "isReturnCar") == 1 ? "上门取车" : "网点还车") + "  " + minute(to));
        out.addProperty("returnNameAndDate", returnPlace(s, o));
        out.addProperty("dayRentString", "日均租金 <font color='#FF6600'>¥" + money(dayRent(t)) + "</font> × " + days(from, to) + "天");
        out.addProperty("withdrawalRule", RULE);
        out.addProperty("discountTips", q.tips);
        out.addProperty("vehicleUrl", "");
        return out;
    }

    /** The total for the chosen coupon and services (res.LongOrderDetailMoneyBean); nothing is kept. */
    private static Object reprice(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        JsonObject r = editableRenewal(o, req.str("longType"));
        Quote q = chosen(s, u, o, r, req);
        JsonObject out = new JsonObject();
        out.addProperty("basicTotalCost", q.total);
        out.addProperty("discountTips", q.tips);
        return out;
    }

    /** The quote for the request's coupon (eventId, 0 none) and services; a coupon not usable is refused. */
    private static Quote chosen(State s, JsonObject u, JsonObject o, JsonObject r, Req req) throws ApiError {
        int eventId = Math.max(0, req.integer("eventId", 0));
        Quote q = quote(s, u, o, r, eventId, ids(services(req)));
        if (q.eventId != eventId) throw new ApiError("该优惠不可用,请重新选择");
        return q;
    }

    /** Submits the order (or renewal) with its coupon and services; it then waits for payment. */
    private static Object submit(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        JsonObject r = editableRenewal(o, req.str("longType"));
        JsonArray serviceIds = new JsonArray();
        for (int id : ids(services(req))) serviceIds.add(id);
        Quote q = chosen(s, u, o, r, req);
        if (q.eventId != 0) useCoupon(s, String.valueOf(q.eventId), "used");
        if (r == null) {
            o.add("serviceIds", serviceIds);
            o.addProperty("eventId", q.eventId);
            o.addProperty("couponId", q.eventId == 0 ? "" : String.valueOf(q.eventId));
            o.addProperty("amount", q.total);
            o.addProperty("submitted", 1);
        } else {
            r.add("serviceIds", serviceIds);
            r.addProperty("eventId", q.eventId);
            r.addProperty("amount", q.total);
            r.addProperty("status", 8);
            o.addProperty("endTime", lng(r, "newEnd"));
            o.addProperty("amount", round2(num(o, "amount") + q.total));
        }
        req.message = "订单提交成功,请尽快支付";
        return null;
    }

    /**
     * Cancels an order before the car is taken (or a renewal not yet paid): the vehicle is free
     * again and what was paid goes back to the balance.
     */
    private static Object cancel(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        JsonObject r = "C".equals(req.str("longType")) ? renewal(o) : null;
        if (r != null) {
            if (int0(r, "status") == 8) {
                if (paidUp(o)) throw new ApiError("续租已支付,不能取消");
                o.addProperty("endTime", lng(r, "oldEnd"));
                o.addProperty("amount", round2(num(o, "amount") - num(r, "amount")));
                if (int0(r, "eventId") != 0) useCoupon(s, str(r, "eventId"), "unused");
            }
            renewals(o).remove(r);
            req.message = "续租已取消";
            return null;
        }
        int status = appStatus(o);
        if (status != 0 && status != 8 && status != 10 && status != 11) {
            throw new ApiError(status == 9 ? "订单已取消" : "车辆已取走,不能取消订单");
        }
        o.addProperty("status", "cancelled");
        o.addProperty("cancelTime", System.currentTimeMillis());
        if (!str(o, "couponId").isEmpty()) useCoupon(s, str(o, "couponId"), "unused");
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        if (v != null) v.addProperty("status", "free");
        double refund = num(o, "paid");
        if (refund > 0) {
            u.addProperty("balance", round2(num(u, "balance") + refund));
            o.addProperty("refund", refund);
            message(s, u, "长租订单已取消", "订单" + str(o, "orderNo") + "已取消,已付金额¥" + money(refund) + "已退回余额。");
            req.message = "订单已取消,已付金额已退回余额";
        } else {
            req.message = "订单已取消";
        }
        return null;
    }

    // ---- renewal ----

    /** A new end date for a rental under way: a renewal to confirm on the detail screen (longType C). */
    private static Object renew(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        int status = appStatus(o);
        if (status != 2 && status != 10 && status != 11) throw new ApiError("当前订单不能续租");
        JsonObject pending = renewal(o);
        if (pending != null && int0(pending, "status") == 8) throw new ApiError("您有待支付的续租订单,请先支付");
        long end = lng(o, "endTime"), to = time(req.str("renewalTime"));
        if (to <= end) throw new ApiError("请选择车辆到期后的时间");
        if (to > end + RENEWAL_AHEAD) throw new ApiError("续租时间最长30天");
        if (pending != null) renewals(o).remove(pending);
        JsonObject r = new JsonObject();
        r.addProperty("renewalId", String.valueOf(s.nextId()));
        r.addProperty("oldEnd", end);
        r.addProperty("newEnd", to);
        r.addProperty("days", days(end, to));
        r.addProperty("status", 1);
        r.addProperty("eventId", 0);
        r.add("serviceIds", new JsonArray());
        r.addProperty("time", System.currentTimeMillis());
        renewals(o).add(r);
        r.addProperty("amount", quote(s, u, o, r, 0, new ArrayList<Integer>()).total);
        req.message = "续租时间已更新,请确认续租订单";
        return null;
    }

    /** The order's money and each submitted renewal's money (res.RenewalInfoBean). */
    private static Object renewalInfo(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        JsonObject t = type(s, str(o, "typeId"));
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        JsonArray continued = new JsonArray();
        for (JsonElement e : renewals(o)) {
            JsonObject r = e.getAsJsonObject();
            if (int0(r, "status") != 8) continue;
            continued.add(moneyRow("续租" + int0(r, "days") + "天", num(r, "amount"),
                    minute(lng(r, "oldEnd")) + " 至 " + minute(lng(r, "newEnd"))));
        }
        JsonArray order = new JsonArray();
        Quote q = quote(s, u, o, null, intOf(str(o, "eventId")), ids(array(o, "serviceIds")));
        for (JsonElement e : q.basicRows) order.add(e);
        for (JsonElement e : q.services) {
            if (int0(e.getAsJsonObject(), "isCheck") == 1) order.add(moneyRow(str(e.getAsJsonObject(), "name"),
                    Double.parseDouble(str(e.getAsJsonObject(), "money").replace("¥", "")), ""));
        }
        if (q.discount > 0) order.add(moneyRow("优惠", -q.discount, q.tips));
        order.add(moneyRow("订单合计", round2(num(o, "amount") - renewedAmount(o)), ""));
        JsonObject out = new JsonObject();
        out.add("listMoneyLongOrder", order);
        out.add("listMoneyContinued", continued);
        out.addProperty("vehicleNo", v == null ? "" : str(v, "vehNo"));
        out.addProperty("dayRentString", "日均租金 <font color='#FF6600'>¥" + money(dayRent(t)) + "</font>");
        out.addProperty("vehicleType", str(t, "name"));
        out.addProperty("vehicleConfigure", configure(t));
        out.addProperty("pickModelAndDate", (int0(o, "isSendCar") == 1 ? "送车上门" : "网点取车") + "  " + minute(lng(o, "beginTime")));
        out.addProperty("pickNameAndDate", pickPlace(s, o));
        out.addProperty("returnModelAndDate", (int0(o, "isReturnCar") == 1 ? "上门取车" : "网点还车") + "  " + minute(lng(o, "endTime")));
        out.addProperty("returnNameAndDate", returnPlace(s, o));
        out.addProperty("vehicleUrl", "");
        return out;
    }

    // ---- the car of the order ----

    /** The rented car's state for the long-rent car screen (res.LongDeviceInfo). */
    private static Object deviceInfo(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        JsonObject t = type(s, str(o, "typeId"));
        long left = lng(o, "endTime") - System.currentTimeMillis();
        JsonObject out = new JsonObject();
        out.addProperty("snId", str(v, "snId"));
        out.addProperty("snPassword", str(v, "snPassword"));
        out.addProperty("status", appStatus(o));
        out.addProperty("latitude", str(v, "lat"));
        out.addProperty("longitude", str(v, "lng"));
        out.addProperty("endTime", minute(lng(o, "endTime")));
        out.addProperty("isElectric", int0(t, "electric"));
        out.addProperty("deviceType", "GPS");
        out.addProperty("electricity", str(v, "fuel") + "%");
        out.addProperty("remainingDay", left <= 0 ? "已到期" : "剩余" + (int) Math.ceil((double) left / DAY) + "天");
        out.addProperty("leftFrontDoor", int0(v, "locked") == 1 ? 0 : 1);
        out.addProperty("vehNo", str(v, "vehNo"));
        out.addProperty("macAddress", str(v, "mac"));
        out.addProperty("pinCode", str(v, "pinCode"));
        out.addProperty("securityCode", str(v, "securityCode"));
        return out;
    }

    /** A request to swap the car of a long rental under way; one waits at a time. */
    private static Object swap(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = ownOrder(s, u, req.str("orderNo"));
        String reason = req.require("reason", "换车原因不能为空");
        if (appStatus(o) != 2) throw new ApiError("只有用车中的订单可以申请换车");
        JsonArray list = o.getAsJsonArray("swapRequests");
        if (list == null) {
            list = new JsonArray();
            o.add("swapRequests", list);
        }
        for (JsonElement e : list) {
            if ("pending".equals(str(e.getAsJsonObject(), "status"))) throw new ApiError("换车申请处理中,请勿重复提交");
        }
        JsonObject r = new JsonObject();
        r.addProperty("reason", reason);
        r.addProperty("time", System.currentTimeMillis());
        r.addProperty("status", "pending");
        list.add(r);
        req.message = "换车申请已提交";
        return null;
    }

    // ---- shared rules (StartArea and the payment areas may use them too) ----

    /** The user's long order that is neither cancelled nor finished, or null. */
    static JsonObject openOrder(State s, String userId) {
        for (JsonObject o : s.where("orders", "userId", userId)) {
            if (!"long".equals(str(o, "kind"))) continue;
            String st = str(o, "status");
            if (!"cancelled".equals(st) && !"paid".equals(st)) return o;
        }
        return null;
    }

    /** The status number the app shows for a long order (see the class comment). */
    static int appStatus(JsonObject o) {
        switch (str(o, "status")) {
            case "cancelled":
                return 9;
            case "paid":
                return 4;
            case "returned":
                return 3;
            case "inuse":
                return 2;
            default:
                // paid (what is still due then belongs to a renewal, see renewalDue)
                if (num(o, "paid") > 0) return System.currentTimeMillis() < lng(o, "beginTime") ? 10 : 11;
                return int0(o, "submitted") == 1 ? 8 : 0;
        }
    }

    /** Everything the order costs so far has been paid. */
    static boolean paidUp(JsonObject o) {
        return num(o, "paid") > 0 && num(o, "paid") >= num(o, "amount") - 0.001;
    }

    /** A renewal was submitted and its amount is not paid yet (the tab then shows "续租待支付"). */
    static boolean renewalDue(JsonObject o) {
        JsonObject r = renewal(o);
        return r != null && int0(r, "status") == 8 && !paidUp(o);
    }

    /** The end the order was booked for, before its renewals. */
    static long baseEnd(JsonObject o) {
        for (JsonElement e : renewals(o)) {
            if (int0(e.getAsJsonObject(), "status") == 8) return lng(e.getAsJsonObject(), "oldEnd");
        }
        return lng(o, "endTime");
    }

    /** What the order's submitted renewals add to its amount. */
    static double renewedAmount(JsonObject o) {
        double sum = 0;
        for (JsonElement e : renewals(o)) {
            if (int0(e.getAsJsonObject(), "status") == 8) sum += num(e.getAsJsonObject(), "amount");
        }
        return sum;
    }

    /** The latest renewal of the order, or null. */
    static JsonObject renewal(JsonObject o) {
        JsonArray list = renewals(o);
        return list.size() == 0 ? null : list.get(list.size() - 1).getAsJsonObject();
    }

    /** The order's renewals (an order booked elsewhere gets the list when asked). */
    static JsonArray renewals(JsonObject o) {
        JsonElement e = o.get("renewals");
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add("renewals", e);
        }
        return e.getAsJsonArray();
    }

    private static JsonObject editableRenewal(JsonObject o, String longType) throws ApiError {
        if ("C".equals(longType)) {
            JsonObject r = renewal(o);
            if (r == null || int0(r, "status") != 1) throw new ApiError("续租订单已提交,请勿重复提交");
            return r;
        }
        if (appStatus(o) != 0) throw new ApiError("订单已提交,请勿重复提交");
        return null;
    }

    private static JsonObject ownOrder(State s, JsonObject u, String orderNo) throws ApiError {
        JsonObject o = s.find("orders", "orderNo", orderNo);
        if (o == null || !"long".equals(str(o, "kind")) || !str(o, "userId").equals(str(u, "userId"))) {
            throw new ApiError("订单不存在");
        }
        return o;
    }

    /** Keeps the order's amount at its base price (before it is submitted). */
    private static void reprice(State s, JsonObject o) {
        JsonObject u = s.find("users", "userId", str(o, "userId"));
        o.addProperty("amount", quote(s, u, o, null, 0, new ArrayList<Integer>()).total);
    }

    /** A priced order or renewal: its rows, the services, the usable coupons and the totals. */
    static final class Quote {
        JsonArray basicRows = new JsonArray(), services = new JsonArray(), discounts = new JsonArray(), chosen = new JsonArray();
        double basic, discount, total;
        int eventId;
        String tips = "";
    }

    /**
     * Prices the order (renewal r null) or the renewal: rent and basic fees, the checked services and
     * the coupon eventId (-1: the best usable one, 0: none).
     */
    static Quote quote(State s, JsonObject u, JsonObject o, JsonObject r, int eventId, List<Integer> serviceIds) {
        Quote q = new Quote();
        JsonObject t = type(s, str(o, "typeId"));
        long from = r == null ? lng(o, "beginTime") : lng(r, "oldEnd");
        long to = r == null ? baseEnd(o) : lng(r, "newEnd");
        int days = days(from, to);
        double rent = round2(num(t, "longMonthPrice") * days / 30.0);
        q.basicRows.add(moneyRow(r == null ? "车辆租金" : "续租租金", rent, days + "天 × ¥" + money(dayRent(t)) + "/天"));
        double insurance = round2(num(t, "insurance") * days);
        q.basicRows.add(moneyRow("基础保险", insurance, days + "天 × ¥" + money(num(t, "insurance")) + "/天"));
        q.basic = rent + insurance;
        if (r == null && int0(o, "isSendCar") == 1) {
            q.basicRows.add(moneyRow("送车上门费", num(t, "sendCarFee"), ""));
            q.basic += num(t, "sendCarFee");
        }
        if (r == null && int0(o, "isReturnCar") == 1) {
            q.basicRows.add(moneyRow("上门取车费", num(t, "takeCarFee"), ""));
            q.basic += num(t, "takeCarFee");
        }
        q.basic = round2(q.basic);
        double extras = 0;
        double[] prices = {round2(num(t, "bjmp") * days), num(t, "serviceFee")};
        String[] names = {"不计免赔", "车辆整备服务"};
        String[] remarks = {"¥" + money(num(t, "bjmp")) + "/天,出险免赔额全免", "取车前清洁、消毒、检测"};
        for (int i = 0; i < prices.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("serviceId", i + 1);
            boolean on = serviceIds.contains(i + 1);
            row.addProperty("isCheck", on ? 1 : 0);
            row.addProperty("name", names[i]);
            row.addProperty("remark", remarks[i]);
            row.addProperty("money", "¥" + money(prices[i]));
            q.services.add(row);
            if (on) extras += prices[i];
        }
        double before = round2(q.basic + extras);
        JsonObject best = null;
        double bestOff = 0;
        String held = r == null ? str(o, "couponId") : str(r, "eventId");
        List<JsonObject> coupons = usableCoupons(s, u, held, before);
        // the best coupon first: the screen applies the first one
        coupons.sort((a, b) -> Double.compare(couponOff(b, before), couponOff(a, before)));
        for (JsonObject c : coupons) {
            double off = couponOff(c, before);
            JsonObject row = new JsonObject();
            row.addProperty("eventId", intOf(str(c, "couponId")));
            row.addProperty("eventUrl", "");
            row.addProperty("name", couponName(s, c));
            row.addProperty("remark", num(c, "minMoney") > 0 ? "满" + money(num(c, "minMoney")) + "元可用" : "无门槛");
            row.addProperty("money", "¥" + money(off)); // the screen puts the minus before it
            q.discounts.add(row);
            if (eventId == intOf(str(c, "couponId")) || (eventId < 0 && best == null)) {
                best = row;
                bestOff = off;
            }
        }
        if (best != null) {
            q.eventId = int0(best, "eventId");
            q.discount = bestOff;
            q.chosen.add(best);
            q.tips = "已优惠¥" + money(bestOff);
        }
        q.total = round2(Math.max(0, before - q.discount));
        return q;
    }

    /** The user's unused coupons (or the one this order holds) that reach their minimum. */
    private static List<JsonObject> usableCoupons(State s, JsonObject u, String held, double amount) {
        List<JsonObject> out = new ArrayList<>();
        if (u == null) return out;
        long now = System.currentTimeMillis();
        for (JsonObject c : s.where("userCoupons", "userId", str(u, "userId"))) {
            boolean mine = str(c, "couponId").equals(held);
            if (!mine && !"unused".equals(str(c, "status")) || intOf(str(c, "couponId")) <= 0) continue;
            if (c.has("endTime") && lng(c, "endTime") > 0 && lng(c, "endTime") < now) continue;
            if (num(c, "minMoney") > amount) continue;
            out.add(c);
        }
        return out;
    }

    /** A coupon taken by an order (used) or given back when the order is cancelled (unused). */
    private static void useCoupon(State s, String couponId, String status) {
        JsonObject c = s.find("userCoupons", "couponId", couponId);
        if (c != null) c.addProperty("status", status);
    }

    private static String couponName(State s, JsonObject c) {
        if (!str(c, "eventTitle").isEmpty()) return str(c, "eventTitle");
        JsonObject t = s.find("coupons", "templateId", str(c, "templateId"));
        return t == null ? "优惠券" : str(t, "name");
    }

    // ---- small helpers ----

    /** Free long-fleet vehicles, at a branch and of a type when given. */
    private static List<JsonObject> freeCars(State s, String branchId, String typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.table("vehicles")) {
            if (!"long".equals(str(v, "fleet")) || !"free".equals(str(v, "status"))) continue;
            if (!branchId.isEmpty() && !branchId.equals(str(v, "branchId"))) continue;
            if (!typeId.isEmpty() && !typeId.equals(str(v, "typeId"))) continue;
            out.add(v);
        }
        return out;
    }

    private static boolean inCity(State s, JsonObject v, String cityId) {
        if (cityId.isEmpty()) return true;
        JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
        return br != null && cityId.equals(str(br, "areaId"));
    }

    private static JsonObject type(State s, String typeId) {
        return s.find("vehicleTypes", "typeId", typeId);
    }

    private static String pickPlace(State s, JsonObject o) {
        if (int0(o, "isSendCar") == 1) return str(o, "sendCarAddress");
        JsonObject br = s.find("branches", "branchId", str(o, "pickupBranchId"));
        return br == null ? "" : str(br, "name");
    }

    private static String returnPlace(State s, JsonObject o) {
        if (int0(o, "isReturnCar") == 1) return str(o, "returnAddress");
        JsonObject br = s.find("branches", "branchId", str(o, "returnBranchId"));
        return br == null ? "" : str(br, "name");
    }

    static String configure(JsonObject t) {
        String gear = "AUTO".equals(str(t, "gearBox")) ? "自动挡" : "手动挡";
        String level = "MPV".equals(str(t, "level")) ? "商务型" : "经济型";
        return gear + " | " + str(t, "seats") + "座 | " + level + (int0(t, "electric") == 1 ? " | 纯电动" : "");
    }

    static String monthMoney(JsonObject t) {
        return "<font color='#FF6600'>¥" + money(num(t, "longMonthPrice")) + "</font>/月";
    }

    static double dayRent(JsonObject t) {
        return round2(num(t, "longMonthPrice") / 30.0);
    }

    /** Whole rental days, a part day counting as one; at least one. */
    static int days(long from, long to) {
        return Math.max(1, (int) Math.ceil((double) (to - from) / DAY));
    }

    private static JsonObject moneyRow(String name, double money, String tip) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("money", "¥" + money(money));
        row.addProperty("tip", tip);
        row.addProperty("eventUrl", "");
        return row;
    }

    private static void message(State s, JsonObject u, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", String.valueOf(s.nextId()));
        m.addProperty("userId", str(u, "userId"));
        m.addProperty("type", "longCancelCms");
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("read", 0);
        m.addProperty("time", System.currentTimeMillis());
        s.insert("messages", m);
    }

    private static JsonArray array(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    private static JsonArray services(Req req) {
        JsonElement e = req.data.get("serviceIds");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    private static List<Integer> ids(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(intOf(e.getAsString()));
        return out;
    }

    /** The app's "yyyy-M-d HH:mm:ss"; -1 when it does not parse. */
    static long time(String text) {
        try {
            return State.dateFormat("yyyy-M-d HH:mm:ss").parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static String full(long ms) {
        return State.dateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String minute(long ms) {
        return State.dateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static String distanceText(double lat1, double lng1, double lat2, double lng2) {
        double m = metres(lat1, lng1, lat2, lng2);
        return m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static long lng(JsonObject o, String k) {
        return (long) num(o, k);
    }

    static int int0(JsonObject o, String k) {
        return (int) num(o, k);
    }

    static int intOf(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
