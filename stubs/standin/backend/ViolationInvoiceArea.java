/*
 * Part of the backend stand-in (see Backend): traffic violations, invoices and expense
 * reimbursement (P2-J40, P1-J13, P1-J14, P2-J41, P1-J15, P2-J42).
 *
 * Violations: the traffic authority reports a violation against a car and a time. The seeded rows
 * of the table "violations" wait unattached (userId "") until a finished order (status returned or
 * paid) of that car covers their time; the first call of the violation paths attaches them to the
 * order's user and adds a message (type "violationList") for that user. Status N (not handled),
 * I (transferred, being processed by the authority), Y (handled). DEALWITHVIOLATION transfers a
 * violation with points to the user (N -> I); one without points is settled with customer service.
 *
 * Invoices (table "invoices"): the invoice centre invoices all of the user's paid orders that have
 * none yet, for their summed amount (source "centre"); the paper invoice is mailed once the postage
 * is paid. State 1 waiting for postage, 2 postage paid (being issued), 3 mailed (expressSingle),
 * 4 cancelled (its orders can be invoiced again). Postage goes through the payment channel the user
 * picks (WeChat "1", Alipay "2"); the order it creates is unpaid until the channel reports, which
 * never happens here. An invoice request for one order (source "order") has status 1 requested,
 * 2 issued (no more changes).
 *
 * Reimbursement (table "reimbursements"): a receipt photo of a kind (fuel, parking, car wash) titled
 * to the company; state 0 under review, 1 accepted, 2 refused (remark says why).
 *
 * Tables of this area: violations(violationId,vehId,time,place,reason,point,fine,status,userId,
 * orderNo); company(name,taxId,servicePhone); invoices(id,userId,source,orderNos,money,state,
 * invoiceType,invoiceName,taxCode,bankAccount,bankName,companyAddress,companyTel,contactName,
 * contactTelephone,address,zipCode,email,courierPay,expressSingle,postPayOrderNo,postPayType,
 * isAddInvoice,createTime); reimbursements(id,userId,type,picUrl,state,remark,createTime).
 * Fields added to orders rows: invoiceId (the invoice covering the order), invoiceStatus (0 none,
 * 1 requested, 2 issued: OrderDetails.invoiceStatus and PayBean.invoiceStatus).
 */
package standin.backend;

import static standin.backend.State.page;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ViolationInvoiceArea implements Backend.Area {

    /** Postage of a mailed paper invoice, paid by the user. */
    static final double COURIER_PAY = 10.0;
    /** Kinds of receipts that can be reimbursed: type, name, hint. */
    static final String[][] RECEIPT_KINDS = {
            {"0", "加油票", "加油发票抬头须为公司名称并填写税号,金额以发票为准"},
            {"1", "停车票", "请上传带有停车场印章的停车票据"},
            {"2", "洗车票", "洗车票据须为用车期间开具"}};

    @Override
    public void seed(State state) {
        JsonObject company = new JsonObject();
        company.addProperty("name", "北京唯驰出行汽车租赁有限公司");
        company.addProperty("taxId", "91110101MA01VCY21X");
        company.addProperty("servicePhone", "4006008800");
        state.insert("company", company);
        violation(state, "1001", "2024-05-10 09:30", "东城区王府井大街与金鱼胡同路口", "闯红灯", 6, 200);
        violation(state, "1001", "2024-05-10 15:05", "东城区东单北大街", "违法停车", 0, 150);
        violation(state, "1003", "2024-06-02 11:20", "西城区西单北大街", "超速行驶", 3, 200);
    }

    private static void violation(State state, String vehId, String time, String place, String reason,
                                  int point, double fine) {
        JsonObject v = new JsonObject();
        v.addProperty("violationId", String.valueOf(state.nextId()));
        v.addProperty("vehId", vehId);
        v.addProperty("time", parseTime(time));
        v.addProperty("place", place);
        v.addProperty("reason", reason);
        v.addProperty("point", point);
        v.addProperty("fine", fine);
        v.addProperty("status", "N");
        v.addProperty("userId", "");
        v.addProperty("orderNo", "");
        state.insert("violations", v);
    }

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.GET_TRAFFIC_LIST.toString(), ViolationInvoiceArea::trafficList);
        b.on(ServerApi.Api.DEALWITHVIOLATION.toString(), ViolationInvoiceArea::dealWith);
        b.on(ServerApi.Api.GET_CUSTOMER_MOBILE.toString(), ViolationInvoiceArea::customerMobile);
        b.on(ServerApi.Api.GET_INVOICE_PROMPT_URL.toString(), ViolationInvoiceArea::invoicePrompt);
        b.on(ServerApi.Api.CONFIRM_INVOICE_INFO_URL.toString(), ViolationInvoiceArea::applyInvoice);
        b.on(ServerApi.Api.GET_INVOICE_LIST_URL.toString(), ViolationInvoiceArea::invoiceList);
        b.on(ServerApi.Api.GET_INVOICE_INFO_URL.toString(), ViolationInvoiceArea::invoiceInfo);
        b.on(ServerApi.Api.CANCEL_INVOICE_URL.toString(), ViolationInvoiceArea::cancelInvoice);
        b.on(ServerApi.Api.POST_PAY_ORDER_URL.toString(), ViolationInvoiceArea::payPostage);
        b.on(ServerApi.Api.GET_INVOICE.toString(), ViolationInvoiceArea::orderInvoice);
        b.on(ServerApi.Api.ASK_FOR_INVOICE.toString(), ViolationInvoiceArea::askForInvoice);
        b.on(ServerApi.Api.GET_REIMBURSEMENT_INFO_URL.toString(), ViolationInvoiceArea::reimbursementInfo);
        b.on(ServerApi.Api.UPDATE_REIMBURSEMENT_URL.toString(), ViolationInvoiceArea::applyReimbursement);
        b.on(ServerApi.Api.GET_HISTORY_REIMBURSEMENT_LIST_URL.toString(), ViolationInvoiceArea::reimbursementList);
    }

    // ---- violations ----

    /** Attaches each reported violation to the finished order that had its car at its time. */
    static void attachViolations(State state) {
        for (JsonObject v : state.table("violations")) {
            if (!str(v, "userId").isEmpty()) continue;
            long time = v.get("time").getAsLong();
            for (JsonObject o : state.table("orders")) {
                String status = str(o, "status");
                if (!str(o, "vehId").equals(str(v, "vehId"))
                        || !("returned".equals(status) || "paid".equals(status))
                        || !o.has("beginTime") || !o.has("endTime")
                        || time < o.get("beginTime").getAsLong() || time > o.get("endTime").getAsLong()) {
                    continue;
                }
                v.addProperty("userId", str(o, "userId"));
                v.addProperty("orderNo", str(o, "orderNo"));
                JsonObject vehicle = state.find("vehicles", "vehId", str(v, "vehId"));
                JsonObject m = new JsonObject();
                m.addProperty("msgId", String.valueOf(state.nextId()));
                m.addProperty("userId", str(o, "userId"));
                m.addProperty("type", "violationList");
                m.addProperty("title", "违章通知");
                m.addProperty("content", "您在订单" + str(o, "orderNo") + "用车期间,车辆"
                        + (vehicle == null ? "" : str(vehicle, "vehNo")) + "于" + formatTime(time) + "在"
                        + str(v, "place") + "有一条违章记录(" + str(v, "reason") + "),请及时处理");
                m.addProperty("read", 0);
                m.addProperty("time", System.currentTimeMillis());
                state.insert("messages", m);
                break;
            }
        }
    }

    private static Object trafficList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        attachViolations(s);
        List<JsonObject> mine = s.where("violations", "userId", str(u, "userId"));
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject v : page(mine, req.integer("page", 0))) {
            JsonObject vehicle = s.find("vehicles", "vehId", str(v, "vehId"));
            JsonObject type = vehicle == null ? null : s.find("vehicleTypes", "typeId", str(vehicle, "typeId"));
            JsonObject t = new JsonObject();
            t.addProperty("violationId", v.get("violationId").getAsInt());
            t.addProperty("vehNo", vehicle == null ? "" : str(vehicle, "vehNo"));
            t.addProperty("status", str(v, "status"));
            t.addProperty("vehicleBrand", type == null ? "" : str(type, "brand"));
            t.addProperty("vehicleSubType", type == null ? "" : str(type, "subType"));
            t.addProperty("vehicleTypeName", type == null ? "" : "AUTO".equals(str(type, "gearBox")) ? "自动挡" : "手动挡");
            t.addProperty("vehicleType", type == null ? "" : str(type, "seats") + "座");
            t.addProperty("orderNo", str(v, "orderNo"));
            t.addProperty("date", formatTime(v.get("time").getAsLong()));
            t.addProperty("point", v.get("point").getAsInt());
            t.addProperty("payment", money(v.get("fine").getAsDouble()));
            t.addProperty("userName", str(u, "nickName"));
            data.add(t);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** Transfers a violation with points to the driver who had the car (N -> I). */
    private static Object dealWith(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        attachViolations(s);
        JsonObject v = s.find("violations", "violationId", req.str("violationId"));
        if (v == null || !str(v, "userId").equals(str(u, "userId"))) throw new ApiError("违章记录不存在");
        if (!"N".equals(str(v, "status"))) throw new ApiError("该违章已在处理中,请勿重复提交");
        if (v.get("point").getAsInt() == 0) throw new ApiError("该违章不扣分,请联系客服处理罚款");
        v.addProperty("status", "I");
        v.addProperty("handleTime", System.currentTimeMillis());
        req.message = "违章已转移至您名下,扣" + v.get("point").getAsInt() + "分,罚款" + money(v.get("fine").getAsDouble())
                + "元,请等待交管部门处理";
        return null;
    }

    private static Object customerMobile(Req req) {
        JsonObject c = req.backend.state().table("company").get(0);
        JsonObject out = new JsonObject();
        out.addProperty("customerMobile", str(c, "servicePhone"));
        out.addProperty("companyName", str(c, "name"));
        return out;
    }

    // ---- invoice centre ----

    /** The user's paid orders that no invoice covers yet. */
    static List<JsonObject> invoiceableOrders(State s, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.where("orders", "userId", userId)) {
            if ("paid".equals(str(o, "status")) && str(o, "invoiceId").isEmpty()) out.add(o);
        }
        return out;
    }

    static BigDecimal orderMoney(JsonObject o) {
        JsonElement paid = o.get("paid");
        JsonElement e = paid != null && paid.isJsonPrimitive() && paid.getAsJsonPrimitive().isNumber() ? paid : o.get("amount");
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : new BigDecimal(e.getAsString()).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal sum(List<JsonObject> orders) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonObject o : orders) total = total.add(orderMoney(o));
        return total;
    }

    private static Object invoicePrompt(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        List<JsonObject> orders = invoiceableOrders(s, str(u, "userId"));
        JsonObject out = new JsonObject();
        out.addProperty("invoiceAmount", sum(orders).toPlainString());
        out.addProperty("prompt", "可开票订单" + orders.size() + "笔,纸质发票邮寄,邮费" + money(COURIER_PAY) + "元由您承担");
        return out;
    }

    private static Object applyInvoice(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        List<JsonObject> orders = invoiceableOrders(s, str(u, "userId"));
        if (orders.isEmpty()) throw new ApiError("暂无可开票的订单");
        BigDecimal total = sum(orders);
        if (req.has("money")) {
            BigDecimal asked;
            try {
                asked = new BigDecimal(req.str("money"));
            } catch (NumberFormatException e) {
                throw new ApiError("请输入正确的开票金额");
            }
            if (asked.compareTo(total) != 0) throw new ApiError("开票金额须为可开票金额" + total.toPlainString() + "元");
        }
        if (!req.has("invoiceTitle")) throw new ApiError("请填写发票抬头");
        if ("1".equals(req.str("invoiceType")) && !req.has("taxCode")) throw new ApiError("企业发票请填写纳税人识别号");
        if (!req.has("contacts") || !req.has("contactTel") || !req.has("address")) {
            throw new ApiError("请填写收件人、联系电话和邮寄地址");
        }
        JsonObject inv = new JsonObject();
        inv.addProperty("id", String.valueOf(s.nextId()));
        inv.addProperty("userId", str(u, "userId"));
        inv.addProperty("source", "centre");
        JsonArray nos = new JsonArray();
        for (JsonObject o : orders) nos.add(str(o, "orderNo"));
        inv.add("orderNos", nos);
        inv.addProperty("money", total.toPlainString());
        inv.addProperty("state", 1);
        inv.addProperty("invoiceType", "1".equals(req.str("invoiceType")) ? "1" : "0");
        inv.addProperty("invoiceName", req.str("invoiceTitle"));
        inv.addProperty("taxCode", req.str("taxCode"));
        inv.addProperty("bankAccount", req.str("bankAccount"));
        inv.addProperty("bankName", req.str("bankName"));
        inv.addProperty("companyAddress", req.str("companyAddress"));
        inv.addProperty("companyTel", req.str("companyTel"));
        inv.addProperty("contactName", req.str("contacts"));
        inv.addProperty("contactTelephone", req.str("contactTel"));
        inv.addProperty("address", req.str("address"));
        inv.addProperty("zipCode", req.str("zipCode"));
        inv.addProperty("email", req.str("email"));
        inv.addProperty("courierPay", COURIER_PAY);
        inv.addProperty("expressSingle", "");
        inv.addProperty("createTime", System.currentTimeMillis());
        s.insert("invoices", inv);
        for (JsonObject o : orders) {
            o.addProperty("invoiceId", str(inv, "id"));
            o.addProperty("invoiceStatus", 1);
        }
        req.message = "发票申请已提交,请支付邮费" + money(COURIER_PAY) + "元";
        JsonObject out = new JsonObject();
        out.addProperty("id", inv.get("id").getAsInt());
        out.addProperty("courierPay", COURIER_PAY);
        return out;
    }

    private static Object invoiceList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject inv : s.where("invoices", "userId", str(u, "userId"))) {
            if ("centre".equals(str(inv, "source"))) mine.add(0, inv);
        }
        JsonArray data = new JsonArray();
        for (JsonObject inv : page(mine, req.integer("page", 0))) {
            JsonObject d = new JsonObject();
            d.addProperty("id", inv.get("id").getAsInt());
            d.addProperty("money", str(inv, "money"));
            d.addProperty("invoiceName", str(inv, "invoiceName"));
            d.addProperty("stateStr", stateStr(inv.get("state").getAsInt()));
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    static String stateStr(int state) {
        switch (state) {
            case 1:
                return "<font color='#FF6600'>待支付邮费</font>";
            case 2:
                return "<font color='#3A8EE6'>开票中</font>";
            case 3:
                return "<font color='#2DB84D'>已邮寄</font>";
            default:
                return "<font color='#999999'>已取消</font>";
        }
    }

    private static JsonObject myInvoice(Req req, JsonObject u) throws ApiError {
        JsonObject inv = req.backend.state().find("invoices", "id", req.str("id"));
        if (inv == null || !str(inv, "userId").equals(str(u, "userId")) || !"centre".equals(str(inv, "source"))) {
            throw new ApiError("发票不存在");
        }
        return inv;
    }

    private static Object invoiceInfo(Req req) throws ApiError {
        JsonObject inv = myInvoice(req, req.backend.state().user(req));
        JsonObject out = new JsonObject();
        out.addProperty("money", str(inv, "money"));
        out.addProperty("invoiceName", str(inv, "invoiceName"));
        out.addProperty("contactName", str(inv, "contactName"));
        out.addProperty("contactTelephone", str(inv, "contactTelephone"));
        out.addProperty("taxpayerIdentification", str(inv, "taxCode"));
        out.addProperty("state", inv.get("state").getAsInt());
        out.addProperty("stateStr", stateStr(inv.get("state").getAsInt()));
        out.addProperty("courierPay", inv.get("courierPay").getAsDouble());
        out.addProperty("expressSingle", str(inv, "expressSingle"));
        return out;
    }

    /** Cancels an invoice still waiting for its postage; its orders can be invoiced again. */
    private static Object cancelInvoice(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject inv = myInvoice(req, s.user(req));
        if (inv.get("state").getAsInt() != 1) throw new ApiError("发票已在开具中,不能取消");
        inv.addProperty("state", 4);
        for (JsonElement no : inv.getAsJsonArray("orderNos")) {
            JsonObject o = s.find("orders", "orderNo", no.getAsString());
            if (o != null && str(inv, "id").equals(str(o, "invoiceId"))) {
                o.remove("invoiceId");
                o.addProperty("invoiceStatus", 0);
            }
        }
        req.message = "发票申请已取消";
        return null;
    }

    /**
     * Creates the postage payment with the chosen channel: WeChat ("1") gets a prepay order,
     * Alipay ("2") a signed order string. The invoice stays waiting until the channel reports the
     * payment, which no channel does here.
     */
    private static Object payPostage(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject inv = myInvoice(req, s.user(req));
        if (inv.get("state").getAsInt() != 1) throw new ApiError("该发票无需支付邮费");
        BigDecimal fee = new BigDecimal(str(inv, "courierPay")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal asked;
        try {
            asked = new BigDecimal(req.str("payMoney")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            asked = BigDecimal.ZERO;
        }
        if (asked.compareTo(fee) != 0) throw new ApiError("邮费金额有误,应付" + fee.toPlainString() + "元");
        String payType = req.str("payType");
        if (!"1".equals(payType) && !"2".equals(payType)) throw new ApiError("请选择支付方式");
        String payOrderNo = "P" + s.nextId();
        inv.addProperty("postPayOrderNo", payOrderNo);
        inv.addProperty("postPayType", payType);
        String nonce = md5(payOrderNo + System.nanoTime()).substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject map = new JsonObject();
        if ("1".equals(payType)) {
            String appid = "wxa1b2c3d4e5f6a7b8", partner = "1480000001", prepay = "wx" + payOrderNo;
            map.addProperty("appid", appid);
            map.addProperty("partnerid", partner);
            map.addProperty("prepayid", prepay);
            map.addProperty("package", "Sign=WXPay");
            map.addProperty("noncestr", nonce);
            map.addProperty("timestamp", timestamp);
            // The sign here is the uppercase MD5 of the sorted fields alone, with no merchant key
            // added, while WeChat Pay's MD5 signature appends "&key=" and the merchant API key
            // before hashing, so this value does not match the one WeChat Pay computes for the
            // same fields.
            map.addProperty("sign", md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + partner + "&prepayid=" + prepay + "&timestamp=" + timestamp).toUpperCase(Locale.ROOT));
        } else {
            String content = "app_id=2021000000000001&biz_content={\"out_trade_no\":\"" + payOrderNo
                    + "\",\"total_amount\":\"" + fee.toPlainString() + "\",\"subject\":\"发票邮费\"}"
                    + "&method=alipay.trade.app.pay&timestamp=" + timestamp;
            // The order string is signed with a plain MD5 of its text and carries no sign_type or
            // charset field, while Alipay's app payment expects an RSA or RSA2 signature over
            // URL-encoded parameters, so this string is not one Alipay would verify.
            map.addProperty("result", content + "&sign=" + md5(content));
        }
        JsonObject out = new JsonObject();
        out.addProperty("payType", payType);
        out.addProperty("status", "unpaid");
        out.add("resultMap", map);
        return out;
    }

    // ---- invoice of one order ----

    private static JsonObject myOrder(Req req, JsonObject u) throws ApiError {
        JsonObject o = req.backend.state().find("orders", "orderNo", req.str("orderNo"));
        if (o == null || !str(o, "userId").equals(str(u, "userId"))) throw new ApiError("订单不存在");
        return o;
    }

    private static Object orderInvoice(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject o = myOrder(req, s.user(req));
        JsonObject inv = str(o, "invoiceId").isEmpty() ? null : s.find("invoices", "id", str(o, "invoiceId"));
        if (inv == null || !"order".equals(str(inv, "source"))) throw new ApiError("该订单还没有申请发票");
        JsonObject out = new JsonObject();
        out.addProperty("receiver", str(inv, "contactName"));
        out.addProperty("invoiceTitle", str(inv, "invoiceName"));
        out.addProperty("receiptAddress", str(inv, "address"));
        out.addProperty("receiveMobile", str(inv, "contactTelephone"));
        out.addProperty("invoiceRequestId", inv.get("id").getAsInt());
        out.addProperty("status", str(inv, "state"));
        out.addProperty("isAddInvoice", inv.get("isAddInvoice").getAsInt());
        return out;
    }

    /** Requests (no invoiceRequestId) or changes the invoice of one paid order. */
    private static Object askForInvoice(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject o = myOrder(req, u);
        if (!"paid".equals(str(o, "status"))) throw new ApiError("订单支付完成后才能申请发票");
        if (!req.has("title") || !req.has("address") || !req.has("name") || !req.has("phone")) {
            throw new ApiError("请填写发票信息");
        }
        JsonObject inv;
        if (req.has("invoiceRequestId")) {
            inv = s.find("invoices", "id", req.str("invoiceRequestId"));
            if (inv == null || !str(inv, "id").equals(str(o, "invoiceId"))) throw new ApiError("发票申请不存在");
            if (inv.get("state").getAsInt() == 2) throw new ApiError("发票已开具,不能修改");
            req.message = "发票信息已修改";
        } else {
            if (!str(o, "invoiceId").isEmpty()) throw new ApiError("该订单已申请过发票");
            inv = new JsonObject();
            inv.addProperty("id", String.valueOf(s.nextId()));
            inv.addProperty("userId", str(u, "userId"));
            inv.addProperty("source", "order");
            JsonArray nos = new JsonArray();
            nos.add(str(o, "orderNo"));
            inv.add("orderNos", nos);
            inv.addProperty("money", orderMoney(o).toPlainString());
            inv.addProperty("state", 1);
            inv.addProperty("createTime", System.currentTimeMillis());
            s.insert("invoices", inv);
            o.addProperty("invoiceId", str(inv, "id"));
            o.addProperty("invoiceStatus", 1);
            req.message = "发票申请已提交";
        }
        inv.addProperty("invoiceName", req.str("title"));
        inv.addProperty("address", req.str("address"));
        inv.addProperty("email", req.str("email"));
        inv.addProperty("contactName", req.str("name"));
        inv.addProperty("contactTelephone", req.str("phone"));
        inv.addProperty("isAddInvoice", "1".equals(req.str("isAdd")) ? 1 : 0);
        return null;
    }

    // ---- reimbursement ----

    private static Object reimbursementInfo(Req req) throws ApiError {
        State s = req.backend.state();
        s.user(req);
        JsonObject c = s.table("company").get(0);
        JsonArray kinds = new JsonArray();
        for (String[] k : RECEIPT_KINDS) {
            JsonObject r = new JsonObject();
            r.addProperty("type", Integer.parseInt(k[0]));
            r.addProperty("name", k[1]);
            r.addProperty("hint", k[2]);
            r.addProperty("check", false);
            kinds.add(r);
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", str(c, "name"));
        out.addProperty("identification", str(c, "taxId"));
        out.add("resList", kinds);
        return out;
    }

    private static String kindName(String type) {
        for (String[] k : RECEIPT_KINDS) if (k[0].equals(type)) return k[1];
        return null;
    }

    /** The receipt photo (part "file") of a kind; it waits for review. */
    private static Object applyReimbursement(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        if (kindName(req.str("type")) == null) throw new ApiError("请选择报销类型");
        byte[] photo = req.files.get("file");
        if (photo == null || photo.length == 0) throw new ApiError("请上传票据照片");
        JsonObject r = new JsonObject();
        r.addProperty("userId", str(u, "userId"));
        r.addProperty("type", req.str("type"));
        r.addProperty("picUrl", req.backend.storeFile("receipt.jpg", photo));
        r.addProperty("state", 0);
        r.addProperty("remark", "");
        r.addProperty("createTime", System.currentTimeMillis());
        s.insert("reimbursements", r);
        req.message = "报销申请已提交,请等待审核";
        return null;
    }

    private static Object reimbursementList(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        List<JsonObject> mine = new ArrayList<>(s.where("reimbursements", "userId", str(u, "userId")));
        Collections.reverse(mine);
        JsonArray data = new JsonArray();
        for (JsonObject r : page(mine, req.integer("page", 0))) {
            int state = r.get("state").getAsInt();
            JsonObject d = new JsonObject();
            d.addProperty("statestr", kindName(str(r, "type")) + " "
                    + (state == 0 ? "<font color='#FF6600'>审核中</font>"
                    : state == 1 ? "<font color='#2DB84D'>已报销</font>" : "<font color='#E64340'>未通过</font>"));
            d.addProperty("createTime", formatTime(r.get("createTime").getAsLong()));
            d.addProperty("remark", str(r, "remark"));
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    // ---- helpers ----


    static String money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static SimpleDateFormat format() {
        return State.dateFormat("yyyy-MM-dd HH:mm");
    }

    static String formatTime(long ms) {
        return format().format(new Date(ms));
    }

    static long parseTime(String text) {
        try {
            return format().parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
