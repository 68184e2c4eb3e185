/*
 * Declares the Retrofit endpoints that ContactApiCall calls, each a POST to a path relative to the
 * base URL given when the proxy is built. Every method except editPersonalPhoto2 is form-encoded
 * with a single field, params, which holds the JSON text assembled in ContactApiCall, so the
 * server receives params=<json> as a form-url-encoded body. editPersonalPhoto2 instead sends a
 * multipart body built from the given part list. Retrofit requires a form-encoded method to have
 * at least one field, and callers with no parameters fill params with {}. Each method returns an
 * unexecuted Call, and the caller reads and closes the raw ResponseBody.
 */
package com.quaralia.contact.restapi;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The paths have no leading slash, so they are appended to the base URL's path; with a leading
 * slash they would resolve against the host root instead.
 */
public interface IContactApi {
    /**
     * 获取用户guid,父ou guid和序列号
     **/
    @FormUrlEncoded
    @POST("getuserinfo_guid_v7")
    Call<ResponseBody> getUserInfo(@Field("params") String params);

    /**
     * 获取OU详细信息
     **/
    @FormUrlEncoded
    @POST("address_getoudetail_v7")
    Call<ResponseBody> getOuInfo(@Field("params") String params);

    /**
     * 获取用户详细信息
     **/
    @FormUrlEncoded
    @POST("address_getuserinfolist_v7")
    Call<ResponseBody> getUserInfoList(@Field("params") String params);

    /**
     * 获取当前租户下对应角色的组织架构树
     **/
    @FormUrlEncoded
    @POST("address_getalloulist_v7")
    Call<ResponseBody> getAllOuList(@Field("params") String params);

    /**
     * 获取当前用户所在根ou下所有人员
     **/
    @FormUrlEncoded
    @POST("address_getalluserlist_v7")
    Call<ResponseBody> getAllUserList(@Field("params") String params);

    /**
     * 获取系统维护的兼职部门信息
     **/
    @FormUrlEncoded
    @POST("org_makesame_ou_v7")
    Call<ResponseBody> getMakeOuList(@Field("params") String params);

    /**
     * 获取系统维护的兼职人员信息
     **/
    @FormUrlEncoded
    @POST("org_makesame_user_v7")
    Call<ResponseBody> getMakeUserList(@Field("params") String params);

    /**
     * 获取部门列表
     **/
    @FormUrlEncoded
    @POST("address_getoulistwithuser_v7")
    Call<ResponseBody> getOuList(@Field("params") String params);

    /**
     * 获取所有上级部门名称
     **/
    @FormUrlEncoded
    @POST("address_getallparentou_v7")
    Call<ResponseBody> getAllParentOU(@Field("params") String params);

    /**
     * 获取人员详情
     **/
    @FormUrlEncoded
    @POST("address_getuserdetail_v7")
    Call<ResponseBody> getUserDetail(@Field("params") String params);

    /**
     * 根据用户姓名模糊查询人员列表
     **/
    @FormUrlEncoded
    @POST("address_searchuserbycondition_v7")
    Call<ResponseBody> searchUserList(@Field("params") String params);

    /**
     * 获取个人信息
     **/
    @FormUrlEncoded
    @POST("personal_getdetail_v7")
    Call<ResponseBody> getPersonalDetail(@Field("params") String params);

    /**
     * 根据用户sequenceid获取人员详情
     **/
    @FormUrlEncoded
    @POST("address_getuserdetail_seqid_v7")
    Call<ResponseBody> getUserDetailWithSequenceid(@Field("params") String params);

    /**
     * 编辑个人信息
     **/
    @FormUrlEncoded
    @POST("personalinfo_edit_v7")
    Call<ResponseBody> editPersonalInfo(@Field("params") String params);

    /**
     * 修改用户密码
     **/
    @FormUrlEncoded
    @POST("personalpasswod_edit_v7")
    Call<ResponseBody> editPersonalPwd(@Field("params") String params);

    /**
     * 修改用户头像 --参数为base64
     **/
    @FormUrlEncoded
    @POST("personalphoto_edit_v7")
    Call<ResponseBody> editPersonalPhoto(@Field("params") String params);

    /**
     * 修改用户头像－－参数为文件
     **/
    @Multipart
    @POST("personalphoto_edit2_v7")
    Call<ResponseBody> editPersonalPhoto2(@Part List<MultipartBody.Part> linkedList);

    //---------------------常用地址组----------------------

    /**
     * 获取常用地址组列表
     **/
    @FormUrlEncoded
    @POST("frame_myaddressgrouplist_v7")
    Call<ResponseBody> getGroupList(@Field("params") String params);

    /**
     * 根据组guid获取成员列表
     **/
    @FormUrlEncoded
    @POST("frame_myaddressbooklist_v7")
    Call<ResponseBody> getGroupMemberList(@Field("params") String params);

    /**
     * 添加常用地址组
     **/
    @FormUrlEncoded
    @POST("frame_myaddressgroup_add_v7")
    Call<ResponseBody> addMyGroup(@Field("params") String params);

    /**
     * 编辑常用地址
     **/
    @FormUrlEncoded
    @POST("frame_myaddressgroup_edit_v7")
    Call<ResponseBody> editMyGroup(@Field("params") String params);

    /**
     * 删除常用地址组
     **/
    @FormUrlEncoded
    @POST("frame_myaddressgroup_delete_v7")
    Call<ResponseBody> deleteMyGroup(@Field("params") String params);

    /**
     * 常用地址组中添加成员
     **/
    @FormUrlEncoded
    @POST("frame_myaddressbook_add_v7")
    Call<ResponseBody> addMyGroupMember(@Field("params") String params);

    /**
     * 常用地址组中删除成员
     **/
    @FormUrlEncoded
    @POST("frame_myaddressbook_delete_v7")
    Call<ResponseBody> deleteMyGroupMember(@Field("params") String params);

}
