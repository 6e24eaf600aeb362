/*
 * Declares Retrofit endpoints that each POST a multipart body and return an RxJava Observable of a
 * DFBodyResponse wrapping the typed result. Every method sends the same two credential headers,
 * X-DF-API-ID and X-DF-API-SECRET, and the paths resolve against DFCommonResource.URL_BASE, which
 * DFApiManager sets.
 */
package com.ellaro.result.network;

import com.ellaro.result.model.DFBankCardInfo;
import com.ellaro.result.model.DFBodyResponse;
import com.ellaro.result.model.DFDriverLicenseInfo;
import com.ellaro.result.model.DFIDCardInfo;
import com.ellaro.result.model.DFVehicleLicenseInfo;
import com.ellaro.result.model.DFVehiclePlateInfo;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface DFParseResultApi {
    /**
     * Each path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * segment in the base URL. The returned Observable sends nothing until something subscribes to
     * it.
     */
    @POST("/sdk/parse_bankcard_result")
    Observable<DFBodyResponse<DFBankCardInfo>> parseBankCardCrypto(@Header("X-DF-API-ID") String apiId, @Header("X-DF-API-SECRET") String apiSecret, @Body MultipartBody param);

    @POST("/sdk/parse_vehicle_plate_result")
    Observable<DFBodyResponse<DFVehiclePlateInfo>> parseVehiclePlateCrypto(@Header("X-DF-API-ID") String apiId, @Header("X-DF-API-SECRET") String apiSecret, @Body MultipartBody param);

    @POST("/ocr/vehicle_license")
    Observable<DFBodyResponse<DFVehicleLicenseInfo>> parseVehicleScanCrypto(@Header("X-DF-API-ID") String apiId, @Header("X-DF-API-SECRET") String apiSecret, @Body MultipartBody param);

    @POST("/ocr/idcard")
    Observable<DFBodyResponse<DFIDCardInfo>> parseIDCardCrypto(@Header("X-DF-API-ID") String apiId, @Header("X-DF-API-SECRET") String apiSecret, @Body MultipartBody param);

    @POST("/ocr/driving_license")
    Observable<DFBodyResponse<DFDriverLicenseInfo>> parseDriverLicenseCrypto(@Header("X-DF-API-ID") String apiId, @Header("X-DF-API-SECRET") String apiSecret, @Body MultipartBody param);
}
