/*
 * Part of the backend stand-in (see Backend): using and returning the rented car (P1-J17,
 * P1-J18, P1-J20 to P1-J24, P1-J27, P2-J24 to P2-J28). The server commands the car's device: a
 * command changes the stored car state (vehicles.locked, doors, lights, horn) and is answered from
 * it; the device reports that state and the car's position (GET_DEVICE). A car whose device is
 * offline (vehicles.online 0) refuses server commands with 199 (a "WZC" Bluetooth key: the app
 * opens BLEPresenter) or 200 (a "ZXT" key: the app asks GET_ZXT_BLUETOOTH_DATA and scans); a
 * command done over Bluetooth is reported with bluetooth 1 and only recorded.
 *
 * Using: the first OPEN_DOOR of a booked order starts the use (orders.status inuse, useStartTime,
 * startMileage; vehicles.status inuse). Before that the order asks for three photos of the car
 * (IS_REPORT_PHOTO_BEFORE_USE_CAR answers message "0" until REPORT_PHOTO_BEFORE_USE_CAR got them).
 * Returning: the car is in the return area when it stands within branches.radius of the order's
 * return branch (long orders: within a longFences circle of the city). Outside it, a car within
 * OUT_RETURN_LIMIT metres may still be returned for the type's takeCarFee (the staff fetches it);
 * further away it may not. RETURN_CAR / RETURN_FOR_DAY_OR_MONTH / LONG_RETURN_CAR end the order
 * (orders.status returned, or paid when the prepaid sum covers it, the surplus refunded; the car
 * free at the return branch, HourlyArea.carFreed tells who waits there) with the fee of fees():
 * time by the order's kind and the type's prices, mileage, the service fee, the extras booked with
 * the order and the fetch fee. An added charge (fetch fee, or days beyond the booked ones) makes
 * the operator's reply (chargeReplies) and a message of type returnOperationDetail.
 *
 * Fields this area adds:
 *   orders: useStartTime, startMileage, returnTime, usedKm, timeFee, mileageFee, serviceFee,
 *           extraFee (insurance, bjmpFee, sendFee, takeFee booked with the order), outAreaFee,
 *           refund, photosBefore, photosAfter (arrays of URLs), returnRemark, contractUrl,
 *           chargingConfirmed
 *   vehicles: online (1|0), bleType (WZC|ZXT), pinCode, securityCode, bleIdc, blePassword,
 *           charging (1: a charging gun is plugged in), horn (times honked), lastCommand
 *   branches: notice, parkingSpaces, imageUrl
 * Tables: malfTypes(id,description); faultReports(reportId,userId,vehNo,vehId,faultType,faultDesc,
 *   photos,time,status); chargeReplies(orderNo,userId,vehNo,remark,createTime,photos).
 */
package standin.backend;

import static standin.backend.State.metres;
import static standin.backend.State.num;
import static standin.backend.State.round2;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CarUseArea implements Backend.Area {

    /** A car outside the return area but this close (metres) to the return branch may be fetched. */
    static final double OUT_RETURN_LIMIT = 5000;
    static final long MINUTE = 60 * 1000L, DAY = 24 * 60 * MINUTE;

    @Override
    public void seed(State s) {
        String[] faults = {"车门无法打开", "车辆无法启动", "胎压异常", "车灯故障", "车身刮擦", "车内脏乱", "其他"};
        for (int i = 0; i < faults.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("description", faults[i]);
            s.table("malfTypes").add(t);
        }
        for (JsonObject b : s.table("branches")) {
            b.addProperty("notice", "ELEC".equals(str(b, "branchType"))
                    ? "充电网点，还车后请插好充电枪" : "请将车辆停放在网点划定车位内，熄火关窗后锁车");
            b.addProperty("parkingSpaces", 20);
        }
        for (JsonObject v : s.table("vehicles")) {
            String id = str(v, "vehId");
            v.addProperty("online", 1);
            v.addProperty("bleType", "WZC");
            v.addProperty("pinCode", id);
            v.addProperty("securityCode", "SC" + id);
            v.addProperty("bleIdc", "ZXT" + id);
            v.addProperty("blePassword", Integer.toHexString(Integer.parseInt(id) * 7919).toUpperCase(Locale.ROOT));
            // an electric car parked at a charging branch still has the gun plugged in
            boolean atCharger = "ELEC".equals(str(s.find("branches", "branchId", str(v, "branchId")), "branchType"));
            v.addProperty("charging", atCharger && num(s.find("vehicleTypes", "typeId", str(v, "typeId")), "electric") == 1 ? 1 : 0);
            v.addProperty("horn", 0);
        }
    }

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.GET_DEVICE.toString(), CarUseArea::device);
        b.on(ServerApi.Api.SEND_COMMAND.toString(), CarUseArea::command);
        b.on(ServerApi.Api.CHECK_CAR_CHARGE_STATE_URL.toString(), CarUseArea::chargeState);
        b.on(ServerApi.Api.FIRST_USE_CAR_URL.toString(), CarUseArea::firstUse);
        b.on(ServerApi.Api.GET_ZXT_BLUETOOTH_DATA.toString(), CarUseArea::bluetoothKey);
        b.on(ServerApi.Api.IS_REPORT_PHOTO_BEFORE_USE_CAR.toString(), CarUseArea::photosReported);
        b.on(ServerApi.Api.REPORT_PHOTO_BEFORE_USE_CAR.toString(), CarUseArea::reportPhotos);
        b.on(ServerApi.Api.GET_MALFlIST.toString(), CarUseArea::faultTypes);
        b.on(ServerApi.Api.REPORT_MALF.toString(), CarUseArea::reportFault);
        b.on(ServerApi.Api.IS_IN_RETURN_AREA.toString(), CarUseArea::inReturnArea);
        b.on(ServerApi.Api.CHECK_RETURN_CAR_AREA_URL.toString(), CarUseArea::returnAreas);
        b.on(ServerApi.Api.RETURN_CAR.toString(), req -> returnCar(req, false));
        b.on(ServerApi.Api.RETURN_FOR_DAY_OR_MONTH.toString(), req -> returnCar(req, true));
        b.on(ServerApi.Api.LONG_RETURN_CAR.toString(), CarUseArea::longReturn);
        b.on(ServerApi.Api.CHANGE_STATION.toString(), CarUseArea::changeReturnBranch);
        b.on(ServerApi.Api.BRANCH_DETAILS.toString(), CarUseArea::branchDetails);
        b.on(ServerApi.Api.GET_PARKING.toString(), CarUseArea::parking);
        b.on(ServerApi.Api.LOOK_PICTURE.toString(), CarUseArea::contract);
        b.on(ServerApi.Api.GET_CHARGE_VIOLATION_URL.toString(), CarUseArea::chargeReply);
    }

    // ---- the car's device ----

    /** The order's car as its device reports it, with the time, distance and fees so far. */
    private static Object device(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        JsonObject v = vehicleOf(s, order);
        JsonObject type = s.find("vehicleTypes", "typeId", str(v, "typeId"));
        long now = System.currentTimeMillis();
        JsonObject fee = fees(s, order, now);
        JsonObject d = new JsonObject();
        d.addProperty("sn", str(v, "snId"));
        d.addProperty("snId", str(v, "snId"));
        d.addProperty("snPassword", str(v, "snPassword"));
        d.addProperty("status", HourlyArea.appStatus(order));
        d.addProperty("vehNo", str(v, "vehNo"));
        d.addProperty("surplseMileage", str(v, "endurance"));
        d.addProperty("useMileageMoney", money(fee.get("mileageFee").getAsDouble()) + "元");
        d.addProperty("useTimeMoney", money(fee.get("timeFee").getAsDouble()) + "元");
        d.addProperty("useTime", "inuse".equals(str(order, "status")) ? duration(fee.get("minutes").getAsLong()) : "未开始用车");
        d.addProperty("havaLanya", str(v, "mac").isEmpty() ? 0 : 1);
        d.addProperty("pinCode", str(v, "pinCode"));
        d.addProperty("macAddress", str(v, "mac"));
        d.addProperty("securityCode", str(v, "securityCode"));
        d.addProperty("latitude", str(v, "lat"));
        d.addProperty("longitude", str(v, "lng"));
        d.addProperty("mileage", (int) Math.round(fee.get("km").getAsDouble() * 1000));
        d.addProperty("isElectric", (int) num(type, "electric"));
        d.addProperty("deviceType", str(v, "bleType"));
        d.addProperty("electricity", str(v, "fuel") + "%");
        d.addProperty("leftFrontDoor", num(v, "locked") == 1 ? 0 : 1);
        return d;
    }

    /**
     * A command to the car: OPEN_DOOR, LOCK_DOOR, SEARCH_CAR, RETURN_CAR, RETURN_CAR_NEW. The
     * request has no token: the device's password and the order's user stand for it.
     */
    private static Object command(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject v = s.find("vehicles", "snId", req.str("snId"));
        if (v == null || !str(v, "snPassword").equals(req.str("snPassword"))) throw new ApiError("设备校验失败,请刷新后重试");
        JsonObject order = s.find("orders", "orderNo", req.str("orderNo"));
        if (order == null || !str(order, "userId").equals(req.str("userId")) || !str(order, "vehId").equals(str(v, "vehId"))) {
            throw new ApiError("订单信息有误");
        }
        String status = str(order, "status");
        if (!"booked".equals(status) && !"inuse".equals(status)) throw new ApiError("订单已结束,不能控制车辆");
        String cmd = req.str("command");
        boolean byBluetooth = req.integer("bluetooth", 0) == 1;
        // the device is offline: only the Bluetooth key reaches the car
        if (!byBluetooth && num(v, "online", 1) == 0) {
            throw new ApiError("ZXT".equals(str(v, "bleType")) ? 200 : 199, "车辆信号弱,请使用蓝牙控制车辆");
        }
        switch (cmd) {
            case "OPEN_DOOR":
                if (HourlyArea.prepayDue(order) > 0) throw new ApiError("请先支付订单预付款再用车");
                if ("booked".equals(status)) startUse(order, v);
                v.addProperty("locked", 0);
                break;
            case "LOCK_DOOR":
                if (!byBluetooth && "open".equals(str(v, "doors"))) throw new ApiError("车门未关好,请关好车门后再锁车");
                v.addProperty("locked", 1);
                v.addProperty("lights", "off");
                break;
            case "SEARCH_CAR":
                v.addProperty("horn", (int) num(v, "horn") + 1);
                v.addProperty("lights", "flash");
                break;
            case "RETURN_CAR":
            case "RETURN_CAR_NEW":
                if (!"inuse".equals(status)) throw new ApiError("车辆尚未开始使用,不能还车");
                if ("open".equals(str(v, "doors"))) throw new ApiError("车门未关好,请关好车门后再还车");
                JsonObject area = returnArea(s, order, v);
                if (!area.get("inside").getAsBoolean()) {
                    if ("RETURN_CAR".equals(cmd)) throw new ApiError("车辆不在还车区域内,请将车辆停放至还车区域");
                    if (area.get("allowOutReturn").getAsInt() == 0) throw new ApiError("车辆距还车网点太远,不能还车");
                }
                v.addProperty("locked", 1);
                v.addProperty("lights", "off");
                break;
            default:
                throw new ApiError("不支持的指令");
        }
        v.addProperty("lastCommand", cmd + (byBluetooth ? "(蓝牙)" : ""));
        JsonObject r = new JsonObject();
        r.addProperty("result", "1");
        return r;
    }

    private static void startUse(JsonObject order, JsonObject v) {
        order.addProperty("status", "inuse");
        order.addProperty("useStartTime", System.currentTimeMillis());
        order.addProperty("startMileage", num(v, "mileage"));
        v.addProperty("status", "inuse");
    }

    /** state 1 while a charging gun is still plugged into the car (the app then asks first). */
    private static Object chargeState(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject v = s.find("vehicles", "snId", req.str("snId"));
        if (v == null) throw new ApiError("设备不存在");
        JsonObject r = new JsonObject();
        boolean charging = num(v, "charging") == 1;
        r.addProperty("state", charging ? 1 : 0);
        r.addProperty("remind", charging ? "车辆正在充电,请确认已拔下充电枪并盖好充电口后再用车" : "");
        return r;
    }

    /** The user confirmed using a car that was charging: the charging record ends. */
    private static Object firstUse(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        JsonObject v = vehicleOf(s, order);
        if (!str(v, "snId").equals(req.str("snId"))) throw new ApiError("订单信息有误");
        v.addProperty("charging", 0);
        order.addProperty("chargingConfirmed", System.currentTimeMillis());
        return null;
    }

    /** The ZXT Bluetooth key of the car the user has an order for (snId is the device's sn). */
    private static Object bluetoothKey(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = s.find("vehicles", "snId", req.str("snId"));
        if (v == null) throw new ApiError("设备不存在");
        if (activeOrder(s, str(u, "userId"), str(v, "vehId")) == null) throw new ApiError("您没有该车辆的用车订单");
        JsonObject r = new JsonObject();
        r.addProperty("password", str(v, "blePassword"));
        r.addProperty("idc", str(v, "bleIdc"));
        return r;
    }

    // ---- photos and faults ----

    /** message "0": the order still needs its photos before use; "1": done or no longer needed. */
    private static Object photosReported(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        boolean needed = "booked".equals(str(order, "status")) && !order.has("photosBefore");
        req.message = needed ? "0" : "1";
        return null;
    }

    /** Three photos of the car: before use (isBefore 0) or at the return (isBefore 1, with a remark). */
    private static Object reportPhotos(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        JsonObject v = vehicleOf(s, order);
        if (!str(v, "vehNo").equals(req.str("vehNo"))) throw new ApiError("车牌号与订单车辆不符");
        boolean atReturn = "1".equals(req.str("isBefore"));
        String status = str(order, "status");
        if (atReturn ? !"inuse".equals(status) : !"booked".equals(status) && !"inuse".equals(status)) {
            throw new ApiError("订单状态已变更,无需上传照片");
        }
        if (req.fileParts.size() != 3) throw new ApiError("请上传3张车辆照片");
        JsonArray urls = new JsonArray();
        for (int i = 0; i < req.fileParts.size(); i++) {
            if (req.fileParts.get(i).length == 0) throw new ApiError("照片上传失败,请重新拍摄");
            urls.add(req.backend.storeFile(str(order, "orderNo") + (atReturn ? "-return-" : "-before-") + (i + 1) + ".png",
                    req.fileParts.get(i)));
        }
        order.add(atReturn ? "photosAfter" : "photosBefore", urls);
        if (atReturn) order.addProperty("returnRemark", req.any("reMark", "remark"));
        req.message = "照片上传成功";
        return null;
    }

    private static Object faultTypes(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject r = new JsonObject();
        r.add("data", State.array(s.table("malfTypes")));
        return r;
    }

    /** A fault report: the car by its plate, the chosen type (its text), a description, photos. */
    private static Object reportFault(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject v = s.find("vehicles", "vehNo", req.str("vehNo"));
        if (v == null) throw new ApiError("车牌号不存在,请核对后重新输入");
        if (s.find("malfTypes", "description", req.str("faultTypeCode")) == null) throw new ApiError("请选择故障类型");
        if (!req.has("faultDesc")) throw new ApiError("故障说明不能为空");
        JsonObject report = new JsonObject();
        String id = String.valueOf(s.nextId());
        report.addProperty("reportId", id);
        report.addProperty("userId", str(u, "userId"));
        report.addProperty("vehNo", str(v, "vehNo"));
        report.addProperty("vehId", str(v, "vehId"));
        report.addProperty("faultType", req.str("faultTypeCode"));
        report.addProperty("faultDesc", req.str("faultDesc"));
        JsonArray photos = new JsonArray();
        for (int i = 0; i < req.fileParts.size(); i++) {
            photos.add(req.backend.storeFile("fault-" + id + "-" + (i + 1) + ".png", req.fileParts.get(i)));
        }
        report.add("photos", photos);
        report.addProperty("time", System.currentTimeMillis());
        report.addProperty("status", "pending");
        s.insert("faultReports", report);
        req.message = "故障上报成功,感谢您的反馈";
        return null;
    }

    // ---- the return area and the return ----

    /** Whether the order's car stands in its return area, and whether it may be returned outside. */
    private static Object inReturnArea(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        JsonObject v = vehicleOf(s, order);
        if (!str(v, "snId").equals(req.str("snId"))) throw new ApiError("订单信息有误");
        if (!"inuse".equals(str(order, "status"))) throw new ApiError("车辆尚未开始使用,不能还车");
        JsonObject area = returnArea(s, order, v);
        JsonObject r = new JsonObject();
        r.addProperty("isHave", area.get("inside").getAsBoolean() ? 1 : 0);
        r.addProperty("allowOutReturn", area.get("allowOutReturn").getAsInt());
        double fee = area.get("addedPay").getAsDouble();
        r.addProperty("addedPay", money(fee));
        r.addProperty("payPrompt", fee > 0 ? "车辆不在还车区域内,距还车网点约" + Math.round(area.get("distance").getAsDouble())
                + "米,还车将收取调度费" + money(fee) + "元,是否继续还车?" : "");
        return r;
    }

    /** The return branches (or long-rent fences) of the user's current order, with the car's distance. */
    private static Object returnAreas(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = activeOrder(s, str(u, "userId"), null);
        if (order == null) throw new ApiError("您当前没有用车订单");
        JsonObject v = vehicleOf(s, order);
        JsonArray locs = new JsonArray();
        List<JsonObject> branches = new ArrayList<>();
        if ("long".equals(str(order, "kind"))) {
            int areaId = (int) num(branchOf(s, str(order, "pickupBranchId")), "areaId");
            for (JsonObject f : s.where("longFences", "areaId", areaId)) locs.add(circle(f));
            branches.addAll(s.where("branches", "areaId", areaId));
        } else {
            JsonObject rb = branchOf(s, returnBranchId(order));
            locs.add(circle(rb));
            branches.add(rb);
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : branches) {
            double d = distance(v, b);
            JsonObject row = new JsonObject();
            row.addProperty("latitude", str(b, "lat"));
            row.addProperty("longitude", str(b, "lng"));
            row.addProperty("branchName", str(b, "name"));
            row.addProperty("address", str(b, "address"));
            row.addProperty("branchParkingNo", freeSpaces(s, b));
            // the app packs the row into one comma-separated string: no ASCII comma in the text
            row.addProperty("branchDesc", "车辆距此网点约" + Math.round(d) + "米，"
                    + (d <= num(b, "radius") ? "已在还车区域内" : "不在还车区域内"));
            list.add(row);
        }
        JsonObject r = new JsonObject();
        r.add("returnLocs", locs);
        r.add("branchList", list);
        return r;
    }

    /** Short rent return: answers the order's amount (RETURN_CAR) or its new status code (day/month). */
    private static Object returnCar(Req req, boolean dayOrMonth) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        String kind = str(order, "kind");
        if ("long".equals(kind) || (dayOrMonth && !"day".equals(kind) && !"month".equals(kind))) {
            throw new ApiError("订单类型有误");
        }
        finish(s, order, req);
        req.message = "还车成功";
        return dayOrMonth ? (Object) HourlyArea.appStatus(order) : (Object) order.get("amount").getAsDouble();
    }

    /** Long rent return: status 4 when the prepaid sum covers the fee, else 3 (to pay). */
    private static Object longReturn(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        if (!"long".equals(str(order, "kind"))) throw new ApiError("订单类型有误");
        finish(s, order, req);
        req.message = "还车成功";
        JsonObject r = new JsonObject();
        r.addProperty("status", "paid".equals(str(order, "status")) ? 4 : 3);
        return r;
    }

    /** Ends the order: the fee, the car free at the return branch, the operator's reply if charged. */
    private static void finish(State s, JsonObject order, Req req) throws ApiError {
        if (!"inuse".equals(str(order, "status"))) throw new ApiError("订单不在用车中,不能还车");
        JsonObject v = vehicleOf(s, order);
        if (num(v, "locked") != 1) throw new ApiError("请先锁车再还车");
        JsonObject area = returnArea(s, order, v);
        if (!area.get("inside").getAsBoolean() && area.get("allowOutReturn").getAsInt() == 0) {
            throw new ApiError("车辆不在还车区域内,不能还车");
        }
        long now = System.currentTimeMillis();
        order.addProperty("outAreaFee", area.get("addedPay").getAsDouble());
        JsonObject fee = fees(s, order, now);
        for (String k : new String[]{"timeFee", "mileageFee", "serviceFee", "extraFee", "outAreaFee"}) order.add(k, fee.get(k));
        order.addProperty("usedKm", fee.get("km").getAsDouble());
        order.addProperty("amount", fee.get("total").getAsDouble());
        order.addProperty("returnTime", now);
        if (req.has("remark")) order.addProperty("returnRemark", req.str("remark"));
        double total = fee.get("total").getAsDouble();
        if (num(order, "paid") > total) {
            // paid ahead for more than was used (a long rent returned early): the rest goes back
            JsonObject u = s.find("users", "userId", str(order, "userId"));
            double back = round2(num(order, "paid") - total);
            u.addProperty("balance", round2(num(u, "balance") + back));
            WalletArea.log(s, u, "refund", back, "提前还车退款", str(order, "orderNo"));
            order.addProperty("refund", back);
            order.addProperty("paid", total);
        }
        order.addProperty("status", num(order, "paid") >= total ? "paid" : "returned");
        v.addProperty("status", "free");
        v.addProperty("branchId", returnBranchId(order));
        v.addProperty("locked", 1);
        if ("hour".equals(str(v, "fleet"))) HourlyArea.carFreed(s, v);
        List<String> charges = new ArrayList<>();
        if (area.get("addedPay").getAsDouble() > 0) {
            charges.add("车辆未停放在还车区域内(距还车网点约" + Math.round(area.get("distance").getAsDouble())
                    + "米),收取调度费" + money(area.get("addedPay").getAsDouble()) + "元");
        }
        if (fee.get("overDays").getAsLong() > 0) {
            charges.add("超时还车,超出预订" + fee.get("overDays").getAsLong() + "天,按实际用车" + fee.get("days").getAsLong() + "天计费");
        }
        if (!charges.isEmpty()) operatorReply(s, order, v, String.join(";", charges));
    }

    /** The operator's reply about an added charge, and the message that leads the user to it. */
    private static void operatorReply(State s, JsonObject order, JsonObject v, String remark) {
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNo", str(order, "orderNo"));
        reply.addProperty("userId", str(order, "userId"));
        reply.addProperty("vehNo", str(v, "vehNo"));
        reply.addProperty("remark", remark);
        reply.addProperty("createTime", time(now));
        reply.add("photos", order.has("photosAfter") ? order.get("photosAfter").deepCopy() : new JsonArray());
        s.insert("chargeReplies", reply);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", String.valueOf(s.nextId()));
        msg.addProperty("userId", str(order, "userId"));
        msg.addProperty("type", "returnOperationDetail");
        msg.addProperty("typeValue", str(order, "orderNo"));
        msg.addProperty("title", "还车费用说明");
        msg.addProperty("content", remark);
        msg.addProperty("read", 0);
        msg.addProperty("time", now);
        s.insert("messages", msg);
    }

    private static Object chargeReply(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        JsonObject reply = s.find("chargeReplies", "orderNo", str(order, "orderNo"));
        if (reply == null) throw new ApiError("暂无回复信息");
        JsonObject city = s.find("cities", "areaId", str(branchOf(s, str(order, "pickupBranchId")), "areaId"));
        JsonObject r = new JsonObject();
        r.addProperty("serviceTelephone", str(city, "servicePhone"));
        r.addProperty("remark", str(reply, "remark"));
        r.addProperty("createTime", str(reply, "createTime"));
        r.addProperty("vehNo", str(reply, "vehNo"));
        JsonArray photos = reply.getAsJsonArray("photos");
        String[] keys = {"oneUrl", "secondUrl", "thirdUrl"};
        for (int i = 0; i < keys.length; i++) r.addProperty(keys[i], i < photos.size() ? photos.get(i).getAsString() : "");
        return r;
    }

    private static Object changeReturnBranch(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject order = ownOrder(s, req);
        String status = str(order, "status");
        if (!"booked".equals(status) && !"inuse".equals(status)) throw new ApiError("订单已结束,不能更换还车网点");
        if (!"hour".equals(str(order, "kind"))) throw new ApiError("该订单不能更换还车网点");
        JsonObject b = s.find("branches", "branchId", req.str("branchId"));
        if (b == null) throw new ApiError("网点不存在");
        if (!str(b, "areaId").equals(str(branchOf(s, str(order, "pickupBranchId")), "areaId"))) {
            throw new ApiError("只能更换为同城网点");
        }
        if (str(b, "branchId").equals(returnBranchId(order))) throw new ApiError("已是当前还车网点");
        order.addProperty("returnBranchId", str(b, "branchId"));
        req.message = "还车网点已更换为" + str(b, "name");
        return null;
    }

    // ---- branches, parking, contract ----

    private static Object branchDetails(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject b = s.find("branches", "branchId", req.str("branchId"));
        if (b == null) throw new ApiError("网点不存在");
        if (!b.has("imageUrl")) b.addProperty("imageUrl", req.backend.storeFile("branch-" + str(b, "branchId") + ".png", Png.solid(0x3C8DBC)));
        JsonObject r = new JsonObject();
        r.addProperty("branchAddress", str(b, "address"));
        r.addProperty("branchDesc", str(b, "notice"));
        r.addProperty("branchId", (int) num(b, "branchId"));
        r.addProperty("branchLat", str(b, "lat"));
        r.addProperty("branchLng", str(b, "lng"));
        r.addProperty("branchName", str(b, "name"));
        r.addProperty("imageUrl", str(b, "imageUrl"));
        return r;
    }

    /** The branches of the car's city, nearest to the car first. */
    private static Object parking(Req req) throws ApiError {
        final State s = req.backend.state();
        s.user(req);
        final JsonObject v = s.find("vehicles", "vehId", req.str("publishVehId"));
        if (v == null) throw new ApiError("车辆不存在");
        List<JsonObject> list = s.where("branches", "areaId", str(branchOf(s, str(v, "branchId")), "areaId"));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(v, a), distance(v, b));
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject b : list) {
            JsonObject row = new JsonObject();
            row.addProperty("branchLat", str(b, "lat"));
            row.addProperty("branchLng", str(b, "lng"));
            row.addProperty("branchName", str(b, "name"));
            row.addProperty("vehBranchId", (int) num(b, "branchId"));
            row.addProperty("branchAddress", str(b, "address"));
            rows.add(row);
        }
        JsonObject r = new JsonObject();
        r.add("data", rows);
        return r;
    }

    /** The order's rental contract: a PDF made from the order, its address as the answer. */
    private static Object contract(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = ownOrder(s, req);
        if ("cancelled".equals(str(order, "status"))) throw new ApiError("订单已取消,没有租车合同");
        if (!order.has("contractUrl")) {
            JsonObject v = vehicleOf(s, order);
            JsonObject type = s.find("vehicleTypes", "typeId", str(v, "typeId"));
            List<String> lines = new ArrayList<>();
            lines.add("Vehicle Rental Contract");
            lines.add("Order No: " + str(order, "orderNo"));
            lines.add("Renter: user " + str(u, "userId") + ", phone " + str(u, "phone"));
            lines.add("Vehicle: id " + str(v, "vehId") + ", device " + str(v, "snId") + ", type " + str(type, "typeId"));
            lines.add("Rental kind: " + str(order, "kind"));
            lines.add("Pick-up branch: " + str(order, "pickupBranchId") + ", return branch: " + returnBranchId(order));
            lines.add("Period: " + time((long) num(order, "beginTime")) + " to " + time((long) num(order, "endTime")));
            lines.add("Prices: " + money(num(type, "hourPrice")) + "/hour, " + money(num(type, "dayPrice")) + "/day, "
                    + money(num(type, "mileagePrice")) + "/km, deposit " + money(num(type, "deposit")));
            order.addProperty("contractUrl", req.backend.storeFile(str(order, "orderNo") + ".pdf", Pdf.of(lines)));
        }
        return str(order, "contractUrl");
    }

    // ---- rules ----

    /**
     * The fee of an order used until now: time by kind (hour: per minute at hourPrice, each day
     * capped at dayPrice; day: per started day; month: per started 30 days; long: longMonthPrice / 30
     * per started day), mileage at mileagePrice (hour and day), the service fee (hour and day: the
     * order's serviceCharge as booked, else the type's), the extras booked with the order
     * (insurance, bjmpFee, sendFee, takeFee) and the stored outAreaFee. overDays: days of a day
     * rental used beyond the booked period.
     */
    static JsonObject fees(State s, JsonObject order, long now) {
        JsonObject v = vehicleOf(s, order);
        JsonObject type = s.find("vehicleTypes", "typeId", str(v, "typeId"));
        String kind = str(order, "kind");
        boolean used = order.has("useStartTime");
        long start = used ? (long) num(order, "useStartTime") : now;
        long minutes = used ? Math.max(1, (long) Math.ceil((now - start) / (double) MINUTE)) : 0;
        double km = used ? Math.max(0, num(v, "mileage") - num(order, "startMileage")) : 0;
        long days = used ? Math.max(1, (long) Math.ceil(minutes / 1440.0)) : 0;
        boolean short_ = "hour".equals(kind) || "day".equals(kind);
        double time;
        switch (kind) {
            case "day":
                time = days * num(type, "dayPrice");
                break;
            case "month":
                time = used ? Math.max(1, (long) Math.ceil(days / 30.0)) * num(type, "monthPrice") : 0;
                break;
            case "long":
                time = days * num(type, "longMonthPrice") / 30;
                break;
            default:
                time = minutes / 1440 * num(type, "dayPrice")
                        + Math.min((minutes % 1440) * num(type, "hourPrice") / 60, num(type, "dayPrice"));
                break;
        }
        double mileageFee = short_ ? round2(km * num(type, "mileagePrice")) : 0;
        double service = used && short_ ? num(order, "serviceCharge", num(type, "serviceFee")) : 0;
        double extras = used ? num(order, "insurance") + num(order, "bjmpFee") + num(order, "sendFee") + num(order, "takeFee") : 0;
        long booked = order.has("endTime") && order.has("beginTime")
                ? Math.max(1, (long) Math.ceil((num(order, "endTime") - num(order, "beginTime")) / (double) DAY)) : 0;
        JsonObject f = new JsonObject();
        f.addProperty("minutes", minutes);
        f.addProperty("days", days);
        f.addProperty("overDays", "day".equals(kind) && booked > 0 ? Math.max(0, days - booked) : 0);
        f.addProperty("km", km);
        f.addProperty("timeFee", round2(time));
        f.addProperty("mileageFee", mileageFee);
        f.addProperty("serviceFee", service);
        f.addProperty("extraFee", round2(extras));
        f.addProperty("outAreaFee", num(order, "outAreaFee"));
        f.addProperty("total", round2(round2(time) + mileageFee + service + extras + num(order, "outAreaFee")));
        return f;
    }

    /**
     * The car's place against the order's return area: inside (within the return branch's radius,
     * or a long-rent fence of the city), the distance to the return branch, and for a short rent
     * outside it whether it may be returned (within OUT_RETURN_LIMIT) and for what fee.
     */
    static JsonObject returnArea(State s, JsonObject order, JsonObject v) {
        JsonObject rb = branchOf(s, returnBranchId(order));
        double d = distance(v, rb);
        boolean inside;
        boolean allowed;
        if ("long".equals(str(order, "kind"))) {
            inside = false;
            for (JsonObject f : s.where("longFences", "areaId", str(rb, "areaId"))) inside |= distance(v, f) <= num(f, "radius");
            allowed = false;
        } else {
            inside = d <= num(rb, "radius");
            allowed = d <= OUT_RETURN_LIMIT;
        }
        JsonObject type = s.find("vehicleTypes", "typeId", str(v, "typeId"));
        JsonObject a = new JsonObject();
        a.addProperty("inside", inside);
        a.addProperty("distance", d);
        a.addProperty("allowOutReturn", !inside && allowed ? 1 : 0);
        a.addProperty("addedPay", !inside && allowed ? num(type, "takeCarFee") : 0);
        return a;
    }

    // ---- helpers ----

    /** The request's order (orderNo) when it belongs to the request's user (userId + token). */
    private static JsonObject ownOrder(State s, Req req) throws ApiError {
        JsonObject u = s.user(req);
        JsonObject order = s.find("orders", "orderNo", req.str("orderNo"));
        if (order == null || !str(order, "userId").equals(str(u, "userId"))) throw new ApiError("订单不存在");
        return order;
    }

    /** The user's booked or running order (for one car when vehId is given), or null. */
    private static JsonObject activeOrder(State s, String userId, String vehId) {
        for (JsonObject o : s.where("orders", "userId", userId)) {
            String st = str(o, "status");
            if (("booked".equals(st) || "inuse".equals(st)) && (vehId == null || vehId.equals(str(o, "vehId")))) return o;
        }
        return null;
    }

    private static JsonObject vehicleOf(State s, JsonObject order) {
        return s.find("vehicles", "vehId", str(order, "vehId"));
    }

    private static JsonObject branchOf(State s, String branchId) {
        return s.find("branches", "branchId", branchId);
    }

    private static String returnBranchId(JsonObject order) {
        String id = str(order, "returnBranchId");
        return id.isEmpty() || "0".equals(id) ? str(order, "pickupBranchId") : id;
    }

    private static int freeSpaces(State s, JsonObject b) {
        int parked = 0;
        for (JsonObject v : s.where("vehicles", "branchId", str(b, "branchId"))) if ("free".equals(str(v, "status"))) parked++;
        return Math.max(0, (int) num(b, "parkingSpaces") - parked);
    }

    private static JsonObject circle(JsonObject place) {
        JsonObject c = new JsonObject();
        c.addProperty("area", str(place, "lng") + "," + str(place, "lat") + ";" + str(place, "radius"));
        c.addProperty("areaType", 1);
        return c;
    }

    /** Metres between two rows with lat/lng (haversine). */
    static double distance(JsonObject a, JsonObject b) {
        return metres(num(a, "lat"), num(a, "lng"), num(b, "lat"), num(b, "lng"));
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String duration(long minutes) {
        return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    private static String time(long ms) {
        return State.dateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** A one-page PDF of plain text lines (Helvetica), written by hand. */
    static final class Pdf {
        private Pdf() {
        }

        static byte[] of(List<String> lines) {
            StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
            for (String line : lines) {
                content.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\")
                        .replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            content.append("ET");
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.length; i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (int off : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    /** A small solid-colour PNG (a branch photo stand-in), written with the JDK's image encoder. */
    static final class Png {
        private Png() {
        }

        static byte[] solid(int rgb) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
    }
}
