/*
 * Part of the backend stand-in (see Backend): the calls of the start and the home screen (P2-J1..J4)
 * and the shared look-ups other screens make too: the home status (GET_SUPPORT), the announcement
 * pop-up, the update check, the user's profile (GET_USER_INFO), the user's track id, the hourly
 * map's branches, the "can this user rent" check, the request to open a city, and the long-rent
 * tab's status, banners and current car.
 *
 * Fields and tables this area reads or adds (beyond the common ones):
 *   users: hxPassword (REGISTER_HUANXIN), trackId (RECORD_USER_TRACK), isRrepay, depositType,
 *          userLevel, isPerfect, realName, btcNum, isAngel (1: the user works as a wish angel)
 *          (read when present, default 0 / 1 for userLevel);
 *          verified, verifiedMessage, freeMarginStatus and the photo URLs as IdentityArea writes them.
 *   tracks(trackId, userId, lat, lng, time)            one row per RECORD_USER_TRACK
 *   openRequests(userId, areaId, cityName, time)       one row per APPLY_FOR_OPEN_SERVICE
 *   announcements: shownTo (user ids that got the pop-up already)
 *   messages: read (JPUSH_MSG_READ sets it to 1)
 *   orders of kind long as LongRentArea keeps them (its shared rules openOrder, appStatus,
 *           renewalDue): in rent once paid (10 paid, 11 car delivered, 2 in use), to pay while
 *           booked (0, 8) or returned with a fee due (3);
 *   longReserves(userId, ...)                          a long-rent car choice saved before booking
 *                                                      (LongRentArea); the tab then shows isRent 2
 *   helpOrders(orderNo, userId, angelUserId, status)   wish help in service (WishArea): status
 *                                                      waiting | serving
 */
package standin.backend;

import static standin.backend.State.metres;
import static standin.backend.State.num;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StartArea implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.GET_SUPPORT.toString(), StartArea::support);
        b.on(ServerApi.Api.GET_MAIN_MESSAGE_URL.toString(), StartArea::mainMessage);
        b.on(ServerApi.Api.CHECK_VERSION.toString(), StartArea::checkVersion);
        b.on(ServerApi.Api.JPUSH_MSG_READ.toString(), StartArea::messageRead);
        b.on(ServerApi.Api.GET_USER_INFO.toString(), StartArea::userInfo);
        b.on(ServerApi.Api.REGISTER_HUANXIN.toString(), StartArea::registerHuanxin);
        b.on(ServerApi.Api.RECORD_USER_TRACK.toString(), StartArea::recordTrack);
        b.on(ServerApi.Api.GET_BRANCH_LIST_NEW.toString(), StartArea::branchList);
        b.on(ServerApi.Api.CHECK_USER_CAN_USE_CAR.toString(), StartArea::canUseCar);
        b.on(ServerApi.Api.APPLY_FOR_OPEN_SERVICE.toString(), StartArea::applyForOpen);
        b.on(ServerApi.Api.LONG_RENT_STATUS_URL.toString(), StartArea::longStatus);
        b.on(ServerApi.Api.LONG_RENT_BANNER_LIST_URL.toString(), StartArea::longBanners);
        b.on(ServerApi.Api.GET_LONG_RENT_EXIST_CAR_INFO_URL.toString(), StartArea::longCarInfo);
    }

    // ------------------------------------------------------------------ home status

    /** res.StatusBean: what the home screen shows for this user in this city. */
    private static Object support(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = sessionOrGuest(req);
        JsonObject city = city(s, req.str("cityId"));
        if (city == null) city = s.table("cities").isEmpty() ? null : s.table("cities").get(0);
        JsonObject d = new JsonObject();
        d.addProperty("customerMobie", city == null ? "" : str(city, "servicePhone"));
        d.addProperty("cancelRemind", "预约后" + FREE_CANCEL_MINUTES + "分钟内取消不收费");
        d.addProperty("intetalMinute", "取车后请在" + FREE_CANCEL_MINUTES + "分钟内检查车辆,超时将开始计费");
        d.addProperty("jifei", feeText(s));
        d.addProperty("bondMessage", bondMessage(s));
        d.addProperty("deductionPrompt", bjmpText(s));
        d.addProperty("minimumMoney", trim(WalletArea.depositNeeded(s)));
        d.addProperty("returnArea", city == null ? "" : "请在" + str(city, "name") + "的网点范围内还车");
        JsonArray locs = new JsonArray();
        if (city != null) {
            for (JsonObject br : s.where("branches", "areaId", str(city, "areaId"))) {
                JsonObject loc = new JsonObject();
                loc.addProperty("area", str(br, "lng") + "," + str(br, "lat") + ";" + str(br, "radius"));
                loc.addProperty("areaType", 1);
                locs.add(loc);
            }
        }
        d.add("returnLocs", locs);
        d.addProperty("isWishDisplay", 1);
        if (u == null) {
            d.addProperty("isVerfied", 0);
            d.addProperty("isOrNotRead", 0);
            return d;
        }
        String uid = str(u, "userId");
        d.addProperty("isVerfied", integer(u, "verified", 0));
        d.addProperty("haveDeposit", WalletArea.depositCovered(u, WalletArea.depositNeeded(s)) ? 1 : 0);
        d.addProperty("depositType", integer(u, "depositType", 0));
        d.addProperty("isRrepay", integer(u, "isRrepay", 0));
        d.addProperty("isOrNotRead", unread(s, uid) > 0 ? 1 : 0);
        d.addProperty("displayInvoice", invoiceable(s, uid) ? 1 : 0);
        d.addProperty("isWishUser", integer(u, "isAngel", 0));
        d.addProperty("wishTotal", (long) num(u, "wishCount"));
        d.addProperty("btcNum", integer(u, "btcNum", 0));
        d.addProperty("userScore", integer(u, "creditScore", 0));
        JsonObject serving = helpOrder(s, "angelUserId", uid);
        JsonObject asking = helpOrder(s, "userId", uid);
        d.addProperty("isServiceOrder", serving == null ? "" : str(serving, "orderNo"));
        d.addProperty("isServiceOrderUser", asking == null ? "" : str(asking, "orderNo"));

        JsonObject hour = current(s, uid, "hour", "day", "month");
        d.addProperty("isHourToKey", hour == null ? 0 : 1);
        if (hour != null) {
            JsonObject veh = s.find("vehicles", "vehId", str(hour, "vehId"));
            d.addProperty("hourOrderNo", str(hour, "orderNo"));
            d.addProperty("publishHourVehId", integer(hour, "vehId", 0));
            d.addProperty("hourStatus", "inuse".equals(str(hour, "status")) ? 2 : 1);
            d.addProperty("hourPickBranchId", integer(hour, "pickupBranchId", 0));
            d.addProperty("vehNo", veh == null ? "" : str(veh, "vehNo"));
        }
        JsonObject longOrder = LongRentArea.openOrder(s, uid);
        d.addProperty("isLongToKey", longOrder != null && carWithUser(longOrder) ? 1 : 0);
        if (longOrder != null) {
            d.addProperty("longOrderNo", str(longOrder, "orderNo"));
            d.addProperty("publishLongVehId", integer(longOrder, "vehId", 0));
            d.addProperty("longStatus", LongRentArea.appStatus(longOrder));
            d.addProperty("longOrderType", LongRentArea.appStatus(longOrder));
        }
        JsonObject call = current(s, uid, "call");
        d.addProperty("isCallOrder", call == null ? 0 : 1);
        if (call != null) {
            d.addProperty("callOrderId", str(call, "orderNo"));
            d.addProperty("startAddress", str(call, "startAddress"));
            d.addProperty("endAddress", str(call, "endAddress"));
            d.addProperty("startLat", str(call, "startLat"));
            d.addProperty("startLng", str(call, "startLng"));
            d.addProperty("endLat", str(call, "endLat"));
            d.addProperty("endLng", str(call, "endLng"));
        }
        return d;
    }

    static final int FREE_CANCEL_MINUTES = 15;

    /** The hourly price rule, from the cheapest hourly type. */
    private static String feeText(State s) {
        JsonObject t = cheapest(s, "hourPrice");
        if (t == null) return "";
        return "分时租车按时长和里程计费:" + str(t, "hourPrice") + "元/小时起," + str(t, "mileagePrice") + "元/公里起";
    }

    private static String bjmpText(State s) {
        JsonObject t = cheapest(s, "bjmp");
        return t == null ? "" : "购买不计免赔(" + str(t, "bjmp") + "元起)后,车辆损失由平台承担";
    }

    static String bondMessage(State s) {
        return "用车前需缴纳保证金" + trim(WalletArea.depositNeeded(s)) + "元,还车30天内无违章可申请退还";
    }

    private static JsonObject cheapest(State s, String field) {
        JsonObject best = null;
        for (JsonObject t : s.table("vehicleTypes")) {
            if (best == null || num(t, field) < num(best, field)) best = t;
        }
        return best;
    }

    private static int unread(State s, String uid) {
        int n = 0;
        for (JsonObject m : s.where("messages", "userId", uid)) if (integer(m, "read", 0) == 0) n++;
        return n;
    }

    /** An invoice can be asked for once the user has a paid order. */
    private static boolean invoiceable(State s, String uid) {
        for (JsonObject o : s.where("orders", "userId", uid)) if ("paid".equals(str(o, "status"))) return true;
        return false;
    }

    private static JsonObject helpOrder(State s, String field, String uid) {
        for (JsonObject h : s.where("helpOrders", field, uid)) {
            String st = str(h, "status");
            if ("waiting".equals(st) || "serving".equals(st)) return h;
        }
        return null;
    }

    /** The user's booked or running order of one of the kinds. */
    private static JsonObject current(State s, String uid, String... kinds) {
        for (JsonObject o : s.where("orders", "userId", uid)) {
            String st = str(o, "status");
            if (!"booked".equals(st) && !"inuse".equals(st)) continue;
            for (String k : kinds) if (k.equals(str(o, "kind"))) return o;
        }
        return null;
    }

    /** A long order in rent: paid (10), its car delivered (11) or in use (2). */
    private static boolean inRent(JsonObject o) {
        int st = LongRentArea.appStatus(o);
        return st == 10 || st == 11 || st == 2;
    }

    /** The long-rent car is with the user: delivered at the pickup time (11), or in use (2). */
    private static boolean carWithUser(JsonObject o) {
        int st = LongRentArea.appStatus(o);
        return st == 11 || st == 2;
    }

    // ------------------------------------------------------------------ pop-up, version, push

    /** res.NewMessage: the announcements this user has not had yet (guests get them all). */
    private static Object mainMessage(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = sessionOrGuest(req);
        String uid = u == null ? "" : str(u, "userId");
        JsonArray list = new JsonArray();
        List<JsonObject> rows = new ArrayList<>(s.table("announcements"));
        Collections.reverse(rows); // newest first
        for (JsonObject a : rows) {
            JsonArray shown = a.has("shownTo") ? a.getAsJsonArray("shownTo") : new JsonArray();
            if (u != null && contains(shown, uid)) continue;
            JsonObject m = new JsonObject();
            boolean picture = !str(a, "picUrl").isEmpty();
            int appPage = integer(a, "appPage", 0);
            m.addProperty("detailType", !picture ? 1 : appPage > 0 ? 2 : 0);
            m.addProperty("detailMessage", str(a, "content"));
            m.addProperty("toolTipTime", integer(a, "toolTipTime", 0));
            m.addProperty("isSuccess", 0);
            m.addProperty("messageContent", str(a, "url"));
            m.addProperty("appPage", appPage);
            m.addProperty("messageTitle", str(a, "title"));
            m.addProperty("imgUrl", str(a, "picUrl"));
            list.add(m);
            if (u != null) {
                shown.add(uid);
                a.add("shownTo", shown);
            }
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        return d;
    }

    /** res.UpdateUrlBean: isLast 1 when the app has the newest version, else 0 with the newest. */
    private static Object checkVersion(Req req) throws ApiError {
        String asked = req.str("version");
        JsonObject newest = null;
        for (JsonObject v : req.backend.state().table("appVersions")) {
            if (newest == null || compareVersions(str(v, "version"), str(newest, "version")) >= 0) newest = v;
        }
        JsonObject d = new JsonObject();
        if (newest == null || compareVersions(str(newest, "version"), asked) <= 0) {
            d.addProperty("isLast", 1);
            d.addProperty("version", asked);
            d.addProperty("serverUrl", "");
        } else {
            d.addProperty("isLast", 0);
            d.addProperty("version", str(newest, "version"));
            d.addProperty("serverUrl", str(newest, "apkUrl"));
        }
        return d;
    }

    /** Dotted versions compared part by part as numbers ("1.10" after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static Object messageRead(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject m = s.find("messages", "msgId", req.str("messageId"));
        if (m == null || !str(m, "userId").equals(req.str("userId"))) throw new ApiError("消息不存在");
        m.addProperty("read", 1);
        return null;
    }

    // ------------------------------------------------------------------ the user

    /** res.UserInfo: the user's profile, verification, deposit and counters. */
    private static Object userInfo(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        JsonObject d = new JsonObject();
        d.addProperty("identity_positive_file_id", str(u, "idCardFrontUrl"));
        d.addProperty("identity_other_file_id", str(u, "idCardBackUrl"));
        d.addProperty("drive_license_file_id", str(u, "driverLicenseUrl"));
        d.addProperty("is_verfied", integer(u, "verified", 0));
        d.addProperty("verifiedMessage", str(u, "verifiedMessage"));
        d.addProperty("free_margin_status", integer(u, "freeMarginStatus", 0));
        d.addProperty("free_margin_file_id", str(u, "freeMarginUrl"));
        d.addProperty("free_margin_other_file_id", str(u, "freeMarginOtherUrl"));
        d.addProperty("haveDeposit", WalletArea.depositCovered(u, WalletArea.depositNeeded(s)) ? 1 : 0);
        int coupons = 0;
        for (JsonObject c : s.where("userCoupons", "userId", uid)) if ("unused".equals(str(c, "status"))) coupons++;
        d.addProperty("youhui", coupons);
        d.addProperty("userLevel", integer(u, "userLevel", 1));
        d.addProperty("avatar_file_id", str(u, "avatar"));
        d.addProperty("sex", str(u, "sex"));
        d.addProperty("nick_name", str(u, "nickName"));
        d.addProperty("bondMessage", bondMessage(s));
        d.addProperty("user_name", str(u, "realName"));
        d.addProperty("mobile_account", str(u, "phone"));
        // the points, the Zhima score (0: not authorised) and the user's credit
        d.addProperty("userScore", integer(u, "points", 0));
        d.addProperty("creditScore", integer(u, "zhimaScore", 0));
        d.addProperty("userCreditScore", integer(u, "creditScore", 0));
        d.addProperty("isPerfect", integer(u, "isPerfect", 0));
        return d;
    }

    /** res.HuanxinResponse: a chat account for a registered phone; 202 unknown phone, 203 already has one. */
    private static Object registerHuanxin(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.find("users", "phone", req.str("phone"));
        if (u == null) throw new ApiError(202, "未注册");
        if (!str(u, "hxPassword").isEmpty()) throw new ApiError(203, "已注册");
        u.addProperty("hxPassword", s.newToken().substring(0, 12));
        JsonObject d = new JsonObject();
        d.addProperty("password", str(u, "hxPassword"));
        return d;
    }

    /** res.TrackIdBean: a new track for the user, starting at the given position. */
    private static Object recordTrack(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        int id = (int) s.nextId();
        JsonObject t = new JsonObject();
        t.addProperty("trackId", id);
        t.addProperty("userId", str(u, "userId"));
        t.addProperty("lat", req.str("lat"));
        t.addProperty("lng", req.str("lng"));
        t.addProperty("time", System.currentTimeMillis());
        s.insert("tracks", t);
        u.addProperty("trackId", id);
        JsonObject d = new JsonObject();
        d.addProperty("trackId", id);
        return d;
    }

    /** req.UserStatus: verification, deposit still to pay and unpaid orders, in the order the app checks them. */
    private static Object canUseCar(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        int verified = integer(u, "verified", 0);
        JsonObject d = new JsonObject();
        d.addProperty("status", verified);
        d.addProperty("statusTip", verified == 0 ? "您还未进行实名认证,请先认证"
                : verified == 1 ? "您的资料正在审核中,请耐心等待"
                : verified == 3 ? "您的实名认证未通过,请重新提交" : "");
        d.addProperty("examineTip", str(u, "verifiedMessage"));
        // the security deposit as WalletArea keeps it: still due unless covered (cash, wishes, reduction, Zhima)
        double need = WalletArea.depositNeeded(s);
        double owed = WalletArea.depositCovered(u, need) ? 0 : need - num(u, "deposit");
        d.addProperty("deposit", owed);
        d.addProperty("depositTip", owed > 0 ? "您还需缴纳保证金" + trim(owed) + "元才能用车" : "");
        JsonObject unpaid = null;
        for (JsonObject o : s.where("orders", "userId", uid)) {
            if ("returned".equals(str(o, "status")) && num(o, "amount") - num(o, "paid") > 0) unpaid = o;
        }
        d.addProperty("qianfei", unpaid == null ? 0 : 1);
        d.addProperty("qianfeiTip", unpaid == null ? "" : "您有未支付的订单,请先支付");
        d.addProperty("orderNo", unpaid == null ? "" : str(unpaid, "orderNo"));
        int wishes = (int) num(u, "wishCount");
        d.addProperty("wishPayPrompt", WalletArea.WISH_COST + "个心愿可抵扣保证金,您有" + wishes + "个");
        d.addProperty("isClickWish", wishes >= WalletArea.WISH_COST ? 1 : 0);
        return d;
    }

    // ------------------------------------------------------------------ hourly map

    /**
     * res.MapDataNew.MapDataLisBean: the branches of the requested city, nearest to the given centre
     * ("lng,lat", the user's position) first, each with its free hourly cars of the asked gear box,
     * level and hourly price range; isOpen from the city (an unknown city is not open and has no
     * branches).
     */
    private static Object branchList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject city = city(s, req.str("cityId"));
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        d.addProperty("isOpen", city == null ? 0 : integer(city, "open", 0));
        d.add("branchList", list);
        if (city == null || integer(city, "open", 0) != 1) return d;
        double[] centre = point(req.str("center"));
        double from = req.number("priceStart", 0), to = req.number("priceEnd", Double.MAX_VALUE);
        List<JsonObject> near = new ArrayList<>(s.where("branches", "areaId", str(city, "areaId")));
        if (centre != null) {
            final double[] c = centre;
            Collections.sort(near, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(metres(c[1], c[0], num(a, "lat"), num(a, "lng")),
                            metres(c[1], c[0], num(b, "lat"), num(b, "lng")));
                }
            });
        }
        for (JsonObject br : near) {
            int count = 0;
            for (JsonObject v : s.where("vehicles", "branchId", str(br, "branchId"))) {
                if (!"hour".equals(str(v, "fleet")) || !"free".equals(str(v, "status"))) continue;
                JsonObject t = s.find("vehicleTypes", "typeId", str(v, "typeId"));
                if (t == null) continue;
                if (req.has("gearBox") && !req.str("gearBox").equals(str(t, "gearBox"))) continue;
                if (req.has("vehType") && !req.str("vehType").equals(str(t, "level"))) continue;
                double price = num(t, "hourPrice");
                if (price < from || price > to) continue;
                count++;
            }
            JsonObject b = new JsonObject();
            b.addProperty("branchType", str(br, "branchType"));
            b.addProperty("isRedBag", 0);
            b.addProperty("vehCount", String.valueOf(count));
            b.addProperty("lat", str(br, "lat"));
            b.addProperty("lng", str(br, "lng"));
            b.addProperty("branchName", str(br, "name"));
            b.addProperty("branchId", str(br, "branchId"));
            b.addProperty("branchAddress", str(br, "address"));
            list.add(b);
        }
        return d;
    }

    /** Records the user's wish that the company opens service in the city. */
    private static Object applyForOpen(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject city = city(s, req.str("cityId"));
        if (city == null) throw new ApiError("请先选择城市");
        if (integer(city, "open", 0) == 1) throw new ApiError(str(city, "name") + "已开通服务");
        for (JsonObject r : s.where("openRequests", "userId", str(u, "userId"))) {
            if (str(r, "areaId").equals(str(city, "areaId"))) throw new ApiError("您已申请过开通" + str(city, "name") + ",请耐心等待");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", str(u, "userId"));
        r.addProperty("areaId", str(city, "areaId"));
        r.addProperty("cityName", str(city, "name"));
        r.addProperty("time", System.currentTimeMillis());
        s.insert("openRequests", r);
        req.message = "申请成功," + str(city, "name") + "开通服务后将第一时间通知您";
        return null;
    }

    // ------------------------------------------------------------------ long-rent tab

    /**
     * res.LongRentStatusBean: isRent 1 with a paid long order not yet returned, 2 with a car chosen
     * for a booking; isNeedPay 1 with a booked, unpaid long order; isOpen when the city has long-rent
     * cars.
     */
    private static Object longStatus(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = sessionOrGuest(req);
        JsonObject city = city(s, req.str("cityId"));
        JsonObject d = new JsonObject();
        d.addProperty("isOpen", city != null && integer(city, "open", 0) == 1 && longCars(s, str(city, "areaId")) > 0 ? 1 : 0);
        d.addProperty("takeCarPrompt", "送车上门需在电子围栏范围内,请确认送车地址");
        d.addProperty("returnCarPrompt", "上门取车需在电子围栏范围内,请确认取车地址");
        d.addProperty("isRent", 0);
        d.addProperty("isNeedPay", 0);
        d.addProperty("promptInformation", "");
        d.addProperty("orderNo", "");
        if (u == null) return d;
        String uid = str(u, "userId");
        JsonObject o = LongRentArea.openOrder(s, uid);
        if (o != null && inRent(o)) {
            d.addProperty("isRent", 1);
            d.addProperty("orderNo", str(o, "orderNo"));
        } else if (o != null) {
            // booked, not paid yet: its details with the time left to pay; returned with a fee due: pay
            d.addProperty("isNeedPay", LongRentArea.appStatus(o) == 3 ? 2 : 1);
            d.addProperty("orderNo", str(o, "orderNo"));
            d.addProperty("promptInformation", "您已存在未支付订单");
        } else if (!s.where("longReserves", "userId", uid).isEmpty()) {
            d.addProperty("isRent", 2);
        }
        return d;
    }

    private static int longCars(State s, String areaId) {
        int n = 0;
        for (JsonObject v : s.where("vehicles", "fleet", "long")) {
            JsonObject br = s.find("branches", "branchId", str(v, "branchId"));
            if (br != null && areaId.equals(str(br, "areaId"))) n++;
        }
        return n;
    }

    /** res.LongBannerBean: the city's banners. */
    private static Object longBanners(Req req) throws ApiError {
        State s = req.backend.state();
        sessionOrGuest(req);
        JsonArray list = new JsonArray();
        for (JsonObject b : s.where("banners", "areaId", req.str("cityId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("pictureUrl", str(b, "picUrl"));
            o.addProperty("jumpUr", str(b, "url"));
            o.addProperty("title", str(b, "title"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        return d;
    }

    /** res.LongRentCarInfoBean: the car of the user's current long rental, seen from the given position. */
    private static Object longCarInfo(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = LongRentArea.openOrder(s, str(u, "userId"));
        if (o == null || !inRent(o)) throw new ApiError("暂无长租订单");
        JsonObject v = s.find("vehicles", "vehId", str(o, "vehId"));
        JsonObject t = s.find("vehicleTypes", "typeId", v != null ? str(v, "typeId") : str(o, "typeId"));
        JsonObject br = s.find("branches", "branchId", str(o, "pickupBranchId"));
        boolean sent = carWithUser(o);
        JsonObject d = new JsonObject();
        d.addProperty("branchName", br == null ? "" : str(br, "name"));
        d.addProperty("address", !str(o, "sendCarAddress").isEmpty() ? str(o, "sendCarAddress") : br == null ? "" : str(br, "address"));
        d.addProperty("vehBrandName", t == null ? "" : str(t, "name"));
        d.addProperty("picUrl", "");
        d.addProperty("isVehicleSend", sent ? 1 : 0);
        if (v != null) {
            d.addProperty("sn", str(v, "snId"));
            d.addProperty("code", str(v, "snPassword"));
            d.addProperty("vehNo", str(v, "vehNo"));
            d.addProperty("vehLatitude", str(v, "lat"));
            d.addProperty("vehLongitude", str(v, "lng"));
            boolean electric = t != null && integer(t, "electric", 0) == 1;
            d.addProperty("vehicleCondition", (electric ? "电量" : "油量") + str(v, "fuel") + "%  续航" + str(v, "endurance") + "km");
            d.addProperty("distance", req.has("lat") && req.has("lng") ? LongRentArea.distanceText(
                    req.number("lat", 0), req.number("lng", 0), num(v, "lat"), num(v, "lng")) : "");
        }
        // 续租: a renewal waiting for payment, else renewable once the car is with the user, up to
        // RENEWAL_AHEAD past the current end
        if (LongRentArea.renewalDue(o)) {
            d.addProperty("isContinued", 1);
        } else if (sent) {
            long end = (long) num(o, "endTime");
            d.addProperty("isContinued", 0);
            d.addProperty("startTimeContinued", LongRentArea.full(end));
            d.addProperty("endTimeContinued", LongRentArea.full(end + LongRentArea.RENEWAL_AHEAD));
        } else {
            d.addProperty("isContinued", 2);
        }
        return d;
    }

    // ------------------------------------------------------------------ helpers

    /** The caller when it sends a session; guests (no user id, or "0") get null; a stale session a 401. */
    private static JsonObject sessionOrGuest(Req req) throws ApiError {
        String uid = req.str("userId");
        if (uid.isEmpty() || "0".equals(uid)) return null;
        return req.backend.state().user(req);
    }

    static JsonObject city(State s, String areaId) {
        return areaId.isEmpty() ? null : s.find("cities", "areaId", areaId);
    }

    /** "lng,lat" as {lng, lat}, or null. */
    private static double[] point(String lngLat) {
        String[] p = lngLat.split(",");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (v.equals(e.getAsString())) return true;
        return false;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String trim(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static int integer(JsonObject o, String f, int fallback) {
        return str(o, f).isEmpty() ? fallback : (int) num(o, f);
    }
}
