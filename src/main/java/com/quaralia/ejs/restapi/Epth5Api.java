/*
 * Wraps IEpth5Api calls that fetch mini-program and application details. getMpDetail and
 * getCardMpDetail post to the base URL from Epth5Launcher, sending the Epth5UriBean's app id as
 * appkey and its debug flag as editiontype. getApplicationDetail and getH5ApplicationDetail post
 * to the platform REST URL, which is forced to end in a slash. Each method turns a JsonObject into
 * a string, passes it as the params field, and returns null when OkHttpUtil yields no API
 * instance.
 */
package com.quaralia.ejs.restapi;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.epth5.bean.Epth5CardDetailBean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.common.Epth5Launcher;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class Epth5Api {
    /**
     * Relative paths such as appcenter/getapplicationdetail resolve under the last segment only
     * when the base ends in a slash. Without it, "host/rest" would drop "rest" and resolve to
     * "host/appcenter/...".
     */
    private static String getPlatformRestUrl() {
        String url = EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformRestUrl();
        if (!url.endsWith("/"))
            url += "/";
        return url;
    }

    public static String getEpthBaseUrl() {
        // Returned as is, without the trailing-slash step applied to the platform URL.
        return Epth5Launcher.getEptH5BusinessUrl();
    }

    /**
     * 得到小程序详细信息
     *
     * @param params Epth5UriBean
     * @return BaseData<Epth5DetailBean>
     */
    public static Observable<BaseData<Epth5DetailBean>> getMpDetail(Epth5UriBean params) {
        final IEpth5Api api = OkHttpUtil.getApiWithToken(getEpthBaseUrl(), IEpth5Api.class);
        if (api == null)
            return null;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appkey", params.getAppid());
        jsonObject.addProperty("editiontype", !params.isDebug() ? 1 : 0);//1:发布版；0：测试版
        return api.getMpDetail(jsonObject.toString());
    }

    /**
     * Same body as getMpDetail, but it calls the mp/getcardmpdetail endpoint and parses the reply
     * as Epth5CardDetailBean.
     */
    public static Observable<BaseData<Epth5CardDetailBean>> getCardMpDetail(Epth5UriBean params) {
        final IEpth5Api api = OkHttpUtil.getApiWithToken(getEpthBaseUrl(), IEpth5Api.class);
        if (api == null)
            return null;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appkey", params.getAppid());
        jsonObject.addProperty("editiontype", !params.isDebug() ? 1 : 0);//1:发布版；0：测试版
        return api.getCardMpDetail(jsonObject.toString());
    }

    public static Observable<BaseData<JsonObject>> getApplicationDetail(String applicationGuid) {
        final IEpth5Api api = OkHttpUtil.getApiWithToken(getPlatformRestUrl(), IEpth5Api.class);
        if (api == null)
            return null;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("applicationguid", applicationGuid);
        return api.getApplicationDetail(jsonObject.toString());
    }

    /**
     * Calls the same appcenter/getapplicationdetail endpoint as getApplicationDetail. Only the
     * JSON key differs: appkey instead of applicationguid.
     */
    public static Observable<BaseData<JsonObject>> getH5ApplicationDetail(String appkey) {
        final IEpth5Api api = OkHttpUtil.getApiWithToken(getPlatformRestUrl(), IEpth5Api.class);
        if (api == null)
            return null;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appkey", appkey);
        return api.getApplicationDetail(jsonObject.toString());
    }
}
