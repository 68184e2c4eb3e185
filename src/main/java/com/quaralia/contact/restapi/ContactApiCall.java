/*
 * Builds the contact, personal-profile and address-group requests for IContactApi as static
 * helpers. Each public method packs its arguments into a Gson JsonObject, gets a token-bearing
 * proxy from OkHttpUtil.getApiWithToken against the base URL from getDefalutBaseUrl, and hands the
 * JSON text to the matching interface method; the photo-file upload builds multipart parts
 * instead. No state is kept between calls, and the base URL is looked up again on every request.
 * Every public method returns null when no proxy is obtained. Otherwise the returned Retrofit Call
 * has not been executed, so the caller must run or enqueue it and read the body.
 */
package com.quaralia.contact.restapi;

import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ContactApiCall {

    /**
     * 获取基础Url
     */
    private static String getDefalutBaseUrl() {
        // Reads the business REST root from the ICommonInfoProvider service that
        // EpointServiceLoader supplies, on each call, so a changed setting is picked up by the
        // next request.
        String baseUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getBusinessRestUrl();
        // Retrofit resolves the relative endpoint paths against this base, and without a trailing
        // slash the last path segment would be replaced instead of extended; for example a base
        // ending in rest becomes rest/. A null URL is returned unchanged.
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    /**
     * 获取用户guid,父ou guid和序列号
     */
    public static Call<ResponseBody> getUserInfo() {
        // The proxy comes from the token variant of OkHttpUtil; a null proxy makes the method
        // return null instead of a Call, every method below repeats this check, and callers must
        // test for null before executing.
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        JsonObject param = new JsonObject();
        // The only field sent is the device id that DeviceUtil reports for the application
        // context, giving a body like {"devicenumber":"<id>"}.
        param.addProperty("devicenumber", DeviceUtil.getDeviceId(EpointUtil.getApplication()));
        return contactApi.getUserInfo(param.toString());
    }

    /**
     * 获取OU详细信息
     *
     * @param ouGuid      OU guid
     */

    public static Call<ResponseBody> getOuInfo(String ouGuid) {
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        JsonObject param = new JsonObject();
        // The guid is sent as given, so unlike getUserInfoList a null ouGuid is not replaced by an
        // empty string.
        param.addProperty("ouguid", ouGuid);

        return contactApi.getOuInfo(param.toString());
    }

    /**
     * 获取用户详细信息
     * @param userGuid      用户guid
     * @param sequenceId    序列号
     */
    public static Call<ResponseBody> getUserInfoList(String userGuid, String sequenceId) {
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        JsonObject param = new JsonObject();
        // Null arguments become empty strings, so getUserInfoList(null, "12") sends
        // {"userguid":"","sequenceid":"12"}.
        param.addProperty("userguid", userGuid == null ? "" : userGuid);
        param.addProperty("sequenceid", sequenceId == null ? "" : sequenceId);

        return contactApi.getUserInfoList(param.toString());
    }

    /**
     * 获取当前租户下对应角色的组织架构树
     */
    public static Call<ResponseBody> getAllOUList() {
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        // An empty object is still sent, so the params form field carries the text {}.
        JsonObject param = new JsonObject();
        return contactApi.getAllOuList(param.toString());
    }

    /**
     * 获取当前用户所在根ou下所有人员
     * @param pageIndex 起始页数
     * @param pageSize  每页的数量
     */
    public static Call<ResponseBody> getAllUserList(int pageIndex, int pageSize) {
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        JsonObject param = new JsonObject();
        // The empty parentouguid and keyword are the only difference from
        // getAllUserListWihtOUGuid, which posts to the same getAllUserList endpoint. Page values
        // go out as JSON numbers, so (1, 20) sends currentpageindex 1 and pagesize 20.
        param.addProperty("parentouguid", "");
        param.addProperty("keyword", "");
        param.addProperty("currentpageindex", pageIndex);
        param.addProperty("pagesize", pageSize);
        return contactApi.getAllUserList(param.toString());
    }

    /**
     * 获取当前用户所在OU下的所有人员
     * @param pageIndex     起始页数
     * @param pageSize      每页的数量
     */
    public static Call<ResponseBody> getAllUserListWihtOUGuid(String ouGuid, int pageIndex, int pageSize) {
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        JsonObject param = new JsonObject();
        // ouGuid is passed as given, without any null-to-empty substitution.
        param.addProperty("parentouguid", ouGuid);
        param.addProperty("keyword", "");
        param.addProperty("currentpageindex", pageIndex);
        param.addProperty("pagesize", pageSize);
        return contactApi.getAllUserList(param.toString());
    }

    /**
     * 获取系统维护的兼职部门信息
     *
     * @param lastTime 执行时间，每次执行完成后系统会自动返回该值，将该值原样入参传入即可，保存在手机中。传入空则代表取该账户所拥有的兼职部门
     */
    public static Call<ResponseBody> getMakeOUList(String lastTime) {
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        JsonObject param = new JsonObject();
        // lastTime is sent unchanged, so a null value is not turned into an empty string here.
        param.addProperty("lasttime", lastTime);
        return contactApi.getMakeOuList(param.toString());
    }

    /**
     * 获取系统维护的兼职人员信息
     *
     * @param lastTime 执行时间，每次执行完成后系统会自动返回该值，将该值原样入参传入即可，保存在手机中。传入空则代表取该账户所拥有的兼职部门人员
     */
    public static Call<ResponseBody> getMakeUserList(String lastTime) {
        // Unlike getMakeOUList, the JSON is built before the proxy is fetched; the order does not
        // change the result.
        JsonObject param = new JsonObject();
        param.addProperty("lasttime", lastTime);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (null == contactApi) {
            return null;
        }
        return contactApi.getMakeUserList(param.toString());
    }

    /**
     * 获取部门列表
     *
     * @param ouGuid 部门的guid
     */
    public static Call<ResponseBody> getOUList(String ouGuid) {
        JsonObject param = new JsonObject();
        param.addProperty("ouguid", ouGuid);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        // A null ouGuid also yields null, and it is checked only after the proxy lookup, so a null
        // result does not tell the caller which of the two was missing.
        if (ouGuid == null || contactApi == null) {
            return null;
        }
        return contactApi.getOuList(param.toString());
    }

    /**
     * 获取所有上级部门名称
     *
     * @param ouGuid 部门的guid
     */
    public static Call<ResponseBody> getAllparentOU(String ouGuid) {
        JsonObject param = new JsonObject();
        param.addProperty("ouguid", ouGuid);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        // Same rule as getOUList: a null ouGuid or a null proxy both give null.
        if (ouGuid == null || contactApi == null) {
            return null;
        }
        return contactApi.getAllParentOU(param.toString());
    }

    /**
     * 获取人员详情
     *
     * @param userGuid 人员的guid
     */
    public static Call<ResponseBody> getUserDetail(String userGuid) {
        JsonObject param = new JsonObject();
        param.addProperty("userguid", userGuid);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        // A null userGuid gives null just like a missing proxy, so this request is never sent
        // without a guid.
        if (userGuid == null || contactApi == null) {
            return null;
        }
        return contactApi.getUserDetail(param.toString());
    }

    /**
     * 根据用户姓名模糊查询人员列表
     */
    public static Call<ResponseBody> searchUserList(String keyword, int currentPage, int size) {
        JsonObject param = new JsonObject();
        // keyword is sent as given for the fuzzy name search, and currentPage and size go out as
        // JSON numbers.
        param.addProperty("keyword", keyword);
        param.addProperty("currentpageindex", currentPage);
        param.addProperty("pagesize", size);

        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.searchUserList(param.toString());
    }

    /**
     * 获取个人信息
     */
    public static Call<ResponseBody> getPersonalDetail() {
        // No parameters are added, so the params field carries {}.
        JsonObject param = new JsonObject();
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.getPersonalDetail(param.toString());
    }

    /**
     * 根据用户sequenceid获取人员详情
     *
     * @param sequenceid 用户序列号
     */
    public static Call<ResponseBody> getUserDetailWithSequenceid(String sequenceid) {
        JsonObject param = new JsonObject();
        param.addProperty("sequenceid", sequenceid);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.getUserDetailWithSequenceid(param.toString());
    }

    /**
     * 编辑个人信息
     *
     * @param key
     * @param value
     */
    public static Call<ResponseBody> editPersonalInfo(String key, String value) {
        JsonObject param = new JsonObject();
        // key becomes the JSON field name, so one call edits one field; for example
        // editPersonalInfo("mobile", "123") sends {"mobile":"123"}.
        param.addProperty(key, value);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.editPersonalInfo(param.toString());
    }

    /**
     * 修改用户密码
     *
     * @param oldpwd 旧密码
     * @param newpwd 新密码
     */
    public static Call<ResponseBody> editPersonalPwd(String oldpwd, String newpwd) {
        JsonObject loginidJson = new JsonObject();
        // The login id is read from the provider's current user info at call time and sent in the
        // same object as the old and new passwords.
        loginidJson.addProperty("loginid", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        loginidJson.addProperty("oldpwd", oldpwd);
        loginidJson.addProperty("newpwd", newpwd);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.editPersonalPwd(loginidJson.toString());
    }

    /**
     * 修改用户头像--参数为base64
     *
     * @param piccontenttype
     * @param piccontent
     */
    public static Call<ResponseBody> editPersonalPhoto(String piccontenttype, String piccontent) {
        JsonObject photoJson = new JsonObject();
        // The picture travels as base64 text inside the JSON, next to its content type;
        // editPersonalPhoto2 sends the file as a multipart part instead.
        photoJson.addProperty("piccontenttype", piccontenttype);
        photoJson.addProperty("piccontent", piccontent);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.editPersonalPhoto(photoJson.toString());
    }

    /**
     * 修改用户头像--参数为文件
     *
     * @param piccontenttype
     * @param file
     */
    public static Call<ResponseBody> editPersonalPhoto2(String piccontenttype, File file) {
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }

        List<MultipartBody.Part> fileParts = new ArrayList<>();
        // MediaType.parse returns null for text it cannot parse, and the file part is then sent
        // without a content type; OkHttp reads the file bytes when the body is written, not here.
        RequestBody requestFile = RequestBody.create(MediaType.parse(piccontenttype), file);
        // Two parts are sent in this order: a plain piccontenttype field, then a part named file
        // that uses the file's own name as its filename.
        MultipartBody.Part typeFile = MultipartBody.Part.createFormData("piccontenttype", piccontenttype);
        MultipartBody.Part imgFile = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        fileParts.add(typeFile);
        fileParts.add(imgFile);
        return contactApi.editPersonalPhoto2(fileParts);
    }

    /**
     * 获取常用地址组列表
     * @param isMyPublic    是否常用地址组（true：常用地址组）
     */
    public static Call<ResponseBody> getGroupList(boolean isMyPublic) {
        JsonObject param = new JsonObject();
        // true sends type "public", and false sends an empty type.
        if (isMyPublic) {
            param.addProperty("type", "public");
        } else {
            param.addProperty("type", "");
        }

        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.getGroupList(param.toString());
    }

    /**
     * 根据组guid获取成员列表
     * @param isMyPublic    是否常用地址组
     * @param groupGuid     常用地址组guid
     * @param keyword       人员姓名
     * @param pageIndex     起始页数
     * @param pageSize      每页数量
     */
    public static Call<ResponseBody> getGroupMemberList(boolean isMyPublic, String groupGuid, String keyword, int pageIndex, int pageSize) {
        JsonObject param = new JsonObject();

        if (isMyPublic) {
            param.addProperty("type", "public");
        } else {
            param.addProperty("type", "");
        }
        // Null groupGuid and keyword become empty strings, so getGroupMemberList(true, null, null,
        // 1, 20) sends type public, groupguid "", keyword "", currentpageindex 1 and pagesize 20.
        param.addProperty("groupguid", groupGuid == null ? "" : groupGuid);
        param.addProperty("keyword", keyword == null ? "" : keyword);
        param.addProperty("currentpageindex", pageIndex);
        param.addProperty("pagesize", pageSize);

        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.getGroupMemberList(param.toString());
    }

    /**
     * 添加常用地址组
     * @param isPublic      是否是常用地址组（true：常用地址组）
     * @param groupName     常用地址组名称
     */
    public static Call<ResponseBody> addMyGroup(String isPublic, String groupName) {
        JsonObject param = new JsonObject();
        // Here the type arrives as a string; TextUtils.isEmpty maps both null and "" to an empty
        // type, and any other text is sent as given.
        param.addProperty("type", TextUtils.isEmpty(isPublic) ? "" : isPublic);
        param.addProperty("groupname", groupName);
        // New groups always get ordernumber 0, and editMyGroup also sends 0.
        param.addProperty("ordernumber", 0);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.addMyGroup(param.toString());
    }

    /**
     * 编辑常用地址
     * @param groupName     常用地址组名称
     * @param groupGuid     常用地址组guid
     */
    public static Call<ResponseBody> editMyGroup(String groupName, String groupGuid) {
        JsonObject param = new JsonObject();
        param.addProperty("groupname", groupName);
        param.addProperty("groupguid", groupGuid);
        param.addProperty("ordernumber", 0);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.editMyGroup(param.toString());
    }

    /**
     * 删除常用地址组
     * @param groupguid     常用地址组guid
     */
    public static Call<ResponseBody> deleteMyGroup(String groupguid) {
        JsonObject param = new JsonObject();
        param.addProperty("groupguid", groupguid);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.deleteMyGroup(param.toString());
    }

    /**
     * 常用地址组中添加成员
     * @param groupguid     常用地址组guid
     * @param objectGuid    对象guid（userGuid或ouGuid）
     */
    public static Call<ResponseBody> addMyGroupMember(String groupguid, String objectGuid) {
        JsonObject param = new JsonObject();
        param.addProperty("groupguid", groupguid);
        // objectguid may name a user or an OU, and deleteMyGroupMember sends the same two-field
        // body to remove it.
        param.addProperty("objectguid", objectGuid);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.addMyGroupMember(param.toString());
    }

    /**
     * 常用地址组中删除成员或部门
     * @param groupguid     常用地址组guid
     * @param objectGuid    对象guid（userGuid或ouGuid）
     */
    public static Call<ResponseBody> deleteMyGroupMember(String groupguid, String objectGuid) {
        JsonObject param = new JsonObject();
        param.addProperty("groupguid", groupguid);
        param.addProperty("objectguid", objectGuid);
        IContactApi contactApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(), IContactApi.class);
        if (contactApi == null) {
            return null;
        }
        return contactApi.deleteMyGroupMember(param.toString());
    }

}
