/*
 * Part of the backend stand-in (see Backend): the wallet and its payments (P2-J34..J39, P1-J8,
 * P1-J9, P1-J11, P1-J12, P2-J43, P2-J44): balance, security deposit (cash or wishes), violation and
 * accident deposits, withdrawals, top-ups, order bills with coupons and points, coupons and their
 * redeem codes, promotions, the Zhima credit texts, the points history and the special-car events.
 *
 * Payments through Alipay or WeChat: RECHARGE, ORDER_PAY and LONG_ORDER_PAY only record an unpaid
 * payment (table payments) and answer the parameters the payment SDK takes; nothing is paid then.
 * The payment provider tells the real server later (its asynchronous notice); here that notice is
 * paymentNotice(state, payNo), which nothing in the app calls (only tests do): it marks the payment
 * paid and books it (balance, deposit, order).
 *
 * Rules:
 * - The security deposit due is the smallest deposit of the vehicle types; it is covered by cash
 *   (users.deposit), by WISH_COST wishes (users.depositByWish = 1), by a granted deposit reduction
 *   (users.freeMarginStatus = 2, IdentityArea) or by a Zhima score of at least ZHIMA_FREE_SCORE.
 * - Top-ups (chargeType 1) need the deposit paid first; a recharge event adds its bonus.
 * - A withdrawal returns the whole cash deposit (or the wishes that cover it) and stays "in
 *   process" (users.withdrawing) until a deposit is paid again; none while an order is open or
 *   its bill is due.
 * - Coupons: couponType 1 takes price off, 2 is a rating in tenths (8 = 20% off); usable when unused,
 *   not expired and the bill reaches minMoney. A redeem code gives its coupon once per user.
 * - Points: POINTS_PER_YUAN points are one yuan off, in steps of POINTS_STEP, at most the bill,
 *   none on a prepayment; a paid order earns one point per whole yuan paid.
 *
 * Fields this area adds to users rows: weizhangDeposit, shiguDeposit (violation / accident deposit),
 * depositByWish (0|1), withdrawing ("" | deposit | wish), zhimaScore (the score a Zhima authorisation
 * leaves, 0 = not authorised; AccountArea's PUSH_ALI_INFO_URL would write it, but Zhima cannot be
 * reached from here). To orders rows: couponId, couponOff (what the coupon took off), scoreUsed,
 * payChannel, payTime.
 * To userCoupons rows: redeemCode (the code it came from), eventTitle, eventDesc; read if present:
 * maxOff (the most a discount coupon takes off).
 * Tables it keeps: walletLog (userId, type recharge|bonus|deposit|pay|withdraw|wish|points,
 * amount (yuan, or wishes / points for those types; + into the wallet), time, title, orderNo),
 * payments (payNo, userId, kind recharge|order, chargeType, payType, money, eventId, orderNo,
 * couponId, scoreSeq, status unpaid|paid, time), rechargeEvents (id, eventRealpay, eventVirtualGet,
 * eventTitle, firstOnly), carEvents (eventId, type 5 night|6 weekend|7 holiday, title, discount,
 * desc).
 */
package standin.backend;

import static standin.backend.State.metres;
import static standin.backend.State.newestFirst;
import static standin.backend.State.num;
import static standin.backend.State.page;
import static standin.backend.State.round2;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WalletArea implements Backend.Area {

    /** Wishes that cover the security deposit. */
    static final int WISH_COST = 10;
    /** A Zhima score from which no security deposit is due. */
    static final int ZHIMA_FREE_SCORE = 650;
    /** Points worth one yuan, and the steps in which they are used. */
    static final int POINTS_PER_YUAN = 100;
    static final int POINTS_STEP = 100;
    /** Rows per page of the paged lists. */
    /** Delivery and collection of a special car: the farthest distance from the shop. */
    static final double DELIVERY_MAX_KM = 20;
    /** The one rental company of this fleet (companyId in the special-car calls). */
    static final int COMPANY_ID = 1;
    static final String COMPANY_NAME = "VCY出行";

    @Override
    public void seed(State s) {
        s.insert("rechargeEvents", event(801, 50, 20, "首充50送20", 1));
        s.insert("rechargeEvents", event(802, 100, 10, "充100送10", 0));
        s.insert("rechargeEvents", event(803, 200, 30, "充200送30", 0));
        s.insert("rechargeEvents", event(804, 500, 100, "充500送100", 0));
        s.insert("carEvents", carEvent(901, 5, "夜间专车", 0.5, "每晚20:00至次日8:00,日租价5折"));
        s.insert("carEvents", carEvent(902, 6, "周末专车", 0.7, "周六9:00至周日21:00,日租价7折"));
        s.insert("carEvents", carEvent(903, 7, "节假日专车", 0.8, "国庆假期10月1日至7日,日租价8折"));
    }

    private static JsonObject event(int id, double realpay, double bonus, String title, int firstOnly) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("eventRealpay", realpay);
        e.addProperty("eventVirtualGet", bonus);
        e.addProperty("eventTitle", title);
        e.addProperty("firstOnly", firstOnly);
        return e;
    }

    private static JsonObject carEvent(int id, int type, String title, double discount, String desc) {
        JsonObject e = new JsonObject();
        e.addProperty("eventId", id);
        e.addProperty("type", type);
        e.addProperty("title", title);
        e.addProperty("discount", discount);
        e.addProperty("desc", desc);
        return e;
    }

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.GET_WALLET_DATA.toString(), WalletArea::wallet);
        b.on(ServerApi.Api.WALLET_PAY_LIST.toString(), WalletArea::walletDetails);
        b.on(ServerApi.Api.CHECK_IS_AUTH_URL.toString(), WalletArea::zhimaAuthState);
        b.on(ServerApi.Api.GET_ZHI_MA_HINT_URL.toString(), WalletArea::zhimaHint);
        b.on(ServerApi.Api.GET_MARGIN_NUM_NEW.toString(), WalletArea::depositDue);
        b.on(ServerApi.Api.WISHES_DEPOSIT.toString(), WalletArea::wishDeposit);
        b.on(ServerApi.Api.DEPOSIT_UPTHROW_NEW.toString(), WalletArea::withdraw);
        b.on(ServerApi.Api.EXTRACT_MARGIN.toString(), WalletArea::withdraw);
        // GET_BALANCE_PAY_LIST and GET_RECHARGE_EVENTS_LIST name the same path
        b.on(ServerApi.Api.GET_BALANCE_PAY_LIST.toString(), WalletArea::rechargeEvents);
        b.on(ServerApi.Api.GET_DISCOUNT_FOR_RECHARGE.toString(), WalletArea::rechargeNotice);
        b.on(ServerApi.Api.RECHARGE.toString(), WalletArea::recharge);
        b.on(ServerApi.Api.GET_PAY_INFO_URL.toString(), WalletArea::bill);
        b.on(ServerApi.Api.GET_LONG_PAY_INFO_URL.toString(), WalletArea::bill);
        b.on(ServerApi.Api.INIT_PAYMENT_URL.toString(), WalletArea::billWithCoupon);
        b.on(ServerApi.Api.ORDER_PAY.toString(), WalletArea::orderPay);
        b.on(ServerApi.Api.LONG_ORDER_PAY.toString(), WalletArea::orderPay);
        b.on(ServerApi.Api.LONG_BALANCE_PAY.toString(), WalletArea::longBalancePay);
        b.on(ServerApi.Api.CHECK_INTEGRAL_CAN_USE.toString(), WalletArea::pointsForOrder);
        b.on(ServerApi.Api.GET_INTEGRAL_LIST.toString(), WalletArea::pointsHistory);
        b.on(ServerApi.Api.GET_DISCOUNT_COUPON.toString(), WalletArea::couponList);
        b.on(ServerApi.Api.GET_REDEEMCODE.toString(), WalletArea::redeem);
        b.on(ServerApi.Api.GET_EVENTS.toString(), WalletArea::events);
        b.on(ServerApi.Api.GET_DISCOUNT_COUPOM.toString(), WalletArea::claimCoupon);
        b.on(ServerApi.Api.USER_GET_STATUS.toString(), WalletArea::userStatus);
        b.on(ServerApi.Api.GET_PRIVILEGE_LIST.toString(), WalletArea::specialCars);
        b.on(ServerApi.Api.GET_PRIVILEGE_ORDER.toString(), WalletArea::specialCarQuote);
        b.on(ServerApi.Api.GET_FEE_PRIVILEGE.toString(), WalletArea::deliveryFee);
    }

    // ---------------------------------------------------------------- wallet

    private static Object wallet(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        double need = depositNeeded(s);
        boolean covered = depositCovered(u, need);
        String withdrawing = pendingWithdrawal(u);
        JsonObject w = new JsonObject();
        w.addProperty("totalFee", num(u, "balance"));
        w.addProperty("deposit", num(u, "deposit"));
        w.addProperty("blockedFee", 0); // nothing is frozen: a withdrawal takes the deposit out at once
        w.addProperty("weizhangDeposit", num(u, "weizhangDeposit"));
        w.addProperty("shiguDeposit", num(u, "shiguDeposit"));
        w.addProperty("wishCount", (long) num(u, "wishCount"));
        w.addProperty("needDeposit", need);
        w.addProperty("haveDeposit", covered ? 1 : 0);
        w.addProperty("freeMarginStatus", (int) num(u, "freeMarginStatus"));
        w.addProperty("isShouquan", num(u, "zhimaScore") > 0 ? 1 : 0);
        // isWish: the deposit to withdraw (or being withdrawn) is one of wishes
        boolean wishSide = num(u, "depositByWish") == 1 || "wish".equals(withdrawing);
        w.addProperty("isWish", wishSide ? 1 : 0);
        int canPresent;
        if (!withdrawing.isEmpty()) {
            canPresent = 2;
        } else if ((num(u, "deposit") > 0 || num(u, "depositByWish") == 1) && openOrder(s, u) == null) {
            canPresent = 1;
        } else {
            canPresent = 0;
        }
        w.addProperty("isCanPresent", canPresent);
        w.addProperty("status", withdrawing.isEmpty() ? 0 : 1);
        w.addProperty("isVisible", 1);
        w.addProperty("prompt", "授权芝麻信用,芝麻分达到" + ZHIMA_FREE_SCORE + "分可免缴保证金");
        w.addProperty("depositTip", "保证金" + money(need) + "元,用车前须缴纳,无未完成订单时可申请提现,原路退回");
        w.addProperty("ruyiDiyaTip", WISH_COST + "个如意可抵扣保证金,提现时如意退回账户");
        w.addProperty("weizhangDepositTip", "违章押金用于处理用车期间的交通违章,违章处理完毕后可退");
        w.addProperty("shiguDepositTip", "事故押金用于处理用车期间的事故理赔,理赔结束后可退");
        w.addProperty("ruyiDikouDeposit", "使用" + WISH_COST + "个如意抵扣保证金");
        return w;
    }

    /** The wallet's detail list: type "1" every money row, "2" the order payments (invoices). */
    private static Object walletDetails(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        boolean ordersOnly = "2".equals(req.str("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : s.where("walletLog", "userId", str(u, "userId"))) {
            String type = str(l, "type");
            if ("points".equals(type)) continue;
            if (ordersOnly && !"pay".equals(type)) continue;
            rows.add(l);
        }
        JsonArray data = new JsonArray();
        for (JsonObject l : page(newestFirst(rows), req.integer("page", 0))) {
            JsonObject p = new JsonObject();
            double amount = num(l, "amount");
            p.addProperty("title", str(l, "title"));
            p.addProperty("payTime", time(num(l, "time")));
            p.addProperty("amount", amount >= 0 ? "p" : "m");
            String unit = "wish".equals(str(l, "type")) ? "个如意" : "";
            p.addProperty("totalFee", unit.isEmpty() ? money(Math.abs(amount)) : (long) Math.abs(amount) + unit);
            p.addProperty("payOrderNo", str(l, "orderNo"));
            p.addProperty("invoiceStatus", (int) num(s.find("orders", "orderNo", str(l, "orderNo")), "invoiceStatus"));
            data.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- Zhima credit

    private static Object zhimaAuthState(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        JsonObject out = new JsonObject();
        boolean authorised = num(u, "zhimaScore") > 0;
        out.addProperty("state", authorised ? 1 : 0);
        out.addProperty("prompt", authorised ? "" : "授权芝麻信用,芝麻分达到" + ZHIMA_FREE_SCORE + "分可免缴保证金");
        return out;
    }

    private static Object zhimaHint(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        int score = (int) num(u, "zhimaScore");
        JsonObject out = new JsonObject();
        out.addProperty("cooperationIntroduce", COMPANY_NAME + "与芝麻信用合作,信用良好的用户可享免押金用车");
        String mine;
        if (score <= 0) {
            mine = "您尚未授权芝麻信用";
        } else if (score >= ZHIMA_FREE_SCORE) {
            mine = "您的芝麻分为" + score + "分,已达到" + ZHIMA_FREE_SCORE + "分,可免缴保证金";
        } else {
            mine = "您的芝麻分为" + score + "分,达到" + ZHIMA_FREE_SCORE + "分可免缴保证金";
        }
        out.addProperty("introduce", mine);
        return out;
    }

    // ---------------------------------------------------------------- security deposit

    private static Object depositDue(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        double need = depositNeeded(s);
        double bond = depositCovered(u, need) ? 0 : round2(need - num(u, "deposit"));
        long wishes = (long) num(u, "wishCount");
        JsonObject out = new JsonObject();
        out.addProperty("bond", bond);
        String tip = "";
        if (num(u, "deposit") >= need || num(u, "depositByWish") == 1) {
            tip = "您已缴纳保证金,无需重复缴纳";
        } else if (bond == 0) {
            tip = "您是免保证金用户,无需缴纳保证金";
        }
        out.addProperty("tip", tip);
        boolean enough = wishes >= WISH_COST;
        out.addProperty("isClickWish", enough && bond > 0 && num(u, "deposit") == 0 ? 1 : 0);
        out.addProperty("prompt", enough
                ? "确认使用" + WISH_COST + "个如意抵扣" + money(need) + "元保证金?"
                : "如意数量不足,抵扣保证金需要" + WISH_COST + "个如意");
        out.addProperty("wishPayPrompt", "您有" + wishes + "个如意," + WISH_COST + "个如意可抵扣保证金");
        out.addProperty("isVisible", num(u, "balance") >= bond && bond > 0 ? 1 : 0);
        return out;
    }

    private static Object wishDeposit(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        double need = depositNeeded(s);
        if (depositCovered(u, need)) throw new ApiError("您已缴纳保证金,无需重复缴纳");
        if (num(u, "deposit") > 0) throw new ApiError("您已缴纳部分保证金,请使用现金补足");
        if (num(u, "wishCount") < WISH_COST) throw new ApiError("如意数量不足,抵扣保证金需要" + WISH_COST + "个如意");
        u.addProperty("wishCount", (long) num(u, "wishCount") - WISH_COST);
        u.addProperty("depositByWish", 1);
        u.addProperty("withdrawing", "");
        log(s, u, "wish", -WISH_COST, "如意抵扣保证金", "");
        return null;
    }

    /** DEPOSIT_UPTHROW_NEW and EXTRACT_MARGIN: the whole deposit (or its wishes) goes back. */
    private static Object withdraw(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        if (!pendingWithdrawal(u).isEmpty()) throw new ApiError("保证金提现正在处理中,请勿重复申请");
        if (openOrder(s, u) != null) throw new ApiError("您有未完成的订单,暂不能提现保证金");
        if (num(u, "depositByWish") == 1) {
            u.addProperty("wishCount", (long) num(u, "wishCount") + WISH_COST);
            u.addProperty("depositByWish", 0);
            u.addProperty("withdrawing", "wish");
            log(s, u, "wish", WISH_COST, "保证金如意退回", "");
            req.message = "提现申请已提交," + WISH_COST + "个如意已退回您的账户";
            return null;
        }
        double deposit = num(u, "deposit");
        if (deposit <= 0) throw new ApiError("您没有可提现的保证金");
        u.addProperty("deposit", 0.0);
        u.addProperty("withdrawing", "deposit");
        log(s, u, "withdraw", -deposit, "保证金提现", "");
        req.message = "提现申请已提交,保证金" + money(deposit) + "元将在3-5个工作日内原路退回";
        return null;
    }

    // ---------------------------------------------------------------- top-ups and SDK payments

    private static Object rechargeEvents(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        boolean recharged = false;
        for (JsonObject l : s.where("walletLog", "userId", str(u, "userId"))) {
            if ("recharge".equals(str(l, "type"))) recharged = true;
        }
        JsonArray data = new JsonArray();
        for (JsonObject e : s.table("rechargeEvents")) {
            JsonObject b = new JsonObject();
            b.addProperty("id", (int) num(e, "id"));
            b.addProperty("eventRealpay", num(e, "eventRealpay"));
            b.addProperty("eventVirtualGet", num(e, "eventVirtualGet"));
            b.addProperty("eventTitle", str(e, "eventTitle"));
            b.addProperty("isClick", num(e, "firstOnly") == 1 && recharged ? 0 : 1);
            data.add(b);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** The bonus a top-up of this amount gets: the largest event it reaches. */
    private static Object rechargeNotice(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject out = new JsonObject();
        double amount = req.number("money", 0);
        JsonObject best = amount > 0 ? bestEvent(s, amount, null) : null;
        out.addProperty("tishi", best == null ? "" : "充值" + money(amount) + "元,赠送" + money(num(best, "eventVirtualGet")) + "元");
        return out;
    }

    /** RECHARGE: chargeType 1 balance, 2 security deposit, 4 violation deposit, 5 accident deposit. */
    private static Object recharge(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String chargeType = req.str("chargeType");
        double amount = req.number("money", 0);
        if (amount <= 0) throw new ApiError("请输入正确的充值金额");
        double need = depositNeeded(s);
        switch (chargeType) {
            case "1":
                if (!depositCovered(u, need)) throw new ApiError("请先缴纳保证金再充值余额");
                break;
            case "2":
                if (depositCovered(u, need)) throw new ApiError("您已缴纳保证金,无需重复缴纳");
                break;
            case "4":
            case "5":
                break;
            default:
                throw new ApiError("充值类型有误");
        }
        JsonObject p = payment(s, u, "recharge", req.str("payType"), amount);
        p.addProperty("chargeType", chargeType);
        p.addProperty("eventId", req.str("eventId"));
        return sdkParams(p);
    }

    /** ORDER_PAY and LONG_ORDER_PAY: an order bill paid through Alipay or WeChat. */
    private static Object orderPay(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = payableOrder(s, u, req.str("orderNo"));
        // a booked order that wants paying before use pays its prepayment only (HourlyArea)
        double prepay = HourlyArea.prepayDue(order);
        String couponId = prepay > 0 ? "" : couponOf(req);
        int score = prepay > 0 ? 0 : req.integer("scoreSeq", 0);
        double due = prepay > 0 ? prepay : amountDue(s, u, order, couponId, score);
        JsonObject p = payment(s, u, "order", req.str("payType"), due);
        p.addProperty("orderNo", str(order, "orderNo"));
        p.addProperty("couponId", couponId);
        p.addProperty("scoreSeq", score);
        return sdkParams(p);
    }

    private static JsonObject payment(State s, JsonObject u, String kind, String payType, double amount) throws ApiError {
        if (!"1".equals(payType) && !"2".equals(payType)) throw new ApiError("请选择支付方式");
        JsonObject p = new JsonObject();
        p.addProperty("payNo", "PAY" + s.nextId());
        p.addProperty("userId", str(u, "userId"));
        p.addProperty("kind", kind);
        p.addProperty("payType", payType);
        p.addProperty("money", round2(amount));
        p.addProperty("status", "unpaid");
        p.addProperty("time", System.currentTimeMillis());
        return s.insert("payments", p);
    }

    /** What the payment SDKs take (res.WXAndAliPayBean): WeChat's prepay fields or Alipay's order string. */
    private static JsonObject sdkParams(JsonObject p) {
        JsonObject map = new JsonObject();
        String payNo = str(p, "payNo");
        if ("1".equals(str(p, "payType"))) {
            map.addProperty("appid", "wxvcytravel");
            map.addProperty("partnerid", "1000001");
            map.addProperty("prepayid", "wx" + payNo);
            map.addProperty("package", "Sign=WXPay");
            map.addProperty("noncestr", Long.toHexString(str(p, "payNo").hashCode() & 0xffffffffL));
            map.addProperty("timestamp", String.valueOf(num(p, "time") > 0 ? (long) num(p, "time") / 1000 : 0));
            map.addProperty("sign", Integer.toHexString((payNo + money(num(p, "money"))).hashCode()));
        } else {
            map.addProperty("result", "app_id=1000001&method=alipay.trade.app.pay&out_trade_no=" + payNo
                    + "&total_amount=" + money(num(p, "money")) + "&subject=" + (("order".equals(str(p, "kind"))) ? "订单支付" : "充值"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("payType", str(p, "payType"));
        out.addProperty("status", "0");
        out.add("resultMap", map);
        return out;
    }

    /**
     * The payment provider's notice that a payment went through (the asynchronous notice the real
     * server receives). Nothing in the app calls it: only tests do, to see a paid payment booked.
     */
    public static synchronized void paymentNotice(State s, String payNo) {
        JsonObject p = s.find("payments", "payNo", payNo);
        if (p == null || "paid".equals(str(p, "status"))) return;
        JsonObject u = s.find("users", "userId", str(p, "userId"));
        double amount = num(p, "money");
        p.addProperty("status", "paid");
        if ("order".equals(str(p, "kind"))) {
            JsonObject order = s.find("orders", "orderNo", str(p, "orderNo"));
            settle(s, u, order, amount, str(p, "couponId"), (int) num(p, "scoreSeq"), "1".equals(str(p, "payType")) ? "wechat" : "alipay");
            return;
        }
        switch (str(p, "chargeType")) {
            case "1":
                u.addProperty("balance", round2(num(u, "balance") + amount));
                log(s, u, "recharge", amount, "余额充值", "");
                JsonObject e = bestEvent(s, amount, str(p, "eventId"));
                if (e != null) {
                    u.addProperty("balance", round2(num(u, "balance") + num(e, "eventVirtualGet")));
                    log(s, u, "bonus", num(e, "eventVirtualGet"), "充值赠送(" + str(e, "eventTitle") + ")", "");
                }
                break;
            case "2":
                u.addProperty("deposit", round2(num(u, "deposit") + amount));
                u.addProperty("withdrawing", "");
                log(s, u, "deposit", amount, "缴纳保证金", "");
                break;
            case "4":
                u.addProperty("weizhangDeposit", round2(num(u, "weizhangDeposit") + amount));
                log(s, u, "deposit", amount, "缴纳违章押金", "");
                break;
            case "5":
                u.addProperty("shiguDeposit", round2(num(u, "shiguDeposit") + amount));
                u.addProperty("accidentDue", round2(Math.max(0, num(u, "accidentDue") - amount)));
                log(s, u, "deposit", amount, "缴纳事故押金", "");
                break;
            default:
                break;
        }
    }

    /** The recharge event of the given id (or, with none, "" or "0", the largest) that this amount reaches. */
    private static JsonObject bestEvent(State s, double amount, String eventId) {
        JsonObject best = null;
        for (JsonObject e : s.table("rechargeEvents")) {
            if (num(e, "eventRealpay") > amount) continue;
            if (eventId != null && !eventId.isEmpty() && !"0".equals(eventId)) {
                if (str(e, "id").equals(eventId)) return e;
                continue;
            }
            if (best == null || num(e, "eventRealpay") > num(best, "eventRealpay")) best = e;
        }
        return best;
    }

    // ---------------------------------------------------------------- order bills

    /** GET_PAY_INFO_URL and GET_LONG_PAY_INFO_URL: the bill of an order that is due. */
    private static Object bill(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = payableOrder(s, u, req.str("orderNo"));
        double due = round2(num(order, "amount") - num(order, "paid"));
        JsonArray items = new JsonArray();
        // the fee parts the return left on the order (CarUseArea), else the whole amount
        if (order.has("timeFee")) for (String[] part : FEE_PARTS) {
            if (num(order, part[0]) > 0) items.add(item(part[1], num(order, part[0])));
        }
        if (items.size() == 0) items.add(item("租车费用", num(order, "amount")));
        if (num(order, "paid") > 0) items.add(item("已支付", -num(order, "paid")));
        JsonObject out = new JsonObject();
        out.add("itemList", items);
        out.addProperty("totalMoney", due);
        out.addProperty("userMoney", num(u, "balance"));
        out.addProperty("discountNum", usableCoupons(s, u, due).size());
        out.addProperty("bjmpPrompt", "费用按实际用车时长和里程计算,如有疑问请联系客服");
        return out;
    }

    private static final String[][] FEE_PARTS = {
            {"timeFee", "时长费"}, {"mileageFee", "里程费"}, {"serviceFee", "服务费"}, {"insurance", "保险费"},
            {"bjmpFee", "不计免赔"}, {"sendFee", "送车上门费"}, {"takeFee", "上门取车费"}, {"outAreaFee", "超出还车区域费"}};

    private static JsonObject item(String name, double amount) {
        JsonObject i = new JsonObject();
        i.addProperty("name", name);
        i.addProperty("money", money(amount));
        return i;
    }

    /** INIT_PAYMENT_URL: the bill again with the chosen coupon (publishEventId; 0 none). */
    private static Object billWithCoupon(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = payableOrder(s, u, req.str("orderNo"));
        String couponId = req.str("publishEventId");
        double due = round2(num(order, "amount") - num(order, "paid"));
        double off = couponOff(s, u, couponId, due);
        JsonObject out = new JsonObject();
        out.addProperty("totalAmount", round2(due - off));
        out.addProperty("reducedMoney", off > 0 ? "已优惠" + money(off) + "元" : "");
        return out;
    }

    private static Object longBalancePay(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = payableOrder(s, u, req.str("orderNo"));
        String couponId = couponOf(req);
        int score = req.integer("scoreSeq", 0);
        double due = amountDue(s, u, order, couponId, score);
        payFromBalance(s, u, order, due, couponId, score);
        JsonObject out = new JsonObject();
        out.addProperty("status", LongRentArea.appStatus(order));
        return out;
    }

    /**
     * Pays an order from the balance: checks the amount the app shows against the bill with the
     * same coupon and points, then books it. For the balance payments of other areas too.
     */
    static void payFromBalance(State s, JsonObject u, JsonObject order, double due, String couponId, int score) throws ApiError {
        if (num(u, "balance") < due) throw new ApiError("余额不足,请充值或选择其他支付方式");
        u.addProperty("balance", round2(num(u, "balance") - due));
        settle(s, u, order, due, couponId, score, "balance");
    }

    /** Books a paid order bill: the order paid, the coupon used, the points spent and earned. */
    static void settle(State s, JsonObject u, JsonObject order, double paid, String couponId, int score, String channel) {
        double bill = round2(num(order, "amount") - num(order, "paid"));
        order.addProperty("paid", round2(num(order, "paid") + paid));
        // an order paid ahead (a long rent, a prepaid hourly one) stays booked (or in use) until its car is returned
        String st = str(order, "status");
        if (!"booked".equals(st) && !"inuse".equals(st)) {
            order.addProperty("status", "paid");
        }
        order.addProperty("payChannel", channel);
        order.addProperty("payTime", System.currentTimeMillis());
        String orderNo = str(order, "orderNo");
        log(s, u, "pay", -paid, ("balance".equals(channel) ? "余额支付" : "订单支付") + "(订单" + orderNo + ")", orderNo);
        JsonObject c = couponId.isEmpty() ? null : s.find("userCoupons", "couponId", couponId);
        if (c != null && str(c, "userId").equals(str(u, "userId"))) {
            c.addProperty("status", "used");
            order.addProperty("couponId", couponId);
            order.addProperty("couponOff", couponOff(c, bill));
        }
        if (score > 0) {
            u.addProperty("points", (long) num(u, "points") - score);
            order.addProperty("scoreUsed", score);
            log(s, u, "points", -score, "订单" + orderNo + "积分抵扣", orderNo);
        }
        int earned = (int) Math.floor(paid);
        if (earned > 0) {
            u.addProperty("points", (long) num(u, "points") + earned);
            log(s, u, "points", earned, "订单" + orderNo + "消费赠送", orderNo);
        }
        JsonObject m = new JsonObject();
        m.addProperty("msgId", String.valueOf(s.nextId()));
        m.addProperty("userId", str(u, "userId"));
        m.addProperty("type", "order");
        m.addProperty("typeValue", orderNo);
        m.addProperty("title", "订单支付成功");
        m.addProperty("content", "您的订单" + orderNo + "已支付" + money(paid) + "元");
        m.addProperty("read", 0);
        m.addProperty("time", System.currentTimeMillis());
        s.insert("messages", m);
    }

    /**
     * What an order bill comes to with a coupon and points: the amount due less both. Refuses a
     * coupon that is not the user's usable one and more points than the user has or the bill needs.
     */
    static double amountDue(State s, JsonObject u, JsonObject order, String couponId, int score) throws ApiError {
        double due = round2(num(order, "amount") - num(order, "paid"));
        double off = 0;
        if (!couponId.isEmpty()) {
            JsonObject c = s.find("userCoupons", "couponId", couponId);
            if (c == null || !usable(c, u, due)) throw new ApiError("该优惠券不可用");
            off = couponOff(s, u, couponId, due);
        }
        if (score > 0) {
            if (score > num(u, "points")) throw new ApiError("积分不足");
            if (score % POINTS_STEP != 0) throw new ApiError("积分须按" + POINTS_STEP + "的整数倍使用");
        }
        double pointsOff = score / (double) POINTS_PER_YUAN;
        if (pointsOff > due - off) throw new ApiError("积分抵扣不能超过应付金额");
        return round2(due - off - pointsOff);
    }

    /** The coupon id a payment request carries (eventId or publishEventId; "0"/"null" is none). */
    private static String couponOf(Req req) {
        String id = req.any("publishEventId", "eventId");
        return id.isEmpty() || "0".equals(id) || "null".equals(id) ? "" : id;
    }

    /** The user's order that has a bill still due. */
    static JsonObject payableOrder(State s, JsonObject u, String orderNo) throws ApiError {
        JsonObject order = s.find("orders", "orderNo", orderNo);
        if (order == null || !str(order, "userId").equals(str(u, "userId"))) throw new ApiError("订单不存在");
        if ("paid".equals(str(order, "status")) || num(order, "amount") - num(order, "paid") <= 0) {
            throw new ApiError("该订单已支付");
        }
        if ("cancelled".equals(str(order, "status"))) throw new ApiError("订单已取消");
        return order;
    }

    /** An order of the user that is not finished (booked or in use), or null. */
    private static JsonObject openOrder(State s, JsonObject u) {
        for (JsonObject o : s.where("orders", "userId", str(u, "userId"))) {
            String st = str(o, "status");
            if ("booked".equals(st) || "inuse".equals(st)) return o;
            if ("returned".equals(st) && num(o, "amount") - num(o, "paid") > 0) return o;
        }
        return null;
    }

    // ---------------------------------------------------------------- points

    private static Object pointsForOrder(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject order = payableOrder(s, u, req.str("orderNo"));
        // a prepayment is paid whole (orderPay, HourlyArea's BALANCE_PAY): no points on it
        double due = HourlyArea.prepayDue(order) > 0 ? 0 : round2(num(order, "amount") - num(order, "paid"));
        long points = (long) num(u, "points");
        JsonArray options = new JsonArray();
        for (int score = POINTS_STEP; score <= points && score / (double) POINTS_PER_YUAN <= due; score += POINTS_STEP) {
            JsonObject o = new JsonObject();
            o.addProperty("id", score);
            o.addProperty("score", score);
            o.addProperty("useMoney", score / (double) POINTS_PER_YUAN);
            options.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("listUseScoreMoney", options);
        out.addProperty("isStop", 0);
        out.addProperty("isVisible", options.size() > 0 ? 1 : 0);
        out.addProperty("rule", "<p>每" + POINTS_PER_YUAN + "积分抵扣1元,按" + POINTS_STEP + "积分的整数倍使用,不超过订单应付金额</p>");
        out.addProperty("scoreString", "可用积分" + points);
        return out;
    }

    private static Object pointsHistory(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : s.where("walletLog", "userId", str(u, "userId"))) {
            if ("points".equals(str(l, "type"))) rows.add(l);
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : page(newestFirst(rows), req.integer("page", 0))) {
            JsonObject o = new JsonObject();
            int score = (int) num(l, "amount");
            o.addProperty("remark", str(l, "title"));
            o.addProperty("createTimeString", time(num(l, "time")));
            o.addProperty("scoreType", score >= 0 ? 0 : 1);
            o.addProperty("score", Math.abs(score));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("listUserScoreOperationExt", list);
        out.addProperty("userScore", (long) num(u, "points"));
        out.addProperty("slogan", "每消费1元得1积分," + POINTS_PER_YUAN + "积分可抵扣1元");
        return out;
    }

    // ---------------------------------------------------------------- coupons

    /** queryType 1 my usable coupons, 2 expired and used ones, 3 those usable for the price. */
    private static Object couponList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        int queryType = req.integer("queryType", 1);
        String chosen = req.str("eventId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("userCoupons", "userId", str(u, "userId"))) {
            int st = couponStatus(c);
            if (queryType == 2 ? st == 1 : st != 1) continue;
            if (queryType == 3 && !usable(c, u, req.number("price", 0))) continue;
            rows.add(c);
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : page(newestFirst(rows), req.integer("page", 0))) {
            JsonObject d = new JsonObject();
            int id = (int) num(c, "couponId");
            d.addProperty("eventId", id);
            d.addProperty("publishEventId", id);
            d.addProperty("eventTitle", str(c, "eventTitle"));
            d.addProperty("eventDesc", str(c, "eventDesc"));
            d.addProperty("couponType", (int) num(c, "couponType"));
            d.addProperty("couponStatus", couponStatus(c));
            d.addProperty("couponPrice", num(c, "price"));
            d.addProperty("couponBigPrice", num(c, "maxOff"));
            d.addProperty("endDate", date(num(c, "endTime")));
            d.addProperty("isCheck", str(c, "couponId").equals(chosen) ? 1 : 0);
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** A redeem code gives its coupon once per user; the request carries no token. */
    private static Object redeem(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.find("users", "userId", req.str("userId"));
        if (u == null) throw new ApiError(401, "登录已过期,请重新登陆");
        String code = req.str("code").trim();
        JsonObject template = null;
        for (JsonObject t : s.table("coupons")) {
            if (!str(t, "redeemCode").isEmpty() && str(t, "redeemCode").equalsIgnoreCase(code)) template = t;
        }
        if (template == null) throw new ApiError("兑换码无效,请核对后重新输入");
        for (JsonObject c : s.where("userCoupons", "userId", str(u, "userId"))) {
            if (str(c, "redeemCode").equalsIgnoreCase(code)) throw new ApiError("该兑换码已使用");
        }
        JsonObject c = giveCoupon(s, u, template);
        c.addProperty("redeemCode", str(template, "redeemCode"));
        JsonObject out = new JsonObject();
        out.addProperty("couponId", str(c, "couponId"));
        return out;
    }

    private static JsonObject giveCoupon(State s, JsonObject u, JsonObject t) {
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("couponId", String.valueOf(s.nextId()));
        c.addProperty("userId", str(u, "userId"));
        c.addProperty("templateId", str(t, "templateId"));
        c.addProperty("price", num(t, "price"));
        c.addProperty("couponType", (int) num(t, "couponType"));
        c.addProperty("minMoney", num(t, "minMoney"));
        c.addProperty("startTime", now);
        c.addProperty("endTime", now + (long) num(t, "days") * 24L * 3600 * 1000);
        c.addProperty("status", "unused");
        c.addProperty("eventTitle", str(t, "name"));
        c.addProperty("eventDesc", couponDesc(t));
        return s.insert("userCoupons", c);
    }

    private static String couponDesc(JsonObject t) {
        String what = num(t, "couponType") == 2
                ? trimZero(num(t, "price")) + "折"
                : "立减" + trimZero(num(t, "price")) + "元";
        return num(t, "minMoney") > 0 ? "满" + trimZero(num(t, "minMoney")) + "元" + what : what;
    }

    /** 1 unused, 2 expired, 3 used (res.CouponListBean.couponStatus). */
    private static int couponStatus(JsonObject c) {
        if ("used".equals(str(c, "status"))) return 3;
        if ("expired".equals(str(c, "status")) || num(c, "endTime") < System.currentTimeMillis()) return 2;
        return 1;
    }

    private static boolean usable(JsonObject c, JsonObject u, double price) {
        return str(c, "userId").equals(str(u, "userId")) && couponStatus(c) == 1 && price >= num(c, "minMoney");
    }

    private static List<JsonObject> usableCoupons(State s, JsonObject u, double price) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.where("userCoupons", "userId", str(u, "userId"))) {
            if (usable(c, u, price)) out.add(c);
        }
        return out;
    }

    /** What a usable coupon takes off the price (0 when it is none or not usable). */
    private static double couponOff(State s, JsonObject u, String couponId, double price) {
        JsonObject c = couponId.isEmpty() || "0".equals(couponId) ? null : s.find("userCoupons", "couponId", couponId);
        return c == null || !usable(c, u, price) ? 0 : couponOff(c, price);
    }

    /** What a coupon takes off the price, in every area: its price, or its rating's share at most maxOff. */
    static double couponOff(JsonObject c, double price) {
        double off;
        if (num(c, "couponType") == 2) {
            off = round2(price * (10 - num(c, "price")) / 10);
            if (num(c, "maxOff") > 0) off = Math.min(off, num(c, "maxOff"));
        } else {
            off = num(c, "price");
        }
        return Math.min(off, price);
    }

    // ---------------------------------------------------------------- promotions

    /** GET_EVENTS: claimable coupons (type 1), recharge events (2), special cars (5, 6, 7). */
    private static Object events(Req req) throws ApiError {
        State s = req.backend.state();
        JsonArray data = new JsonArray();
        for (JsonObject t : s.table("coupons")) {
            if (!str(t, "redeemCode").isEmpty()) continue;
            JsonObject d = new JsonObject();
            d.addProperty("type", "1");
            d.addProperty("id", str(t, "templateId"));
            d.addProperty("couponPrice", trimZero(num(t, "price")));
            d.addProperty("couponType", (int) num(t, "couponType"));
            d.addProperty("eventTitle", str(t, "name"));
            d.addProperty("eventDesc", couponDesc(t) + ",领取后" + (long) num(t, "days") + "天内有效");
            long now = System.currentTimeMillis();
            d.addProperty("startTime", date(now));
            d.addProperty("endTime", date(now + (long) num(t, "days") * 24L * 3600 * 1000));
            d.addProperty("picUrl", "");
            data.add(d);
        }
        for (JsonObject e : s.table("rechargeEvents")) {
            JsonObject d = new JsonObject();
            d.addProperty("type", "2");
            d.addProperty("id", str(e, "id"));
            d.addProperty("eventRealpay", trimZero(num(e, "eventRealpay")));
            d.addProperty("eventVirtualGet", trimZero(num(e, "eventVirtualGet")));
            d.addProperty("eventTitle", str(e, "eventTitle"));
            d.addProperty("eventDesc", "充值" + trimZero(num(e, "eventRealpay")) + "元赠送" + trimZero(num(e, "eventVirtualGet")) + "元");
            d.addProperty("picUrl", "");
            data.add(d);
        }
        for (JsonObject e : s.table("carEvents")) {
            long[] window = window((int) num(e, "type"));
            JsonObject d = new JsonObject();
            d.addProperty("type", str(e, "type"));
            d.addProperty("id", str(e, "eventId"));
            d.addProperty("eventTitle", str(e, "title"));
            d.addProperty("eventDesc", str(e, "desc"));
            d.addProperty("startTime", time(window[0]));
            d.addProperty("endTime", time(window[1]));
            d.addProperty("picUrl", "");
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** GET_DISCOUNT_COUPOM: claims a coupon card (couponId = the template); once per user. */
    private static Object claimCoupon(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject t = s.find("coupons", "templateId", req.str("couponId"));
        if (t == null || !str(t, "redeemCode").isEmpty()) throw new ApiError("该优惠活动不存在");
        for (JsonObject c : s.where("userCoupons", "userId", str(u, "userId"))) {
            if (str(c, "templateId").equals(str(t, "templateId")) && str(c, "redeemCode").isEmpty()) {
                throw new ApiError("您已领取过该优惠券");
            }
        }
        giveCoupon(s, u, t);
        req.message = "领取成功,优惠券已放入您的账户";
        return null;
    }

    // ---------------------------------------------------------------- special cars (night, weekend, holiday)

    /** USER_GET_STATUS: the user's verification state as a number (2 = verified). */
    private static Object userStatus(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        return (double) (int) num(u, "verified");
    }

    private static Object specialCars(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject ev = s.find("carEvents", "eventId", req.str("eventId"));
        if (ev == null) throw new ApiError("活动不存在");
        double lat = req.number("lat", 0), lng = req.number("lng", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject br : s.where("branches", "areaId", req.str("cityId"))) {
            for (JsonObject type : s.table("vehicleTypes")) {
                int free = 0, all = 0;
                for (JsonObject v : s.where("vehicles", "branchId", str(br, "branchId"))) {
                    if (!"hour".equals(str(v, "fleet")) || !str(v, "typeId").equals(str(type, "typeId"))) continue;
                    all++;
                    if ("free".equals(str(v, "status"))) free++;
                }
                if (all == 0) continue;
                JsonObject d = new JsonObject();
                d.addProperty("picUrl", "");
                d.addProperty("brandName", str(type, "brand"));
                d.addProperty("seriesName", str(type, "subType"));
                d.addProperty("vehicleTypeName", str(type, "name"));
                d.addProperty("vehicleType", str(type, "level"));
                d.addProperty("companyName", COMPANY_NAME);
                d.addProperty("dis", lat == 0 && lng == 0 ? 0 : Math.round(metres(lat, lng, num(br, "lat"), num(br, "lng"))));
                d.addProperty("price", money(eventPrice(type, ev)));
                d.addProperty("shopName", str(br, "name"));
                d.addProperty("status", free > 0 ? 1 : 0);
                d.addProperty("eventId", str(ev, "eventId"));
                d.addProperty("companyVehicleTypeId", str(type, "typeId"));
                d.addProperty("companyId", String.valueOf(COMPANY_ID));
                d.addProperty("shopId", str(br, "branchId"));
                rows.add(d);
            }
        }
        Collections.sort(rows, (a, b) -> Double.compare(num(a, "dis"), num(b, "dis")));
        // pages from 1
        int page = Math.max(1, req.integer("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject r : page(rows, page - 1)) data.add(r);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static Object specialCarQuote(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject ev = s.find("carEvents", "eventId", req.str("eventId"));
        JsonObject type = s.find("vehicleTypes", "typeId", req.str("companyTypeId"));
        JsonObject br = s.find("branches", "branchId", req.str("shopId"));
        if (ev == null || type == null || br == null) throw new ApiError("车型信息不存在");
        long[] w = window((int) num(ev, "type"));
        int days = days(w);
        JsonObject q = new JsonObject();
        q.addProperty("startTime", time(w[0]));
        q.addProperty("endTime", time(w[1]));
        q.addProperty("shopName", str(br, "name"));
        q.addProperty("shopId", str(br, "branchId"));
        q.addProperty("name", str(type, "name"));
        q.addProperty("gearBox", "AUTO".equals(str(type, "gearBox")) ? "自动挡" : "手动挡");
        q.addProperty("companyName", COMPANY_NAME);
        q.addProperty("companyId", COMPANY_ID);
        q.addProperty("companyVehicleTypeId", (int) num(type, "typeId"));
        q.addProperty("picUrl", "");
        q.addProperty("price", trimZero(eventPrice(type, ev)));
        q.addProperty("serviceCharge", trimZero(num(type, "serviceFee")));
        q.addProperty("insurance", trimZero(num(type, "insurance") * days));
        q.addProperty("bjmp", trimZero(num(type, "bjmp") * days));
        q.addProperty("deposit", trimZero(num(type, "deposit")));
        // 1: the user's security deposit is in place, so this order's deposit may be waived
        q.addProperty("depositStatus", depositCovered(u, depositNeeded(s)) ? 1 : 0);
        // delivery to the user and collection from the user, within DELIVERY_MAX_KM of the shop
        q.addProperty("scsmMileagePrice", trimZero(num(type, "sendCarFee")));
        q.addProperty("smqcMileagePrice", trimZero(num(type, "takeCarFee")));
        return q;
    }

    /** GET_FEE_PRIVILEGE: delivery (homeType 1) or collection (2) to a point, by its distance. */
    private static Object deliveryFee(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject br = s.find("branches", "branchId", req.str("shopId"));
        if (br == null) throw new ApiError("网点不存在");
        double d = metres(req.number("lat", 0), req.number("lng", 0), num(br, "lat"), num(br, "lng")) / 1000;
        JsonObject out = new JsonObject();
        if (d > DELIVERY_MAX_KM) {
            out.addProperty("status", 0);
            out.addProperty("money", 0);
            return out;
        }
        // the flat fee of the quote (GET_PRIVILEGE_ORDER's scsmMileagePrice / smqcMileagePrice)
        double fee = "1".equals(req.str("homeType")) ? req.number("serviceCharge", 0) : req.number("smqcPrice", 0);
        if (fee <= 0) throw new ApiError("服务费信息有误");
        out.addProperty("status", 1);
        out.addProperty("money", fee);
        return out;
    }

    /** The event's time window from now: [start, end] in ms. */
    static long[] window(int type) {
        Calendar c = Calendar.getInstance(State.ZONE);
        long now = c.getTimeInMillis();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start, end;
        if (type == 5) {
            c.set(Calendar.HOUR_OF_DAY, 20);
            if (c.getTimeInMillis() + 12 * 3600 * 1000L <= now) c.add(Calendar.DAY_OF_MONTH, 1);
            start = c.getTimeInMillis();
            end = start + 12 * 3600 * 1000L;
        } else if (type == 6) {
            c.set(Calendar.HOUR_OF_DAY, 9);
            while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY || c.getTimeInMillis() + 36 * 3600 * 1000L <= now) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            start = c.getTimeInMillis();
            end = start + 36 * 3600 * 1000L;
        } else {
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MONTH, Calendar.OCTOBER);
            c.set(Calendar.DAY_OF_MONTH, 1);
            if (c.getTimeInMillis() + (6 * 24 + 12) * 3600 * 1000L <= now) c.add(Calendar.YEAR, 1);
            start = c.getTimeInMillis();
            end = start + (6 * 24 + 12) * 3600 * 1000L;
        }
        return new long[]{start, end};
    }

    private static int days(long[] w) {
        return (int) Math.ceil((w[1] - w[0]) / (24 * 3600 * 1000.0));
    }

    private static double eventPrice(JsonObject type, JsonObject ev) {
        return Math.round(num(type, "dayPrice") * days(window((int) num(ev, "type"))) * num(ev, "discount"));
    }

    // ---------------------------------------------------------------- shared helpers

    /** The security deposit due: the smallest deposit of the vehicle types. */
    static double depositNeeded(State s) {
        double need = 0;
        for (JsonObject t : s.table("vehicleTypes")) {
            double d = num(t, "deposit");
            if (d > 0 && (need == 0 || d < need)) need = d;
        }
        return need;
    }

    /** The withdrawal in process ("deposit" or "wish"), "" when none or a deposit was paid since. */
    private static String pendingWithdrawal(JsonObject u) {
        boolean paidAgain = num(u, "deposit") > 0 || num(u, "depositByWish") == 1;
        return paidAgain ? "" : str(u, "withdrawing");
    }

    static boolean depositCovered(JsonObject u, double need) {
        return num(u, "deposit") >= need || num(u, "depositByWish") == 1
                || num(u, "freeMarginStatus") == 2 || num(u, "zhimaScore") >= ZHIMA_FREE_SCORE;
    }

    /** Adds a row to the wallet's log (its detail lists read it). */
    static void log(State s, JsonObject u, String type, double amount, String title, String orderNo) {
        JsonObject l = new JsonObject();
        l.addProperty("userId", str(u, "userId"));
        l.addProperty("type", type);
        l.addProperty("amount", round2(amount));
        l.addProperty("time", System.currentTimeMillis());
        l.addProperty("title", title);
        l.addProperty("orderNo", orderNo);
        s.insert("walletLog", l);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String trimZero(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(round2(v));
    }

    private static String time(double ms) {
        return State.dateFormat("yyyy-MM-dd HH:mm").format(new Date((long) ms));
    }

    private static String date(double ms) {
        return State.dateFormat("yyyy-MM-dd").format(new Date((long) ms));
    }
}
