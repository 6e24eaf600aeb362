/*
 * Part of the backend stand-in (see Backend): messages, commute trips, discounted trips, sharing,
 * service groups, charging stations and the called car (P2-J47, P2-J45, P2-J46, P2-J48,
 * P2-J49, P1-J34, P2-J33, P1-J35).
 *
 * Messages: the other areas add rows to "messages" when the user's jobs change state; this area's
 * seed adds the operator's campaigns (table "campaigns"), which reach every user: a user's copy is
 * delivered (added to "messages" with category "event") the first time the user's activity list
 * is read. Reading a message (JPUSH_MSG_READ, StartArea) sets read to 1.
 *
 * Commute trips (table "trips"): saved, changed and deleted per user between two branches at a
 * time; one still ahead can be changed (travelsStatus 0), one whose time has passed is over (2).
 *
 * Discounted trips (table "discountTrips"): the operator needs a car moved from one branch to
 * another and offers the drive at a low price; a user grabs one (it is theirs until they cancel or
 * its time passes; others then see it taken), each grab is kept in "discountRobs" (the history).
 *
 * Called car (orders of kind "call", HourlyArea.appStatus gives the app's status): CALL_CAR books
 * it; each GET_STATUS poll moves it on: calling (no driver) -> accepted (a driver with a free car of
 * the type sets out from the car's place) -> arriving (the driver waits at the start point). The
 * user gets in (CALL_START: in car), each poll then drives it on, half way and then to the
 * destination, where the fare is due (status returned: to pay). CALCULATION ends the ride where the
 * car is and answers the fare. The fare: the road distance (straight line x ROAD_FACTOR) at the
 * type's mileagePrice plus the minutes at CALL_SPEED_KMH at hourPrice / 60. Cancelling
 * (CANCEL_CALL_CAR, HourlyArea) is free until a driver accepts; from then on the status announces
 * the driver's started minutes and their price at hourPrice / 60 (cancelFee), which cancelling
 * leaves as the order's bill (status returned: to pay).
 *
 * Tables and fields of this area:
 *   messages: category ("event": an activity message, else a system one), typeValue (what the
 *             message points to: MsgBean.extrasparamValue), imgUrl, campaignId
 *   campaigns(campaignId, type, typeValue, title, content, imgUrl, time)
 *   trips(tripId, userId, originId, destinationId, time (ms), remark, sendCarSite)
 *   discountTrips(robSingleId, originId, destinationId, time (ms), price, createTime, robbedBy)
 *   discountRobs(robSingleId, userId, status robbed|cancelled, time)
 *   serviceGroups(name, number, kind all|hour|long|call|owner|angel, fileUrl)
 *   drivers(driverId, name, mobile)
 *   chargeStations: stationId, phone, parking, parkMoney (added by the seed)
 *   orders of kind call: startAddress, endAddress, startLat, startLng, endLat, endLng, phone,
 *             useTime, driverId, driverName, driverMobile, driverLat, driverLng, acceptTime,
 *             step (calling|accepted|arriving|incar|halfway|arrived), useStartTime, usedKm,
 *             usedMinutes, timeFee, mileageFee
 *   vehicles: status booked while a driver drives it for a called car
 */
package standin.backend;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MessageTripArea implements Backend.Area {

    static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /** Road distance over the straight line. */
    static final double ROAD_FACTOR = 1.3;
    /** A called car's speed in town (km/h), for the minutes of a ride. */
    static final double CALL_SPEED_KMH = 30;
    /** Piles of this power (kW) or more charge fast. */
    static final double FAST_KW = 30;
    /** The pages of the campaigns and the invitation (their host is not reachable here). */
    static final String PAGE_HOST = "http://api.rental.example/";

    @Override
    public void seed(State s) {
        long now = System.currentTimeMillis();
        campaign(s, "C1", "url", PAGE_HOST + "activity/newuser.html", "新用户专享", "新注册用户首单立减20元,快来体验吧", now - 2 * DAY);
        campaign(s, "C2", "coupon", "", "周末用车优惠", "周末折扣券已放入券包,周末用车立减8元", now - DAY);
        discountTrip(s, "102", "104", now + DAY, 1, now - HOUR, "");
        discountTrip(s, "104", "101", now + 2 * DAY, 9.9, now - HOUR, "");
        discountTrip(s, "101", "103", now + 3 * DAY, 5, now - 2 * HOUR, "-1");
        discountTrip(s, "103", "102", now - DAY, 1, now - 3 * DAY, "");
        group(s, "VCY出行用户群", "612345001", "all");
        group(s, "分时租车交流群", "612345002", "hour");
        group(s, "长租用户服务群", "612345003", "long");
        group(s, "专车用户群", "612345004", "call");
        group(s, "车主服务群", "612345005", "owner");
        group(s, "心愿天使群", "612345006", "angel");
        driver(s, "D1", "张师傅", "13900000001");
        driver(s, "D2", "李师傅", "13900000002");
        int id = 0;
        for (JsonObject st : s.table("chargeStations")) {
            st.addProperty("stationId", ++id);
            if (!st.has("phone")) st.addProperty("phone", id == 1 ? "01065001234" : "");
            if (!st.has("parking")) st.addProperty("parking", "地下停车场,车位" + (id * 20) + "个");
            if (!st.has("parkMoney")) st.addProperty("parkMoney", "充电期间停车2小时内免费");
        }
    }

    private static void campaign(State s, String id, String type, String value, String title, String content, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("campaignId", id);
        c.addProperty("type", type);
        c.addProperty("typeValue", value);
        c.addProperty("title", title);
        c.addProperty("content", content);
        c.addProperty("imgUrl", "");
        c.addProperty("time", time);
        s.table("campaigns").add(c);
    }

    private static void discountTrip(State s, String from, String to, long time, double price, long created, String robbedBy) {
        JsonObject t = new JsonObject();
        t.addProperty("robSingleId", (int) s.nextId());
        t.addProperty("originId", from);
        t.addProperty("destinationId", to);
        t.addProperty("time", time);
        t.addProperty("price", price);
        t.addProperty("createTime", created);
        t.addProperty("robbedBy", robbedBy);
        s.table("discountTrips").add(t);
    }

    private static void group(State s, String name, String number, String kind) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("number", number);
        g.addProperty("kind", kind);
        g.addProperty("fileUrl", "");
        s.table("serviceGroups").add(g);
    }

    private static void driver(State s, String id, String name, String mobile) {
        JsonObject d = new JsonObject();
        d.addProperty("driverId", id);
        d.addProperty("name", name);
        d.addProperty("mobile", mobile);
        s.table("drivers").add(d);
    }

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.MSG_LIST_NEW.toString(), MessageTripArea::messageList);
        b.on(ServerApi.Api.GET_PUSH_MESSAGE_LIST.toString(), MessageTripArea::pushMessages);
        b.on(ServerApi.Api.GET_TRIP_LIST_URL.toString(), MessageTripArea::tripList);
        b.on(ServerApi.Api.SAVE_TRIP_URL.toString(), MessageTripArea::saveTrip);
        b.on(ServerApi.Api.DEL_TRIP_URL.toString(), MessageTripArea::deleteTrip);
        b.on(ServerApi.Api.GET_CAR_DISCOUNT_LIST_URL.toString(), MessageTripArea::discountList);
        b.on(ServerApi.Api.ROBBING_TRIP_URL.toString(), MessageTripArea::robTrip);
        b.on(ServerApi.Api.GET_RECOMMAND_HTML_URL.toString(), MessageTripArea::share);
        b.on(ServerApi.Api.GET_USER_CONTACT.toString(), MessageTripArea::serviceGroups);
        b.on(ServerApi.Api.GET_CHARGE_STATION_LIST.toString(), MessageTripArea::stationList);
        b.on(ServerApi.Api.GET_CHARGE_STATION_DETAIL.toString(), MessageTripArea::stationDetail);
        b.on(ServerApi.Api.GET_CHARGE_PILE_LIST.toString(), MessageTripArea::pileList);
        b.on(ServerApi.Api.GET_CHARGE_FEE_DETAIL.toString(), MessageTripArea::feeRules);
        b.on(ServerApi.Api.GET_BRANDLIST.toString(), MessageTripArea::callTypes);
        b.on(ServerApi.Api.ESTIMATED_COST.toString(), MessageTripArea::estimate);
        b.on(ServerApi.Api.CALL_CAR.toString(), MessageTripArea::callCar);
        b.on(ServerApi.Api.GET_STATUS.toString(), MessageTripArea::callStatus);
        b.on(ServerApi.Api.CALL_START.toString(), MessageTripArea::callStart);
        b.on(ServerApi.Api.CALCULATION.toString(), MessageTripArea::calculation);
        b.on(ServerApi.Api.GET_CALL_DETAIL.toString(), MessageTripArea::callDetail);
    }

    // ------------------------------------------------------------------ messages

    /** res.MsgListBean: one page of the user's system or activity messages, newest first. */
    private static Object messageList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        boolean event = "eventMessage".equals(req.str("type"));
        if (event) deliverCampaigns(s, uid);
        ViolationInvoiceArea.attachViolations(s);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.where("messages", "userId", uid)) {
            if (event == "event".equals(str(m, "category"))) rows.add(m);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : page(newestFirst(rows, "time"), req.integer("page", 0))) {
            JsonObject b = new JsonObject();
            b.addProperty("msgId", str(m, "msgId"));
            b.addProperty("notificationTitle", str(m, "title"));
            b.addProperty("msgContent", str(m, "content"));
            b.addProperty("notificationTime", format((long) num(m, "time")));
            b.addProperty("notificationRead", num(m, "read") == 1 ? "0" : "1");
            b.addProperty("imgUrl", str(m, "imgUrl"));
            b.addProperty("extrasparam", str(m, "type"));
            b.addProperty("extrasparamValue", str(m, "typeValue"));
            list.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        return d;
    }

    /** The user's copy of each campaign not delivered yet. */
    private static void deliverCampaigns(State s, String uid) {
        for (JsonObject c : s.table("campaigns")) {
            boolean has = false;
            for (JsonObject m : s.where("messages", "userId", uid)) {
                if (str(c, "campaignId").equals(str(m, "campaignId"))) has = true;
            }
            if (has) continue;
            JsonObject m = new JsonObject();
            m.addProperty("msgId", String.valueOf(s.nextId()));
            m.addProperty("userId", uid);
            m.addProperty("category", "event");
            m.addProperty("campaignId", str(c, "campaignId"));
            m.addProperty("type", str(c, "type"));
            m.addProperty("typeValue", str(c, "typeValue"));
            m.addProperty("title", str(c, "title"));
            m.addProperty("content", str(c, "content"));
            m.addProperty("imgUrl", str(c, "imgUrl"));
            m.addProperty("read", 0);
            m.addProperty("time", (long) num(c, "time"));
            s.insert("messages", m);
        }
    }

    /** res.MessageListBean: the user's messages of every kind, each with the page that shows it. */
    private static Object pushMessages(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        ViolationInvoiceArea.attachViolations(s);
        JsonArray list = new JsonArray();
        for (JsonObject m : page(newestFirst(s.where("messages", "userId", str(u, "userId")), "time"), req.integer("page", 0))) {
            JsonObject b = new JsonObject();
            b.addProperty("messageTitle", str(m, "title"));
            b.addProperty("description", str(m, "content"));
            b.addProperty("messageContent", PAGE_HOST + "message.html?msgId=" + str(m, "msgId"));
            b.addProperty("imgUrl", str(m, "imgUrl"));
            b.addProperty("isVisible", 1);
            list.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        return d;
    }

    // ------------------------------------------------------------------ commute trips

    /** res.MyTripBean: the user's trips (latest time first) and the places to choose from. */
    private static Object tripList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        long now = System.currentTimeMillis();
        JsonArray trips = new JsonArray();
        for (JsonObject t : page(newestFirst(s.where("trips", "userId", str(u, "userId")), "time"), req.integer("page", 0))) {
            boolean over = num(t, "time") < now;
            JsonObject b = new JsonObject();
            b.addProperty("makeAppointmentId", (int) num(t, "tripId"));
            b.addProperty("originId", (int) num(t, "originId"));
            b.addProperty("origin", branchName(s, str(t, "originId")));
            b.addProperty("destinationId", (int) num(t, "destinationId"));
            b.addProperty("destination", branchName(s, str(t, "destinationId")));
            b.addProperty("time", format((long) num(t, "time")));
            b.addProperty("remark", str(t, "remark"));
            b.addProperty("sendCarSite", str(t, "sendCarSite"));
            b.addProperty("isModify", 1);
            b.addProperty("travelsStatus", over ? 2 : 0);
            b.addProperty("state", over ? "已结束" : "待出行");
            trips.add(b);
        }
        JsonArray places = new JsonArray();
        for (JsonObject br : s.table("branches")) {
            JsonObject p = new JsonObject();
            p.addProperty("id", (int) num(br, "branchId"));
            p.addProperty("description", str(br, "name"));
            places.add(p);
        }
        JsonObject d = new JsonObject();
        d.add("resultList", trips);
        d.add("dictList", places);
        return d;
    }

    /** SAVE_TRIP_URL: a new trip (makeAppointmentId -1) or a change of one still ahead. */
    private static Object saveTrip(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String from = req.str("originId"), to = req.str("destinationId");
        if (s.find("branches", "branchId", from) == null || s.find("branches", "branchId", to) == null) {
            throw new ApiError("请选择出发地和目的地");
        }
        if (from.equals(to)) throw new ApiError("出发地和目的地不能相同");
        long time = parseTime(req.str("time"));
        if (time < 0) throw new ApiError("请选择出行时间");
        if (time + MINUTE <= System.currentTimeMillis()) throw new ApiError("出行时间已过,请重新选择");
        JsonObject trip;
        int id = req.integer("makeAppointmentId", -1);
        if (id == -1) {
            trip = new JsonObject();
            trip.addProperty("tripId", s.nextId());
            trip.addProperty("userId", str(u, "userId"));
            s.table("trips").add(trip);
            req.message = "行程已提交";
        } else {
            trip = ownTrip(s, u, id);
            if (num(trip, "time") < System.currentTimeMillis()) throw new ApiError("行程已结束,不能修改");
            req.message = "行程已修改";
        }
        trip.addProperty("originId", from);
        trip.addProperty("destinationId", to);
        trip.addProperty("time", time);
        trip.addProperty("remark", req.str("remark"));
        trip.addProperty("sendCarSite", req.str("sendCarSite"));
        return null;
    }

    private static Object deleteTrip(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        s.table("trips").remove(ownTrip(s, u, req.integer("makeAppointmentId", -1)));
        req.message = "行程已删除";
        return null;
    }

    private static JsonObject ownTrip(State s, JsonObject u, int id) throws ApiError {
        JsonObject t = s.find("trips", "tripId", id);
        if (t == null || !str(t, "userId").equals(str(u, "userId"))) throw new ApiError("行程不存在");
        return t;
    }

    // ------------------------------------------------------------------ discounted trips

    /**
     * res.DiscountHistoryBean. type 1: the trips on offer (0 free to grab, 1 grabbed by this user,
     * 2 taken by another, 3 over); type 2: this user's grabs, newest first, with their outcome.
     */
    private static Object discountList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        JsonArray list = new JsonArray();
        if (req.integer("type", 1) == 2) {
            for (JsonObject r : page(newestFirst(s.where("discountRobs", "userId", uid), "time"), req.integer("page", 0))) {
                JsonObject t = s.find("discountTrips", "robSingleId", str(r, "robSingleId"));
                JsonObject b = discountBean(s, t);
                b.addProperty("status", 3);
                b.addProperty("statusStr", robOutcome(t, r));
                list.add(b);
            }
        } else {
            List<JsonObject> trips = new ArrayList<>(s.table("discountTrips"));
            Collections.sort(trips, Comparator.comparingDouble((JsonObject t) -> num(t, "time")));
            for (JsonObject t : page(trips, req.integer("page", 0))) {
                JsonObject b = discountBean(s, t);
                int status = discountStatus(t, uid);
                b.addProperty("status", status);
                b.addProperty("statusStr", status == 3 ? "已结束" : status == 2 ? "已被抢" : status == 1 ? "已抢到" : "可抢单");
                list.add(b);
            }
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        return d;
    }

    static int discountStatus(JsonObject t, String uid) {
        if (num(t, "time") < System.currentTimeMillis()) return 3;
        String by = str(t, "robbedBy");
        if (by.isEmpty()) return 0;
        return by.equals(uid) ? 1 : 2;
    }

    private static String robOutcome(JsonObject t, JsonObject rob) {
        if ("cancelled".equals(str(rob, "status"))) return "已取消";
        return num(t, "time") < System.currentTimeMillis() ? "已完成" : "已抢到";
    }

    private static JsonObject discountBean(State s, JsonObject t) {
        JsonObject from = s.find("branches", "branchId", str(t, "originId"));
        JsonObject b = new JsonObject();
        b.addProperty("robSingleId", (int) num(t, "robSingleId"));
        b.addProperty("originName", str(from, "name"));
        b.addProperty("destinationName", branchName(s, str(t, "destinationId")));
        b.addProperty("time", format((long) num(t, "time")));
        b.addProperty("createTime", "发布于 " + format((long) num(t, "createTime")));
        b.addProperty("discountStr", "一口价" + trim(num(t, "price")) + "元");
        b.addProperty("lat", str(from, "lat"));
        b.addProperty("lng", str(from, "lng"));
        return b;
    }

    /** ROBBING_TRIP_URL: status 0 grabs the trip, any other status gives a grabbed one back. */
    private static Object robTrip(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        JsonObject t = s.find("discountTrips", "robSingleId", req.str("id"));
        if (t == null) throw new ApiError("行程不存在");
        int status = discountStatus(t, uid);
        if (status == 3) throw new ApiError("该行程已结束");
        if (req.integer("status", 0) == 0) {
            if (status == 1) throw new ApiError("您已抢到该行程");
            if (status == 2) throw new ApiError("手慢了,该行程已被抢");
            t.addProperty("robbedBy", uid);
            JsonObject r = new JsonObject();
            r.addProperty("robSingleId", str(t, "robSingleId"));
            r.addProperty("userId", uid);
            r.addProperty("status", "robbed");
            r.addProperty("time", System.currentTimeMillis());
            s.table("discountRobs").add(r);
            String route = branchName(s, str(t, "originId")) + "到" + branchName(s, str(t, "destinationId"));
            JsonObject m = new JsonObject();
            m.addProperty("msgId", String.valueOf(s.nextId()));
            m.addProperty("userId", uid);
            m.addProperty("type", "discountsRemind");
            m.addProperty("typeValue", "您已抢到" + format((long) num(t, "time")) + "从" + route + "的优惠行程,请按时到"
                    + branchName(s, str(t, "originId")) + "取车;不能出行请提前取消");
            m.addProperty("title", "抢单成功");
            m.addProperty("content", "您已抢到" + route + "的优惠行程,一口价" + trim(num(t, "price")) + "元");
            m.addProperty("read", 0);
            m.addProperty("time", System.currentTimeMillis());
            s.insert("messages", m);
            req.message = "抢单成功";
        } else {
            if (status != 1) throw new ApiError("您没有抢到该行程");
            t.addProperty("robbedBy", "");
            for (JsonObject r : s.where("discountRobs", "userId", uid)) {
                if (str(r, "robSingleId").equals(str(t, "robSingleId")) && "robbed".equals(str(r, "status"))) {
                    r.addProperty("status", "cancelled");
                }
            }
            req.message = "已取消该行程";
        }
        return null;
    }

    // ------------------------------------------------------------------ sharing and groups

    /** res.ShareBean: the invitation page and its texts, from the new user's coupon. */
    private static Object share(Req req) {
        State s = req.backend.state();
        JsonObject welcome = null;
        for (JsonObject c : s.table("coupons")) {
            if (welcome == null && !str(c, "redeemCode").isEmpty()) welcome = c;
        }
        String reward = welcome == null ? "" : trim(num(welcome, "price")) + "元" + str(welcome, "name");
        JsonObject d = new JsonObject();
        d.addProperty("url", PAGE_HOST + "share/invite.html");
        d.addProperty("title", "邀请好友一起用车");
        d.addProperty("oldUserPrompt", "好友通过您的二维码注册并完成首单,您可获得" + reward);
        d.addProperty("newUserPrompt", "新用户注册即得" + reward);
        d.addProperty("shareTitle", HourlyArea.COMPANY_NAME + "邀您用车");
        d.addProperty("shareMessage", "注册" + HourlyArea.COMPANY_NAME + "即得" + reward + ",随时随地有车开");
        return d;
    }

    /**
     * res.ServerGroupListBean: the groups the user belongs to: the one of all users, and those of
     * the kinds of service the user has used (hourly, long rent, called car, own car, wish angel).
     */
    private static Object serviceGroups(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        List<String> kinds = new ArrayList<>();
        kinds.add("all");
        for (JsonObject o : s.where("orders", "userId", uid)) {
            String k = str(o, "kind");
            String kind = "long".equals(k) ? "long" : "call".equals(k) ? "call" : "hour";
            if (!kinds.contains(kind)) kinds.add(kind);
        }
        if (!s.where("vehicles", "ownerUserId", uid).isEmpty()) kinds.add("owner");
        if (num(u, "isAngel") == 1) kinds.add("angel");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject g : s.table("serviceGroups")) if (kinds.contains(str(g, "kind"))) mine.add(g);
        JsonArray list = new JsonArray();
        for (JsonObject g : page(mine, req.integer("page", 0))) {
            JsonObject b = new JsonObject();
            b.addProperty("name", str(g, "name"));
            b.addProperty("number", str(g, "number"));
            b.addProperty("fileUrl", str(g, "fileUrl"));
            list.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("resList", list);
        return d;
    }

    // ------------------------------------------------------------------ charging stations

    /** res.ChargeStationListBean: the city's stations, nearest first. */
    private static Object stationList(Req req) {
        State s = req.backend.state();
        double lat = req.number("lat", Double.NaN), lng = req.number("lng", Double.NaN);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : s.where("chargeStations", "areaId", req.str("cityId"))) rows.add(stationBean(st, lat, lng));
        Collections.sort(rows, Comparator.comparingDouble((JsonObject b) -> num(b, "distance")));
        JsonObject d = new JsonObject();
        d.add("data", State.array(rows));
        return d;
    }

    private static Object stationDetail(Req req) throws ApiError {
        JsonObject st = req.backend.state().find("chargeStations", "stationId", req.str("stationId"));
        if (st == null) throw new ApiError("充电站不存在");
        return stationBean(st, Double.NaN, Double.NaN);
    }

    /** res.ChargeStationBean: piles of FAST_KW and more are fast; the fees of the current period. */
    static JsonObject stationBean(JsonObject st, double lat, double lng) {
        int fast = 0, fastFree = 0, slow = 0, slowFree = 0;
        for (JsonElement e : st.getAsJsonArray("piles")) {
            JsonObject p = e.getAsJsonObject();
            boolean free = "free".equals(str(p, "status"));
            if (num(p, "power") >= FAST_KW) {
                fast++;
                if (free) fastFree++;
            } else {
                slow++;
                if (free) slowFree++;
            }
        }
        JsonObject rule = currentRule(st, State.dateFormat("HH:mm").format(System.currentTimeMillis()));
        Matcher m = Pattern.compile("^(.*?[市省])?(.*?[区县])?(.*)$").matcher(str(st, "address"));
        m.matches();
        JsonObject b = new JsonObject();
        b.addProperty("id", (int) num(st, "stationId"));
        b.addProperty("name", str(st, "name"));
        b.addProperty("stationcode", str(st, "stationCode"));
        b.addProperty("telphone", str(st, "phone"));
        b.addProperty("latitude", str(st, "lat"));
        b.addProperty("longitude", str(st, "lng"));
        b.addProperty("city", m.group(1) == null ? "" : m.group(1));
        b.addProperty("county", m.group(2) == null ? "" : m.group(2));
        b.addProperty("road", m.group(3));
        b.addProperty("openTime", str(st, "openTime"));
        b.addProperty("open", 1);
        b.addProperty("parking", str(st, "parking"));
        b.addProperty("distance", Double.isNaN(lat) || Double.isNaN(lng) ? "0"
                : String.valueOf(Math.round(metres(lat, lng, num(st, "lat"), num(st, "lng")))));
        b.addProperty("fastTotal", fast);
        b.addProperty("fastFreeNum", fastFree);
        b.addProperty("slowTotal", slow);
        b.addProperty("slowFreeNum", slowFree);
        b.addProperty("chargeMoney", rule == null ? "暂无" : trim(num(rule, "electricFee")) + "元/度");
        b.addProperty("seviceMoney", rule == null ? "暂无" : trim(num(rule, "serviceFee")) + "元/度");
        b.addProperty("parkMoney", str(st, "parkMoney"));
        return b;
    }

    /** The fee period that holds the time of day ("HH:mm"), or null. */
    static JsonObject currentRule(JsonObject st, String hhmm) {
        for (JsonElement e : st.getAsJsonArray("rules")) {
            JsonObject r = e.getAsJsonObject();
            String[] p = str(r, "period").split("-");
            if (p.length == 2 && hhmm.compareTo(p[0]) >= 0 && hhmm.compareTo(p[1]) < 0) return r;
        }
        return null;
    }

    private static JsonObject station(Req req) throws ApiError {
        JsonObject st = req.backend.state().find("chargeStations", "stationCode", req.str("stationCode"));
        if (st == null) throw new ApiError("充电站不存在");
        return st;
    }

    /** res.ChargeStakeListBean: the station's piles (1 fast; status 1 free, 2 charging, 3 booked, 0 out of order). */
    private static Object pileList(Req req) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement e : station(req).getAsJsonArray("piles")) {
            JsonObject p = e.getAsJsonObject();
            String st = str(p, "status");
            JsonObject b = new JsonObject();
            b.addProperty("pilecode", str(p, "pileNo"));
            b.addProperty("eletype", num(p, "power") >= FAST_KW ? 1 : 2);
            b.addProperty("status", "free".equals(st) ? 1 : "charging".equals(st) ? 2 : "booked".equals(st) ? 3 : 0);
            list.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        return d;
    }

    /** res.ChargeRuleBean: the electricity and the service fee by period. */
    private static Object feeRules(Req req) throws ApiError {
        JsonObject st = station(req);
        JsonArray fees = new JsonArray();
        String[][] kinds = {{"电费", "electricFee"}, {"服务费", "serviceFee"}};
        for (String[] k : kinds) {
            JsonArray periods = new JsonArray();
            for (JsonElement e : st.getAsJsonArray("rules")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.addProperty("openTime", str(r, "period"));
                p.addProperty("price", trim(num(r, k[1])) + "元/度");
                periods.add(p);
            }
            JsonObject f = new JsonObject();
            f.addProperty("feeName", k[0]);
            f.add("feeList", periods);
            fees.add(f);
        }
        JsonObject d = new JsonObject();
        d.add("data", fees);
        return d;
    }

    // ------------------------------------------------------------------ the called car

    /** res.CallMessage: the types that can be called in the city (it has a car of the type), the user's phone. */
    private static Object callTypes(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject city = s.find("cities", "areaId", req.str("cityId"));
        List<String> typeIds = new ArrayList<>();
        for (JsonObject v : s.where("vehicles", "fleet", "hour")) {
            JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
            if (br != null && str(br, "areaId").equals(req.str("cityId")) && !typeIds.contains(str(v, "typeId"))) {
                typeIds.add(str(v, "typeId"));
            }
        }
        JsonArray types = new JsonArray();
        for (JsonObject t : s.table("vehicleTypes")) {
            if (!typeIds.contains(str(t, "typeId"))) continue;
            JsonObject b = new JsonObject();
            b.addProperty("companyVehicleTypeId", (int) num(t, "typeId"));
            b.addProperty("brandName", str(t, "name"));
            b.addProperty("name", str(t, "brand") + " " + str(t, "subType") + " " + trim(num(t, "seats")) + "座");
            b.addProperty("picUrl", "");
            b.addProperty("companyName", HourlyArea.COMPANY_NAME);
            b.addProperty("mileageMoney", trim(num(t, "mileagePrice")) + "/公里");
            b.addProperty("timeMoney", trim(minutePrice(t)) + "/分钟");
            types.add(b);
        }
        JsonObject d = new JsonObject();
        d.addProperty("mobile", str(u, "phone"));
        d.addProperty("customerMobile", city == null ? "" : str(city, "servicePhone"));
        d.add("typeName", types);
        return d;
    }

    static double minutePrice(JsonObject type) {
        return round2(num(type, "hourPrice") / 60);
    }

    /** Road kilometres between two points (one decimal). */
    static double roadKm(double lat1, double lng1, double lat2, double lng2) {
        return Math.round(metres(lat1, lng1, lat2, lng2) * ROAD_FACTOR / 100) / 10.0;
    }

    static int rideMinutes(double km) {
        return (int) Math.ceil(km / CALL_SPEED_KMH * 60);
    }

    /** The fare of a ride of that length in a car of the type. */
    static double fare(JsonObject type, double km) {
        return round2(km * num(type, "mileagePrice") + rideMinutes(km) * minutePrice(type));
    }

    private static JsonObject callType(State s, String typeId) throws ApiError {
        JsonObject t = s.find("vehicleTypes", "typeId", typeId);
        if (t == null) throw new ApiError("请选择车型");
        return t;
    }

    /** ESTIMATED_COST: the fare from origin to destination ("lng,lat" each). */
    private static Object estimate(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject t = callType(s, req.str("companyVehicleTypeId"));
        double[] from = lngLat(req.str("origin")), to = lngLat(req.str("destination"));
        if (from == null || to == null) throw new ApiError("请选择上下车地点");
        return new com.google.gson.JsonPrimitive(fare(t, roadKm(from[1], from[0], to[1], to[0])));
    }

    private static double[] lngLat(String s) {
        String[] p = s.split(",");
        try {
            double lng = Double.parseDouble(p[0]), lat = Double.parseDouble(p[1]);
            return lat == 0 && lng == 0 ? null : new double[]{lng, lat};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** CALL_CAR: books a called car; answers its order number. One open call per user. */
    private static Object callCar(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.find("users", "userId", req.str("userId"));
        if (u == null) throw new ApiError(401, "登录已过期,请重新登陆");
        if (!req.str("phone").matches("1\\d{10}")) throw new ApiError("请输入正确的手机号");
        JsonObject t = callType(s, req.str("companyVehicleTypeId"));
        double sLat = req.number("startLat", 0), sLng = req.number("startLng", 0);
        double eLat = req.number("endLat", 0), eLng = req.number("endLng", 0);
        if ((sLat == 0 && sLng == 0) || (eLat == 0 && eLng == 0)) throw new ApiError("请选择上下车地点");
        if (roadKm(sLat, sLng, eLat, eLng) < 0.1) throw new ApiError("上车地点和下车地点太近");
        long useTime = parseTime(req.str("useTime"));
        if (useTime < 0) throw new ApiError("请选择用车时间");
        for (JsonObject o : s.where("orders", "userId", str(u, "userId"))) {
            if ("call".equals(str(o, "kind")) && HourlyArea.open(o)) throw new ApiError("您有未完结的叫车订单");
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "CO" + s.nextId());
        o.addProperty("userId", str(u, "userId"));
        o.addProperty("kind", "call");
        o.addProperty("rentType", "6");
        o.addProperty("typeId", str(t, "typeId"));
        o.addProperty("status", "booked");
        o.addProperty("step", "calling");
        o.addProperty("phone", req.str("phone"));
        o.addProperty("startAddress", req.str("startAddress"));
        o.addProperty("endAddress", req.str("endAddress"));
        o.addProperty("startLat", sLat);
        o.addProperty("startLng", sLng);
        o.addProperty("endLat", eLat);
        o.addProperty("endLng", eLng);
        o.addProperty("useTime", useTime);
        o.addProperty("beginTime", useTime);
        o.addProperty("amount", 0);
        o.addProperty("paid", 0);
        o.addProperty("createTime", System.currentTimeMillis());
        s.insert("orders", o);
        return str(o, "orderNo");
    }

    private static JsonObject callOrder(State s, String orderNo) throws ApiError {
        JsonObject o = s.find("orders", "orderNo", orderNo);
        if (o == null || !"call".equals(str(o, "kind"))) throw new ApiError("订单不存在");
        return o;
    }

    /** GET_STATUS: res.WaitStatusBean of a called car, moved on one step by this poll (see the top). */
    private static Object callStatus(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject o = callOrder(s, req.str("orderNo"));
        advance(s, o);
        JsonObject d = new JsonObject();
        d.addProperty("status", HourlyArea.appStatus(o));
        d.addProperty("driverName", str(o, "driverName"));
        d.addProperty("mobile", str(o, "driverMobile"));
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        d.addProperty("vehNo", v == null ? "" : str(v, "vehNo"));
        d.addProperty("lat", str(o, "driverLat"));
        d.addProperty("lng", str(o, "driverLng"));
        double fee = cancelFee(s, o);
        d.addProperty("tishi", fee > 0 ? "1" : "0");
        d.addProperty("minute", String.valueOf(driverMinutes(o)));
        d.addProperty("money", trim(fee));
        return d;
    }

    /** The started minutes since a driver accepted the call (0 before). */
    private static long driverMinutes(JsonObject o) {
        return o.has("acceptTime") ? (System.currentTimeMillis() - (long) num(o, "acceptTime")) / MINUTE + 1 : 0;
    }

    /** What cancelling costs now: nothing until a driver accepts, then his started minutes at the type's minute price. */
    static double cancelFee(State s, JsonObject o) {
        boolean waiting = "booked".equals(str(o, "status")) && !str(o, "driverId").isEmpty();
        return waiting ? round2(driverMinutes(o) * minutePrice(s.find("vehicleTypes", "typeId", str(o, "typeId")))) : 0;
    }

    /** One step of a called car (see the top); the first poll only reports the call. */
    static void advance(State s, JsonObject o) {
        int polls = (int) num(o, "polls");
        o.addProperty("polls", polls + 1);
        if (polls == 0) return;
        switch (str(o, "step")) {
            case "calling":
                if ("booked".equals(str(o, "status"))) accept(s, o);
                break;
            case "accepted":
                o.addProperty("step", "arriving");
                o.addProperty("driverLat", num(o, "startLat"));
                o.addProperty("driverLng", num(o, "startLng"));
                break;
            case "incar":
                o.addProperty("step", "halfway");
                o.addProperty("driverLat", (num(o, "startLat") + num(o, "endLat")) / 2);
                o.addProperty("driverLng", (num(o, "startLng") + num(o, "endLng")) / 2);
                break;
            case "halfway":
                o.addProperty("driverLat", num(o, "endLat"));
                o.addProperty("driverLng", num(o, "endLng"));
                finishRide(s, o);
                break;
            default:
                break;
        }
    }

    /** A free driver takes the call with the nearest free car of the type; none free: it keeps calling. */
    private static void accept(State s, JsonObject o) {
        JsonObject driver = null;
        for (JsonObject d : s.table("drivers")) {
            boolean busy = false;
            for (JsonObject other : s.where("orders", "driverId", str(d, "driverId"))) {
                String st = str(other, "status");
                if ("booked".equals(st) || "inuse".equals(st)) busy = true;
            }
            if (!busy) {
                driver = d;
                break;
            }
        }
        JsonObject car = null;
        double best = Double.MAX_VALUE;
        for (JsonObject v : s.where("vehicles", "typeId", str(o, "typeId"))) {
            if (!"hour".equals(str(v, "fleet")) || !"free".equals(str(v, "status"))) continue;
            double dist = metres(num(o, "startLat"), num(o, "startLng"), num(v, "lat"), num(v, "lng"));
            if (dist < best) {
                best = dist;
                car = v;
            }
        }
        if (driver == null || car == null) return;
        car.addProperty("status", "booked");
        o.addProperty("vehId", str(car, "vehId"));
        o.addProperty("driverId", str(driver, "driverId"));
        o.addProperty("driverName", str(driver, "name"));
        o.addProperty("driverMobile", str(driver, "mobile"));
        o.addProperty("driverLat", num(car, "lat"));
        o.addProperty("driverLng", num(car, "lng"));
        o.addProperty("acceptTime", System.currentTimeMillis());
        o.addProperty("step", "accepted");
    }

    /** CALL_START: the user is in the car, once the driver waits at the start point. */
    private static Object callStart(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = callOrder(s, req.str("orderNo"));
        if (!str(o, "userId").equals(str(u, "userId"))) throw new ApiError("订单不存在");
        if (!"booked".equals(str(o, "status"))) throw new ApiError("行程已开始");
        if (!"arriving".equals(str(o, "step"))) throw new ApiError("司机尚未到达上车地点");
        o.addProperty("status", "inuse");
        o.addProperty("step", "incar");
        o.addProperty("useStartTime", System.currentTimeMillis());
        req.message = "行程已开始,祝您旅途愉快";
        return null;
    }

    /** The ride ends where the car is: the fare of the kilometres from the start point is due. */
    static void finishRide(State s, JsonObject o) {
        JsonObject t = s.find("vehicleTypes", "typeId", str(o, "typeId"));
        double km = roadKm(num(o, "startLat"), num(o, "startLng"), num(o, "driverLat"), num(o, "driverLng"));
        int minutes = rideMinutes(km);
        o.addProperty("usedKm", km);
        o.addProperty("usedMinutes", minutes);
        o.addProperty("mileageFee", round2(km * num(t, "mileagePrice")));
        o.addProperty("timeFee", round2(minutes * minutePrice(t)));
        o.addProperty("amount", fare(t, km));
        o.addProperty("status", "returned");
        o.addProperty("step", "arrived");
        o.addProperty("endTime", System.currentTimeMillis());
        o.addProperty("returnTime", System.currentTimeMillis());
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        if (v != null) {
            v.addProperty("lat", num(o, "driverLat"));
            v.addProperty("lng", num(o, "driverLng"));
            v.addProperty("status", "free");
        }
    }

    /** CALCULATION: ends the ride if the user is still in the car; answers the fare still due. */
    private static Object calculation(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = callOrder(s, req.str("orderNo"));
        if (!str(o, "userId").equals(str(u, "userId"))) throw new ApiError("订单不存在");
        String st = str(o, "status");
        if ("booked".equals(st)) throw new ApiError("行程尚未开始");
        if ("cancelled".equals(st)) throw new ApiError("订单已取消");
        if ("inuse".equals(st)) finishRide(s, o);
        double due = round2(num(o, "amount") - num(o, "paid"));
        if (due <= 0) throw new ApiError("该订单已支付");
        return new com.google.gson.JsonPrimitive(due);
    }

    /** res.CallDetailBean of a finished ride. */
    private static Object callDetail(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = callOrder(s, req.str("orderNo"));
        if (!str(o, "userId").equals(str(u, "userId"))) throw new ApiError("订单不存在");
        String st = str(o, "status");
        if (!"returned".equals(st) && !"paid".equals(st)) throw new ApiError("行程尚未结束");
        double use = round2(num(o, "mileageFee") + num(o, "timeFee"));
        JsonObject d = new JsonObject();
        d.addProperty("time", String.valueOf((int) num(o, "usedMinutes")));
        d.addProperty("mileage", trim(num(o, "usedKm")));
        d.addProperty("useMoney", HourlyArea.money(use));
        d.addProperty("carFee", HourlyArea.money(num(o, "amount") - use));
        d.addProperty("price", HourlyArea.money(num(o, "amount")));
        return d;
    }

    // ------------------------------------------------------------------ helpers

    private static String branchName(State s, String branchId) {
        JsonObject b = s.find("branches", "branchId", branchId);
        return b == null ? "" : str(b, "name");
    }

    static String format(long ms) {
        return State.dateFormat("yyyy-MM-dd HH:mm").format(ms);
    }

    /** "yyyy-MM-dd HH:mm" with or without seconds; -1 when it is no such time. */
    static long parseTime(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String p : patterns) {
            SimpleDateFormat f = State.dateFormat(p);
            f.setLenient(false);
            try {
                return f.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return -1;
    }

    static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(round2(v));
    }
}
