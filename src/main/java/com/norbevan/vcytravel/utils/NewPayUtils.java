/*
 * Starts Alipay and WeChat payments from order data prepared by the server. aliPay runs the
 * blocking Alipay call on its own thread and posts the result map to the caller's Handler, so that
 * Handler decides which thread handles the result. wxPay checks the parameters and the installed
 * client, registers the app id and sends one PayReq. The payment methods are static, and the
 * lazily created singleton holds no state.
 */
package com.norbevan.vcytravel.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.garsanex.dependencieslib.bean.WXMap;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 调起第三方支付。
 * <ul>
 * <li>支付宝：在工作线程里用 PayTask.payV2 按服务器签好的订单串支付，结果表（见 PayResult）
 *     以 Message(what = {@link #SDK_PAY_FLAG}, obj = Map) 发给调用方的 Handler。</li>
 * <li>微信：用服务器下单返回的参数（WXMap）组成 PayReq 发给微信客户端；结果由微信回调，
 *     不经调用方的 Handler。未安装微信或调起失败时提示。</li>
 * </ul>
 */
public class NewPayUtils {

    /** 支付宝结果消息的 what。 */
    public static final int SDK_PAY_FLAG = 1;

    private static NewPayUtils instance;

    private NewPayUtils() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NewPayUtils getNewPayUtils() {
        if (instance == null) {
            instance = new NewPayUtils();
        }
        return instance;
    }

    /**
     * handler must not be null; each payV2 call that returns sends it one message, whether the
     * payment succeeded, failed or was cancelled.
     */
    public static void aliPay(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // Blocks until the Alipay flow ends; true asks the SDK to show its loading UI.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                LogUtils.d("aliPay result: " + result);
                // Targets the message at handler, with what set to SDK_PAY_FLAG and the result map
                // as obj.
                Message msg = Message.obtain(handler, SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }, "alipay").start();
    }

    public static void wxPay(Activity activity, WXMap wxMap) {
        wxPay(activity, wxMap, null);
    }

    /**
     * @param extData 随支付请求带给微信、在支付结果回调里原样带回的附加数据（订单号等），可为 null
     */
    public static void wxPay(Activity activity, WXMap wxMap, String extData) {
        WXMap.ResultMapBean params = wxMap == null ? null : wxMap.getResultMap();
        // A missing map or app id stops here, because every later step needs the app id.
        if (params == null || TextUtils.isEmpty(params.getAppid())) {
            ToastUtils.showToast(activity, "获取订单数据异常，请重新支付");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.getAppid(), false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "请先安装微信客户端");
            return;
        }
        // Registered before sendReq so the WeChat client accepts requests from this app id.
        api.registerApp(params.getAppid());
        PayReq req = new PayReq();
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        req.packageValue = params.getPackageX();
        req.nonceStr = params.getNoncestr();
        req.timeStamp = params.getTimestamp();
        req.sign = params.getSign();
        req.extData = extData;
        // false means the request could not be handed to WeChat; the payment result itself arrives
        // later through the WeChat callback.
        if (!api.sendReq(req)) {
            ToastUtils.showToast(activity, "调起微信支付失败");
        }
    }
}
