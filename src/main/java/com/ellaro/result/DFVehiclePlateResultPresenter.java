/*
 * Uploads the vehicle-plate bytes from native recognition to a plate parse endpoint and passes the
 * decoded plate text and rectangle to a caller-supplied callback. The public getCardViewData reads
 * the bytes from the model and builds a one-part form through getRequestPOSTPara. It then
 * subscribes to the API call on a new thread and observes on the Android main thread. A reply is
 * unwrapped and converted into DFVehiclePlateViewData by the private overload. A missing payload
 * or any stream error goes to fail with a fixed message.
 */
package com.ellaro.result;

import android.util.Log;

import com.ellaro.jni.dfnative.plate.DFVehiclePlateJniResult;
import com.ellaro.plate.model.DFVehiclePlateModel;
import com.ellaro.result.model.DFBodyResponse;
import com.ellaro.result.model.DFVehiclePlateInfo;
import com.ellaro.result.network.DFApiManager;
import com.ellaro.result.network.DFApiParameter;
import com.ellaro.result.network.DFApiParameterList;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.viewmodel.DFVehiclePlateViewData;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DFVehiclePlateResultPresenter extends DFCardResultPresenter {
    private static final String TAG = "DFCardResultPresenter";

    public DFVehiclePlateResultPresenter() {
        // Only logs; the presenter keeps no state of its own between calls.
        Log.i(TAG, "LFCardResultPresenter***online");
    }

    /**
     * Returns immediately; results reach cardResultCallback later on the main thread, while a
     * missing payload fails at once on the calling thread.
     */
    public void getCardViewData(DFVehiclePlateModel vehiclePlateModel, final ICardResultCallback cardResultCallback) {
        Log.i(TAG, "dealIDCardRecognizeResultdecodeCardResult");
        byte[] file = null;
        if(vehiclePlateModel != null) {
            DFVehiclePlateJniResult jniResult = vehiclePlateModel.getCardJniResult();
            if(jniResult != null) {
                // The upload here is the plate info bytes, not crypto data. It stays null without
                // a model or native result, and then the caller gets fail.
                file = jniResult.getVehiclePlateInfo();
            }
        }

        // Nothing is sent without a payload; the early return skips the request entirely.
        if(file == null) {
            if(cardResultCallback != null) {
                cardResultCallback.fail("解析失败");
            }
            return;
        }
        DFApiParameterList paramList = DFApiParameterList.create();
        // Sent as an image/jpeg part named "file" with filename "file.jpg", as getRequestPOSTPara
        // labels every byte array.
        paramList.with("file", file);
        MultipartBody postPara = getRequestPOSTPara(paramList);

        // Subscribed on a fresh thread per call; because observeOn precedes map, unwrapping and
        // every subscriber method run on the main thread.
        DFApiManager.getInstance().getParseResultApi()
                .parseVehiclePlateCrypto(APP_ID, APP_SECRET, postPara)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DFBodyResponse<DFVehiclePlateInfo>, DFVehiclePlateInfo>() {
                    @Override
                    public DFVehiclePlateInfo call(DFBodyResponse<DFVehiclePlateInfo> response) {
                        // A reply with no result passes null on; the private overload then returns
                        // null, and callback receives null rather than fail.
                        return response.getResult();
                    }
                })
                .subscribe(new Subscriber<DFVehiclePlateInfo>() {
                    @Override
                    public void onCompleted() {
                        // Logs only; no elapsed time is measured for plate requests.
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error, including one thrown in map, is not forwarded; fail gets only
                        // the fixed message.
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onError");
                        if(cardResultCallback != null) {
                            cardResultCallback.fail("解析失败");
                        }
                    }

                    @Override
                    public void onNext(DFVehiclePlateInfo DFVehiclePlateInfo) {
                        DFCardDetectUtil.logI(TAG,"getCardViewData","onNext");
                        if(cardResultCallback != null) {
                            cardResultCallback.callback(getCardViewData(DFVehiclePlateInfo));
                        }
                    }
                });
    }


    private DFVehiclePlateViewData getCardViewData(DFVehiclePlateInfo vehiclePlateModel) {
        // Only the plate text and its rectangle are copied; any other fields of the reply are not
        // carried into the view data.
        DFVehiclePlateViewData viewData = null;
        if(vehiclePlateModel != null) {
            viewData = new DFVehiclePlateViewData();
            viewData.setVehiclePlate(vehiclePlateModel.getPlate());
            viewData.setPlateRect(vehiclePlateModel.getPlateRect());
        }
        return viewData;
    }

    /**
     * load parameter
     **/
    public static MultipartBody getRequestPOSTPara(DFApiParameterList parameterList) {
        // Uses the same part-building rules as the matching methods in the ID-card and scan
        // presenters; each is a separate copy, so a change here does not reach the others.
        MultipartBody multipartBody = null;
        if (parameterList != null) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=UTF-8");
            MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
            Headers headers;
            RequestBody imgBody;
            // Parameters become parts in list order; null values and unsupported types are
            // skipped, and if none remain OkHttp's build throws for lack of parts.
            for (DFApiParameter apiParameter : parameterList) {
                if (apiParameter.value != null) {
                    if (apiParameter.value instanceof String) {
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\"");
                        multipartBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_PLAIN, (String) apiParameter.value));
                    } else if (apiParameter.value instanceof Integer) {
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\"");
                        // Integers are sent as their decimal text, e.g. 7 becomes "7".
                        multipartBuilder.addPart(headers, RequestBody.create(MEDIA_TYPE_PLAIN, String.valueOf(apiParameter.value)));
                    } else if (apiParameter.value instanceof byte[]) {
                        // Byte arrays are always labelled image/jpeg, with the filename built from
                        // the parameter name plus ".jpg".
                        imgBody = RequestBody.create(MEDIA_TYPE_JPG, (byte[]) apiParameter.value);
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\";filename=\""
                                        + apiParameter.name + ".jpg\"");
                        multipartBuilder.addPart(headers, imgBody);
                    } else if (apiParameter.value instanceof File) {
                        File file = (File) apiParameter.value;
                        // A File part streams from disk when the request is written and keeps the
                        // file's own name.
                        imgBody = RequestBody.create(MEDIA_TYPE_JPG, file);
                        headers = Headers.of("Content-Disposition",
                                "form-data; name=\"" + apiParameter.name + "\";filename=\"" + file.getName() + "\"");
                        multipartBuilder.addPart(headers, imgBody);
                    }
                }
            }
            // Switches the body from OkHttp's default multipart/mixed to multipart/form-data.
            multipartBuilder.setType(MultipartBody.FORM);
            multipartBody = multipartBuilder.build();
        }
        return multipartBody;
    }

    /**
     * This presenter's own callback type; it differs from the identically named interfaces in the
     * other presenters by its view data parameter.
     */
    public interface ICardResultCallback {
        void callback(DFVehiclePlateViewData viewData);
        void fail(String message);
    }
}
