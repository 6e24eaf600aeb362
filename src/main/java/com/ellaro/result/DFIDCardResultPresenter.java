/*
 * Uploads the encrypted ID-card data from native recognition to a parse endpoint and turns the
 * reply into view data for a caller-supplied callback. The public getCardViewData takes the crypto
 * bytes from the model and wraps them as the "file" form part through getRequestPOSTPara. It then
 * subscribes to the API call. A reply is unwrapped and converted by the private getCardViewData
 * overload, then handed to callback. Missing input or any stream error goes to fail instead, and a
 * null callback silences both outcomes.
 */
package com.ellaro.result;

import android.text.TextUtils;
import android.util.Log;

import com.ellaro.idcard.model.DFIDCardModel;
import com.ellaro.jni.dfnative.idcard.DFIDCardJniResult;
import com.ellaro.result.model.DFBodyResponse;
import com.ellaro.result.model.DFIDCardInfo;
import com.ellaro.result.network.DFApiManager;
import com.ellaro.result.network.DFApiParameter;
import com.ellaro.result.network.DFApiParameterList;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.viewmodel.DFIDCardViewData;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DFIDCardResultPresenter extends DFCardResultPresenter {
    private static final String TAG = "DFIDCardResultPresenter";

    /**
     * Joins year, month and day with hyphens and no padding, so year "1990", month "5" and day "7"
     * give "1990-5-7"; a null part prints as "null".
     */
    private static final String DF_BIRTHDAY_FORMAT = "%s-%s-%s";

    public DFIDCardResultPresenter() {
        DFCardDetectUtil.logI(TAG, "DFIDCardResultPresenter", "online");
    }

    /**
     * Returns at once; the outcome arrives later through cardResultCallback on the Android main
     * thread, as converted view data or as the fixed failure message.
     */
    public void getCardViewData(DFIDCardModel cardModel, final ICardResultCallback cardResultCallback) {
        DFCardDetectUtil.logI(TAG, "getCardViewDatacardModel");
        byte[] file = null;
        // Taken before the form is built, so the time logged in onCompleted covers building the
        // payload as well as the round trip.
        final long startTime = System.currentTimeMillis();
        //转换数据
        if(cardModel != null) {
            DFIDCardJniResult jniResult = cardModel.getCardJniResult();
            if(jniResult != null) {
                // Stays null when the model or its native result is missing; the caller then gets
                // fail, since a form without the file part cannot be built.
                file = jniResult.getCryptoData();
            }
        }

        // This failure is reported synchronously on the caller's thread before any request is
        // made, unlike later failures, which arrive on the main thread.
        if(file == null) {
            if(cardResultCallback != null) {
                cardResultCallback.fail("解析失败");
            }
            return;
        }
        DFApiParameterList paramList = DFApiParameterList.create();
        // Because the value is a byte array, getRequestPOSTPara turns it into an image/jpeg part
        // with filename "file.jpg".
        paramList.with("file", file);
        MultipartBody postPara = getRequestPOSTPara(paramList);

        // The request is subscribed on a fresh thread for each call; observeOn comes before map,
        // so both the unwrap step and the subscriber run on the main thread.
        DFApiManager.getInstance().getParseResultApi().parseIDCardCrypto(APP_ID, APP_SECRET, postPara)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DFBodyResponse<DFIDCardInfo>, DFIDCardInfo>() {
                    @Override
                    public DFIDCardInfo call(DFBodyResponse<DFIDCardInfo> response) {
                        DFIDCardInfo result = response.getResult();
                        Log.e("返回结果：", result.toString());
                        return result;
                    }
                })
                .subscribe(new Subscriber<DFIDCardInfo>() {
                    @Override
                    public void onCompleted() {
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onCompleted");
                        // Reached only after a successful stream, since RxJava never follows
                        // onError with onCompleted, so failed calls are not timed.
                        DFCardDetectUtil.logI(TAG,"df_time**hanlz_timte","网络请求时间:",System.currentTimeMillis() - startTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable, including anything thrown inside map, is dropped; the
                        // callback learns only that the call failed.
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onError");
                        if(cardResultCallback != null) {
                            cardResultCallback.fail("解析失败");
                        }
                    }

                    @Override
                    public void onNext(DFIDCardInfo DFIDCardInfo) {
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onNext");
                        if(cardResultCallback != null) {
                            cardResultCallback.callback(getCardViewData(DFIDCardInfo));
                        }
                    }
                });
    }


    /**
     * 解析结果
     */
    private DFIDCardViewData getCardViewData(DFIDCardInfo cardModel) {
        // Stays null when the reply carried no info, and then null is returned.
        DFIDCardViewData viewData = null;
        if(cardModel != null) {
            viewData = new DFIDCardViewData();
            // A side with neither issuing authority nor validity period counts as the front;
            // TextUtils.isEmpty treats null and "" alike, so authority null with timeLimit ""
            // gives front, while a non-empty value in either gives back.
            if(TextUtils.isEmpty(cardModel.getAuthority()) && TextUtils.isEmpty(cardModel.getTimeLimit())) {
                viewData.setFront(true);
            } else {
                viewData.setFront(false);
            }
            viewData.setAddress(cardModel.getAddress());

            String birthday =  String.format(DF_BIRTHDAY_FORMAT,
                    cardModel.getYear(),cardModel.getMonth(),cardModel.getDay());
            viewData.setBirthday(birthday);
            viewData.setName(cardModel.getName());
            viewData.setNation(cardModel.getNation());
            viewData.setNumber(cardModel.getNumber());
            viewData.setSex(cardModel.getSex());
            viewData.setAuthority(cardModel.getAuthority());
            viewData.setTimeLimit(cardModel.getTimeLimit());
        }
        return viewData;
    }


    /**
     * load parameter
     **/
    public static MultipartBody getRequestPOSTPara(DFApiParameterList parameterList) {
        // A null list yields a null body.
        MultipartBody multipartBody = null;
        if (parameterList != null) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=UTF-8");
            MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
            Headers headers;
            RequestBody imgBody;
            // Adds one part per parameter in list order; null values and values of any other type
            // are skipped without error. If no part gets added, OkHttp's build throws, because a
            // multipart body needs at least one part.
            for (DFApiParameter apiParameter : parameterList) {
                if (apiParameter.value != null) {
                    if (apiParameter.value instanceof String) {
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\"");
                        multipartBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_PLAIN, (String) apiParameter.value));
                    } else if (apiParameter.value instanceof Integer) {
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\"");
                        // The Integer is sent as its decimal text, e.g. 42 becomes "42".
                        multipartBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_PLAIN, String.valueOf(apiParameter.value)));
                    } else if (apiParameter.value instanceof byte[]) {
                        // Raw bytes are labelled image/jpeg whatever they hold, and the filename
                        // comes from the parameter name, so "file" becomes "file.jpg".
                        imgBody = RequestBody.create(MEDIA_TYPE_JPG, (byte[]) apiParameter.value);
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\";filename=\""
                                        + apiParameter.name + ".jpg\"");
                        multipartBuilder.addPart(headers, imgBody);
                    } else if (apiParameter.value instanceof File) {
                        File file = (File) apiParameter.value;
                        // The body is read from the file when the request is written, and the part
                        // keeps the file's own name.
                        imgBody = RequestBody.create(MEDIA_TYPE_JPG, file);
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\";filename=\"" + file.getName() + "\"");
                        multipartBuilder.addPart(headers, imgBody);
                    }
                }
            }
            // The builder defaults to multipart/mixed; FORM makes the body multipart/form-data.
            multipartBuilder.setType(MultipartBody.FORM);
            multipartBody = multipartBuilder.build();
        }
        return multipartBody;
    }

    /**
     * Nested here, so each presenter declares its own callback type bound to its own view data
     * class.
     */
    public interface ICardResultCallback {
        void callback(DFIDCardViewData viewData);
        void fail(String message);
    }
}
