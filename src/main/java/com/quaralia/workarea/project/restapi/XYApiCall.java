/*
 * Builds ready-to-execute requests for the IXYApi endpoints and for two ISystemApi card endpoints.
 * Each public method reads a base URL from LocalKVUtil configuration or from the common info
 * provider, obtains a service from OkHttpUtil, assembles the parameters, and returns the
 * unexecuted Call or Observable. Form-style endpoints get a Gson JsonObject serialized into the
 * params field; body-style endpoints get an org.json JSONObject built from HashMaps and sent as
 * UTF-8 JSON. The class keeps no state besides the static provider and rereads configuration on
 * every call. When OkHttpUtil yields no service, the method returns null, so callers must
 * null-check before enqueueing or subscribing.
 */
package com.quaralia.workarea.project.restapi;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.restapi.ISystemApi;
import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.workarea.R;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class XYApiCall {

    /**
     * Resolved once when the class is initialized and used by getPlatformRestUrl;
     * countPortalMessage instead looks the provider up again on each call.
     */
    private static final ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * Base URL for the oauth2mem and mem endpoints, taken from oauth-rest-url. The trailing slash
     * is appended so relative paths keep the configured last segment instead of replacing it.
     */
    private static String getBaseUrlToken() {
        String baseUrl = LocalKVUtil.INSTANCE.getConfigValue("oauth-rest-url");
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    /**
     * Base URL for most JSON-body endpoints (release list, user info sync, home page, visit
     * recording). Unlike getBaseUrlToken, no slash is appended, so the configured value must
     * already end with one.
     */
    private static String getInfoReleaseListUrl() {
         return LocalKVUtil.INSTANCE.getConfigValue("ejs_getInfoReleaseList");
    }

    /**
     * Base URL for password login, SMS code, mobile lookup and the WeChat, Alipay and person-data
     * login calls, returned as configured without slash normalization.
     */
    private static String getLogInUrl() {
        return LocalKVUtil.INSTANCE.getConfigValue("ejs_loginurl");
    }

    /**
     * Used only by getcarddetail and returned as configured.
     */
    private static String getEpointWebUrl() {
        return LocalKVUtil.INSTANCE.getConfigValue("ejs_wtUrl");
    }

    /**
     * Base URL for userInfoIntoDbYJS, checkUserRoleType and getCompanyInfo, made slash-terminated
     * in the same way as getBaseUrlToken.
     */
    private static String getEpointYJSUrl() {
        String baseUrl = LocalKVUtil.INSTANCE.getConfigValue("ejs_yjs_url");
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    /**
     * Sends the credentials in the params form field as
     * {"username","password","loadtype","usertype","platform":"mobile"}; clientIdentifier becomes
     * loadtype and formName becomes usertype. Gson writes a null argument as JSON null rather than
     * dropping the key.
     */
    public static Call<ResponseBody> login(String loginId, String pwd, String clientIdentifier, String formName) {

        IXYApi systemRestAPI =
                OkHttpUtil.getApiWithToken(getLogInUrl(), IXYApi.class);
        if (systemRestAPI == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("username", loginId);
        object.addProperty("password", pwd);
        object.addProperty("loadtype", clientIdentifier);
        object.addProperty("usertype", formName);
        object.addProperty("platform", "mobile");

        return systemRestAPI.lonin(object.toString());

    }

    /**
     * Takes no input: the params field carries the literal {} built from the empty object below.
     */
    public static Call<ResponseBody> getprotocolurl() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getBaseUrlToken(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();

        return xyApi.getprotocolurl(object.toString());
    }

    /**
     * Requests an SMS code for mobile; usertype and smstype are passed through to the server
     * verbatim.
     */
    public static Call<ResponseBody> sendmemmessagecode(String mobile, String usertype,String smstype) {
        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getLogInUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("mobile", mobile);
        object.addProperty("usertype", usertype);
        object.addProperty("smstype", smstype);
        return xyApi.sendmemmessagecode(object.toString());
    }

    /**
     * Uses the login base URL even though the path sits under oauth2mem, the same prefix that
     * getprotocolurl sends to the oauth base.
     */
    public static Call<ResponseBody> getmobile(String loginid, String usertype) {
        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getLogInUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("loginid", loginid);
        object.addProperty("usertype", usertype);
        return xyApi.getmobile(object.toString());
    }

    /**
     * Parameterless like getprotocolurl, so params is {}; sent to the oauth base.
     */
    public static Call<ResponseBody> getisskipcheckidentity() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getBaseUrlToken(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        return xyApi.getisskipcheckidentity(object.toString());
    }

    /**
     * Also sends {} to the oauth base; the server alone decides the identity types returned.
     */
    public static Call<ResponseBody> getIdentityList() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getBaseUrlToken(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();

        return xyApi.getIdentityList(object.toString());
    }

    /**
     * Sends the single property code to the login base URL.
     */
    public static Call<ResponseBody> getWechatInfo(String code) {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getLogInUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        return xyApi.getWechatInfo(object.toString());
    }

    /**
     * Reuses login's key names: cardnum is sent as username and formguid as password.
     */
    public static Call<ResponseBody> loginByPersonData(String cardnum, String formguid) {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getLogInUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("username", cardnum);
        object.addProperty("password", formguid);
        return xyApi.loginByPersonData(object.toString());
    }

    /**
     * Same shape as getWechatInfo, {"code":...}, posted to the Alipay path on the login base.
     */
    public static Call<ResponseBody> getAlipayInfo(String code) {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getLogInUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        return xyApi.getAlipayInfo(object.toString());
    }

    /**
     * The org tree request carries only usertype and goes to the oauth base URL.
     */
    public static Call<ResponseBody> getOuList(String usertype) {
        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getBaseUrlToken(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("usertype", usertype);
        return xyApi.getoulist(object.toString());
    }

    /**
     * Built with getApi rather than getApiWithToken, against ejs_wtUrl; cardguid is the only
     * parameter.
     */
    public static Call<ResponseBody> getcarddetail(String cardguid) {


        IXYApi xyApi =
                OkHttpUtil.getApi(getEpointWebUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("cardguid", cardguid);

        return xyApi.getcarddetail(object.toString());
    }
    /**
     * Sends a JSON body such as {"params":{"status":"10","columnnumber":"<arg>",...}}. Only
     * columnnumber varies, the paging and title fields go out as empty strings, and there is no
     * token entry. Key order follows HashMap iteration, not insertion.
     */
    public static Call<ResponseBody> getInfoReleaseList(String columnnumber) {


        IXYApi xyApi =
                OkHttpUtil.getApi(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,String> outerMap=new HashMap<>();
        outerMap.put("currentpage","");
        outerMap.put("pagesize","");
        outerMap.put("status","10");
        outerMap.put("infotitle","");
        outerMap.put("columnnumber",columnnumber);
        outerMap.put("columnguid","");

        Map<String,Object> requestMap=new HashMap<>();
        requestMap.put("params",outerMap);

        // org.json turns the nested Map into a nested JSON object, so params arrives as an object
        // rather than a string.
        JSONObject object = new JSONObject(requestMap);
        // Declares the body as JSON in UTF-8; every body-style method below builds its RequestBody
        // the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.getInfoReleaseList(body);
    }

    /**
     * Counts the signed-in user's portal messages. Only userID, status "0" and appKey carry
     * values, and the other keys are sent as empty strings. page must have an attached activity
     * because the app key comes from its string resources.
     */
    public static Call<ResponseBody> countPortalMessage(IPageControl page) {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(LocalKVUtil.INSTANCE.getConfigValue("message-rest-url"), IXYApi.class);
        if (xyApi == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("scope", "");
        object.addProperty("fromDate", "");
        object.addProperty("toDate", "");
        // optString returns an empty string when userguid is absent, so the request still goes out
        // with an empty userID.
        object.addProperty("userID", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"));
        object.addProperty("typeID", "");
        object.addProperty("urgencyLevel", "");
        object.addProperty("keyword", "");
        object.addProperty("status", "0");
        object.addProperty("isNoNeedRemind", "");
        object.addProperty("clientIdentifier3", "");
        object.addProperty("clientIdentifier2", "");
        object.addProperty("clientIdentifier", "");
        object.addProperty("appKey", page.getActivity().getString(R.string.app_key));
        return xyApi.countPortalMessage(object.toString());
    }



    /**
     * Platform REST base from the common info provider, made slash-terminated; used by the two
     * ISystemApi card methods.
     */
    private static String getPlatformRestUrl() {
        String url = sCommonInfoProvider.getPlatformRestUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * Unlike the IXYApi methods, returns an Rx Observable from ISystemApi built with getApi;
     * protalGuid and tabGuid are sent as portalguid and tabguid.
     */
    public static Observable<BaseData<JsonObject>> getCardByProtalGuid(String protalGuid, String tabGuid) {
        ISystemApi restAPI = OkHttpUtil.getApi(getPlatformRestUrl(), ISystemApi.class);
        if (restAPI == null) {
            return null;
        }

        JsonObject object = new JsonObject();
        object.addProperty("portalguid", protalGuid);
        object.addProperty("tabguid", tabGuid);

        return restAPI.getCardByProtalGuid(object.toString());
    }

    /**
     * portalcardguid is empty when the card's cardguid starts with the app_center string resource,
     * and otherwise takes the card's rowguid. If cardBean or its cardguid is null, the key is
     * omitted and only portalguid is sent.
     */
    public static Observable<BaseData<JsonObject>> getCardApplications(String portalGuid, CardDetailBean cardBean) {
        ISystemApi restAPI = OkHttpUtil.getApi(getPlatformRestUrl(), ISystemApi.class);
        if (restAPI == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("portalguid", portalGuid);
        if (cardBean != null && cardBean.getCardguid() != null) {
            if (cardBean.getCardguid().startsWith(EpointUtil.getApplication().getBaseContext().getString(R.string.app_center))) {
                object.addProperty("portalcardguid", "");
            } else {
                object.addProperty("portalcardguid", cardBean.getRowguid());
            }
        }
        return restAPI.getCardApplications(object.toString());
    }
    /**
     * The body holds only the token entry, with no params wrapper, on the ejs_getInfoReleaseList
     * base. userInfoIntoDbYJS sends the same body to the YJS base under a different path.
     */
    public static Call<ResponseBody> userInfoIntoDb() {


        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,String> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,Object> requestMap=new HashMap<>();

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.userInfoIntoDb(body);
    }

    /**
     * Same body as userInfoIntoDb, but posted to the slash-normalized YJS base.
     */
    public static Call<ResponseBody> userInfoIntoDbYJS() {
        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getEpointYJSUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,String> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,Object> requestMap=new HashMap<>();

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.userInfoIntoDbYJS(body);
    }
    /**
     * Sends the token plus params.areacode, where the areacode falls back to 411400 when
     * ejs_areacode is configured as an empty string.
     */
    public static Call<ResponseBody> getFirstServiceManage() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,Object> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,String> map=new HashMap<>();
        // The config value is read twice: once for the emptiness test and once as the value.
        map.put("areacode",LocalKVUtil.INSTANCE.getConfigValue("ejs_areacode").isEmpty()?"411400":LocalKVUtil.INSTANCE.getConfigValue("ejs_areacode"));
        outerMap.put("params",map);

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.getFirstServiceManage(body);
    }

    /**
     * The four arguments go into params unchanged alongside the top-level token entry.
     */
    public static Call<ResponseBody> addVisitAppModule(String modulename,String moduleid,String moduletype,String certnum) {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,Object> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,String> map=new HashMap<>();
        map.put("modulename",modulename);
        map.put("moduleid",moduleid);
        map.put("moduletype",moduletype);
        map.put("certnum",certnum);
        outerMap.put("params",map);

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.addVisitAppModule(body);
    }

    /**
     * params is an empty map, so the body is the token entry plus params as {}.
     */
    public static Call<ResponseBody> getAccountInfo() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,Object> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,Object> map=new HashMap<>();
        outerMap.put("params",map);

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.getAccountInfo(body);
    }

    /**
     * type is "1" only when AccountInfo_type equals 个人 exactly; any other value, including an
     * empty one, sends "2". idcard comes from AccountInfo_idnum.
     */
    public static Call<ResponseBody> getrealnamestatus() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,Object> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,String> map=new HashMap<>();
        map.put("type",LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_type").equals("个人")?"1":"2");
        map.put("idcard",LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_idnum"));
        outerMap.put("params",map);

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.getrealnamestatus(body);
    }

    /**
     * The test here is on 法人, the reverse of getrealnamestatus. 法人 gives usertype "10" and
     * anything else gives "20", so an unset account type sends "20" here but "2" there. ispcuse is
     * fixed at "0", and areacode falls back as in getFirstServiceManage.
     */
    public static Call<ResponseBody> getTaskKindsByThemes() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,Object> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,String> map=new HashMap<>();
        map.put("usertype",LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_type").equals("法人")?"10":"20");
        map.put("ispcuse","0");
        map.put("areacode",LocalKVUtil.INSTANCE.getConfigValue("ejs_areacode").isEmpty()?"411400":LocalKVUtil.INSTANCE.getConfigValue("ejs_areacode"));
        outerMap.put("params",map);

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.getTaskKindsByThemes(body);
    }

    /**
     * Sends a fixed areacode of 411400 and no token entry, ignoring ejs_areacode.
     */
    public static Call<ResponseBody> getAreaList() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,Object> outerMap=new HashMap<>();

        Map<String,String> map=new HashMap<>();
        map.put("areacode","411400");
        outerMap.put("params",map);

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.getAreaList(body);
    }
    /**
     * The body holds only the token entry; no params key is sent.
     */
    public static Call<ResponseBody> checkUserRoleType() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getEpointYJSUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,String> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");
        Map<String,String> map=new HashMap<>();

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.checkUserRoleType(body);
    }

    /**
     * fzrzjkey is sent as params.companyid, together with the top-level token entry.
     */
    public static Call<ResponseBody> getCompanyInfo(String fzrzjkey) {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getEpointYJSUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,Object> outerMap=new HashMap<>();
        outerMap.put("token","YOUR_WEBSERVICE_TOKEN");

        Map<String,String> map=new HashMap<>();
        map.put("companyid",fzrzjkey);
        outerMap.put("params",map);

        JSONObject object = new JSONObject(outerMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.getCompanyInfo(body);
    }

    /**
     * Built with getApi, while recordVisit uses getApiWithToken on the same base. Both send the
     * flat body {"source":"02"} with no params wrapper and no token entry.
     */
    public static Call<ResponseBody> recordVisitnologin() {

        IXYApi xyApi =
                OkHttpUtil.getApi(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,String> map=new HashMap<>();
        map.put("source","02");

        JSONObject object = new JSONObject(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.recordVisitnologin(body);
    }

    /**
     * Counterpart of recordVisitnologin: same base and identical body, but a different path and a
     * service from getApiWithToken.
     */
    public static Call<ResponseBody> recordVisit() {

        IXYApi xyApi =
                OkHttpUtil.getApiWithToken(getInfoReleaseListUrl(), IXYApi.class);
        if (xyApi == null) {
            return null;
        }
        Map<String,String> map=new HashMap<>();
        map.put("source","02");

        JSONObject object = new JSONObject(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());

        return xyApi.recordVisit(body);
    }
}
