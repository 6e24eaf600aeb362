package com.garsanex.dependencieslib.net.callback;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garsanex.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.activity.LoginActivity;
import com.norbevan.vcytravel.net.api.ServerApi;

import okhttp3.Call;
import okhttp3.Response;

/**
 * OkGo 回调：把后台的 JSON 回复解析成 T 并分发。
 * <p>
 * 后台每个回复的信封（envelope）：
 * <pre>
 *   {"errcode": 0, "message": "成功", "data": {...}}
 * </pre>
 * <ul>
 * <li>errcode：整数，0 表示成功，其余表示后台拒绝（信封里的 message 说明原因）。</li>
 * <li>message：给用户看的文字，可为空串或缺省。</li>
 * <li>data：结果本身，用 Gson 按构造时给的 Class 解析成 T；可缺省或为 null，此时 onSuccess 收到 null。
 *     T 为 Object 时：数字成 Double，字符串成 String，对象成 Map，数组成 List。</li>
 * </ul>
 * 分发规则（都在主线程）：
 * <ul>
 * <li>errcode 0：message 非空时先 onMessage("0", message)，再 onSuccess(data, call, response)。</li>
 * <li>errcode {@link #ERRCODE_TOKEN_EXPIRED}（登录失效）：先 loginOutDate()，再按其他 errcode 处理。</li>
 * <li>errcode {@link #ERRCODE_9001}（用车时余额不足等需要对话框的情形）：子类重写了 onFailed9001 时只调
 *     onFailed9001(message)；否则按其他 errcode 处理。</li>
 * <li>其他 errcode：onMessage(errcode, message)，再 onErrors(errcode, message)。</li>
 * <li>网络不通、超时：onErrors({@link #CODE_NETWORK}, "网络连接失败,请检查网络")；
 *     HTTP 状态不是 2xx：onErrors({@link #CODE_HTTP}, "服务器异常(状态码)")；
 *     回复不是上面的信封或 data 与 T 不符：onErrors({@link #CODE_PARSE}, "数据解析失败")。</li>
 * </ul>
 * errcode 以字符串交给回调（"0"、"401"……）；回调里还可用 getMessage()、getErroCode() 读这次信封的
 * message 和 errcode。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /** 登录失效（token 过期或无效）。 */
    public static final int ERRCODE_TOKEN_EXPIRED = 401;
    /** 用车页面自己用对话框处理的拒绝（如余额不足需先充值），见 onFailed9001。 */
    public static final int ERRCODE_9001 = 9001;
    /** 网络失败（客户端给出）。 */
    public static final String CODE_NETWORK = "-101";
    /** 回复无法解析（客户端给出）。 */
    public static final String CODE_PARSE = "-102";
    /** HTTP 状态码不是 2xx（客户端给出）。 */
    public static final String CODE_HTTP = "-103";

    private static final Gson GSON = new Gson();

    private final Class<T> clazz;
    /** 最近一次回复信封的 errcode 和 message（convertSuccess 里设置，回调里读）。 */
    private volatile String erroCode = "";
    private volatile String message = "";

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 在工作线程里读信封：成功时返回 data 解析出的 T；后台拒绝和解析失败都抛出，由 onError 分发。
     */
    @Override
    public T convertSuccess(Response response) throws Exception {
        String body = response.body() == null ? "" : response.body().string();
        JsonObject envelope;
        int errcode;
        String message;
        try {
            JsonElement root = new JsonParser().parse(body);
            envelope = root.getAsJsonObject();
            errcode = envelope.get("errcode").getAsInt();
            JsonElement msg = envelope.get("message");
            message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
        this.erroCode = String.valueOf(errcode);
        this.message = message;
        if (errcode != 0) {
            throw new ServerException(errcode, message);
        }
        JsonElement data = envelope.get("data");
        T result;
        try {
            result = data == null || data.isJsonNull() ? null : GSON.fromJson(data, clazz);
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
        if (!TextUtils.isEmpty(message)) {
            final String text = message;
            // Posted before OkGo posts onSuccess, so it runs first on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onMessage("0", text);
                }
            });
        }
        return result;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            String code = String.valueOf(se.errcode);
            if (se.errcode == ERRCODE_TOKEN_EXPIRED) {
                loginOutDate();
            }
            if (se.errcode == ERRCODE_9001 && handles9001()) {
                onFailed9001(se.getMessage());
                return;
            }
            onMessage(code, se.getMessage());
            onErrors(code, se.getMessage());
        } else if (e instanceof ParseException) {
            LogUtils.e("JsonCallback 解析失败: " + e.getCause());
            onErrors(CODE_PARSE, "数据解析失败");
        } else if (response != null && !response.isSuccessful()) {
            onErrors(CODE_HTTP, "服务器异常(" + response.code() + ")");
        } else {
            LogUtils.e("JsonCallback 网络失败: " + e);
            onErrors(CODE_NETWORK, "网络连接失败,请检查网络");
        }
    }

    /**
     * 这次回复信封里的 message（onSuccess 里即成功时后台给的文字）；还没有回复时为空串。
     */
    public String getMessage() {
        return message;
    }

    /**
     * 这次回复信封里的 errcode 的文字形式（onSuccess 里总是 "0"）；还没有回复时为空串。
     */
    public String getErroCode() {
        return erroCode;
    }

    /**
     * 失败：后台拒绝、网络失败或解析失败。默认只记日志，提示由子类决定。
     */
    public void onErrors(String code, String msg) {
        LogUtils.e("JsonCallback onErrors: " + code + ", " + msg);
    }

    /**
     * 后台的提示文字：拒绝时（code 为 errcode）和带文字的成功时（code 为 "0"）。默认只记日志。
     */
    public void onMessage(String code, String msg) {
        LogUtils.d("JsonCallback onMessage: " + code + ", " + msg);
    }

    /**
     * errcode 9001：只在子类重写时调用（见类说明）。默认只记日志。
     */
    public void onFailed9001(String msg) {
        LogUtils.e("JsonCallback onFailed9001: " + msg);
    }

    /**
     * 登录失效：结束本地会话（RentalApplication.clearLogin），原来登录着时打开登录页。
     * 同时失效的多个请求只打开一次登录页，因为第二个到达时会话已经清掉。
     */
    public void loginOutDate() {
        RentalApplication app = RentalApplication.getInstance();
        if (app == null) {
            return;
        }
        boolean wasLoggedIn = !TextUtils.isEmpty(ServerApi.TOKEN);
        app.clearLogin();
        if (wasLoggedIn) {
            Intent intent = new Intent(app, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            app.startActivity(intent);
        }
    }

    private boolean handles9001() {
        try {
            return getClass().getMethod("onFailed9001", String.class).getDeclaringClass() != JsonCallback.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** 后台回复的 errcode 不为 0。 */
    private static class ServerException extends Exception {
        final int errcode;

        ServerException(int errcode, String message) {
            super(message);
            this.errcode = errcode;
        }
    }

    /** 回复不是约定的信封，或 data 与 T 不符。 */
    private static class ParseException extends Exception {
        ParseException(Throwable cause) {
            super(cause);
        }
    }
}
