/*
 * Creates CityApi proxies through OkHttpUtil and sends the home page, weather, message and SMS
 * requests, each returned as an RxJava Observable. Base URLs come from the shared
 * ICommonInfoProvider or from the local config key ejs_custom_app_url. getBusinessRestUrl and
 * getCstApplicationUrl make these end in a slash so a module path can be appended. Most calls post
 * a body shaped {"params":{...}}, while the SMS and mobile-check calls pass a bare JSON string.
 */
package com.quaralia.workarea.restapi

import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject

import io.reactivex.Observable

object CityApiCall {

    //上下文工具获取服务提供者
    private val commonInfoProvider: ICommonInfoProvider =
        EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     *  获取后台服务地址
     */
    fun getBusinessRestUrl(): String {
        var restUrl: String = commonInfoProvider.businessRestUrl
        if(restUrl.isNotEmpty() && restUrl.contains("/rest")){
            restUrl = restUrl.substring(0, restUrl.indexOf("/rest") + 5)
        }
        if(!restUrl.endsWith("/")){
            restUrl = "$restUrl/"
        }
        return restUrl
    }

    /**
     *   获取业务的服务地址
     */
    fun getCstApplicationUrl(): String {
        val url = LocalKVUtil.getConfigValue("ejs_custom_app_url")
        // A trailing slash is added so module paths such as homepage/ or citymessage/ can be
        // joined by plain concatenation.
        return if (url.endsWith("/")) {
            url
        } else {
            "$url/"
        }
    }

    /**
     * 获取地区列表
     */
    fun requestAreaList(): Observable<JsonObject> {
        //获取homepage module服务地址
        val moduleURL = commonInfoProvider.platformRestUrl?.replace("mobile", "homepage")
        //获取ApiService
        val cityApi = OkHttpUtil.getApi(moduleURL, CityApi::class.java) as CityApi
        val parmasObject = JsonObject()
        // The base URL is the platform REST URL with every "mobile" replaced by "homepage". It is
        // built without the token variant, and the body is an empty JSON object.
        return cityApi.getAreaList(OkHttpUtil.getRequestBody(OkHttpUtil.CONTENT_TYPE_JSON, parmasObject))
    }

    /**
     * 获取天气内容
     */
    fun getWeather(): Observable<JsonObject> {
        val cstApplicationUrl = getCstApplicationUrl()
        // replace binds to the literal alone, which holds no "-rest". The base is therefore the
        // custom app URL followed by homepage/.
        val moduleURL = cstApplicationUrl + "homepage/".replace("-rest", "")
        //获取ApiService
        val cityApi = OkHttpUtil.getApiWithToken(moduleURL, CityApi::class.java) as CityApi
        val parmasObject = JsonObject()
        //组装params对象
        val innerParams = JsonObject()
        innerParams.addProperty("areaCode",LocalKVUtil.getConfigValue("ejs_WSSB_Area"))
        // The area code is read from the local config key ejs_WSSB_Area, giving the body
        // {"params":{"areaCode":...}}.
        parmasObject.add("params", innerParams)
        return cityApi.getWeather(OkHttpUtil.getRequestBody(OkHttpUtil.CONTENT_TYPE_JSON, parmasObject))
    }

    /**
     * 获取默认地区
     */
    fun requestDefaultArea(): Observable<JsonObject> {
        val cstApplicationUrl = getCstApplicationUrl()
        val moduleURL = "${cstApplicationUrl}homepage/"
        //获取ApiService
        val cityApi = OkHttpUtil.getApiWithToken(moduleURL, CityApi::class.java) as CityApi
        val parmasObject = JsonObject()
        //组装params对象
        val innerParams = JsonObject()
        // The inner params object stays empty, so the body sent is {"params":{}}.
        parmasObject.add("params", innerParams)
        return cityApi.requestDefaultArea(OkHttpUtil.getRequestBody(OkHttpUtil.CONTENT_TYPE_JSON, parmasObject))
    }

    /**
     *登陆注册获取短信验证码
     *
     */
    fun getSMSCode(phoneNumber: String, smsType: String = "02"): Observable<BaseData<JsonObject>> {
        val moduleURL = getBusinessRestUrl()
        //获取ApiService
        val cityApi = OkHttpUtil.getApiWithToken(moduleURL, CityApi::class.java) as CityApi
        //组装params对象
        val innerParams = JsonObject()
        innerParams.addProperty("mobile", phoneNumber)
        innerParams.addProperty("smstype", smsType)
        // The data goes as a JSON string of mobile and smstype to the business REST URL, with no
        // params wrapper.
        return cityApi.getSMSCode(innerParams.toString())
    }

    /**
     *通知消息
     *
     */
    fun checkRemindMessage(): Observable<BaseData<JsonObject>> {
        val cstApplicationUrl = getCstApplicationUrl()
        val moduleURL = cstApplicationUrl + "citymessage/".replace("-rest", "")
        //获取ApiService
        val cityApi = OkHttpUtil.getApiWithToken(moduleURL, CityApi::class.java) as CityApi
        val parmasObject = JsonObject()
        //组装params对象
        val innerParams = JsonObject()
        parmasObject.add("params", innerParams)
        return cityApi.checkRemindMessage(OkHttpUtil.getRequestBody(OkHttpUtil.CONTENT_TYPE_JSON, parmasObject))
    }

    /**
     * 设置支付密码获取短信验证码時验证手机号是否存在
     *
     */
    fun checkMobileIsExist(phoneNumber: String, userType: String): Observable<JsonObject> {
        val moduleURL = getBusinessRestUrl()
        //获取ApiService
        val cityApi = OkHttpUtil.getApiWithToken(moduleURL, CityApi::class.java) as CityApi
        //组装params对象
        val innerParams = JsonObject()
        innerParams.addProperty("mobile", phoneNumber)
        innerParams.addProperty("usertype", userType)
        // Like getSMSCode, this passes the raw JSON string of mobile and usertype rather than a
        // request body.
        return cityApi.checkMobileIsExist(innerParams.toString())
    }
}
