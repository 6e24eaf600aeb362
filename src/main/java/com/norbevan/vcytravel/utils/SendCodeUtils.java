/*
 * Requests an SMS code for a phone number and keeps the server's reply, the MD5 of the code, in
 * the static Constant.VERTIFICATION_CODE for later comparison. Each successful call overwrites the
 * stored value.
 */
package com.norbevan.vcytravel.utils;

import android.content.Context;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.NetManager;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.SendCodeRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发送短信验证码（SEND_CODE）：回复是验证码的 MD5，存进 Constant.VERTIFICATION_CODE 供本地比对输入。
 */
public class SendCodeUtils {

    /**
     * @param type 验证码用途（与 SendCodeRequest 的 type 相同，如 "2"）
     */
    public static void sendCode(final Context context, NetManager netManager, String phone, String type) {
        netManager.getData(ServerApi.Api.SEND_CODE, new SendCodeRequest(phone, type), new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // A reply that is null or not a string counts as a failure and leaves the stored
                // hash unchanged.
                if (data instanceof String) {
                    Constant.VERTIFICATION_CODE = (String) data;
                    ToastUtils.showToast(context, "发送验证码成功");
                } else {
                    ToastUtils.showToast(context, "获取验证码失败");
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // Shows the server's message as it is, whatever the error code.
                ToastUtils.showToast(context, msg);
            }
        });
    }
}
