/*
 * Declares the same thirteen POST endpoints and single params form field as IMessagePushApi, but
 * each method returns an RxJava Observable of BaseData wrapping a Gson JsonObject instead of a raw
 * Call. The Retrofit instance that creates this proxy therefore needs an RxJava 2 call adapter and
 * a converter able to parse the response into BaseData; the request is issued when the Observable
 * is subscribed to.
 */
package com.quaralia.message.rxrestapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IRxMessagePushApi {
    /**
     * Paths mirror IMessagePushApi one for one, so a path changed in one interface has to be
     * changed in the other for both call styles to reach the same endpoint.
     */
    @FormUrlEncoded
    @POST("listfirstmessageeachtype_v7")
    Observable<BaseData<JsonObject>> getLastMsg(@Field("params") String params);

    @FormUrlEncoded
    @POST("listmessagebytype_v7")
    Observable<BaseData<JsonObject>> getHistoryMsg(@Field("params") String params);

    @FormUrlEncoded
    @POST("setistop_v7")
    Observable<BaseData<JsonObject>> setIsTop(@Field("params") String params);

    @FormUrlEncoded
    @POST("setstatus_v7")
    Observable<BaseData<JsonObject>> ignore(@Field("params") String params);

    @FormUrlEncoded
    @POST("delmessage_v7")
    Observable<BaseData<JsonObject>> delete(@Field("params") String params);

    @FormUrlEncoded
    @POST("setisenable_v7")
    Observable<BaseData<JsonObject>> setEnable(@Field("params") String params);

    @FormUrlEncoded
    @POST("getisenable_v7")
    Observable<BaseData<JsonObject>> getEnable(@Field("params") String params);

    @FormUrlEncoded
    @POST("delmessagebytype_v7")
    Observable<BaseData<JsonObject>> deleteMsgByTypeId(@Field("params") String params);

    @FormUrlEncoded

    @POST("getstatus_v7")
    Observable<BaseData<JsonObject>> getStatus(@Field("params") String params);

    @FormUrlEncoded
    @POST("listallmessagetype_v7")
    Observable<BaseData<JsonObject>> getAllMsgType(@Field("params") String params);

    @FormUrlEncoded
    @POST("listallmessagebytype_v7")
    Observable<BaseData<JsonObject>> getMsgByType(@Field("params") String params);

    @FormUrlEncoded
    @POST("updateallmessagebytype_v7")
    Observable<BaseData<JsonObject>> ignoreAll(@Field("params") String params);

    @FormUrlEncoded
    @POST("updateiosdevicenum_v7")
    Observable<BaseData<JsonObject>> updateDeviceNum(@Field("params") String params);
}
