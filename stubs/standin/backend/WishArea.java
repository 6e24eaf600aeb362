/*
 * Part of the backend stand-in (see Backend): wishes and wish angels (P2-J51..J53, P1-J32, P1-J33).
 * A help order links two users: the asker picks an angel on duty near the given position and a
 * service type; the angel answers it; the asker freezes a number of wishes for it, then confirms
 * the service (the frozen wishes go over to the angel) or cancels it before freezing, and rates
 * the angel. Wish coins are users.wishCount (free) and users.wishBlock (frozen); the rankings are
 * summed from the completed orders.
 *
 * Help order steps (the status the app's screens switch on, both sides):
 *   0 waiting for the angel, 1 answered, 4 wishes frozen, 2 completed (paid over), 3 cancelled.
 * Rules:
 * - Only users with isAngel = 1 work as angels; ANGLE_STATUS_DEITAILS with isRefresh starts duty
 *   at the given position, or ends it (not while an order is open).
 * - The angel list holds angels on duty within NEAR_KM of the asker, nearest first, not the asker,
 *   filtered by keyWord (name or angel code); PAGE_SIZE rows a page.
 * - An asker has one open order at a time, an angel serves one at a time.
 * - Cancel before the wishes are frozen (steps 0, 1); rate once, after completion (1..5 stars):
 *   the angel's credit changes by round(stars) - 3, within 0..CREDIT_MAX.
 * - Rankings: wishes earned by angels from orders completed last calendar week (type B), last
 *   calendar month (C) or ever (A).
 * Each change the other side should hear of adds a message (type as the app's message list opens it,
 * typeValue the order no.): new order (wishAngleOrderService, to the angel), answered
 * (answerServiceOrder, to the asker; also the angel's urge), wishes frozen (freezeWishService),
 * paid (A), cancelled (cancelService); a rating that moves the angel's credit adds creditOperation
 * (typeValue the new credit score).
 *
 * Fields this area adds to users rows: isAngel (0|1, read by StartArea too), angelOnDuty (0|1),
 * angelLat, angelLng, angelSince (ms), wishBlock (frozen wishes), btcNum (bonus, read only: the
 * operator's payouts, seeded for the demo user, an angel).
 * Tables: helpOrders (id, orderNo, userId, angelUserId, serviceType, step, status waiting|serving|
 * done|cancelled as StartArea reads it, wishCount, star, createTime, answerTime, endTime),
 * wishTypes (id, description, isVisible; seeded), blockLog (userId, amount +/-, title, time, orderNo)
 * for frozen wishes, btcLog (userId, amount, title, time) for bonus, creditLog (userId, amount +/-,
 * title, time). Wish changes go to WalletArea's walletLog (type wish). messages: typeValue.
 */
package standin.backend;

import static standin.backend.State.metres;
import static standin.backend.State.newestFirst;
import static standin.backend.State.num;
import static standin.backend.State.page;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WishArea implements Backend.Area {

    /** How far from the asker an angel on duty is listed. */
    static final double NEAR_KM = 10;
    /** The top of the credit gauge. */
    static final int CREDIT_MAX = 200;

    static final int WAITING = 0, ANSWERED = 1, COMPLETED = 2, CANCELLED = 3, FROZEN = 4;

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.GET_BTC_DATA.toString(), WishArea::btcData);
        b.on(ServerApi.Api.GET_WISHES_LIST.toString(), WishArea::wishesList);
        b.on(ServerApi.Api.GET_CREDIT_LIST_URL.toString(), WishArea::creditList);
        b.on(ServerApi.Api.GET_WISH_RANK_URL.toString(), WishArea::rank);
        b.on(ServerApi.Api.GET_ASK_HELP_TYPE_LIST.toString(), WishArea::helpTypes);
        b.on(ServerApi.Api.GET_ANGEL_LIST.toString(), WishArea::angelList);
        b.on(ServerApi.Api.INSERT_FOR_ANGEL_DETAIL_URL.toString(), WishArea::insertOrder);
        b.on(ServerApi.Api.GET_ANGEL_INFO_URL.toString(), WishArea::angelInfo);
        b.on(ServerApi.Api.UPLOAD_WISH_URL.toString(), WishArea::freeze);
        b.on(ServerApi.Api.CONFIRM_SERVICE_URL.toString(), WishArea::confirm);
        b.on(ServerApi.Api.USER_CANCEL_ANGEL_SERVICE_URL.toString(), WishArea::cancel);
        b.on(ServerApi.Api.USER_TO_ANGEL_EVALUATION_URL.toString(), WishArea::evaluate);
        b.on(ServerApi.Api.GET_ASK_HELP_HISTORY_LIST.toString(), WishArea::askHistory);
        b.on(ServerApi.Api.GET_HELP_PERSON_INFO_URL.toString(), WishArea::askDetail);
        b.on(ServerApi.Api.ANGLE_STATUS_DEITAILS.toString(), WishArea::angelStatus);
        b.on(ServerApi.Api.ANGLE_GET_SERVICE_DETAILS.toString(), WishArea::serviceDetail);
        b.on(ServerApi.Api.ANGLE_RECEIVING_SERVICE.toString(), WishArea::answer);
        b.on(ServerApi.Api.ANGEL_URGE_URL.toString(), WishArea::urge);
        b.on(ServerApi.Api.ANGLI_SERVICE_HISTORY_LIST.toString(), WishArea::angelHistory);
        b.on(ServerApi.Api.ANGLE_SERVICE_HISTORY_DETAILS.toString(), WishArea::angelHistoryDetail);
    }

    @Override
    public void seed(State s) {
        type(s, 1, "搭电救援", 1);
        type(s, 2, "更换备胎", 1);
        type(s, 3, "临时送油", 1);
        type(s, 4, "代驾服务", 0);
    }

    private static void type(State s, int id, String description, int visible) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("description", description);
        t.addProperty("isVisible", visible);
        s.insert("wishTypes", t);
    }

    // ------------------------------------------------------------------ wishes, credit, ranking

    /** res.BTCBean: the user's wishes (free and frozen), bonus, credit, today's gains, rank. */
    private static Object btcData(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String uid = str(u, "userId");
        long today = startOfDay(System.currentTimeMillis());
        JsonObject d = new JsonObject();
        d.addProperty("userScore", (int) num(u, "creditScore"));
        d.addProperty("btcTitle", "红利");
        d.addProperty("btcTitleUrl", "");
        d.addProperty("dividendUrl", "");
        d.addProperty("wishTotal", (long) num(u, "wishCount"));
        d.addProperty("wishBlock", (long) num(u, "wishBlock"));
        d.addProperty("btc", (long) num(u, "btcNum"));
        d.addProperty("todayWish", gainedSince(wishRows(s, uid), today));
        d.addProperty("todayBtc", gainedSince(s.where("btcLog", "userId", uid), today));
        d.addProperty("todayWishBlock", gainedSince(s.where("blockLog", "userId", uid), today));
        List<Map.Entry<String, Long>> all = ranking(s, 0, Long.MAX_VALUE);
        int rank = 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).getKey().equals(uid)) rank = i + 1;
        d.addProperty("wishRank", rank);
        return d;
    }

    /** res.WishesListBean: type A the wish changes, B the frozen wishes, C the bonus; newest first. */
    private static Object wishesList(Req req) throws ApiError {
        State s = req.backend.state();
        String uid = str(s.user(req), "userId");
        String type = req.str("type");
        List<JsonObject> rows;
        if ("A".equals(type)) rows = wishRows(s, uid);
        else if ("B".equals(type)) rows = s.where("blockLog", "userId", uid);
        else if ("C".equals(type)) rows = s.where("btcLog", "userId", uid);
        else throw new ApiError("明细类型有误");
        JsonArray data = new JsonArray();
        for (JsonObject l : page(newestFirst(rows), req.integer("page", 0))) {
            double amount = num(l, "amount");
            JsonObject w = new JsonObject();
            w.addProperty("status", amount < 0 ? 1 : 0);
            w.addProperty("count", (long) Math.abs(amount));
            w.addProperty("title", str(l, "title"));
            w.addProperty("remark", str(l, "orderNo").isEmpty() ? "" : "订单号：" + str(l, "orderNo"));
            w.addProperty("time", time(num(l, "time")));
            w.addProperty("url", "");
            data.add(w);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** res.CreditBean: the gauge's top and the user's credit changes, newest first. */
    private static Object creditList(Req req) throws ApiError {
        State s = req.backend.state();
        String uid = str(s.user(req), "userId");
        JsonArray list = new JsonArray();
        for (JsonObject l : page(newestFirst(s.where("creditLog", "userId", uid)), req.integer("page", 0))) {
            double amount = num(l, "amount");
            JsonObject c = new JsonObject();
            c.addProperty("title", str(l, "title"));
            c.addProperty("timeString", time(num(l, "time")));
            c.addProperty("status", amount < 0 ? 1 : 0);
            c.addProperty("creditScore", (int) Math.abs(amount));
            list.add(c);
        }
        JsonObject out = new JsonObject();
        out.addProperty("bigCreditScore", CREDIT_MAX);
        out.add("listUserCreditOperationExt", list);
        return out;
    }

    /** res.WishRankBean: angels by wishes earned, type A ever, B last week, C last month. */
    private static Object rank(Req req) throws ApiError {
        State s = req.backend.state();
        String me = str(s.user(req), "userId");
        Calendar c = Calendar.getInstance(State.ZONE, Locale.CHINA);
        c.setTimeInMillis(startOfDay(System.currentTimeMillis()));
        long from, to;
        switch (req.str("type")) {
            case "A":
                from = 0;
                to = Long.MAX_VALUE;
                break;
            case "B":
                // back to this week's Monday (SUNDAY = 1 ... SATURDAY = 7)
                c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                to = c.getTimeInMillis();
                c.add(Calendar.DAY_OF_MONTH, -7);
                from = c.getTimeInMillis();
                break;
            case "C":
                c.set(Calendar.DAY_OF_MONTH, 1);
                to = c.getTimeInMillis();
                c.add(Calendar.MONTH, -1);
                from = c.getTimeInMillis();
                break;
            default:
                throw new ApiError("排行类型有误");
        }
        JsonArray data = new JsonArray();
        int n = 0;
        for (Map.Entry<String, Long> e : ranking(s, from, to)) {
            JsonObject u = s.find("users", "userId", e.getKey());
            JsonObject r = new JsonObject();
            r.addProperty("rank", ++n);
            r.addProperty("url", str(u, "avatar"));
            r.addProperty("userName", str(u, "nickName"));
            r.addProperty("mobile", masked(str(u, "phone")));
            r.addProperty("myself", e.getKey().equals(me) ? 1 : 0);
            r.addProperty("wishTotal", String.valueOf(e.getValue()));
            data.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** Angels with the wishes they earned from orders completed in [from, to), most first. */
    static List<Map.Entry<String, Long>> ranking(State s, long from, long to) {
        Map<String, Long> earned = new LinkedHashMap<>();
        for (JsonObject o : s.table("helpOrders")) {
            long end = (long) num(o, "endTime");
            if (step(o) != COMPLETED || end < from || end >= to) continue;
            String angel = str(o, "angelUserId");
            Long sum = earned.get(angel);
            earned.put(angel, (sum == null ? 0 : sum) + (long) num(o, "wishCount"));
        }
        List<Map.Entry<String, Long>> out = new ArrayList<>(earned.entrySet());
        Collections.sort(out, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        return out;
    }

    // ------------------------------------------------------------------ asking for help

    /** res.AskHelpBean: the service types, those not open yet with isVisible 0. */
    private static Object helpTypes(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonArray list = new JsonArray();
        for (JsonObject t : s.table("wishTypes")) list.add(t.deepCopy());
        JsonObject out = new JsonObject();
        out.add("wishList", list);
        return out;
    }

    /** res.AngelListBean: angels on duty near the asker, nearest first, optionally by keyWord. */
    private static Object angelList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        if (!req.has("lat") || !req.has("lng")) throw new ApiError("定位失败,无法查找附近的如意天使");
        final double lat = req.number("lat", 0), lng = req.number("lng", 0);
        String key = req.str("keyWord").trim();
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject u : s.table("users")) {
            if (num(u, "isAngel") != 1 || num(u, "angelOnDuty") != 1 || str(u, "userId").equals(str(me, "userId"))) continue;
            if (metres(lat, lng, num(u, "angelLat"), num(u, "angelLng")) / 1000 > NEAR_KM) continue;
            if (!key.isEmpty() && !str(u, "nickName").contains(key) && !angelCode(u).equals(key)) continue;
            near.add(u);
        }
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(metres(lat, lng, num(a, "angelLat"), num(a, "angelLng")),
                        metres(lat, lng, num(b, "angelLat"), num(b, "angelLng")));
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject u : page(near, req.integer("page", 0))) {
            JsonObject a = new JsonObject();
            a.addProperty("userId", str(u, "userId"));
            a.addProperty("wishName", str(u, "nickName"));
            a.addProperty("wishUserTime", time(num(u, "angelSince")));
            a.addProperty("distance", distance(metres(lat, lng, num(u, "angelLat"), num(u, "angelLng")) / 1000));
            a.addProperty("wishUserCode", angelCode(u));
            a.addProperty("star", averageStar(s, str(u, "userId")));
            data.add(a);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** res.InsertUserToAngleBean: a new order for the chosen angel, waiting for the answer. */
    private static Object insertOrder(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject angel = s.find("users", "userId", req.str("angelUserId"));
        JsonObject type = s.find("wishTypes", "id", req.str("serviceType"));
        if (type == null || num(type, "isVisible") == 0) throw new ApiError("当前服务暂未开放，敬请期待");
        if (angel == null || num(angel, "isAngel") != 1 || num(angel, "angelOnDuty") != 1) {
            throw new ApiError("该如意天使暂时无法提供服务");
        }
        if (str(angel, "userId").equals(str(me, "userId"))) throw new ApiError("不能向自己请求服务");
        if (open(s, "userId", str(me, "userId")) != null) throw new ApiError("您还有未完成的求助订单");
        if (open(s, "angelUserId", str(angel, "userId")) != null) throw new ApiError("该如意天使正在服务中,请选择其他天使");
        long id = s.nextId();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNo", "WS" + id);
        o.addProperty("userId", str(me, "userId"));
        o.addProperty("angelUserId", str(angel, "userId"));
        o.addProperty("serviceType", (int) num(type, "id"));
        o.addProperty("wishCount", 0);
        o.addProperty("star", 0);
        o.addProperty("createTime", System.currentTimeMillis());
        setStep(o, WAITING);
        s.insert("helpOrders", o);
        message(s, str(angel, "userId"), "wishAngleOrderService", o, "新的求助",
                str(me, "nickName") + "请求您提供" + str(type, "description") + "服务");
        JsonObject out = new JsonObject();
        out.addProperty("angleServiceOrderNo", str(o, "orderNo"));
        return out;
    }

    /** res.UserAngelDetailBean: the asker's view of the order and its angel. */
    private static Object angelInfo(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = asked(s, me, req.str("orderNo"));
        JsonObject angel = s.find("users", "userId", str(o, "angelUserId"));
        int step = step(o);
        String[] button = {"等待天使接单", "确认冻结如意", "已完成", "已取消", "确认打赏"};
        String[] remind = {"已通知如意天使,请耐心等待天使接单",
                "如意天使已接单,请输入要冻结的如意数,服务完成后确认打赏",
                "服务已完成,感谢您的使用", "服务已取消",
                "如意已冻结,服务完成后请确认打赏"};
        boolean serving = step == ANSWERED || step == FROZEN;
        JsonObject d = new JsonObject();
        d.addProperty("angleServiceOrderNo", str(o, "orderNo"));
        d.addProperty("status", step);
        d.addProperty("statusStr", button[step]);
        d.addProperty("serviceRemind", remind[step]);
        d.addProperty("userName", str(angel, "nickName"));
        d.addProperty("mobileAccount", serving ? str(angel, "phone") : masked(str(angel, "phone")));
        d.addProperty("sex", str(angel, "sex"));
        d.addProperty("avatarFileIdUrl", str(angel, "avatar"));
        d.addProperty("serviceCount", completed(s, str(angel, "userId")).size());
        d.addProperty("serviceAveEvaluation", averageStar(s, str(angel, "userId")));
        d.addProperty("wishUserTime", time(num(o, "createTime")));
        d.addProperty("payWishCount", (int) num(o, "wishCount"));
        d.addProperty("haveWishCount", "您有" + (long) num(me, "wishCount") + "枚如意可用");
        d.addProperty("wishNum", String.valueOf((long) num(me, "wishCount")));
        return d;
    }

    /** UPLOAD_WISH_URL: the asker freezes wishes for the answered order. */
    private static Object freeze(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = asked(s, me, req.str("orderNo"));
        if (step(o) != ANSWERED) throw new ApiError(step(o) == WAITING ? "等待如意天使确认，请稍后" : "订单状态已变更,请刷新");
        long count;
        try {
            count = Long.parseLong(req.str("wishCount").trim());
        } catch (NumberFormatException e) {
            throw new ApiError("请输入正确的如意数");
        }
        if (count <= 0) throw new ApiError("请输入正确的如意数");
        if (count > (long) num(me, "wishCount")) throw new ApiError("如意数量不足,您有" + (long) num(me, "wishCount") + "枚如意");
        me.addProperty("wishCount", (long) num(me, "wishCount") - count);
        me.addProperty("wishBlock", (long) num(me, "wishBlock") + count);
        WalletArea.log(s, me, "wish", -count, "冻结如意", str(o, "orderNo"));
        log(s, "blockLog", str(me, "userId"), count, "求助服务冻结如意", str(o, "orderNo"));
        o.addProperty("wishCount", count);
        setStep(o, FROZEN);
        message(s, str(o, "angelUserId"), "freezeWishService", o, "用户已冻结如意",
                str(me, "nickName") + "已为服务冻结" + count + "枚如意");
        return new JsonObject();
    }

    /** CONFIRM_SERVICE_URL: the asker confirms the service; the frozen wishes go to the angel. */
    private static Object confirm(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = asked(s, me, req.str("orderNo"));
        if (step(o) != FROZEN) throw new ApiError("请先冻结如意");
        long count = (long) num(o, "wishCount");
        JsonObject angel = s.find("users", "userId", str(o, "angelUserId"));
        me.addProperty("wishBlock", (long) num(me, "wishBlock") - count);
        log(s, "blockLog", str(me, "userId"), -count, "打赏如意天使", str(o, "orderNo"));
        angel.addProperty("wishCount", (long) num(angel, "wishCount") + count);
        WalletArea.log(s, angel, "wish", count, "如意天使服务奖励", str(o, "orderNo"));
        o.addProperty("endTime", System.currentTimeMillis());
        setStep(o, COMPLETED);
        message(s, str(angel, "userId"), "A", o, "收到打赏", str(me, "nickName") + "确认服务,打赏您" + count + "枚如意");
        return new JsonObject();
    }

    /** USER_CANCEL_ANGEL_SERVICE_URL: the asker cancels before the wishes are frozen. */
    private static Object cancel(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = asked(s, me, req.str("orderNo"));
        if (step(o) == FROZEN) throw new ApiError("如意已冻结,不能取消服务");
        if (step(o) != WAITING && step(o) != ANSWERED) throw new ApiError("订单已结束");
        o.addProperty("endTime", System.currentTimeMillis());
        setStep(o, CANCELLED);
        message(s, str(o, "angelUserId"), "cancelService", o, "服务已取消", str(me, "nickName") + "取消了求助服务");
        return new JsonObject();
    }

    /** res.UserToAngelEvaluateBean: the asker rates a completed order once; the angel's credit follows. */
    private static Object evaluate(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = asked(s, me, req.str("orderNo"));
        if (step(o) != COMPLETED) throw new ApiError("服务完成后才能评价");
        if (num(o, "star") > 0) throw new ApiError("您已评价过该服务");
        double star = req.number("star", 0);
        if (star <= 0 || star > 5) throw new ApiError("请先进行评价");
        o.addProperty("star", star);
        JsonObject angel = s.find("users", "userId", str(o, "angelUserId"));
        int before = (int) num(angel, "creditScore");
        int after = Math.max(0, Math.min(CREDIT_MAX, before + (int) Math.round(star) - 3));
        if (after != before) {
            angel.addProperty("creditScore", after);
            log(s, "creditLog", str(angel, "userId"), after - before, "服务获得" + trim(star) + "星评价", "");
            message(s, str(angel, "userId"), "creditOperation", String.valueOf(after), "信用分变动",
                    "您的服务获得" + trim(star) + "星评价,信用分变为" + after);
        }
        return new JsonObject();
    }

    /** res.AskHelpHistoryBean: the asker's orders, newest first. */
    private static Object askHistory(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonArray data = new JsonArray();
        for (JsonObject o : page(newestFirst(s.where("helpOrders", "userId", str(me, "userId"))), req.integer("page", 0))) {
            JsonObject angel = s.find("users", "userId", str(o, "angelUserId"));
            JsonObject h = new JsonObject();
            h.addProperty("wishAngleServiceOrderId", (long) num(o, "id"));
            h.addProperty("wishTime", time(num(o, "createTime")));
            h.addProperty("wishName", str(angel, "nickName"));
            h.addProperty("wishStatus", statusText(step(o)));
            h.addProperty("wishUserCode", angelCode(angel));
            h.addProperty("headPortrait", str(angel, "avatar"));
            h.addProperty("wishType", typeName(s, o));
            h.addProperty("status", step(o));
            h.addProperty("isEvaluation", step(o) == COMPLETED && num(o, "star") == 0 ? 0 : 1);
            data.add(h);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** res.HelpPersonInfoBean: one of the asker's orders, by its id. */
    private static Object askDetail(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = s.find("helpOrders", "id", req.str("angelId"));
        if (o == null || !str(o, "userId").equals(str(me, "userId"))) throw new ApiError("订单不存在");
        JsonObject d = new JsonObject();
        d.addProperty("servicePic", "");
        d.addProperty("wishType", typeName(s, o));
        d.addProperty("serviceOrderNo", str(o, "orderNo"));
        d.addProperty("payWishCount", String.valueOf((long) num(o, "wishCount")));
        d.addProperty("wishTime", time(num(o, "createTime")));
        d.addProperty("wishName", str(s.find("users", "userId", str(o, "angelUserId")), "nickName"));
        d.addProperty("wishStatus", statusText(step(o)));
        d.addProperty("status", step(o));
        return d;
    }

    // ------------------------------------------------------------------ the angel's side

    /** res.AngledataBean: the angel's card; with isRefresh the angel starts or ends duty here. */
    private static Object angelStatus(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        if (num(me, "isAngel") != 1) throw new ApiError("您还不是如意天使");
        String uid = str(me, "userId");
        JsonObject current = open(s, "angelUserId", uid);
        if ("true".equals(req.str("isRefresh"))) {
            if (num(me, "angelOnDuty") == 1) {
                if (current != null) throw new ApiError("您还有未完成的服务,不能结束服务");
                me.addProperty("angelOnDuty", 0);
            } else {
                if (!req.has("lat") || !req.has("lng")) throw new ApiError("定位失败,无法开始服务");
                me.addProperty("angelOnDuty", 1);
                me.addProperty("angelLat", req.number("lat", 0));
                me.addProperty("angelLng", req.number("lng", 0));
                me.addProperty("angelSince", System.currentTimeMillis());
            }
        }
        boolean onDuty = num(me, "angelOnDuty") == 1;
        long earned = 0;
        for (JsonObject o : completed(s, uid)) earned += (long) num(o, "wishCount");
        JsonObject d = new JsonObject();
        d.addProperty("avatarFile", str(me, "avatar"));
        d.addProperty("wishUserCode", angelCode(me));
        d.addProperty("serviceCount", String.valueOf(completed(s, uid).size()));
        d.addProperty("wishCount", String.valueOf(earned));
        d.addProperty("start", trim(averageStar(s, uid)));
        d.addProperty("title", current != null ? "服务中" : onDuty ? "等待求助中" : "");
        d.addProperty("status", onDuty ? 1 : 0);
        d.addProperty("waitServiceStatus", current != null ? 1 : 0);
        return d;
    }

    /** res.AngleServiceBean: the angel's order (without an order no.: the open one, else the last). */
    private static Object serviceDetail(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = req.has("orderNo") ? served(s, me, req.str("orderNo")) : open(s, "angelUserId", str(me, "userId"));
        if (o == null) {
            List<JsonObject> mine = s.where("helpOrders", "angelUserId", str(me, "userId"));
            if (mine.isEmpty()) throw new ApiError("暂无服务订单");
            o = mine.get(mine.size() - 1);
        }
        JsonObject asker = s.find("users", "userId", str(o, "userId"));
        int step = step(o);
        String[] button = {"接受请求", "提醒用户冻结如意", "完成", "已取消", "提醒用户确认服务"};
        String[] tip = {"用户正在等待您的响应", "请尽快联系用户提供服务", "",
                "用户已取消服务", "用户已冻结" + (long) num(o, "wishCount") + "枚如意,服务完成后由用户确认打赏"};
        JsonObject d = new JsonObject();
        d.addProperty("orderStatus", step);
        d.addProperty("serviceNo", str(o, "orderNo"));
        d.addProperty("wishCount", String.valueOf((long) num(o, "wishCount")));
        d.addProperty("avatarUrl", str(asker, "avatar"));
        d.addProperty("buttonStatusString", button[step]);
        d.addProperty("serviceStatus", statusText(step));
        d.addProperty("typeString", typeName(s, o));
        d.addProperty("verfiedString", (int) num(asker, "verified") == 2 ? "已实名认证" : "未实名认证");
        d.addProperty("userName", str(asker, "nickName"));
        d.addProperty("tip", tip[step]);
        return d;
    }

    /** ANGLE_RECEIVING_SERVICE: the angel answers a waiting order; the asker hears of it. */
    private static Object answer(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = served(s, me, req.str("serviceNo"));
        if (step(o) != WAITING) throw new ApiError("订单状态已变更,请刷新");
        o.addProperty("answerTime", System.currentTimeMillis());
        setStep(o, ANSWERED);
        message(s, str(o, "userId"), "answerServiceOrder", o, "如意天使已接单",
                "如意天使" + str(me, "nickName") + "已接受您的求助,请冻结如意");
        return new JsonObject();
    }

    /** res.ToastMsgBean: the angel reminds the asker to freeze wishes or to confirm the service. */
    private static Object urge(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = served(s, me, req.str("serviceNo"));
        String text;
        if (step(o) == ANSWERED) text = "如意天使提醒您冻结如意";
        else if (step(o) == FROZEN) text = "如意天使提醒您确认服务";
        else throw new ApiError("当前订单无需提醒");
        message(s, str(o, "userId"), "answerServiceOrder", o, "服务提醒", text);
        JsonObject out = new JsonObject();
        out.addProperty("message", "已提醒用户");
        return out;
    }

    /** res.AngleHistoryBean: the angel's orders, newest first. */
    private static Object angelHistory(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(newestFirst(s.where("helpOrders", "angelUserId", str(me, "userId"))), req.integer("page", 0))) {
            JsonObject asker = s.find("users", "userId", str(o, "userId"));
            JsonObject h = new JsonObject();
            h.addProperty("serviceOrderNo", str(o, "orderNo"));
            h.addProperty("imgUrl", str(asker, "avatar"));
            h.addProperty("wishServiceType", typeName(s, o));
            h.addProperty("createTime", time(num(o, "createTime")));
            h.addProperty("userName", str(asker, "nickName"));
            h.addProperty("statusString", statusText(step(o)));
            h.addProperty("status", step(o));
            list.add(h);
        }
        JsonObject out = new JsonObject();
        out.add("wishAngleServiceOrderList", list);
        return out;
    }

    /** res.AnglieDetailsBean: one of the angel's orders. */
    private static Object angelHistoryDetail(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject me = s.user(req);
        JsonObject o = served(s, me, req.str("orderNo"));
        JsonObject d = new JsonObject();
        d.addProperty("servicePic", "");
        d.addProperty("serviceOrderNo", str(o, "orderNo"));
        d.addProperty("userName", str(s.find("users", "userId", str(o, "userId")), "nickName"));
        d.addProperty("createTime", time(num(o, "createTime")));
        d.addProperty("payWishCount", step(o) == COMPLETED ? (int) num(o, "wishCount") : 0);
        d.addProperty("statusString", statusText(step(o)));
        d.addProperty("status", step(o));
        return d;
    }

    // ------------------------------------------------------------------ helpers

    static int step(JsonObject o) {
        return (int) num(o, "step");
    }

    /** The step and the coarse status that StartArea reads (waiting | serving open the screens). */
    private static void setStep(JsonObject o, int step) {
        o.addProperty("step", step);
        String[] status = {"waiting", "serving", "done", "cancelled", "serving"};
        o.addProperty("status", status[step]);
    }

    private static String statusText(int step) {
        String[] text = {"等待接单", "服务中", "已完成", "已取消", "待确认"};
        return text[step];
    }

    /** The user's open order (waiting, answered or frozen) on the given side, or null. */
    static JsonObject open(State s, String side, String uid) {
        for (JsonObject o : s.where("helpOrders", side, uid)) {
            int st = step(o);
            if (st == WAITING || st == ANSWERED || st == FROZEN) return o;
        }
        return null;
    }

    private static JsonObject asked(State s, JsonObject me, String orderNo) throws ApiError {
        JsonObject o = s.find("helpOrders", "orderNo", orderNo);
        if (o == null || !str(o, "userId").equals(str(me, "userId"))) throw new ApiError("订单不存在");
        return o;
    }

    private static JsonObject served(State s, JsonObject me, String orderNo) throws ApiError {
        JsonObject o = s.find("helpOrders", "orderNo", orderNo);
        if (o == null || !str(o, "angelUserId").equals(str(me, "userId"))) throw new ApiError("订单不存在");
        return o;
    }

    private static List<JsonObject> completed(State s, String angelId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.where("helpOrders", "angelUserId", angelId)) if (step(o) == COMPLETED) out.add(o);
        return out;
    }

    /** The angel's average rating over the rated orders (0 when none). */
    private static float averageStar(State s, String angelId) {
        double sum = 0;
        int n = 0;
        for (JsonObject o : completed(s, angelId)) {
            if (num(o, "star") > 0) {
                sum += num(o, "star");
                n++;
            }
        }
        return n == 0 ? 0 : (float) (Math.round(sum / n * 10) / 10.0);
    }

    private static String typeName(State s, JsonObject o) {
        return str(s.find("wishTypes", "id", str(o, "serviceType")), "description");
    }

    private static String angelCode(JsonObject u) {
        return "RY" + str(u, "userId");
    }

    /** The user's wish changes: WalletArea's wallet log rows of type wish. */
    private static List<JsonObject> wishRows(State s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.where("walletLog", "userId", uid)) if ("wish".equals(str(l, "type"))) out.add(l);
        return out;
    }

    private static long gainedSince(List<JsonObject> rows, long since) {
        long sum = 0;
        for (JsonObject l : rows) if (num(l, "time") >= since && num(l, "amount") > 0) sum += (long) num(l, "amount");
        return sum;
    }

    private static void log(State s, String table, String uid, double amount, String title, String orderNo) {
        JsonObject l = new JsonObject();
        l.addProperty("userId", uid);
        l.addProperty("amount", amount);
        l.addProperty("title", title);
        l.addProperty("time", System.currentTimeMillis());
        l.addProperty("orderNo", orderNo);
        s.insert(table, l);
    }

    private static void message(State s, String uid, String type, JsonObject order, String title, String content) {
        message(s, uid, type, str(order, "orderNo"), title, content);
    }

    private static void message(State s, String uid, String type, String value, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", String.valueOf(s.nextId()));
        m.addProperty("userId", uid);
        m.addProperty("type", type);
        m.addProperty("typeValue", value);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("read", 0);
        m.addProperty("time", System.currentTimeMillis());
        s.insert("messages", m);
    }

    private static String masked(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static long startOfDay(long ms) {
        Calendar c = Calendar.getInstance(State.ZONE, Locale.CHINA);
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String time(double ms) {
        return ms <= 0 ? "" : State.dateFormat("yyyy-MM-dd HH:mm").format(new Date((long) ms));
    }
}
