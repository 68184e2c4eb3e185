/*
 * Declares the Retrofit service for the contact directory: groups, departments, dimensions, user
 * lookups, personal profile edits, followed users and second-identity switching. Retrofit builds
 * the implementation, and each method maps to one POST path relative to the client's base URL. All
 * methods except one are form-url-encoded and send one string in a form field named "params"; the
 * comments show that string as JSON with keys such as userguid and dimensionguid. Every method
 * returns an Observable of BaseData wrapping a raw Gson JsonObject, so callers read the payload
 * fields themselves. With the RxJava2 call adapter, a request is only sent when the Observable is
 * subscribed.
 */
package com.quaralia.contact.rx2restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 通讯录相关接口
 */
public interface IRx2ContactApi {
    /**
     * 获取我的群组列表
     */
    @FormUrlEncoded
    @POST("frame_myaddressgrouplist_v7")
    Observable<BaseData<JsonObject>> getGroupList(@Field("params") String params);

    /**
     * 获取我的群组列表
     */
    @FormUrlEncoded
    @POST("frame_myaddressgrouplist_v8")
    Observable<BaseData<JsonObject>> getGroupListV8(@Field("params") String params);

    /**
     * Posts the caller's "params" string to the v8 group-order path, using the same single-field
     * encoding as the other group calls. The response is handed back as an untyped JsonObject
     * inside BaseData.
     */
    @FormUrlEncoded
    @POST("frame_myaddressgroup_order_v8")
    Observable<BaseData<JsonObject>> myAddressGroupOrder(@Field("params") String params);

    /**
     * 添加群组
     */
    @FormUrlEncoded
    @POST("frame_myaddressgroup_add_v7")
    Observable<BaseData<JsonObject>> addMyGroup(@Field("params") String params);

    /**
     * 删除群组
     */
    @FormUrlEncoded
    @POST("frame_myaddressgroup_delete_v7")
    Observable<BaseData<JsonObject>> deleteMyGroup(@Field("params") String params);

    /**
     * 修改群组
     */
    @FormUrlEncoded
    @POST("frame_myaddressgroup_edit_v7")
    Observable<BaseData<JsonObject>> editMyGroup(@Field("params") String params);

    /**
     * 删除群组成员
     */
    @FormUrlEncoded
    @POST("frame_myaddressbook_delete_v7")
    Observable<BaseData<JsonObject>> deleteMyGroupMember(@Field("params") String params);

    /**
     * 添加群组成员
     */
    @FormUrlEncoded
    @POST("frame_myaddressbook_add_v7")
    Observable<BaseData<JsonObject>> addMyGroupMember(@Field("params") String params);

    /**
     * 获取群组成员
     */
    @FormUrlEncoded
    @POST("frame_myaddressbooklist_v7")
    Observable<BaseData<JsonObject>> getGroupMemberList(@Field("params") String params);

    /**
     * 通讯录根据OUGUID获取相应的部门信息（包括用户）
     */
    @FormUrlEncoded
    @POST("address_getouanduserlist_dimension_v8")
    Observable<BaseData<JsonObject>> getOuAndUserListDimension(@Field("params") String params);

    /**
     * 通讯录根据OUGUID获取相应的部门信息（包括用户）
     */
    @FormUrlEncoded
    @POST("address_getoulistwithuser_v7")
    Observable<BaseData<JsonObject>> getOuList(@Field("params") String params);

    /**
     * 通讯录根据OUGUID获取相应的部门信息（包括用户）
     */
    @FormUrlEncoded
    @POST("address_getoulistwithuser_v8")
    Observable<BaseData<JsonObject>> getOuListV8(@Field("params") String params);

    /**
     * 通讯录获取维度列表
     */
    @FormUrlEncoded
    @POST("address_getdimensionlist_v8")
    Observable<BaseData<JsonObject>> getDimensionList(@Field("params") String params);

    /**
     * 通讯录获取所有Ou列表
     */
    @FormUrlEncoded
    @POST("address_getalloulist_v7")
    Observable<BaseData<JsonObject>> getAllOuList(@Field("params") String params);

    /**
     * 通讯录获取Ou信息
     */
    @FormUrlEncoded
    @POST("address_getoudetail_v7")
    Observable<BaseData<JsonObject>> getOuInfo(@Field("params") String params);

    /**
     * 通讯录根据主键sequenceid获取用户详细信息
     */
    @FormUrlEncoded
    @POST("address_getuserdetail_seqid_v7")
    Observable<BaseData<JsonObject>> getUserDetailWithSequenceid(@Field("params") String params);

    /**
     * 通讯录根据主键userguid获取用户详细信息
     */
    @FormUrlEncoded
    @POST("address_getuserdetail_v7")
    Observable<BaseData<JsonObject>> getUserDetail(@Field("params") String params);

    /**
     * 获取用户详细信息（多个用户）
     */
    @FormUrlEncoded
    @POST("address_getuserinfolist_v7")
    Observable<BaseData<JsonObject>> getUserInfoList(@Field("params") String params);

    /**
     * 按维度获取用户详细信息
     *
     * @param params sequenceaid  人员通讯录唯一编号
     *               areacode     人员所在地区编码
     *               dimensionguid 维度ID
     */
    @FormUrlEncoded
    @POST("address_getuserdetail_dimension_v8")
    Observable<BaseData<JsonObject>> getUserDetailDimension(@Field("params") String params);

    /**
     * 通讯录获取所有用户列表
     */
    @FormUrlEncoded
    @POST("address_getalluserlist_v7")
    Observable<BaseData<JsonObject>> getAllUserList(@Field("params") String params);

    /**
     * 通讯录根据输入的条件获取匹配的人员信息
     */
    @FormUrlEncoded
    @POST("address_searchuserbycondition_v7")
    Observable<BaseData<JsonObject>> searchUserList(@Field("params") String params);

    /**
     * 通讯录根据输入的条件获取匹配的部门或人员信息
     */
    @FormUrlEncoded
    @POST("address_searchouoruserbycondition_dimension_v8")
    Observable<BaseData<JsonObject>> searchOuAndUserByCondition(@Field("params") String params);

    /**
     * 通讯录获取所有上级部门
     */
    @FormUrlEncoded
    @POST("address_getallparentou_v7")
    Observable<BaseData<JsonObject>> getAllParentOU(@Field("params") String params);

    /**
     * Posts "params" to org_makesame_ou_v7. The payload stays an unparsed JsonObject, so any list
     * inside it must be pulled out by the subscriber.
     */
    @FormUrlEncoded
    @POST("org_makesame_ou_v7")
    Observable<BaseData<JsonObject>> getMakeOuList(@Field("params") String params);

    /**
     * Pairs with getMakeOuList, using the same encoding. It posts to the user path
     * org_makesame_user_v7 instead of the ou path.
     */
    @FormUrlEncoded
    @POST("org_makesame_user_v7")
    Observable<BaseData<JsonObject>> getMakeUserList(@Field("params") String params);

    /**
     * Sends the profile edit as one form field. The whole change set must already be serialized
     * into the "params" string before the call.
     */
    @FormUrlEncoded
    @POST("personalinfo_edit_v7")
    Observable<BaseData<JsonObject>> editPersonalInfo(@Field("params") String params);

    /**
     * Uses the form-encoded path for a photo edit, so whatever the photo carries must fit in the
     * "params" string. editPersonalPhoto2 below sends it as multipart parts instead.
     */
    @FormUrlEncoded
    @POST("personalphoto_edit_v7")
    Observable<BaseData<JsonObject>> editPersonalPhoto(@Field("params") String params);

    @Multipart
    @POST("personalphoto_edit2_v7")
    Observable<BaseData<JsonObject>> editPersonalPhoto2(@Part List<MultipartBody.Part> part);

    /**
     * Posts the password change as one form-encoded "params" string. The path string is sent
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("personalpasswod_edit_v7")
    Observable<BaseData<JsonObject>> editPersonalPwd(@Field("params") String params);

    /**
     * 通讯录根据用户guid获取个人详细信息
     */
    @FormUrlEncoded
    @POST("getuserinfo_guid_v7")
    Observable<BaseData<JsonObject>> getUserInfo(@Field("params") String params);

    /**
     * This is the v8 path for the same guid-based user-info request as getUserInfo above. It uses
     * the same single "params" field, so a caller can switch versions by changing only the method
     * it calls.
     */
    @FormUrlEncoded
    @POST("getuserinfo_guid_v8")
    Observable<BaseData<JsonObject>> getUserInfoV8(@Field("params") String params);

    /**
     * Posts "params" to personal_getdetail_v7 and returns the detail as an unparsed JsonObject
     * inside BaseData.
     */
    @FormUrlEncoded
    @POST("personal_getdetail_v7")
    Observable<BaseData<JsonObject>> getPersonalDetail(@Field("params") String params);

    //重置密码
    @FormUrlEncoded
    @POST("personal_resetpassword_v8")
    Observable<BaseData<JsonObject>> resetPasswordV8(@Field("params") String params);

    /**
     * 通讯录 关注某人
     */
    @FormUrlEncoded
    @POST("staruser_add_v8")
    Observable<BaseData<JsonObject>> starUserAdd(@Field("params") String params);

    /**
     * 通讯录 取消关注某人
     */
    @FormUrlEncoded
    @POST("staruser_delete_v8")
    Observable<BaseData<JsonObject>> starUserDelete(@Field("params") String params);

    /**
     * 通讯录 获取关注列表
     */
    @FormUrlEncoded
    @POST("staruser_list_v8")
    Observable<BaseData<JsonObject>> starUserList(@Field("params") String params);


    /**
     * 通过用户的dimensionguid获取第二身份列表
     *
     * @param params params={userguid:"",dimensionguid:""}
     */
    @FormUrlEncoded
    @POST("user_getsecondoulist_v8")
    Observable<BaseData<JsonObject>> getSecondOuListV8(@Field("params") String params);

    //用户设置默认第二身份
    //params={userguid:"",dimensionguid:"",secondouguid:""}
    @FormUrlEncoded
    @POST("user_updatedefaultsecondou_v8")
    Observable<BaseData<JsonObject>> updateDefaultSecondOuV8(@Field("params") String params);

    //用户获取默认第二身份列表
    //params={userguid:"",dimensionguid:""}
    @FormUrlEncoded
    @POST("user_getdefaultsecondoulist_v8")
    Observable<BaseData<JsonObject>> getDefaultSecondOuListV8(@Field("params") String params);

    //通过个人guid获取第二身份列表
    //params={userguid:"",dimensionguid:""}
    @FormUrlEncoded
    @POST("user_getsecondoulist_v7")
    Observable<BaseData<JsonObject>> getSecondOuList(@Field("params") String params);

    //用户更换上下班身份
    //params={userguid:"",dimensionguid:"",secondouguid:""}
    @FormUrlEncoded
    @POST("user_changesecondou_v7")
    Observable<BaseData<JsonObject>> changeSecondOu(@Field("params") String params);

    //用户更换上下班身份
    //params={userguid:"",dimensionguid:"",secondouguid:""}
    @FormUrlEncoded
    @POST("user_changesecondou_v8")
    Observable<BaseData<JsonObject>> changeSecondOuV8(@Field("params") String params);

    /**
     * 群组增删群成员
     *
     * @param params 把用户添加到群组或从群组删除用户
     */
    @FormUrlEncoded
    @POST("address_editusergrouplist_v8")
    Observable<BaseData<JsonObject>> addOrDelUserToGroup(@Field("params") String params);

}
