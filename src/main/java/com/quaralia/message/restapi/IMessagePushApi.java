/*
 * Declares the message push service endpoints as a Retrofit interface: every method POSTs a
 * form-encoded body whose single field, params, carries a JSON string built by MessagePushApiCall,
 * to a path resolved against the base URL of the Retrofit instance that creates the proxy. Each
 * returns an unexecuted Call over the raw ResponseBody, so the caller executes or enqueues it and
 * parses the body itself.
 */
package com.quaralia.message.restapi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//新消息推送相关接口
public interface IMessagePushApi {
    /**
     * All thirteen methods share this shape, so a new endpoint needs only its path and the same
     * single params field.
     */
    @FormUrlEncoded
    @POST("listfirstmessageeachtype_v7")
    Call<ResponseBody> getLastMsg(@Field("params") String params);

    @FormUrlEncoded
    @POST("listmessagebytype_v7")
    Call<ResponseBody> getHistoryMsg(@Field("params") String params);

    @FormUrlEncoded
    @POST("setistop_v7")
    Call<ResponseBody> setIsTop(@Field("params") String params);

    @FormUrlEncoded
    @POST("setstatus_v7")
    Call<ResponseBody> ignore(@Field("params") String params);

    @FormUrlEncoded
    @POST("delmessage_v7")
    Call<ResponseBody> delete(@Field("params") String params);

    @FormUrlEncoded
    @POST("setisenable_v7")
    Call<ResponseBody> setEnable(@Field("params") String params);

    @FormUrlEncoded
    @POST("getisenable_v7")
    Call<ResponseBody> getEnable(@Field("params") String params);

    @FormUrlEncoded
    @POST("delmessagebytype_v7")
    Call<ResponseBody> deleteMsgByTypeId(@Field("params") String params);

    @FormUrlEncoded
    @POST("getstatus_v7")
    Call<ResponseBody> getStatus(@Field("params") String params);

    @FormUrlEncoded
    @POST("listallmessagetype_v7")
    Call<ResponseBody> getAllMsgType(@Field("params") String params);

    @FormUrlEncoded
    @POST("listallmessagebytype_v7")
    Call<ResponseBody> getMsgByType(@Field("params") String params);

    @FormUrlEncoded
    @POST("updateallmessagebytype_v7")
    Call<ResponseBody> ignoreAll(@Field("params") String params);

    @FormUrlEncoded
    @POST("updateiosdevicenum_v7")
    Call<ResponseBody> updateDeviceNum(@Field("params") String params);

}
