/*
 * Part of the backend stand-in (see Backend): the car owner's module (P2-J54 to P2-J57,
 * P1-J30, P1-J31). An owner applies with a car (OWENER_CHECK: plate, vehicle type, four photos): it
 * becomes a vehicles row with ownerUserId, waiting for the operator's audit (audit 1). The operator
 * (outside the app) approves (audit 2) or refuses it with a reason (audit 3, the owner may apply
 * again with the same vehId) and publishes an approved car into the hourly fleet: it gets a branch,
 * a position and a device (snId) and goes on the rental list (vehicles.status free).
 *
 * An owner car's vehicles.status: pending (not audited or not published: off the lists), free (on
 * the rental list, READY), booked / inuse (rented, RENT), offline (the owner took it off the list,
 * STOPPUB), repair (REPAR), sold (SELL). Online / offline moves it between free and offline; a rented
 * car cannot go offline. Only an offline car is the owner's to open, lock and use: the owner's door
 * commands change vehicles.locked as CarUseArea's commands do (a device that is offline, vehicles
 * online 0, refuses with 199: the app offers its Bluetooth key); the owner's 还车 locks the car and
 * puts it back on the rental list.
 *
 * Income: a car's rentals are the orders rows with its vehId; a rental earns its amount once it is
 * paid (orders.status paid). The owner's share (分成) is OWNER_SHARE of the income. A car's orders
 * of the month are those created this month (cancelled ones left out).
 *
 * Official business (公务用车): the owner asks to use the car for the company's business
 * (SUBMIT_BUSINESS); the operator audits it (audit 0 waiting, 1 approved, 2 refused: the owner may
 * resubmit); START_BUSINESS starts the use (audit 3; the car leaves the rental list), END_BUSINESS
 * ends and bills it (the type's hourPrice per started hour) and closes the order.
 *
 * Fields this area adds:
 *   vehicles (owner cars): ownerUserId, audit (1|2|3), refuseReason, photos (array of URLs),
 *           applyTime, onlineTime (ms: when it last went on the list)
 * Tables: businessOrders(id, orderNo, vehId, userId, areaCode, startTime, endTime (yyyy-MM-dd HH:mm),
 *   reason, audit 0|1|2|3, closed (1 when ended), createTime, useStartTime, useEndTime, amount).
 */
package standin.backend;

import static standin.backend.State.PAGE_SIZE;
import static standin.backend.State.num;
import static standin.backend.State.round2;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class OwnerArea implements Backend.Area {

    /** The owner's part of the rental income of the car. */
    static final double OWNER_SHARE = 0.7;
    private static final long HOUR = 3600 * 1000L;

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.VEH_OWENER_LIST.toString(), OwnerArea::myCars);
        b.on(ServerApi.Api.OWENER_CHECK.toString(), OwnerArea::apply);
        b.on(ServerApi.Api.VEH_BY_ID.toString(), OwnerArea::carDetails);
        b.on(ServerApi.Api.UPLINE_OR_OFFLINE.toString(), OwnerArea::switchLine);
        b.on(ServerApi.Api.OWNER_HISTORY_ORDER.toString(), OwnerArea::history);
        b.on(ServerApi.Api.GET_CMS_CONTROL.toString(), OwnerArea::control);
        b.on(ServerApi.Api.SEND_CMS_COMMAND.toString(), OwnerArea::command);
        b.on(ServerApi.Api.OWNER_VEHICLE_LIST.toString(), OwnerArea::ownerList);
        b.on(ServerApi.Api.OWNER_VEH_OFFLINE_ONLINE_URL.toString(), OwnerArea::ownerSwitchLine);
        b.on(ServerApi.Api.OWNER_VEH_OPEN_CLOSE_DOOR_URL.toString(), OwnerArea::ownerDoor);
        b.on(ServerApi.Api.OWNER_VEHICLE_DETAIL.toString(), OwnerArea::monthOrders);
        // official business: only UsecarForBusinessActivity calls these paths
        b.on(ServerApi.Api.QUERY_BUSINESS_BY_ID.toString(), OwnerArea::business);
        b.on(ServerApi.Api.SUBMIT_BUSINESS.toString(), OwnerArea::submitBusiness);
        b.on(ServerApi.Api.START_BUSINESS.toString(), OwnerArea::startBusiness);
        b.on(ServerApi.Api.EDN_BUSINESS.toString(), OwnerArea::endBusiness);
    }

    // ------------------------------------------------------------------ applying and my cars

    /** res.MyOwnCarListBean: the cars the user applied with, newest first. */
    private static Object myCars(Req req) {
        State s = req.backend.state();
        List<JsonObject> cars = s.where("vehicles", "ownerUserId", req.str("userId"));
        JsonArray rows = new JsonArray();
        for (int i = cars.size() - 1; i >= 0; i--) {
            JsonObject v = cars.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("vehId", (int) num(v, "vehId"));
            r.addProperty("vehNo", str(v, "vehNo"));
            r.addProperty("carName", str(type(s, v), "name"));
            r.addProperty("companyVehtypeId", str(v, "typeId"));
            r.addProperty("vehiclePhotosId", v.has("photos") && v.getAsJsonArray("photos").size() > 0
                    ? v.getAsJsonArray("photos").get(0).getAsString() : "");
            r.addProperty("whetherAudit", (int) num(v, "audit"));
            r.addProperty("noReason", str(v, "refuseReason"));
            if (num(v, "audit") == 2) r.addProperty("vehRentStatus", rentStatus(v));
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("vehList", rows);
        return d;
    }

    /**
     * The owner's application: plate, vehicle type and four photos (multipart parts "file"); with
     * vehId, a refused car applied for again. It waits for the operator's audit.
     */
    private static Object apply(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        if (num(u, "verified") != 2) throw new ApiError("请先完成实名认证");
        String vehNo = req.str("vehNo").trim().toUpperCase(Locale.ROOT);
        if (vehNo.isEmpty()) throw new ApiError("请输入车牌号");
        if (s.find("vehicleTypes", "typeId", req.str("companyVehtypeId")) == null) throw new ApiError("请选择车型");
        if (req.fileParts.size() < 4) throw new ApiError("请上传4张车辆照片");
        JsonObject v = null;
        if (req.has("vehId")) {
            v = ownCar(s, u, req.str("vehId"));
            if (num(v, "audit") != 3) throw new ApiError("该车辆不能重新提交");
        }
        for (JsonObject other : s.where("vehicles", "vehNo", vehNo)) {
            if (other != v && num(other, "audit") != 3) throw new ApiError("该车牌号已登记");
        }
        if (v == null) {
            v = new JsonObject();
            v.addProperty("vehId", String.valueOf(s.nextId()));
            v.addProperty("ownerUserId", str(u, "userId"));
            v.addProperty("fleet", "hour");
            v.addProperty("branchId", "");
            v.addProperty("snId", "");
            v.addProperty("fuel", 100);
            v.addProperty("endurance", 0);
            v.addProperty("mileage", 0);
            v.addProperty("locked", 1);
            v.addProperty("doors", "closed");
            v.addProperty("lights", "off");
            s.table("vehicles").add(v);
        }
        JsonArray photos = new JsonArray();
        for (int i = 0; i < req.fileParts.size(); i++) {
            photos.add(req.backend.storeFile("owner-" + str(v, "vehId") + "-" + (i + 1) + ".png", req.fileParts.get(i)));
        }
        v.addProperty("vehNo", vehNo);
        v.addProperty("typeId", req.str("companyVehtypeId"));
        v.add("photos", photos);
        v.addProperty("audit", 1);
        v.addProperty("refuseReason", "");
        v.addProperty("status", "pending");
        v.addProperty("applyTime", System.currentTimeMillis());
        req.message = "提交成功,请等待审核";
        return null;
    }

    /** res.MyCarDetailsBean: the car's plate, state, position and income (one row). */
    private static Object carDetails(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject v = ownerCar(s, req.str("vehId"));
        JsonObject r = new JsonObject();
        r.addProperty("vehNo", str(v, "vehNo"));
        r.addProperty("vehRentStatus", rentStatus(v));
        r.addProperty("lat", str(v, "lat"));
        r.addProperty("lng", str(v, "lng"));
        r.addProperty("totalRevenue", round2(income(s, v, 0)));
        r.addProperty("vehiclePhotosurl", v.has("photos") && v.getAsJsonArray("photos").size() > 0
                ? v.getAsJsonArray("photos").get(0).getAsString() : "");
        JsonArray rows = new JsonArray();
        rows.add(r);
        JsonObject d = new JsonObject();
        d.add("vehOrderList", rows);
        return d;
    }

    /** res.SwitchLineResponse: the car on or off the rental list; the message tells which. */
    private static Object switchLine(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject v = ownerCar(s, req.str("vehId"));
        req.message = toggle(v);
        JsonObject r = new JsonObject();
        r.addProperty("vehRentStatus", rentStatus(v));
        JsonArray rows = new JsonArray();
        rows.add(r);
        JsonObject d = new JsonObject();
        d.add("vehicleList", rows);
        return d;
    }

    /** res.OwnerHistoryOrderBean: the car's rentals, newest first, page by page (from 0). */
    private static Object history(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject v = ownerCar(s, req.str("vehId"));
        List<JsonObject> orders = rentals(s, v, false);
        int page = Math.max(0, req.integer("page", 0));
        JsonArray rows = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(orders.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject o = orders.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("orderNo", str(o, "orderNo"));
            r.addProperty("needPay", HourlyArea.money(num(o, "amount")));
            r.addProperty("endMileage", trim(num(o, "usedKm")));
            r.addProperty("status", historyStatus(o));
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("vehControlList", rows);
        return d;
    }

    // ------------------------------------------------------------------ the owner's control

    /** res.CmsBean: the car's device as it reports itself. */
    private static Object control(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject v = ownerCar(s, req.str("vehId"));
        JsonObject d = new JsonObject();
        d.addProperty("snId", str(v, "snId"));
        d.addProperty("sn", str(v, "snId"));
        d.addProperty("snPassword", str(v, "snPassword"));
        d.addProperty("macAddress", str(v, "mac"));
        d.addProperty("pinCode", str(v, "pinCode"));
        d.addProperty("securityCode", str(v, "securityCode"));
        d.addProperty("latitude", str(v, "lat"));
        d.addProperty("longitude", str(v, "lng"));
        d.addProperty("vehNo", str(v, "vehNo"));
        d.addProperty("mileage", (int) num(v, "mileage"));
        d.addProperty("isElectric", (int) num(type(s, v), "electric"));
        d.addProperty("electricity", str(v, "fuel") + "%");
        d.addProperty("leftFrontDoor", num(v, "locked") == 1 ? 0 : 1);
        return d;
    }

    /** A command to the owner's offline car: OPEN_DOOR, LOCK_DOOR, SEARCH_CAR, RETURN_CAR. */
    private static Object command(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = s.find("vehicles", "snId", req.str("snId"));
        if (v == null || req.str("snId").isEmpty()) throw new ApiError("设备不存在");
        if (!str(v, "ownerUserId").equals(str(u, "userId"))) throw new ApiError("不是您的车辆");
        String cmd = req.str("command");
        switch (cmd) {
            case "OPEN_DOOR":
            case "LOCK_DOOR":
                door(v, "OPEN_DOOR".equals(cmd));
                break;
            case "SEARCH_CAR":
                offlineOnly(v);
                v.addProperty("horn", (int) num(v, "horn") + 1);
                v.addProperty("lights", "flash");
                break;
            case "RETURN_CAR":
                offlineOnly(v);
                if ("open".equals(str(v, "doors"))) throw new ApiError("车门未关好,请关好车门后再还车");
                v.addProperty("locked", 1);
                v.addProperty("lights", "off");
                online(v);
                break;
            default:
                throw new ApiError("不支持的指令");
        }
        v.addProperty("lastCommand", cmd);
        JsonObject r = new JsonObject();
        r.addProperty("result", "1");
        return r;
    }

    /** res.CarOwnerListBean: the owner's cars with their state, and the income of all of them. */
    private static Object ownerList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        return ownerBean(s, u);
    }

    /** The owner's online / offline key: the message tells which it did. */
    private static Object ownerSwitchLine(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = ownCar(s, u, req.str("vehId"));
        req.message = toggle(v);
        return ownerBean(s, u);
    }

    /** The owner's open (type 1) / close (type 2) key of an offline car (vehSn: its device). */
    private static Object ownerDoor(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = s.find("vehicles", "snId", req.str("vehSn"));
        if (v == null || req.str("vehSn").isEmpty() || !str(v, "ownerUserId").equals(str(u, "userId"))) {
            throw new ApiError("车辆不存在");
        }
        int type = req.integer("type", 0);
        if (type != 1 && type != 2) throw new ApiError("不支持的指令");
        door(v, type == 1);
        v.addProperty("lastCommand", type == 1 ? "OPEN_DOOR" : "LOCK_DOOR");
        req.message = type == 1 ? "开门成功" : "关门成功";
        return ownerBean(s, u);
    }

    /** res.VehicleOrderBean: the car's orders of this month, their count and income, its place. */
    private static Object monthOrders(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = ownCar(s, u, req.str("vehId"));
        long from = monthStart();
        List<JsonObject> month = new ArrayList<>();
        for (JsonObject o : rentals(s, v, false)) {
            if (num(o, "createTime") >= from && !"cancelled".equals(str(o, "status"))) month.add(o);
        }
        int page = Math.max(0, req.integer("page", 0));
        JsonArray rows = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(month.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject o = month.get(i);
            JsonObject r = new JsonObject();
            long start = (long) (o.has("useStartTime") ? num(o, "useStartTime") : num(o, "beginTime"));
            long end = (long) (o.has("returnTime") ? num(o, "returnTime") : num(o, "endTime"));
            r.addProperty("startTimeStr", format(start));
            r.addProperty("endTimeStr", format(end));
            r.addProperty("drivenDistance", trim(num(o, "usedKm")) + "公里");
            r.addProperty("orderCost", HourlyArea.money(num(o, "amount")) + "元");
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("data", rows);
        d.addProperty("latitude", num(v, "lat"));
        d.addProperty("longitude", num(v, "lng"));
        d.addProperty("orderCount", month.size());
        d.addProperty("vehicleCostSum", HourlyArea.money(income(s, v, from)));
        return d;
    }

    // ------------------------------------------------------------------ official business

    /** res.BusinessOrderBean: the car's open business order (none, or one). */
    private static Object business(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = ownCar(s, u, req.str("vehId"));
        JsonArray rows = new JsonArray();
        JsonObject b = openBusiness(s, v);
        if (b != null) {
            JsonObject r = new JsonObject();
            r.addProperty("id", (int) num(b, "id"));
            r.addProperty("orderNo", str(b, "orderNo"));
            r.addProperty("audit", (int) num(b, "audit"));
            r.addProperty("startTime", str(b, "startTime"));
            r.addProperty("endTime", str(b, "endTime"));
            r.addProperty("officialCarNote", str(b, "reason"));
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("vehicleOrderList", rows);
        return d;
    }

    /** A new business order waiting for the audit, or (orderId) a refused one submitted again. */
    private static Object submitBusiness(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = ownCar(s, u, req.str("vehId"));
        String reason = req.str("reason").trim();
        if (reason.isEmpty()) throw new ApiError("请填写用车事由");
        long begin = parse(req.str("beginTime")), end = parse(req.str("endTime"));
        if (begin < 0 || end < 0) throw new ApiError("请选择用车时间");
        if (end <= begin) throw new ApiError("结束时间须晚于开始时间");
        JsonObject b = openBusiness(s, v);
        if (req.integer("orderId", 0) != 0) {
            if (b == null || num(b, "id") != req.integer("orderId", 0) || num(b, "audit") != 2) {
                throw new ApiError("该申请不能重新提交");
            }
        } else if (b != null) {
            throw new ApiError("该车辆已有公务用车申请");
        } else {
            b = new JsonObject();
            long id = s.nextId();
            b.addProperty("id", id);
            b.addProperty("orderNo", "GW" + id);
            b.addProperty("vehId", str(v, "vehId"));
            b.addProperty("userId", str(u, "userId"));
            b.addProperty("closed", 0);
            b.addProperty("createTime", System.currentTimeMillis());
            s.table("businessOrders").add(b);
        }
        b.addProperty("areaCode", req.str("areaCode"));
        b.addProperty("startTime", format(begin));
        b.addProperty("endTime", format(end));
        b.addProperty("reason", reason);
        b.addProperty("audit", 0);
        return null;
    }

    /** The approved business order starts: the car leaves the rental list while in use. */
    private static Object startBusiness(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = ownCar(s, u, req.str("vehId"));
        JsonObject b = businessOrder(s, v, req.str("orderNo"));
        if (num(b, "audit") != 1) throw new ApiError("公务用车申请尚未通过审核");
        String st = str(v, "status");
        if ("booked".equals(st) || "inuse".equals(st)) throw new ApiError("车辆出租中,暂不能用车");
        if ("free".equals(st)) v.addProperty("status", "offline");
        b.addProperty("audit", 3);
        b.addProperty("useStartTime", System.currentTimeMillis());
        return null;
    }

    /** The business use ends: billed by the started hours, the order closed. */
    private static Object endBusiness(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = ownCar(s, u, req.str("vehId"));
        JsonObject b = businessOrder(s, v, req.str("orderNo"));
        if (num(b, "audit") != 3) throw new ApiError("公务用车尚未开始");
        long now = System.currentTimeMillis();
        long hours = Math.max(1, (now - (long) num(b, "useStartTime") + HOUR - 1) / HOUR);
        b.addProperty("useEndTime", now);
        b.addProperty("amount", round2(hours * num(type(s, v), "hourPrice")));
        b.addProperty("closed", 1);
        return null;
    }

    // ------------------------------------------------------------------ rules

    /** The app's vehRentStatus of an owner car. */
    static String rentStatus(JsonObject v) {
        switch (str(v, "status")) {
            case "free":
                return "READY";
            case "booked":
            case "inuse":
                return "RENT";
            case "offline":
                return "STOPPUB";
            case "repair":
                return "REPAR";
            case "sold":
                return "SELL";
            default:
                return "UNPUB";
        }
    }

    /**
     * CarOwnerListBean's vehStatus: 0 under audit, 1 refused, 2 not published, 3 on the rental
     * list, 4 rented, 5 off the list (vehMemo OwnerOffline when the owner took it off).
     */
    private static int ownerStatus(JsonObject v) {
        if (num(v, "audit") == 1) return 0;
        if (num(v, "audit") == 3) return 1;
        switch (str(v, "status")) {
            case "free":
                return 3;
            case "booked":
            case "inuse":
                return 4;
            case "offline":
            case "repair":
            case "sold":
                return 5;
            default:
                return 2;
        }
    }

    private static final String[] OWNER_STATUS_TEXT = {"审核中", "审核未通过", "待发布", "待租中", "出租中", "已下线"};

    /** On the list → off it, off it → on it; a rented or unpublished car cannot switch. */
    private static String toggle(JsonObject v) throws ApiError {
        switch (str(v, "status")) {
            case "free":
                v.addProperty("status", "offline");
                return "车辆已下线";
            case "offline":
                online(v);
                return "车辆已上线";
            case "booked":
            case "inuse":
                throw new ApiError("车辆出租中,不能下线");
            default:
                throw new ApiError("车辆未发布,不能上下线");
        }
    }

    private static void online(JsonObject v) {
        v.addProperty("status", "free");
        v.addProperty("onlineTime", System.currentTimeMillis());
    }

    /** The owner's door key: only while the car is off the list; an offline device refuses (199). */
    private static void door(JsonObject v, boolean open) throws ApiError {
        offlineOnly(v);
        if (num(v, "online", 1) == 0) throw new ApiError(199, "车辆信号弱,请使用蓝牙控制车辆");
        if (!open && "open".equals(str(v, "doors"))) throw new ApiError("车门未关好,请关好车门后再锁车");
        v.addProperty("locked", open ? 0 : 1);
        if (!open) v.addProperty("lights", "off");
    }

    private static void offlineOnly(JsonObject v) throws ApiError {
        String st = str(v, "status");
        if ("booked".equals(st) || "inuse".equals(st)) throw new ApiError("车辆出租中,不能控制车辆");
        if (!"offline".equals(st)) throw new ApiError("请先将车辆下线");
    }

    /** OwnerHistoryOrderBean's status: 0 unpaid, 1 in use, 2 booked, 6 finished, 7 cancelled. */
    private static int historyStatus(JsonObject o) {
        switch (str(o, "status")) {
            case "booked":
                return 2;
            case "inuse":
                return 1;
            case "returned":
                return 0;
            case "cancelled":
                return 7;
            default:
                return 6;
        }
    }

    /** The paid rentals' amounts since the given time. */
    static double income(State s, JsonObject v, long since) {
        double sum = 0;
        for (JsonObject o : rentals(s, v, true)) {
            if (num(o, "createTime") >= since) sum += num(o, "amount");
        }
        return sum;
    }

    /** The car's rentals (only the paid ones when paidOnly), newest first. */
    private static List<JsonObject> rentals(State s, JsonObject v, boolean paidOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.where("orders", "vehId", str(v, "vehId"))) {
            if (!paidOnly || "paid".equals(str(o, "status"))) out.add(o);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(b, "createTime"), num(a, "createTime"));
            }
        });
        return out;
    }

    private static JsonObject ownerBean(State s, JsonObject u) {
        JsonArray rows = new JsonArray();
        int orders = 0;
        double cost = 0;
        for (JsonObject v : s.where("vehicles", "ownerUserId", str(u, "userId"))) {
            int st = ownerStatus(v);
            JsonObject r = new JsonObject();
            r.addProperty("vehId", (int) num(v, "vehId"));
            r.addProperty("vehSn", str(v, "snId"));
            r.addProperty("vehNo", str(v, "vehNo"));
            r.addProperty("vehStatus", st);
            r.addProperty("vehStatusStr", "repair".equals(str(v, "status")) ? "维修保养"
                    : "sold".equals(str(v, "status")) ? "出售报废" : OWNER_STATUS_TEXT[st]);
            r.addProperty("vehMemo", "offline".equals(str(v, "status")) ? "OwnerOffline" : "");
            r.addProperty("mileage", trim(num(v, "mileage")) + "公里");
            r.addProperty("onlineTime", v.has("onlineTime") ? format((long) num(v, "onlineTime")) : "");
            r.addProperty("refuseReason", str(v, "refuseReason"));
            rows.add(r);
            orders += rentals(s, v, true).size();
            cost += income(s, v, 0);
        }
        JsonObject d = new JsonObject();
        d.addProperty("vehicleCount", rows.size());
        d.addProperty("orderCountSum", orders);
        d.addProperty("costSum", HourlyArea.money(cost));
        d.addProperty("dividedSum", HourlyArea.money(cost * OWNER_SHARE));
        d.add("vehicleList", rows);
        return d;
    }

    private static JsonObject openBusiness(State s, JsonObject v) {
        for (JsonObject b : s.where("businessOrders", "vehId", str(v, "vehId"))) {
            if (num(b, "closed") == 0) return b;
        }
        return null;
    }

    private static JsonObject businessOrder(State s, JsonObject v, String orderNo) throws ApiError {
        JsonObject b = openBusiness(s, v);
        if (b == null || !str(b, "orderNo").equals(orderNo)) throw new ApiError("公务用车订单不存在");
        return b;
    }

    // ------------------------------------------------------------------ helpers

    /** An owner car by its id (the calls that carry no session). */
    private static JsonObject ownerCar(State s, String vehId) throws ApiError {
        JsonObject v = vehId.isEmpty() ? null : s.find("vehicles", "vehId", vehId);
        if (v == null || str(v, "ownerUserId").isEmpty()) throw new ApiError("车辆不存在");
        return v;
    }

    private static JsonObject ownCar(State s, JsonObject u, String vehId) throws ApiError {
        JsonObject v = ownerCar(s, vehId);
        if (!str(v, "ownerUserId").equals(str(u, "userId"))) throw new ApiError("车辆不存在");
        return v;
    }

    private static JsonObject type(State s, JsonObject v) {
        JsonObject t = s.find("vehicleTypes", "typeId", str(v, "typeId"));
        return t == null ? new JsonObject() : t;
    }

    private static long monthStart() {
        Calendar c = Calendar.getInstance(State.ZONE);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String format(long ms) {
        return ms <= 0 ? "" : State.dateFormat("yyyy-MM-dd HH:mm").format(ms);
    }

    /** A time as the app writes it (yyyy-MM-dd HH:mm), or -1. */
    private static long parse(String text) {
        try {
            SimpleDateFormat f = State.dateFormat("yyyy-MM-dd HH:mm");
            f.setLenient(false);
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(round2(v));
    }
}
