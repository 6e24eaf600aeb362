/*
 * Part of the backend stand-in (see Backend): the account (P1-J1..J4, J7; P2-J5, J9..J12): SMS
 * codes, code and password login, register, password reset and change, the bound phone, nickname,
 * avatar, the personal-information options, deleting the account, and the Zhima (Alipay) credit
 * authorisation.
 *
 * SMS codes: each send puts a fresh random 4-digit code into the outbox (phone, code, purpose,
 * time); a code is accepted once, and only the one last sent to that phone. SEND_CODE answers the
 * MD5 of the code (the register and reset screens compare it locally), the other send paths answer
 * without it. Passwords are kept as the MD5 the app sends. A login answers the user's current
 * token and issues a new one only when the user has none; a password reset issues a new one (the
 * old sessions end); deleting the account removes the user.
 *
 * Fields this area adds to users rows: isRrepay (LoginBean.isRrepay, 0 unless set), hxPassword
 * (LoginBean.password, the chat password REGISTER_HUANXIN gives), phoneOldChecked (step 1 of the
 * phone change passed), cancelChecked (the delete code passed), professionId, educationId,
 * incomeId, hobbyId, frequencyId and isPerfect (1 when all five are filled; UserInfo.isPerfect).
 * Outbox rows also get "used" once their code was accepted.
 * Tables this area seeds: perfectOptions (kind profession|education|income|hobby|frequency, id,
 * description), the choices of the personal-information screen.
 */
package standin.backend;

import static standin.backend.State.num;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.net.api.ServerApi;

import java.security.SecureRandom;
import java.util.List;

public final class AccountArea implements Backend.Area {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] KINDS = {"profession", "education", "income", "hobby", "frequency"};

    @Override
    public void register(Backend b) {
        b.on(ServerApi.Api.SEND_CODE.toString(), AccountArea::sendCodeForPassword);
        b.on(ServerApi.Api.GET_CODE_FOR_LOGIN.toString(), AccountArea::sendCodeForLogin);
        b.on(ServerApi.Api.LOGIN_BY_CODE.toString(), AccountArea::loginByCode);
        b.on(ServerApi.Api.LOGIN.toString(), AccountArea::login);
        b.on(ServerApi.Api.REGISTER.toString(), AccountArea::register);
        b.on(ServerApi.Api.FORGET_PASSWORD.toString(), AccountArea::resetPassword);
        b.on(ServerApi.Api.CHANGE_PASSWORD.toString(), AccountArea::changePassword);
        b.on(ServerApi.Api.CHANGE_PHONE_SEND_CODE_URL.toString(), AccountArea::sendCodeForPhoneChange);
        b.on(ServerApi.Api.CHANGE_PHONE_CONFIRM_CODE_URL.toString(), AccountArea::checkOldPhone);
        b.on(ServerApi.Api.CHANGE_PHONE_UPDATE_NEW_PHONE_URL.toString(), AccountArea::changePhone);
        b.on(ServerApi.Api.UPDATE_USER_INFO.toString(), AccountArea::updateNickname);
        b.on(ServerApi.Api.UPLOAD_USER_LOGO.toString(), AccountArea::uploadAvatar);
        b.on(ServerApi.Api.GET_PERFECT_USER_INFO_LIST.toString(), AccountArea::perfectOptions);
        b.on(ServerApi.Api.PUSH_PERFECT_USER_INFO_LIST.toString(), AccountArea::savePerfect);
        b.on(ServerApi.Api.POST_cancelSendCode_URL.toString(), AccountArea::sendCodeForCancel);
        b.on(ServerApi.Api.CheckCancelCode_PHONE_CONFIRM_CODE_URL.toString(), AccountArea::checkCancelCode);
        b.on(ServerApi.Api.BALANCE_USER_URL.toString(), req -> num(req.backend.state().user(req), "balance"));
        b.on(ServerApi.Api.CANCEL_USER_URL.toString(), AccountArea::cancelUser);
        b.on(ServerApi.Api.ALI_AUTHORIZATION_URL.toString(), AccountArea::aliAuthInfo);
        b.on(ServerApi.Api.PUSH_ALI_INFO_URL.toString(), AccountArea::aliScore);
    }

    @Override
    public void seed(State state) {
        String[][] options = {
                {"profession", "学生", "企业职员", "公务员/事业单位", "个体经营", "自由职业", "其他"},
                {"education", "高中及以下", "大专", "本科", "硕士及以上"},
                {"income", "5000元以下", "5000-10000元", "10000-20000元", "20000元以上"},
                {"hobby", "自驾旅行", "运动健身", "美食", "摄影", "阅读"},
                {"frequency", "每天", "每周几次", "每月几次", "很少"}};
        int id = 1;
        for (String[] kind : options) {
            for (int i = 1; i < kind.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("kind", kind[0]);
                o.addProperty("id", id++);
                o.addProperty("description", kind[i]);
                state.table("perfectOptions").add(o);
            }
        }
    }

    // ---- SMS codes ----

    /** SEND_CODE: type 1 registers a new phone, type 2 resets the password of a known one. */
    private static Object sendCodeForPassword(Req req) throws ApiError {
        State s = req.backend.state();
        String phone = phone(req);
        String type = req.str("type");
        if ("1".equals(type)) {
            if (s.find("users", "phone", phone) != null) throw new ApiError("该手机号已注册,请直接登录");
        } else if ("2".equals(type)) {
            if (s.find("users", "phone", phone) == null) throw new ApiError("该手机号未注册");
        } else {
            throw new ApiError("验证码类型错误");
        }
        return md5(send(s, phone, "1".equals(type) ? "register" : "reset"));
    }

    /** GET_CODE_FOR_LOGIN: a login code; an unknown phone is registered by the login itself. */
    private static Object sendCodeForLogin(Req req) throws ApiError {
        send(req.backend.state(), phone(req), "login");
        JsonObject data = new JsonObject();
        data.addProperty("errcode", 0);
        return data;
    }

    /** CHANGE_PHONE_SEND_CODE_URL: to the user's own phone (step 1) or to a free new one (step 2). */
    private static Object sendCodeForPhoneChange(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        String phone = phone(req);
        boolean own = phone.equals(str(u, "phone"));
        if (!own && s.find("users", "phone", phone) != null) throw new ApiError("该手机号已被其他账号绑定");
        send(s, phone, own ? "changePhoneOld" : "changePhoneNew");
        return new JsonObject();
    }

    /** POST_cancelSendCode_URL: to the bound phone, before deleting the account. */
    private static Object sendCodeForCancel(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        ownPhone(u, req);
        send(s, str(u, "phone"), "cancel");
        return new JsonObject();
    }

    // ---- login, register, passwords ----

    /** LOGIN_BY_CODE: the code last sent to the phone; a phone not yet known becomes a new user. */
    private static Object loginByCode(Req req) throws ApiError {
        State s = req.backend.state();
        String phone = phone(req);
        checkCode(s, phone, req.str("code"));
        JsonObject u = s.find("users", "phone", phone);
        if (u == null) u = s.newUser(phone, "");
        return session(s, u);
    }

    /** LOGIN: phone and password MD5. */
    private static Object login(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.find("users", "phone", phone(req));
        if (u == null) throw new ApiError("该手机号未注册");
        if (!req.has("password") || !req.str("password").equals(str(u, "password"))) throw new ApiError("密码错误");
        return session(s, u);
    }

    /** REGISTER: a free phone, the code last sent to it, the password MD5. */
    private static Object register(Req req) throws ApiError {
        State s = req.backend.state();
        String phone = phone(req);
        if (s.find("users", "phone", phone) != null) throw new ApiError("该手机号已注册,请直接登录");
        String password = req.require("password", "请输入密码");
        checkCode(s, phone, req.str("code"));
        return loginResult(s.newUser(phone, password));
    }

    /** FORGET_PASSWORD: a known phone, the code last sent to it; the old sessions end. */
    private static Object resetPassword(Req req) throws ApiError {
        State s = req.backend.state();
        String phone = phone(req);
        JsonObject u = s.find("users", "phone", phone);
        if (u == null) throw new ApiError("该手机号未注册");
        String password = req.require("password", "请输入新密码");
        checkCode(s, phone, req.str("code"));
        u.addProperty("password", password);
        u.addProperty("token", s.newToken());
        return loginResult(u);
    }

    /** CHANGE_PASSWORD: the old password MD5 must match. */
    private static Object changePassword(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        if (!req.str("oldPassword").equals(str(u, "password"))) throw new ApiError("原密码错误");
        u.addProperty("password", req.require("newPassword", "请输入新密码"));
        return null;
    }

    // ---- phone change ----

    /** CHANGE_PHONE_CONFIRM_CODE_URL: step 1, the code sent to the bound phone. */
    private static Object checkOldPhone(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        ownPhone(u, req);
        checkCode(s, str(u, "phone"), req.str("code"));
        u.addProperty("phoneOldChecked", true);
        return null;
    }

    /** CHANGE_PHONE_UPDATE_NEW_PHONE_URL: step 2, the new phone and the code sent to it. */
    private static Object changePhone(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        if (!u.has("phoneOldChecked") || !u.get("phoneOldChecked").getAsBoolean()) {
            throw new ApiError("请先验证原手机号");
        }
        if (!req.has("phone")) throw new ApiError("请先获取验证码");
        String phone = phone(req);
        if (s.find("users", "phone", phone) != null) throw new ApiError("该手机号已被其他账号绑定");
        checkCode(s, phone, req.str("code"));
        u.addProperty("phone", phone);
        u.addProperty("phoneOldChecked", false);
        return loginResult(u);
    }

    // ---- profile ----

    /** UPDATE_USER_INFO: the nickname (the screen shows the message). */
    private static Object updateNickname(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        String nick = req.require("nickName", "昵称不能为空").trim();
        if (nick.isEmpty()) throw new ApiError("昵称不能为空");
        if (nick.length() > 20) throw new ApiError("昵称不能超过20个字");
        u.addProperty("nickName", nick);
        req.message = "修改成功";
        return null;
    }

    /** UPLOAD_USER_LOGO: the picture posted as part "avatar" becomes the user's avatar. */
    private static Object uploadAvatar(Req req) throws ApiError {
        JsonObject u = req.backend.state().user(req);
        byte[] file = req.files.get("avatar");
        if (file == null || file.length == 0) throw new ApiError("请选择头像图片");
        String name = req.fileNames.get("avatar");
        String url = req.backend.storeFile(str(u, "userId") + "-avatar-" + (name == null ? "avatar.jpg" : name), file);
        u.addProperty("avatar", url);
        req.message = "头像修改成功";
        JsonObject data = new JsonObject();
        data.addProperty("avatar_img_url", url);
        return data;
    }

    /** GET_PERFECT_USER_INFO_LIST: the five option lists and what the user chose before. */
    private static Object perfectOptions(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        JsonObject data = new JsonObject();
        JsonObject filled = new JsonObject();
        for (String kind : KINDS) {
            JsonArray list = new JsonArray();
            for (JsonObject o : s.where("perfectOptions", "kind", kind)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", o.get("id").getAsInt());
                item.addProperty("description", str(o, "description"));
                list.add(item);
            }
            data.add(kind + "List", list);
            int chosen = u.has(kind + "Id") ? u.get(kind + "Id").getAsInt() : 0;
            JsonObject option = chosen == 0 ? null : s.find("perfectOptions", "id", chosen);
            filled.addProperty(kind + "Id", chosen);
            filled.addProperty(kind + "Name", option == null ? "" : str(option, "description"));
        }
        data.add("filledList", filled);
        return data;
    }

    /** PUSH_PERFECT_USER_INFO_LIST: the chosen ids (0 = not chosen); complete when all five are set. */
    private static Object savePerfect(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        int[] ids = new int[KINDS.length];
        boolean any = false;
        boolean all = true;
        for (int i = 0; i < KINDS.length; i++) {
            ids[i] = req.integer(KINDS[i] + "Id", 0);
            if (ids[i] != 0) {
                JsonObject option = s.find("perfectOptions", "id", ids[i]);
                if (option == null || !KINDS[i].equals(str(option, "kind"))) throw new ApiError("所选信息不存在");
            }
            any |= ids[i] != 0;
            all &= ids[i] != 0;
        }
        if (!any) throw new ApiError("您还没有做任何修改！");
        for (int i = 0; i < KINDS.length; i++) u.addProperty(KINDS[i] + "Id", ids[i]);
        u.addProperty("isPerfect", all ? 1 : 0);
        JsonObject data = new JsonObject();
        data.addProperty("isPerfect", all ? 1 : 0);
        return data;
    }

    // ---- delete the account ----

    /** CheckCancelCode_PHONE_CONFIRM_CODE_URL: the code sent to the bound phone for deleting. */
    private static Object checkCancelCode(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        ownPhone(u, req);
        checkCode(s, str(u, "phone"), req.str("code"));
        u.addProperty("cancelChecked", true);
        return null;
    }

    /** CANCEL_USER_URL: after the code check, with no order open; the user and the session end. */
    private static Object cancelUser(Req req) throws ApiError {
        State s = req.backend.state();
        JsonObject u = s.user(req);
        if (!u.has("cancelChecked") || !u.get("cancelChecked").getAsBoolean()) throw new ApiError("请先验证手机号");
        for (JsonObject o : s.where("orders", "userId", str(u, "userId"))) {
            String status = str(o, "status");
            if ("booked".equals(status) || "inuse".equals(status) || "returned".equals(status)) {
                throw new ApiError("您还有未完成的订单,暂时无法注销账户");
            }
        }
        s.table("users").remove(u);
        return null;
    }

    // ---- Zhima credit (Alipay) ----

    /**
     * ALI_AUTHORIZATION_URL: the authorisation string the Alipay SDK takes. The merchant's app id,
     * partner id and signing key are Alipay's to issue and are not here, so Alipay refuses it.
     */
    private static Object aliAuthInfo(Req req) {
        return "apiname=com.alipay.account.auth&app_id=&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid="
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id="
                + req.backend.state().nextId();
    }

    /**
     * PUSH_ALI_INFO_URL: the score comes from Zhima for the auth code Alipay gave; that service
     * cannot be reached from here, so a code is never honoured.
     */
    private static Object aliScore(Req req) throws ApiError {
        if (req.backend.state().find("users", "userId", req.str("userId")) == null) throw new ApiError("用户不存在");
        if (!req.has("authCode")) throw new ApiError("支付宝授权失败");
        throw new ApiError("芝麻信用查询失败,请稍后重试");
    }

    // ---- helpers ----

    private static String phone(Req req) throws ApiError {
        String phone = req.require("phone", "请输入手机号").trim();
        if (!phone.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
        return phone;
    }

    private static void ownPhone(JsonObject u, Req req) throws ApiError {
        if (!req.str("phone").trim().equals(str(u, "phone"))) throw new ApiError("手机号与当前账号不符");
    }

    private static String send(State s, String phone, String purpose) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        row.addProperty("purpose", purpose);
        row.addProperty("time", System.currentTimeMillis());
        s.insert("outbox", row);
        return code;
    }

    /** Accepts only the code last sent to the phone, and only once. */
    private static void checkCode(State s, String phone, String code) throws ApiError {
        List<JsonObject> sent = s.where("outbox", "phone", phone);
        if (sent.isEmpty()) throw new ApiError("请先获取验证码");
        JsonObject last = sent.get(sent.size() - 1);
        if (last.has("used") || !str(last, "code").equals(code == null ? "" : code.trim())) {
            throw new ApiError("验证码错误");
        }
        last.addProperty("used", true);
    }

    /** LoginBean: the user's session (a new token when the user has none). */
    private static JsonObject session(State s, JsonObject u) {
        if (str(u, "token").isEmpty()) u.addProperty("token", s.newToken());
        JsonObject data = loginResult(u);
        data.addProperty("isRrepay", u.has("isRrepay") ? u.get("isRrepay").getAsInt() : 0);
        data.addProperty("userName", str(u, "realName"));
        // 0: 还未提交实名认证（登录后去认证）, 1: 已提交
        data.addProperty("loginType", num(u, "verified") == 0 ? 0 : 1);
        return data;
    }

    /** LoginResultBean: userId, token and the chat password. */
    private static JsonObject loginResult(JsonObject u) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(u, "userId"));
        data.addProperty("token", str(u, "token"));
        data.addProperty("password", str(u, "hxPassword"));
        return data;
    }

    private static String md5(String text) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(text);
    }
}
