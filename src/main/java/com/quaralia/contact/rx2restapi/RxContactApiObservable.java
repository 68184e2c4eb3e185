/*
 * Builds request bodies for a contact and address-book REST service and returns the RxJava
 * Observable produced by the matching IRx2ContactApi call. Every public method first gets the API
 * through OkHttpUtil.getApiWithToken, using the base URL from getDefalutBaseUrl. If that API is
 * null, the method returns null instead of an Observable, so callers must null-check before
 * subscribing. Most methods put their arguments into a Gson JsonObject and send its JSON text as
 * one string parameter. editPersonalPhoto2 instead sends multipart parts, and myAddressGroupOrder
 * passes the caller's string through unchanged. The class holds no state, so calls may be made in
 * any order.
 */
package com.quaralia.contact.rx2restapi;

import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 与服务端交互
 */
public class RxContactApiObservable {

    /**
     * Reads the configured "business-rest-url" on every call and ensures it ends with a slash.
     * Endpoint paths on IRx2ContactApi can then resolve beneath it: a value ending in "rest"
     * becomes "rest/". A missing entry comes back as null and is passed on unchanged.
     */
    private static String getDefalutBaseUrl() {
        String baseUrl = LocalKVUtil.INSTANCE.getConfigValue("business-rest-url");
        // The null test must come before endsWith, which would throw on null. A value that already
        // ends in "/" is left alone, so no double slash is produced.
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    /**
     * 获取个人信息
     */
    public static Observable<BaseData<JsonObject>> getUserInfo() {
        // The null result is passed straight back to the caller rather than wrapped in an error
        // Observable. Subscribing without a null check would throw.
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        // An empty JsonObject serializes to "{}", so this endpoint receives an empty JSON object,
        // not an empty string.
        JsonObject jsonObject = new JsonObject();

        return iApi.getUserInfo(jsonObject.toString());
    }

    /**
     * 获取某单位基本信息
     */
    public static Observable<BaseData<JsonObject>> getOuInfo(String ouguid) {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        // A null ouguid is stored as JSON null, so the body becomes {"ouguid":null} rather than
        // omitting the key.
        jsonObject.addProperty("ouguid", ouguid);

        return iApi.getOuInfo(jsonObject.toString());
    }

    /**
     * 批量获取用户信息列表
     *
     * @param guids       用户guid（多个用逗号隔开）
     * @param sequenceids 用户唯一标识（多个用逗号隔开）
     */
    public static Observable<BaseData<JsonObject>> getUserInfoList(String guids, String sequenceids) {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        // Null arguments are replaced by "" so both keys are always present as strings. For
        // example, guids "a,b" with sequenceids null gives {"userguid":"a,b","sequenceid":""}.
        jsonObject.addProperty("userguid", guids == null ? "" : guids);
        jsonObject.addProperty("sequenceid", sequenceids == null ? "" : sequenceids);

        return iApi.getUserInfoList(jsonObject.toString());
    }

    /**
     * 获取所有部门基本信息
     */
    public static Observable<BaseData<JsonObject>> getAllOUList() {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        // Sends "{}" just like getUserInfo, since the endpoint takes no filter fields here.
        JsonObject jsonObject = new JsonObject();

        return iApi.getAllOuList(jsonObject.toString());
    }

    /**
     * 获取所有员工信息（分页）默认
     *
     * @param pageIndex 当前页
     * @param pageSize  分页每页的条数
     */
    public static Observable<BaseData<JsonObject>> getAllUserList(int pageIndex, int pageSize) {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        // Both filter fields are sent as empty strings. getAllUserListWihtOUGuid calls the same
        // getAllUserList endpoint but fills parentouguid, so the two differ only in that value.
        jsonObject.addProperty("parentouguid", "");
        jsonObject.addProperty("keyword", "");
        // The int arguments become JSON numbers, e.g. pageIndex 1 and pageSize 20 give
        // "currentpageindex":1,"pagesize":20. searchOuAndUserByCondition instead sends these as
        // quoted strings.
        jsonObject.addProperty("currentpageindex", pageIndex);
        jsonObject.addProperty("pagesize", pageSize);

        return iApi.getAllUserList(jsonObject.toString());
    }

    /**
     * 获取所有员工信息（分页）根据OUguid
     *
     * @param ouGuid    搜索OU的GUID
     * @param pageIndex 当前页
     * @param pageSize  分页每页的条数
     */
    public static Observable<BaseData<JsonObject>> getAllUserListWihtOUGuid(String ouGuid, int pageIndex, int pageSize) {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        // ouGuid is used as given, so null becomes JSON null here rather than the "" sent by
        // getAllUserList.
        jsonObject.addProperty("parentouguid", ouGuid);
        jsonObject.addProperty("keyword", "");
        jsonObject.addProperty("currentpageindex", pageIndex);
        jsonObject.addProperty("pagesize", pageSize);

        return iApi.getAllUserList(jsonObject.toString());
    }

    /**
     * 获取下级部门信息
     *
     * @param lasttime 最新的版本号
     */
    public static Observable<BaseData<JsonObject>> getMakeOUList(String lasttime) {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        // lasttime is sent as a string exactly as passed; null becomes JSON null.
        jsonObject.addProperty("lasttime", lasttime);

        return iApi.getMakeOuList(jsonObject.toString());
    }

    /**
     * 手机用户信息版本
     *
     * @param lasttime 手机缓存内最新的用户版本
     */
    public static Observable<BaseData<JsonObject>> getMakeUserList(String lasttime) {
        // The body is built before the API lookup. Building it has no side effects, so this order
        // gives the same result as the API-first methods.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lasttime", lasttime);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getMakeUserList(jsonObject.toString());
    }

    /**
     * @param ouguid 部门ouguid，为空时返回null
     * @说明 获取部门
     */
    public static Observable<BaseData<JsonObject>> getOUList(String ouguid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ouguid", ouguid);
        // The API lookup runs before the ouguid check, so a null ouguid still triggers
        // getApiWithToken and then returns null anyway. An empty string passes the check and is
        // sent as "".
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (ouguid == null) {
            return null;
        }
        if (iApi == null) {
            return null;
        }
        return iApi.getOuList(jsonObject.toString());
    }

    /**
     * @param ouguid 部门ouguid，为空时返回null
     * @说明 获取部门信息
     */
    public static Observable<BaseData<JsonObject>> getOUListV8(String ouguid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ouguid", ouguid);
        // Same ordering as getOUList: null ouguid yields null after the API lookup, and only the
        // endpoint called differs.
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (ouguid == null) {
            return null;
        }
        if (iApi == null) {
            return null;
        }
        return iApi.getOuListV8(jsonObject.toString());
    }

    /**
     * 以当前部门向上取父部门
     */
    public static Observable<BaseData<JsonObject>> getAllparentOU(String ouguid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ouguid", ouguid);
        // Null ouguid returns null; any other value, including "", is sent to getAllParentOU.
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (ouguid == null) {
            return null;
        }
        if (iApi == null) {
            return null;
        }
        return iApi.getAllParentOU(jsonObject.toString());
    }

    /**
     * 根据人员guid人员详细信息
     */
    public static Observable<BaseData<JsonObject>> getUserDetail(String userguid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userguid", userguid);
        // Only a null userguid is rejected; an empty string reaches the server as "userguid":"".
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (userguid == null) {
            return null;
        }
        if (iApi == null) {
            return null;
        }
        return iApi.getUserDetail(jsonObject.toString());
    }

    /**
     * 查询条件查询用户列表
     *
     * @param keyword     查询关键字
     * @param pageIndex   当前页
     * @param rowsPerPage 分页每页的条数
     */
    public static Observable<BaseData<JsonObject>> searchUserList(String keyword, int pageIndex, int rowsPerPage) {
        JsonObject jsonObject = new JsonObject();
        // keyword is added as given, so null becomes JSON null. Page fields are JSON numbers built
        // from the int arguments.
        jsonObject.addProperty("keyword", keyword);
        jsonObject.addProperty("currentpageindex", pageIndex);
        jsonObject.addProperty("pagesize", rowsPerPage);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.searchUserList(jsonObject.toString());
    }

    /**
     * 获取个人详情
     */
    public static Observable<BaseData<JsonObject>> getPersonalDetail() {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        // Sends "{}"; the endpoint identifies the person from the token-bearing API rather than
        // from body fields.
        JsonObject jsonObject = new JsonObject();

        return iApi.getPersonalDetail(jsonObject.toString());
    }

    /**
     * 根据人员唯一标识获取人员详细信息
     */
    public static Observable<BaseData<JsonObject>> getUserDetailWithSequenceid(String sequenceid) {
        JsonObject jsonObject = new JsonObject();
        // Unlike getUserDetail, there is no null guard here, so a null sequenceid is sent as JSON
        // null.
        jsonObject.addProperty("sequenceid", sequenceid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getUserDetailWithSequenceid(jsonObject.toString());
    }

    /**
     * 修改个人信息 可修改字段为手机号(mobile)，固定电话（officetel），电子邮箱（email）、QQ（qq）、微信号（wxin）
     */
    public static Observable<BaseData<JsonObject>> editPersonalInfo(String key, String value) {
        JsonObject jsonObject = new JsonObject();
        // The caller chooses the property name, so one call changes one field. For example,
        // editPersonalInfo("email", x) sends {"email":x}.
        jsonObject.addProperty(key, value);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.editPersonalInfo(jsonObject.toString());
    }

    /**
     * 修改个人密码
     *
     * @param oldpwd 原始密码
     * @param newpwd 新密码
     */
    public static Observable<BaseData<JsonObject>> editPersonalPwd(String oldpwd, String newpwd) {
        JsonObject jsonObject = new JsonObject();
        // loginid is not a parameter: it is read from the current user's info through
        // EpointServiceLoader before the API is checked, so that lookup runs even when the method
        // later returns null.
        jsonObject.addProperty("loginid", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        jsonObject.addProperty("oldpwd", oldpwd);
        jsonObject.addProperty("newpwd", newpwd);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.editPersonalPwd(jsonObject.toString());
    }

    /**
     * 修改个人头像
     *
     * @param piccontenttype 图片类型，":PNG， BMP， JPG， JPEG"，目前支持这四种
     * @param piccontent     文件字节流base64
     */
    public static Observable<BaseData<JsonObject>> editPersonalPhoto(String piccontenttype, String piccontent) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("piccontenttype", piccontenttype);
        // piccontent is expected to already be base64 text and is embedded as a JSON string, so
        // the whole image travels inside the JSON body.
        jsonObject.addProperty("piccontent", piccontent);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.editPersonalPhoto(jsonObject.toString());
    }

    /**
     * 上传头像
     * @param piccontenttype 图片类型，":PNG， BMP， JPG， JPEG"，目前支持这四种
     * @param file 头像文件
     */
    public static Observable<BaseData<JsonObject>> editPersonalPhoto2(String piccontenttype, File file) {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }

        // Multipart parts replace the JSON string used by editPersonalPhoto, so the file is
        // streamed as binary rather than base64.
        List<MultipartBody.Part> partList = new ArrayList<MultipartBody.Part>();
        // MediaType.parse returns null for a value not shaped like type/subtype. In that case the
        // file part carries no Content-Type header. OkHttp reads the file when the request body is
        // written, not at this line.
        RequestBody fileBody = RequestBody.create(MediaType.parse(piccontenttype), file);

        // The same piccontenttype is also sent as its own plain form field, separate from the file
        // part's content type.
        MultipartBody.Part picContentType = MultipartBody.Part.createFormData("piccontenttype", piccontenttype);
        // The form field name is "file" and the uploaded filename is the File's own name, e.g. a
        // file avatar.png is uploaded as avatar.png.
        MultipartBody.Part picContent = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        // Parts are added type-first, then file, and are sent in that list order.
        partList.add(picContentType);
        partList.add(picContent);

        return iApi.editPersonalPhoto2(partList);
    }

    /**
     * 获取所有个人组或集团组列表
     *
     * @param isPublic true 集团组 false 个人组
     */
    public static Observable<BaseData<JsonObject>> getGroupList(boolean isPublic) {
        JsonObject jsonObject = new JsonObject();
        // The boolean maps to the type string: true sends "public", false sends "".
        jsonObject.addProperty("type", isPublic ? "public" : "");
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getGroupList(jsonObject.toString());
    }


    /**
     * 获取群组成员列表
     *
     * @param isPublic  true 集团组 false 个人组
     * @param groupguid 群组GUID 默认传空
     * @param keyword   查询关键字
     */
    public static Observable<BaseData<JsonObject>> getGroupMemberList(boolean isPublic, String groupguid, String keyword, int pageIndex, int rowsPerPage) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", isPublic ? "public" : "");
        // Null groupguid and keyword become "", so these keys are always strings; page fields are
        // JSON numbers.
        jsonObject.addProperty("groupguid", groupguid == null ? "" : groupguid);
        jsonObject.addProperty("keyword", keyword == null ? "" : keyword);
        jsonObject.addProperty("currentpageindex", pageIndex);
        jsonObject.addProperty("pagesize", rowsPerPage);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getGroupMemberList(jsonObject.toString());
    }

    /**
     * 新增个人组 注，集团组仅管理员账号body-usertype-admin可操作
     *
     * @param groupname 分组名称
     * @param type      是否为集团组 获取集团组 public传值，取集体用传空
     */
    public static Observable<BaseData<JsonObject>> addMyGroup(String groupname, String type) {
        JsonObject jsonObject = new JsonObject();
        // A null type is sent as "", matching the false branch of getGroupList.
        jsonObject.addProperty("type", type == null ? "" : type);
        jsonObject.addProperty("groupname", groupname);
        // ordernumber is always sent as 0; this method has no way to set a position.
        jsonObject.addProperty("ordernumber", 0);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.addMyGroup(jsonObject.toString());
    }

    /**
     * 修改个人组 注，集团组仅管理员账号body-usertype-admin可操作
     *
     * @param groupname  分组名称
     * @param groupguid 修改群组GUID
     */
    public static Observable<BaseData<JsonObject>> editMyGroup(String groupname, String groupguid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupname", groupname);
        // groupguid selects the group to rename and is sent as given; ordernumber is again fixed
        // at 0.
        jsonObject.addProperty("groupguid", groupguid);
        jsonObject.addProperty("ordernumber", 0);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.editMyGroup(jsonObject.toString());
    }

    /**
     * 删除个人组 注，集团组仅管理员账号body-usertype-admin可操作
     *
     * @param groupguid 群组GUID
     */
    public static Observable<BaseData<JsonObject>> deleteMyGroup(String groupguid) {
        JsonObject jsonObject = new JsonObject();
        // Only the group guid is sent; null becomes JSON null.
        jsonObject.addProperty("groupguid", groupguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.deleteMyGroup(jsonObject.toString());
    }

    /**
     * 新增个人组成员
     *
     * @param groupguid  分组GUID
     * @param objectguid 人员GUID
     */
    public static Observable<BaseData<JsonObject>> addMyGroupMember(String groupguid, String objectguid) {
        JsonObject jsonObject = new JsonObject();
        // Both guids are sent as given in one request, so adding several people takes one call per
        // person.
        jsonObject.addProperty("groupguid", groupguid);
        jsonObject.addProperty("objectguid", objectguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.addMyGroupMember(jsonObject.toString());
    }

    /**
     * 删除个人组成员
     *
     * @param groupguid  分组GUID
     * @param objectguid 人员GUID
     */
    public static Observable<BaseData<JsonObject>> deleteMyGroupMember(String groupguid, String objectguid) {
        JsonObject jsonObject = new JsonObject();
        // Same body shape as addMyGroupMember; only the endpoint differs.
        jsonObject.addProperty("groupguid", groupguid);
        jsonObject.addProperty("objectguid", objectguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.deleteMyGroupMember(jsonObject.toString());
    }

    //切换兼/专职部门

    /**
     * 获取二级部门下拉列表
     */
    public static Observable<BaseData<JsonObject>> getSecondOuList() {
        // Sends "{}"; no user or OU filter is passed.
        JsonObject jsonObject = new JsonObject();
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getSecondOuList(jsonObject.toString());
    }

    /**
     * 切換專職部門
     * @param ouguid 选中的部门guid
     * @param userguid 默认传空
     */
    public static Observable<BaseData<JsonObject>> changeSecondOu(String ouguid, String userguid) {
        JsonObject jsonObject = new JsonObject();
        // Both values are sent as given; a null userguid becomes JSON null, not "".
        jsonObject.addProperty("ouguid", ouguid);
        jsonObject.addProperty("userguid", userguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.changeSecondOu(jsonObject.toString());
    }

    /**
     * 根据部门/姓名/工作职责搜索用户接口
     * @param condition 搜索关键字
     * @param currentPageIndex 当前页page
     * @param pageSize 分页每页的条数，为空或非数字时不传
     * @param photourl_optimize 头像大小 150，540，默认空为原图
     */
    public static Observable<BaseData<JsonObject>> searchOuAndUserByCondition(String condition, String currentPageIndex, String pageSize, String photourl_optimize) {
        JsonObject jsonObject = new JsonObject();
        // keyword is always sent, even when null. The other three fields are only added when
        // usable.
        jsonObject.addProperty("keyword", condition);
        // Page fields are added only when non-empty and numeric per RegularUtil.isNum, and then as
        // quoted strings. For example, "2" gives "currentpageindex":"2", while "" or "abc" leaves
        // the key out.
        if (!TextUtils.isEmpty(currentPageIndex) && RegularUtil.isNum(currentPageIndex)) {
            jsonObject.addProperty("currentpageindex", currentPageIndex);
        }

        if (!TextUtils.isEmpty(pageSize) && RegularUtil.isNum(pageSize)) {
            jsonObject.addProperty("pagesize", pageSize);
        }
        // Omitted when null or empty, so the server gets no size hint; e.g. "150" adds
        // "photourl_optimize":"150".
        if (!TextUtils.isEmpty(photourl_optimize)) {
            jsonObject.addProperty("photourl_optimize", photourl_optimize);
        }
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.searchOuAndUserByCondition(jsonObject.toString());
    }

    /**
     * 获取收藏列表
     * @param currentPageIndex 当前页
     * @param pageSize 分页每页的条数
     * @param photourl_optimize 头像大小 150，540，默认空为原图
     */
    public static Observable<BaseData<JsonObject>> starUserList(String currentPageIndex, String pageSize, String photourl_optimize) {
        JsonObject jsonObject = new JsonObject();
        // Unlike searchOuAndUserByCondition, the page fields are added unconditionally and
        // unchecked, so a null value becomes JSON null.
        jsonObject.addProperty("currentpageindex", currentPageIndex);
        jsonObject.addProperty("pagesize", pageSize);
        if (!TextUtils.isEmpty(photourl_optimize)) {
            jsonObject.addProperty("photourl_optimize", photourl_optimize);
        }
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.starUserList(jsonObject.toString());
    }

    /**
     * 添加常用人
     * @param objectguid 常用人GUID
     */
    public static Observable<BaseData<JsonObject>> starUserAdd(String objectguid) {
        JsonObject jsonObject = new JsonObject();
        // Sends only the guid of the person to add.
        jsonObject.addProperty("objectguid", objectguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.starUserAdd(jsonObject.toString());
    }

    /**
     * 删除常用人
     * @param objectguid 常用人GUID
     */
    public static Observable<BaseData<JsonObject>> starUserDelete(String objectguid) {
        JsonObject jsonObject = new JsonObject();
        // Same body as starUserAdd; only the endpoint differs.
        jsonObject.addProperty("objectguid", objectguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.starUserDelete(jsonObject.toString());
    }

    /**
     * 按组织维度获取人员详情
     *
     * @param dimensionguid 默认空
     * @param userguid 默认一个为空，按个人userguid
     * @param sequenceid 默认一个为空，按个人sequenceid
     * @param photourl_optimize 头像大小 150，540，默认空为原图
     */
    public static Observable<BaseData<JsonObject>> getUserDetailDimension(String dimensionguid, String userguid, String sequenceid, String photourl_optimize) {
        JsonObject jsonObject = new JsonObject();
        // dimensionguid is always sent; null becomes JSON null.
        jsonObject.addProperty("dimensionguid", dimensionguid);
        // userguid takes precedence over sequenceid. With userguid "u1" and sequenceid "s1", only
        // "userguid":"u1" is sent. With userguid null or "" and sequenceid "s1", the body has
        // "userguid":"" and "sequenceid":"s1".
        if (!TextUtils.isEmpty(userguid)) {
            jsonObject.addProperty("userguid", userguid);
        } else {
            jsonObject.addProperty("userguid", "");
            jsonObject.addProperty("sequenceid", sequenceid);
        }
        if (!TextUtils.isEmpty(photourl_optimize)) {
            jsonObject.addProperty("photourl_optimize", photourl_optimize);
        }
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getUserDetailDimension(jsonObject.toString());
    }

    /**
     * 群组成员添加或删除接口
     * @param selectActiveGroupGuid 选中的群组guid
     * @param userguid 人员guid
     */
    public static Observable<BaseData<JsonObject>> addOrDelUserToGroup(String selectActiveGroupGuid, String userguid) {
        JsonObject jsonObject = new JsonObject();
        // The key is written in lower case as selectactivegroupguid. No add-or-delete flag is
        // sent, only the two guids.
        jsonObject.addProperty("selectactivegroupguid", selectActiveGroupGuid);
        jsonObject.addProperty("userguid", userguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.addOrDelUserToGroup(jsonObject.toString());
    }

    /**
     * 获取组织纬度信息
     */
    public static Observable<BaseData<JsonObject>> getDimensionList() {
        // Sends "{}".
        JsonObject jsonObject = new JsonObject();
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getDimensionList(jsonObject.toString());
    }

    /**
     * 按组织维度获取部门及人员列表
     *
     * @param dimensionguid 默认空
     * @param parentouguid 默认空
     * @param photourl_optimize 头像大小 150，540，默认空为原图
     */
    public static Observable<BaseData<JsonObject>> getOuAndUserListDimension(String dimensionguid, String parentouguid, String photourl_optimize) {
        JsonObject jsonObject = new JsonObject();
        // Both guids are always sent as given; null values become JSON null. Only
        // photourl_optimize is conditional.
        jsonObject.addProperty("dimensionguid", dimensionguid);
        jsonObject.addProperty("parentouguid", parentouguid);
        if (!TextUtils.isEmpty(photourl_optimize)) {
            jsonObject.addProperty("photourl_optimize", photourl_optimize);
        }
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getOuAndUserListDimension(jsonObject.toString());
    }

    /**
     * 我的地址簿分组排序，参数原样作为请求体提交
     */
    public static Observable<BaseData<JsonObject>> myAddressGroupOrder(String orderGroupGuids) {
        // No JsonObject is built here: orderGroupGuids is sent as the body text, so the caller
        // must supply it already in the format the endpoint expects.
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.myAddressGroupOrder(orderGroupGuids);
    }

    /**
     * 获取我的地址簿分组列表 8.0
     * @param type 获取集团组传public，取集体用传空
     */
    public static Observable<BaseData<JsonObject>> getGroupListV8(String type) {
        JsonObject jsonObject = new JsonObject();
        // A null type becomes "", and "public" selects the group kind.
        jsonObject.addProperty("type", type == null ? "" : type);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getGroupListV8(jsonObject.toString());
    }

    /**
     * 兼职人员切换专职部门 8.0
     * @param ouguid 部门guid
     */
    public static Observable<BaseData<JsonObject>> changeSecondOuV8(String ouguid) {
        JsonObject jsonObject = new JsonObject();
        // Only ouguid is sent, unlike changeSecondOu, which also sends userguid.
        jsonObject.addProperty("ouguid", ouguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.changeSecondOuV8(jsonObject.toString());
    }

    /**
     * 获取二级部门下拉列表 8.0
     */
    public static Observable<BaseData<JsonObject>> getSecondOuListV8() {
        // Sends "{}".
        JsonObject jsonObject = new JsonObject();
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getSecondOuListV8(jsonObject.toString());
    }
    /**
     * 获取用户的可切换默认部门列表 8.0
     */
    public static Observable<BaseData<JsonObject>> getDefaultSecondOuListV8() {
        // Sends "{}"; the result is the list from which updateDefaultSecondOuV8's defaultouguid is
        // chosen.
        JsonObject jsonObject = new JsonObject();
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.getDefaultSecondOuListV8(jsonObject.toString());
    }
    /**
     * 用户切换默认登录部门 8.0
     */
    public static Observable<BaseData<JsonObject>> updateDefaultSecondOuV8(String defaultouguid) {
        JsonObject jsonObject = new JsonObject();
        // defaultouguid is sent as given; null becomes JSON null.
        jsonObject.addProperty("defaultouguid", defaultouguid);
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        return iApi.updateDefaultSecondOuV8(jsonObject.toString());
    }
    /**
     * 获取个人信息 8.0
     * @param photourl_optimize 头像分辨率，传空获取原图，支持150，540(宽)
     */
    public static Observable<BaseData<JsonObject>> getUserInfoV8(String photourl_optimize) {
        // Here the API check comes first, so no body is built when null is returned.
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // An empty or null value leaves the body as "{}".
        if (!TextUtils.isEmpty(photourl_optimize)) {
            jsonObject.addProperty("photourl_optimize", photourl_optimize);
        }
        return iApi.getUserInfoV8(jsonObject.toString());
    }
    /**
     * 用户重置密码 8.0
     * @param newpwd 新密码
     */
    public static Observable<BaseData<JsonObject>> resetPasswordV8(String newpwd) {
        IRx2ContactApi iApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IRx2ContactApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // Only the new password is sent, with no old password or loginid, unlike editPersonalPwd.
        jsonObject.addProperty("newpwd", newpwd);
        return iApi.resetPasswordV8(jsonObject.toString());
    }
}
