/*
 * Retrofit interface in which each method posts to an endpoint relative to the client's base URL
 * and returns an RxJava Observable of a Gson JsonObject, some wrapped in BaseData. The
 * form-encoded calls send a single "params" field. The others send a caller-built RequestBody as
 * the raw body.
 */
package com.quaralia.workarea.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CityApi
{
    /**
     * The response is wrapped in BaseData, unlike checkMobileIsExist, which returns the bare
     * object.
     */
    @FormUrlEncoded
    @POST("oauth2mem/sendmemmessagecode")
    Observable<BaseData<JsonObject>> getSMSCode(@Field("params") String params);

    /**
     * 检测手机号是否存在
     */
    @FormUrlEncoded
    @POST("oauth2mem/checkmobile")
    Observable<JsonObject> checkMobileIsExist(@Field("params") String params);

    /**
     * 获取默认区域及天气信息
     */
    @POST("getareaandweather/v1")
    Observable<JsonObject> requestDefaultArea(@Body RequestBody body);

    /**
     * 获取天气预报信息
     */
    @POST("getweather/v1")
    Observable<JsonObject> getWeather(@Body RequestBody body);

    /**
     * 获取区域列表
     */
    @POST("getarealist/v1")
    Observable<JsonObject> getAreaList(@Body RequestBody body);

    /**
     * 查询是否有未阅读的提醒
     */
    @POST("hasremindmsg/v1")
    Observable<BaseData<JsonObject>> checkRemindMessage(@Body RequestBody body);

}
