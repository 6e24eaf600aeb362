/*
 * Turns a scanned bank card into display data through a network call. getCardViewData takes the
 * byte payload from the model's JNI result and wraps it as a multipart "file" part with
 * getRequestPOSTPara. It posts that part with APP_ID and APP_SECRET from DFCardResultPresenter.
 * The request is subscribed on a new thread and observed on the main thread, where the response
 * body is unwrapped and copied into a DFBankCardViewData for the callback. A missing payload and
 * any stream error both end in fail("解析失败"), and a null callback is tolerated everywhere.
 */
package com.ellaro.result;

import com.ellaro.bankcard.model.DFBankCardModel;
import com.ellaro.jni.dfnative.bankcard.DFBankCardJniResult;
import com.ellaro.result.model.DFBankCardInfo;
import com.ellaro.result.model.DFBodyResponse;
import com.ellaro.result.network.DFApiManager;
import com.ellaro.result.network.DFApiParameter;
import com.ellaro.result.network.DFApiParameterList;
import com.ellaro.utils.DFCardDetectUtil;
import com.ellaro.viewmodel.DFBankCardViewData;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DFBankCardResultPresenter extends DFCardResultPresenter{
    private static final String TAG = "DFIDCardResultPresenter";
    public DFBankCardResultPresenter(){
        DFCardDetectUtil.logI(TAG,"LFCardResultPresenter***online");
    }
    /**
     * Receives either the mapped view data, which is null when the server result is null, or the
     * fixed failure text; the Throwable itself is never passed on.
     */
    public interface ICardResultCallback{
        void callback(DFBankCardViewData bankCardViewData);
        void fail(String errorMsg);
    }

    public void getCardViewData(DFBankCardModel cardModel, final ICardResultCallback cardResultCallback){
        DFCardDetectUtil.logI(TAG,"dealIDCardRecognizeResultdecodeCardResult");
        // Captured before the request so onCompleted can log the elapsed request time.
        final long startTime = System.currentTimeMillis();
        // pImageByte stays null when the model or its JNI result is null. Failure is then reported
        // through the callback and no request is made.
        byte[] pImageByte=null;
        if (cardModel != null) {
            DFBankCardJniResult cardJniResult = cardModel.getCardJniResult();
            if(cardJniResult != null){
                pImageByte =cardJniResult.getBankCardInfo();
            }
        }
        if (pImageByte == null) {
            if(cardResultCallback!=null){
                cardResultCallback.fail("解析失败");
            }
            return;
        }
        DFApiParameterList apiParameterList = DFApiParameterList.create();
        // With a byte array value the part is sent as image/jpeg, named file, with filename
        // file.jpg.
        apiParameterList.with("file",pImageByte);
        MultipartBody requestBody = getRequestPOSTPara(apiParameterList);
        // subscribeOn(newThread) keeps the request off the caller's thread, and
        // observeOn(mainThread) makes map and every Subscriber method run on the Android main
        // thread.
        DFApiManager.getInstance().getParseResultApi().parseBankCardCrypto(APP_ID,APP_SECRET,requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DFBodyResponse<DFBankCardInfo>, DFBankCardInfo>() {
                    @Override
                    public DFBankCardInfo call(DFBodyResponse<DFBankCardInfo> response) {
                        // A null result is passed to onNext as null, which leads to callback(null)
                        // rather than fail.
                        return response.getResult();
                    }
                }).subscribe(new Subscriber<DFBankCardInfo>() {
            @Override
            public void onCompleted() {
                // onCompleted only follows a successful emission, so failed requests log no
                // timing.
                long dfendTime = System.currentTimeMillis();
                DFCardDetectUtil.logI(TAG,"devx_timte","网络请求时间:",dfendTime-startTime);
            }

            @Override
            public void onError(Throwable e) {
                DFCardDetectUtil.logI(TAG,"getCardViewData","onError");
                // Every error gives the same message text, whatever the Throwable was.
                if(cardResultCallback!=null){
                    cardResultCallback.fail("解析失败");
                }
            }

            @Override
            public void onNext(DFBankCardInfo cardInfo) {
                DFCardDetectUtil.logI(TAG,"getCardViewData","onNext");
                if(cardResultCallback!=null){
                    cardResultCallback.callback(getCardViewData(cardInfo));
                }
            }
        });
    }


    /**
     * DFBankCardInfo to DFBankCardViewData
     * @param cardInfo
     * @return DFBankCardViewData
     */
    private DFBankCardViewData getCardViewData(DFBankCardInfo cardInfo){
        DFBankCardViewData bankCardViewData;
        // Copies the five card fields one to one; a null info yields null view data.
        if(cardInfo != null){
            bankCardViewData = new DFBankCardViewData();
            bankCardViewData.setCardNumber(cardInfo.getCardNumber());
            bankCardViewData.setBankName(cardInfo.getBankName());
            bankCardViewData.setCardName(cardInfo.getCardName());
            bankCardViewData.setCardType(cardInfo.getCardType());
            bankCardViewData.setBankIdentificationNumber(cardInfo.getBankIdentificationNumber());
        }else {
            bankCardViewData = null;
        }
        return bankCardViewData;
    }

    /**
     * Builds a form-data body with one part per parameter. String and Integer values become UTF-8
     * text parts, byte arrays become image/jpeg parts with filename name.jpg, and File values keep
     * the file's own name. Null values and any other type are skipped without error. For example,
     * with("file", bytes) gives the disposition form-data; name="file";filename="file.jpg". A null
     * list yields null.
     */
    public static MultipartBody getRequestPOSTPara(DFApiParameterList paraList) {
        /**
         * 创建 MultipartBody
         */
        MultipartBody multipartBody;
        if (paraList != null) {
            MultipartBody.Builder mBuilder = new MultipartBody.Builder();

            for (DFApiParameter parameter : paraList) {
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
            // OkHttp's build throws IllegalStateException when no part was added, as with an empty
            // list or one whose values were all skipped.
            multipartBody = mBuilder.build();
        }else{
            multipartBody = null;
        }
        return multipartBody;
    }
}
