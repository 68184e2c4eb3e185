/*
 * Declares the Retrofit endpoints the app calls for portal and card data, the application center,
 * login and SMS verification, trusted-device registration, error uploads, update checks and
 * startup parameters. Retrofit builds the implementation, and each method becomes one POST to a
 * path resolved against the configured base URL. Every method except the error upload is
 * form-encoded and sends a single field named params, carrying a string the caller has already
 * built. Each reply is wrapped in BaseData and delivered through an RxJava Observable. The
 * interface holds no state and enforces no call order.
 */
package com.quaralia.app.restapi;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Only the request shape lives here; the content of params is the caller's concern and is passed
 * through unchanged.
 */
public interface ISystemApi {

    /**
     * The payload type JsonObject leaves parsing to the caller, so a change in the server's portal
     * fields needs no change here.
     */
    @FormUrlEncoded
    @POST("system/getportal")
    Observable<BaseData<JsonObject>> getPortal(@Field("params") String params);


    @FormUrlEncoded
    @POST("usercard/getcanoperatecard")
    Observable<BaseData<JsonObject>> getCanOperateCard(@Field("params") String params);

    @FormUrlEncoded
    @POST("appcenter/getmyapplicationfornative")
    Observable<BaseData<JsonObject>> getCardApplications(@Field("params") String params);

    @FormUrlEncoded
    @POST("system/getcardbyprotalguid")
    Observable<BaseData<JsonObject>> getCardByProtalGuid(@Field("params") String params);

    @FormUrlEncoded
    @POST("appcenter/getallapplicationforsearch")
    Observable<BaseData<JsonObject>> getAllApplication(@Field("params") String params);

    /**
     * The add and remove calls below use the same params field, so the server tells them apart
     * only by path.
     */
    @FormUrlEncoded
    @POST("appcenter/addmyapplication")
    Observable<BaseData<JsonObject>> addMyApplication(@Field("params") String params);

    @FormUrlEncoded
    @POST("appcenter/delmyapplication")
    Observable<BaseData<JsonObject>> delMyApplication(@Field("params") String params);


    /**
     * 用户卡片订购
     */
    @FormUrlEncoded
    @POST("usercard/ordermycard")
    Observable<BaseData<JsonObject>> orderMyCard(@Field("params") String params);

    /**
     * Like the calls above it, a missing or changed params value still sends a request; checking
     * it is left to the caller and the server.
     */
    @FormUrlEncoded
    @POST("system/tablist")
    Observable<BaseData<JsonObject>> getTabList(@Field("params") String params);

    // 检测登录名是否存在
    @FormUrlEncoded
    @POST("mobilelogin/checkloginid")
    Observable<BaseData<JsonObject>> checkLoginId(@Field("params") String params);

    // 登录
    @FormUrlEncoded
    @POST("mobilelogin/checkpassword")
    Observable<BaseData<JsonObject>> checkPassword(@Field("params") String params);

    // 发送验证码
    @FormUrlEncoded
    @POST("mobilelogin/getsmscode")
    Observable<BaseData<JsonObject>> sendSmsCode(@Field("params") String params);

    // 重置密码
    @FormUrlEncoded
    @POST("mobilelogin/resetpwd")
    Observable<BaseData<JsonObject>> changePasswordBySms(@Field("params") String params);

    // 重置密码v8
    @FormUrlEncoded
    @POST("framepub/personal_resetpassword_v8")
    Observable<BaseData<JsonObject>> changePasswordBySmsV8(@Field("params") String params);

    // 发送验证码V8-mobile
    @FormUrlEncoded
    @POST("framepub/personal_sendshellsmsverifycode_mobile_v8")
    Observable<BaseData<JsonObject>> sendShellSmsVerifyCode(@Field("params") String params);

    // 发送验证码V8-Id
    @FormUrlEncoded
    @POST("framepub/personal_sendshellsmsverifycode_id_v8")
    Observable<BaseData<JsonObject>> sendShellSmsVerifyId(@Field("params") String params);

    // 验证验证码
    @FormUrlEncoded
    @POST("mobilelogin/verifysmscode")
    Observable<BaseData<JsonObject>> verifySms(@Field("params") String params);

    // 验证验证码V8
    @FormUrlEncoded
    @POST("framepub/personal_checkshellsmsverifycode_v8")
    Observable<BaseData<JsonObject>> verifySmsV8(@Field("params") String params);

    // 短信登录
    @FormUrlEncoded
    @POST("mobilelogin/smslogin")
    Observable<BaseData<JsonObject>> smsLogin(@Field("params") String params);

    // 添加获取免输密码、久登信任设备
    @FormUrlEncoded
    @POST("mobilelogin/addreliablebysms")
    Observable<BaseData<JsonObject>> addReliableBySms(@Field("params") String params);

    // 热启动请求
    @FormUrlEncoded
    @POST("mobilelogin/apphotstart")
    Observable<BaseData<JsonObject>> appHotStart(@Field("params") String params);


    // 添加获取免输密码、久登信任设备
    @FormUrlEncoded
    @POST("mobilelogin/addreliablebydevicecode")
    Observable<BaseData<JsonObject>> addReliableByDeviceCode(@Field("params") String params);

    /**
     * This call sits among the trusted-device calls, and its returned JsonObject is handed back to
     * the caller unparsed.
     */
    @FormUrlEncoded
    @POST("mobilelogin/getdevicecode")
    Observable<BaseData<JsonObject>> getDeviceCode(@Field("params") String params);

    // 人脸登录
    @FormUrlEncoded
    @POST("face/facelogin")
    Observable<BaseData<JsonObject>> faceLogin(@Field("params") String params);

    // 添加获取免输密码、久登信任设备
    @FormUrlEncoded
    @POST("face/addreliablebyface")
    Observable<BaseData<JsonObject>> addReliableByFace(@Field("params") String params);

    /**
     * Multipart instead of form-encoded: params is a RequestBody part named here, while the file
     * part has no name in the annotation, so the MultipartBody.Part must carry its own name and
     * headers.
     */
    @Multipart
    @POST("error/uploaderror")
    Observable<BaseData<String>> uploaderrorlog(@Part("params") RequestBody description, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("system/appquickstart")
    Observable<BaseData<JsonObject>> getAppQuickStart(@Field("params") String params);

    /**
     * Unlike most calls, the body is converted straight into UpdateBean, so a reply that does not
     * match that bean fails during conversion rather than in caller code.
     */
    @FormUrlEncoded
    @POST("update/checkappupdate")
    Observable<BaseData<UpdateBean>> update(@Field("params") String params);

    /**
     * This call has the same signature and result type as update but a different path, so one
     * caller can handle both results alike.
     */
    @FormUrlEncoded
    @POST("update/checkgrayupdate")
    Observable<BaseData<UpdateBean>> grayUpdate(@Field("params") String params);

    @FormUrlEncoded
    @POST("error/uploadappdownloadtag")
    Observable<BaseData<JsonObject>> uploadAppDownloadTag(@Field("params") String params);

    /**
     * This call and the next share the endpoint name getUserAuthCode under different path
     * prefixes, and both return an untyped map of values.
     */
    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    Observable<BaseData<Map<String, Object>>> getUserAuthCode(@Field("params") String params);

    @FormUrlEncoded
    @POST("frame/getUserAuthCode")
    Observable<BaseData<Map<String, Object>>> getUserAuthCodeSoa(@Field("params") String params);

    /**
     * As with the other form calls, the request goes out with one params field, and the JsonObject
     * result is left for the caller to read.
     */
    @FormUrlEncoded
    @POST("system/appstartparams")
    Observable<BaseData<JsonObject>> getAppStartParams(@Field("params") String params);
}
