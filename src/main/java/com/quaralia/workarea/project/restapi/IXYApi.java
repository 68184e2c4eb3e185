/*
 * Declares the Retrofit endpoints the app calls, each returning an unexecuted Call whose raw
 * ResponseBody the caller must parse itself. Endpoints come in two request styles. Form-encoded
 * posts send one field named params that holds a JSON string, and the other posts send a prebuilt
 * RequestBody as the whole body. Every path is relative, so the base URL used to create an
 * instance decides which server each call reaches; XYApiCall creates instances against several
 * configured base URLs and uses the matching style for each method. No method declares headers of
 * its own.
 */
package com.quaralia.workarea.project.restapi;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Any method can be invoked on an instance built for any base URL, but only the base its caller
 * pairs it with serves that path. Paths here have no leading slash, such as mem/getoulist, so they
 * resolve below the base URL's last slash: a base ending in /rest resolves mem/getoulist to
 * /mem/getoulist, while /rest/ gives /rest/mem/getoulist.
 */
public interface IXYApi {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("frame/mobileappclient/mobilelogin")
    Call<ResponseBody> lonin(@Field("params") String json);

    /**
     * 获取协议地址
     */
    @FormUrlEncoded
    @POST("oauth2mem/getprotocolurl")
    Call<ResponseBody> getprotocolurl(@Field("params") String json);

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("oauth2mem/sendmemmessagecode")
    Call<ResponseBody> sendmemmessagecode(@Field("params") String json);

    /**
     * 根据登录名获取手机号
     */
    @FormUrlEncoded
    @POST("oauth2mem/getmobile")
    Call<ResponseBody> getmobile(@Field("params") String json);

    /**
     * 获取是否跳过证件认证
     */
    @FormUrlEncoded
    @POST("mem/getisskipcheckidentity")
    Call<ResponseBody> getisskipcheckidentity(@Field("params") String json);

    /**
     * 获取证件类型列表
     */
    @FormUrlEncoded
    @POST("mem/getidentitylist")
    Call<ResponseBody> getIdentityList(@Field("params") String json);

    /**
     * 获取机构树列表
     */
    @FormUrlEncoded
    @POST("mem/getoulist")
    Call<ResponseBody> getoulist(@Field("params") String json);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("smartcitysso/wechat/getWechatInfo")
    Call<ResponseBody> getWechatInfo(@Field("params") String json);

    /**
     * 人员信息登录
     */
    @FormUrlEncoded
    @POST("smartcitysso/loginByPersonData")
    Call<ResponseBody> loginByPersonData(@Field("params") String json);

    /**
     * 支付宝登录
     */
    @FormUrlEncoded
    @POST("smartcitysso/alipay/getAlipayInfo")
    Call<ResponseBody> getAlipayInfo(@Field("params") String json);

    /**
     * 门户中心获取卡片详情
     */
    @FormUrlEncoded
    @POST("mobile/system/getcarddetail")
    Call<ResponseBody> getcarddetail(@Field("params") String json);


    /**
     * 发布信息获取列表
     */
    @POST("sqxxfbinforest/getInfoReleaseList")
    Call<ResponseBody> getInfoReleaseList(@Body RequestBody json);


    /**
     * 门户个人消息
     */
    @FormUrlEncoded
    @POST("countPortalMessage")
    Call<ResponseBody> countPortalMessage(@Field("params") String json);

    /**
     * 游客状态下统计访问量
     */
    @POST("trafficstatisticarest/recordVisitnologin")
    Call<ResponseBody> recordVisitnologin(@Body RequestBody json);

    /**
     * 统计访问量
     */
    @POST("trafficstatisticarest/recordVisit")
    Call<ResponseBody> recordVisit(@Body RequestBody json);

    /**
     * 获取首页数据，第一行的滚动信息和图片轮播
     */
    @POST("appHomepage/getFirstServiceManage")
    Call<ResponseBody> getFirstServiceManage(@Body RequestBody json);

    /**
     * 同步用户信息到本地数据库
     */
    @POST("sqzwdtuserseting/private/userInfoIntoDb")
    Call<ResponseBody> userInfoIntoDb(@Body RequestBody json);


    /**
     * 同步用户信息到本地数据库（YJS）
     */
    @POST("sqzwdtyjsuserseting/private/userInfoIntoDb")
    Call<ResponseBody> userInfoIntoDbYJS(@Body RequestBody json);

    /**
     * 添加常办业务
     */
    @POST("appHomepage/addVisitAppModule")
    Call<ResponseBody> addVisitAppModule(@Body RequestBody json);

    /**
     * 获取个人用户信息
     */
    @POST("zwdtUserSeting/private/getAccountInfo")
    Call<ResponseBody> getAccountInfo(@Body RequestBody json);

    /**
     * 获取实名认证状态
     */
    @POST("apprealnamecontroller/getrealnamestatus")
    Call<ResponseBody> getrealnamestatus(@Body RequestBody json);

    /**
     * 获取事项分类
     */
    @POST("sqzwdtTask/getTaskKindsByThemes")
    Call<ResponseBody> getTaskKindsByThemes(@Body RequestBody json);

    /**
     * 获取地区列表
     */
    @POST("indexinfo/getAreaList")
    Call<ResponseBody> getAreaList(@Body RequestBody json);


    /**
     * 获取用户角色类型
     */
    @POST("zwdtCompany/private/checkUserRoleType")
    Call<ResponseBody> checkUserRoleType(@Body RequestBody json);

    /**
     * 获取企业信息
     */
    @POST("zwdtCompany/getCompanyInfo")
    Call<ResponseBody> getCompanyInfo(@Body RequestBody json);
}
