/*
 * Sends signed requests to the server API through OkGo and loads bitmaps into image views.
 * getData, getRequestUrl and upload each turn the request object into JSON, sign that JSON with
 * SignUtil, and pass partner, sign and data as parameters to ServerApi.returnUrl. getData sends
 * the URL as a GET through sendRequest, and upload sends it as a multipart POST through
 * postRequest. Both tag the request with the Context given at construction, while setImageURI tags
 * its request with this manager.
 */
package com.norbevan.vcytravel.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.GsonUtils;
import com.garsanex.utils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.BaseRequest;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.utils.SignUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Function : 请求服务器的工具类
 **/
public class NetManager {
    /**
     * Used only as the OkGo tag for API requests, so they can be cancelled together by this
     * context.
     */
    private Context mContext;

    public NetManager(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Runs asynchronously; the JsonCallback gets the parsed result or the error.
     */
    public void sendRequest(String url, JsonCallback callback) {
        OkGo.<String>get(url)
                .tag(mContext)
                .execute(callback);

    }

    /**
     * Multipart is forced so the file goes in the request body as a form part under key, while all
     * other parameters stay in the URL query.
     */
    private void postRequest(String key, String url, File file, JsonCallback callback) {
        OkGo.<String>post(url)
                .tag(mContext)
                .isMultipart(true)
                .params(key, file)
                .execute(callback);

    }

    /**
     * 开始请求接口
     */
    public <T> void getData(ServerApi.Api api, Object obj, JsonCallback<T> callback) {
        String data = GsonUtils.toJson(obj);
        // The signature is computed from the same JSON string that is sent as the data parameter.
        String signStr = SignUtil.dataDealWith(data);
        String url = ServerApi.returnUrl(api, new GETParams().put("partner", "YOUR_PARTNER_ID").put("sign", signStr).put("data", data));
        // Logs the full URL, including data and sign, at error level.
        LogUtils.e("---------url--:" + url + "=======data======:" + data);
        sendRequest(url, callback);
    }

    /**
     * Builds the same signed URL as getData but returns it without sending anything.
     */
    public String getRequestUrl(ServerApi.Api api, Object obj) {
        String data = GsonUtils.toJson(obj);
        String signStr = SignUtil.dataDealWith(data);
        String url = ServerApi.returnUrl(api, new GETParams().put("partner", "YOUR_PARTNER_ID").put("sign", signStr).put("data", data));
        return url;
    }

    public <T> void upload(ServerApi.Api api, Object obj, File file, JsonCallback<T> callback) {
        String data = GsonUtils.toJson(obj);
        String signStr = SignUtil.dataDealWith(data);
        // Parameters are put in a different order than in getData; the data and sign values are
        // the same.
        String url = ServerApi.returnUrl(api, new GETParams().put("data", data).put("partner", "YOUR_PARTNER_ID").put("sign", signStr));
        LogUtils.d("--url--:" + url + "=======data======:" + data);
        // The file is always sent under the form key "avatar".
        postRequest("avatar", url, file, callback);
    }

    public void setImageURI(final ImageView imageView, String url, String cacheKey) {
        // With FIRST_CACHE_THEN_REQUEST, a bitmap cached under cacheKey is shown first through
        // onCacheSuccess, then the network result replaces it through onSuccess; a cacheTime of -1
        // makes OkGo treat the entry as never expiring.
        OkGo.<Bitmap>get(url)
                .tag(this)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheTime(-1L)
                .execute(new BitmapCallback() {

                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        LogUtils.d("BitmapCallback--------> onSuccess");
                        // A null bitmap leaves the view's current image in place.
                        if (bitmap != null) imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LogUtils.d("BitmapCallback--------> onBefore");
                    }

                    @Override
                    public void onCacheSuccess(Bitmap bitmap, Call call) {
                        super.onCacheSuccess(bitmap, call);
                        LogUtils.d("BitmapCallback--------> onCacheSuccess");
                        if (bitmap != null) imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.d("BitmapCallback--------> onError");
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        super.onCacheError(call, e);
                        LogUtils.d("BitmapCallback--------> onCacheError//Message" + e.getMessage() + "LocalizedMessage" + e.getLocalizedMessage());
                    }

                    @Override
                    public void parseError(Call call, Exception e) {
                        super.parseError(call, e);
                        LogUtils.d("BitmapCallback--------> parseError");
                    }

                    @Override
                    public void onAfter(Bitmap bitmap, Exception e) {
                        super.onAfter(bitmap, e);
                        LogUtils.d("BitmapCallback--------> onAfter");
                    }
                });
    }
}
