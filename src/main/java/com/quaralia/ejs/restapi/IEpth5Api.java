/*
 * Retrofit declarations for mini-program and application lookups, plus a raw file download. The
 * POSTs are form-encoded and carry a JSON string in params. download takes an absolute URL through
 * @Url, and @Streaming lets the body be read as it arrives rather than buffered whole in memory.
 */
package com.quaralia.ejs.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.epth5.bean.Epth5CardDetailBean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IEpth5Api {

    /**
     * 获取小程序详细信息
     */
    @POST("mp/getmpdetail")
    @FormUrlEncoded
    Observable<BaseData<Epth5DetailBean>> getMpDetail(@Field("params") String params);

    /**
     * 获取卡片信息
     */
    @POST("mp/getcardmpdetail")
    @FormUrlEncoded
    Observable<BaseData<Epth5CardDetailBean>> getCardMpDetail(@Field("params") String params);

    /**
     * 获取应用详细信息
     */
    @POST("appcenter/getapplicationdetail")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> getApplicationDetail(@Field("params") String params);


    //流式下载文件
    @GET
    @Streaming
    Flowable<ResponseBody> download(@Url String strUrl);


    int EPTH5_DOWN = 1008;

}
