/*
 * Uploads the encrypted vehicle-license scan data from native recognition to a parse endpoint and
 * delivers the decoded license fields to a caller-supplied callback. The public getCardViewData
 * takes the crypto bytes from the model and wraps them as a "file" form part through
 * getRequestPOSTPara. It then subscribes to the request on a new thread and observes on the
 * Android main thread. On success the reply is unwrapped, copied field by field into
 * DFVehicleScanViewData and passed to callback. A missing payload or any stream error calls fail,
 * and the time of a successful request is logged.
 */
package com.ellaro.result;

import android.util.Log;

import com.ellaro.jni.dfnative.vehicle.DFVehicleLicenseJniResult;
import com.ellaro.result.model.DFBodyResponse;
import com.ellaro.result.model.DFVehicleLicenseInfo;
import com.ellaro.result.network.DFApiManager;
import com.ellaro.result.network.DFApiParameter;
import com.ellaro.result.network.DFApiParameterList;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.vehicle.model.DFVehicleLicenseModel;
import com.ellaro.viewmodel.DFVehicleScanViewData;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DFVehicleScanCardResultPresenter extends DFCardResultPresenter {
    private static final String TAG = "DFVehicleScanCardResult";

    public DFVehicleScanCardResultPresenter() {
        // Only logs; no per-instance state is kept, so one presenter can serve several requests.
        Log.i(TAG, "LFCardResultPresenter***online");
    }

    /**
     * Returns before the request finishes; callback or fail is invoked later on the main thread,
     * except for a missing payload, which fails synchronously.
     */
    public void getCardViewData(DFVehicleLicenseModel vehicleLicenseModel, final ICardResultCallback cardResultCallback) {
        Log.i(TAG, "dealIDCardRecognizeResultdecodeCardResult");
        byte[] file = null;
        // Captured before the form is built, so the logged duration includes building the payload
        // as well as the network round trip.
        final long startTime = System.currentTimeMillis();
        if(vehicleLicenseModel != null) {
            DFVehicleLicenseJniResult jniResult = vehicleLicenseModel.getCardJniResult();
            if(jniResult != null) {
                // Stays null without a model or native result; the caller then gets fail, since a
                // form without the file part cannot be built.
                file = jniResult.getCryptoData();
            }
        }

        // Without crypto bytes no request is made; the early return ends the call after fail.
        if(file == null) {
            if(cardResultCallback != null) {
                cardResultCallback.fail("解析失败");
            }
            return;
        }
        DFApiParameterList paramList = DFApiParameterList.create();
        // Becomes an image/jpeg part with filename "file.jpg", since getRequestPOSTPara treats
        // every byte array that way.
        paramList.with("file", file);
        MultipartBody postPara = getRequestPOSTPara(paramList);
        // A new thread runs each request; observeOn sits before map, so unwrapping and all
        // subscriber methods run on the main thread.
        DFApiManager.getInstance().getParseResultApi().parseVehicleScanCrypto(APP_ID, APP_SECRET, postPara)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DFBodyResponse<DFVehicleLicenseInfo>, DFVehicleLicenseInfo>() {
                    @Override
                    public DFVehicleLicenseInfo call(DFBodyResponse<DFVehicleLicenseInfo> response) {
                        // A reply without a result yields null here; the private overload then
                        // returns null, and callback receives null.
                        return response.getResult();
                    }
                })
                .subscribe(new Subscriber<DFVehicleLicenseInfo>() {
                    @Override
                    public void onCompleted() {
                        // Logs milliseconds since startTime, e.g. a start at 1000 and completion
                        // at 1450 log 450; this runs only after success, since onError and
                        // onCompleted exclude each other.
                        DFCardDetectUtil.logI(TAG,"df_time**hanlz_timte","网络请求时间:",System.currentTimeMillis() - startTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown in map also land here; the throwable is discarded and only
                        // the fixed message reaches fail.
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onError");
                        if(cardResultCallback != null) {
                            cardResultCallback.fail("解析失败");
                        }
                    }

                    @Override
                    public void onNext(DFVehicleLicenseInfo DFVehicleLicenseInfo) {
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onNext");
                        if(cardResultCallback != null) {
                            cardResultCallback.callback(getCardViewData(DFVehicleLicenseInfo));
                        }
                    }
                });
    }


    private DFVehicleScanViewData getCardViewData(DFVehicleLicenseInfo vehicleScanModel) {
        // Stays null when the reply had no info.
        DFVehicleScanViewData viewData = null;
        if(vehicleScanModel != null) {
            viewData = new DFVehicleScanViewData();
            // Eleven fields are copied as received, with no reformatting, unlike the ID-card
            // birthday, which is assembled from parts.
            viewData.setVin(vehicleScanModel.getVin());
            viewData.setVehicleType(vehicleScanModel.getVehicleType());
            viewData.setUseCharacter(vehicleScanModel.getUseCharacter());
            viewData.setSeal(vehicleScanModel.getSeal());
            viewData.setRegisterDate(vehicleScanModel.getRegisterDate());
            viewData.setPlateNumber(vehicleScanModel.getPlateNumber());
            viewData.setOwner(vehicleScanModel.getOwner());
            viewData.setModel(vehicleScanModel.getModel());
            viewData.setIssueDate(vehicleScanModel.getIssueDate());
            viewData.setEngineNumber(vehicleScanModel.getEngineNumber());
            viewData.setAddress(vehicleScanModel.getAddress());
        }
        return viewData;
    }

    /**
     * load parameter
     **/
    public static MultipartBody getRequestPOSTPara(DFApiParameterList parameterList) {
        // Follows the same part rules as the copies in the other presenters; edits to one copy
        // must be repeated in the others to keep uploads alike.
        MultipartBody multipartBody = null;
        if (parameterList != null) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=UTF-8");
            MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
            Headers headers;
            RequestBody imgBody;
            // Parts follow list order; null values and unsupported types are skipped silently, and
            // a list that yields no part makes OkHttp's build throw.
            for (DFApiParameter apiParameter : parameterList) {
                if (apiParameter.value != null) {
                    if (apiParameter.value instanceof String) {
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\"");
                        multipartBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_PLAIN, (String) apiParameter.value));
                    } else if (apiParameter.value instanceof Integer) {
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\"");
                        // Integers are sent as decimal text, e.g. 3 becomes "3".
                        multipartBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_PLAIN, String.valueOf(apiParameter.value)));
                    } else if (apiParameter.value instanceof byte[]) {
                        // Bytes are labelled image/jpeg regardless of content, with filename
                        // "<name>.jpg".
                        imgBody = RequestBody.create(MEDIA_TYPE_JPG, (byte[]) apiParameter.value);
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\";filename=\""
                                        + apiParameter.name + ".jpg\"");
                        multipartBuilder.addPart(headers, imgBody);
                    } else if (apiParameter.value instanceof File) {
                        File file = (File) apiParameter.value;
                        // Read from disk when the request is written, and sent under the file's
                        // own name.
                        imgBody = RequestBody.create(MEDIA_TYPE_JPG, file);
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\";filename=\"" + file.getName() + "\"");
                        multipartBuilder.addPart(headers, imgBody);
                    }
                }
            }
            // Sets multipart/form-data in place of the builder's default multipart/mixed.
            multipartBuilder.setType(MultipartBody.FORM);
            multipartBody = multipartBuilder.build();
        }
        return multipartBody;
    }

    /**
     * Scan-specific callback type whose callback takes DFVehicleScanViewData; it is not
     * interchangeable with the other presenters' interfaces.
     */
    public interface ICardResultCallback {
        void callback(DFVehicleScanViewData viewData);
        void fail(String message);
    }
}
