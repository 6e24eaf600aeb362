/*
 * Turns a scanned driver license into display data through a network call. getCardViewData reads
 * the crypto data bytes from the model's JNI result and sends them as a multipart "file" part to
 * the driver-license parse API with APP_ID and APP_SECRET from DFCardResultPresenter. The request
 * runs on a new thread, and results are observed on the main thread. There the response is logged,
 * unwrapped and copied into a DFDriverLicenceViewData for the callback. A missing payload or any
 * stream error ends in fail("解析失败"), and a null callback is tolerated on every path.
 */
package com.ellaro.result;

import android.util.Log;

import com.ellaro.driver.model.DFDriverLicenseModel;
import com.ellaro.jni.dfnative.driver.DFDriverLicenseJniResult;
import com.ellaro.result.model.DFBodyResponse;
import com.ellaro.result.model.DFDriverLicenseInfo;
import com.ellaro.result.network.DFApiManager;
import com.ellaro.result.network.DFApiParameter;
import com.ellaro.result.network.DFApiParameterList;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.viewmodel.DFDriverLicenceViewData;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DFDriverLicenseResultPresenter extends DFCardResultPresenter {
    private static final String TAG = "DFDriverLicenseResultPresenter";

    /**
     * callback may receive null when the server result is null; fail always gets the same fixed
     * text, never the underlying error.
     */
    public interface ICardResultCallback {
        void callback(DFDriverLicenceViewData cardViewData);

        void fail(String failMessage);
    }

    public DFDriverLicenseResultPresenter() {
        DFCardDetectUtil.logI("DFDriverLicenseResultPresenter", "DFDriverLicenseResultPresenter", "online");
    }

    public void getCardViewData(DFDriverLicenseModel cardModel, final ICardResultCallback cardResultCallback) {
        DFCardDetectUtil.logI(TAG, "getCardViewDatacardModel");
        // Captured before the request so onCompleted can log the elapsed network time.
        final long startTime = System.currentTimeMillis();
        // pImageByte stays null when the model or its JNI result is null. Failure is then reported
        // through the callback and no request is made.
        byte[] pImageByte = null;
        if (cardModel != null) {
            DFDriverLicenseJniResult cardJniResult = cardModel.getCardJniResult();
            if (cardJniResult != null) {
                pImageByte = cardJniResult.getCryptoData();
            }
        }
        // Reached when the model, its JNI result or its crypto data is null; the request is then
        // never made.
        if (pImageByte == null) {
            if (cardResultCallback != null) {
                cardResultCallback.fail("解析失败");
            }
            return;
        }
        DFApiParameterList apiParameterList = DFApiParameterList.create();
        // The byte array becomes an image/jpeg part named file with filename file.jpg.
        apiParameterList.with("file", pImageByte);
        MultipartBody requestBody = getRequestPOSTPara(apiParameterList);
        // subscribeOn(newThread) keeps the request off the caller's thread, and
        // observeOn(mainThread) makes map and the Subscriber methods run on the Android main
        // thread.
        DFApiManager.getInstance().getParseResultApi().parseDriverLicenseCrypto(APP_ID, APP_SECRET, requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DFBodyResponse<DFDriverLicenseInfo>, DFDriverLicenseInfo>() {
                    @Override
                    public DFDriverLicenseInfo call(DFBodyResponse<DFDriverLicenseInfo> response) {
                        // Logs the whole server result at error level, including when it is null.
                        Log.e("驾驶证扫描结果", String.valueOf(response.getResult()));
                        // A null result flows on to onNext and becomes callback(null), not fail.
                        return response.getResult();
                    }
                }).subscribe(new Subscriber<DFDriverLicenseInfo>() {
            @Override
            public void onCompleted() {
                long dfendTime = System.currentTimeMillis();
                // Runs only after a successful emission, so failed requests log no duration.
                DFCardDetectUtil.logI(TAG, "df_time**devx_timte", "网络请求时间:", dfendTime - startTime);
            }

            @Override
            public void onError(Throwable e) {
                DFCardDetectUtil.logI(TAG,"getCardViewData","onError");
                if(cardResultCallback!=null){
                    // The Throwable is dropped; callers only see the fixed message.
                    cardResultCallback.fail("解析失败");
                }
            }

            @Override
            public void onNext(DFDriverLicenseInfo cardInfo) {
                DFCardDetectUtil.logI(TAG,"getCardViewData","onNext");
                if (cardResultCallback != null) {
                    cardResultCallback.callback(getCardViewData(cardInfo));
                }
            }
        });
    }


    /**
     * Copies eleven license fields one to one from the server model into the view model; a null
     * info yields null.
     */
    private DFDriverLicenceViewData getCardViewData(DFDriverLicenseInfo cardInfo) {
        DFDriverLicenceViewData driverLicenceViewData;
        if (cardInfo != null) {
            driverLicenceViewData = new DFDriverLicenceViewData();
            driverLicenceViewData.setAddress(cardInfo.getAddress());
            driverLicenceViewData.setBirthday(cardInfo.getBirthday());
            driverLicenceViewData.setClassType(cardInfo.getClassType());
            driverLicenceViewData.setGender(cardInfo.getGender());
            driverLicenceViewData.setIssueDate(cardInfo.getIssueDate());
            driverLicenceViewData.setLicenseNumber(cardInfo.getLicenseNumber());
            driverLicenceViewData.setName(cardInfo.getName());
            driverLicenceViewData.setNationality(cardInfo.getNationality());
            driverLicenceViewData.setSeal(cardInfo.getSeal());
            driverLicenceViewData.setValidFor(cardInfo.getValidFor());
            driverLicenceViewData.setValidFrom(cardInfo.getValidFrom());
        } else {
            driverLicenceViewData = null;
        }
        return driverLicenceViewData;
    }

    /**
     * Builds the multipart body the same way as DFBankCardResultPresenter.getRequestPOSTPara.
     * Strings and Integers become UTF-8 text parts, byte arrays become image/jpeg parts with
     * filename name.jpg, and File values keep the file's own name. Null values and unsupported
     * types are skipped silently, and a null list returns null.
     */
    public static MultipartBody getRequestPOSTPara(DFApiParameterList paraList) {
        /**
         * 创建 MultipartBody
         */
        MultipartBody multipartBody;
        if (paraList != null) {
            MultipartBody.Builder mBuilder = new MultipartBody.Builder();

            for (DFApiParameter parameter : paraList) {
                // Skipping nulls here means a parameter with a null value adds no part at all.
                if (parameter.value != null) {
                    if (parameter.value instanceof String) {
                        mBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + parameter.name + "\""),
                                RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), (String)parameter.value));
                    } else if (parameter.value instanceof Integer) {
                        mBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + parameter.name + "\""),
                                RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), String.valueOf(parameter.value)));
                    } else if (parameter.value instanceof byte[]) {
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), (byte[])parameter.value);
                        // 参数分别为， 请求key ，文件名称 ， RequequestBody
                        mBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + parameter.name + "\"" + ";filename=\"" + parameter.name +  ".jpg" + "\"")
                                , fileBody);
                    } else if (parameter.value instanceof File) {
                        File file = (File)parameter.value;
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        mBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + parameter.name + "\"" + ";filename=\"" + file.getName() + "\"")
                                , fileBody);
                    }
                }
            }
            mBuilder.setType(MultipartBody.FORM);
            // OkHttp throws IllegalStateException from build when no part was added, for example
            // for an empty list.
            multipartBody = mBuilder.build();
        }else{
            multipartBody = null;
        }
        return multipartBody;
    }
}
