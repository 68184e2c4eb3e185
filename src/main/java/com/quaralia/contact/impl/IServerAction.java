/*
 * Declares the server-side contact operations and the request-name strings that go with them.
 * Every method returns void and hands its result to a SimpleCallBack<JsonObject>, so callers get
 * data through the callback rather than from a return value. The constants are implicitly public
 * static final strings. Several of them share a name with a method, which Java allows because
 * fields and methods live in separate namespaces. Identifiers, page numbers and page sizes are all
 * passed as Strings.
 */
package com.quaralia.contact.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

/**
 * Description:服务器端操作
 * 
 */

public interface IServerAction {
    /**
     * A field and a method both named GetDimensionList coexist here: a reference without
     * parentheses means the string and a call means the method. The same pairing holds for
     * GetUserDetailDimension, GetOuAndUserListDimension, AddOrDelUserToGroup and each V8 name.
     */
    String GetDimensionList = "getDimensionList";// 获取维度列表
    String GetUserInfoList = "getUserInfoList";// 根据用户标识获取用户列表
    String GetGroupMemberList = "getGroupMemberList";// 获取群组成员
    String GetSecondOuList = "getSecondOuList";// 获取二级组织
    String GetUserInfo = "getUserInfo";// 获取用户信息
    /**
     * This has the same string value as ILocalAction.GetOUAndUserList, so one method name can
     * denote both the server lookup and the local one.
     */
    String GetOUAndUserList = "getOUAndUserList";// 获取组织及人员列表
    /**
     * The field name is spelled with Ou, but the value is getOUInfo, equal to
     * ILocalAction.GetOUInfo; string comparisons see the value, not the field name.
     */
    String GetOuInfo = "getOUInfo";// 获取组织信息
    String GetPersonalDetailInfo = "getPersonalDetailInfo";// 获取个人详细信息
    String ChangeSecondOu = "changeSecondOu";// 首次切换到二级组织
    String GetGroupList = "getGroupList";// 获取个人群组信息
    String AddMyGroup = "addMyGroup";// 新增个人群组
    String DeleteMyGroup = "deleteMyGroup";// 删除个人群组
    String EditMyGroup = "editMyGroup";// 编辑个人群组
    String AddMyGroupMember = "addMyGroupMember";// 新增个人群组成员
    String DeleteMyGroupMember = "deleteMyGroupMember";// 删除个人群组成员
    String EditPersonalInfo = "editPersonalInfo";// 编辑个人信息
    String UpdatePersonalPhoto = "updatePersonalPhoto";// 更新个人头像
    String SynOrganization = "synOrganization";// 同步组织架构
    /**
     * EditPwd and EditPersonalPwd are two distinct request names, and only the editPersonalPwd
     * method is marked deprecated.
     */
    String EditPwd = "editPwd";
    String GetUserDetailDimension = "getUserDetailDimension";// 获取用户详情
    String GetAllUserListWithOUGuid = "getAllUserListWithOUGuid";// 获取组织中所有人列表
    String GetUserDetailWithSequenceid = "getUserDetailWithSequenceid";// 用户详细信息
    String SearchOuAndUserByCondition = "searchOuAndUserByCondition";// 根据条件查询组织和用户
    String EditPersonalPwd = "editPersonalPwd";
    String GetOuAndUserListDimension = "getOuAndUserListDimension";// 根据组织guid查询组织信息
    String AddOrDelUserToGroup = "addOrDelUserToGroup";// 添加或删除人员

    String StarUserList = "starUserList";// 获取常用联系人
    String StarUserDelete = "starUserDelete";// 删除常用联系人
    String StarUserAdd = "starUserAdd";// 添加常用联系人
    /**
     * This value and those from ChangeSecondOuV8 through ResetPasswordV8 are lower case with a _v8
     * suffix, whereas GetOUAndUserListV8 keeps camel case and V8 without an underscore. Code that
     * compares names must use the literal values.
     */
    String GetGroupListV8 = "getgrouplist_v8";// 查询选人控件中的我的通讯组
    String GetOUAndUserListV8 = "getOUAndUserListV8"; // 获取单位部门和人员列表
    String MyAddressGroupOrder = "myAddressGroupOrder";// 调整我的通讯组位置
    String ChangeSecondOuV8 = "changesecondou_v8";// 选人控件中切换二级组织
    String GetSecondOuListV8 = "getsecondoulist_v8";// 选人控件中获取二级组织列表
    String GetUserInfoV8 = "getuserinfo_v8";// 选人控件中获取人员详情
    String GetDefaultSecondOuListV8 = "getdefaultsecondoulist_v8";// 选人控件中获取默认二级组织列表
    String UpdateDefaultSecondOuV8 = "updatedefaultsecondou_v8";// 选人控件中更新默认二级组织列表
    String ResetPasswordV8 = "resetpassword_v8";// 重置密码

    /**
     * Unlike ILocalAction.getOUAndUserList, which returns its JsonObject directly, this variant
     * delivers its result through the callback.
     */
    void getOUAndUserList(final String ouguid, SimpleCallBack<JsonObject> callback);

    void getParentOUList(final String ouguid, SimpleCallBack<JsonObject> callback);

    void getGroupList(final String userguid, SimpleCallBack<JsonObject> callback);

    void getContactDetailInfo(String userguid, String sequenceid, SimpleCallBack<JsonObject> callback);

    void searchUserList(String keyword, String currentpageindex, String pagesize, SimpleCallBack<JsonObject> callback);

    void GetDimensionList(SimpleCallBack<JsonObject> callback);

    void getUserInfoList(String contactlist, String keyword, SimpleCallBack<JsonObject> callback);

    void getSecondOuList(SimpleCallBack<JsonObject> callback);

    void addMyGroup(String groupname, String userguids, SimpleCallBack<JsonObject> callback);

    void deleteMyGroup(String groupguid, SimpleCallBack<JsonObject> callback);

    void editMyGroup(String groupguid, String groupname, SimpleCallBack<JsonObject> callback);

    void addMyGroupMember(String groupguid, String memerguids, SimpleCallBack<JsonObject> callback);

    void deleteMyGroupMember(String groupguid, String memerguids, SimpleCallBack<JsonObject> callback);

    void getUserInfo(String ouguid, SimpleCallBack<JsonObject> callback);

    void getOuInfo(String ouguid, SimpleCallBack<JsonObject> callback);

    void getPersonalDetailInfo(SimpleCallBack<JsonObject> callback);

    void changeSecondOu(String ouguids, String userguids, SimpleCallBack<JsonObject> callback);

    /**
     * All five filters, including page index, page size and the sub-level flag, are Strings rather
     * than numeric or boolean types.
     */
    void getGroupMemberList(String privateuserguid, String pageindex, String pagesize, String ouguid, String iscontainsublevelou, SimpleCallBack<JsonObject> callback);

    /**
     * Because it is marked deprecated, calls compile with a warning. editPwd is the other
     * password-change entry point and also takes a Context and the username.
     */
    @Deprecated
    void editPersonalPwd(String oldpwd, String newpwd, SimpleCallBack<JsonObject> callback);

    void editPersonalInfo(String attr, String value, SimpleCallBack<JsonObject> callback);

    void updatePersonalPhoto(String attachtype, String fileaddress, String attachcliengguid, SimpleCallBack<JsonObject> callback);

    /**
     * This needs an Android Context in addition to the organization guid, as editPwd does.
     */
    void synOrganization(Context context, String ouguid, SimpleCallBack<JsonObject> callback);

    void editPwd(Context context, String username, String oldpwd, String newpwd, SimpleCallBack<JsonObject> callback);

    /**
     * This takes the request name as its first argument instead of having one fixed, as
     * GetOuAndUserListDimension also does.
     */
    void GetUserDetailDimension(String method, String ouguid, String keyword, String userguid, SimpleCallBack<JsonObject> callback);

    void getAllUserListWithOUGuid(String ouguid, SimpleCallBack<JsonObject> callback);

    void getUserDetailWithSequenceid(String sequenceId, SimpleCallBack<JsonObject> callback);

    void searchOuAndUserByCondition(String keyword, String ouguid, String pageIndex, String pageSize, SimpleCallBack<JsonObject> callback);

    void GetOuAndUserListDimension(String method, String ouguid, String dimentiondefineguid, SimpleCallBack<JsonObject> callback);

    void AddOrDelUserToGroup(String groupguid, String userguids, SimpleCallBack<JsonObject> callback);

    // 获取常用联系人列表
    void starUserList(String pageindex, String pagesize, String keyword, SimpleCallBack<JsonObject> callback);

    // 删除常用联系人
    void starUserDelete(String staruserguids, SimpleCallBack<JsonObject> callback);

    // 添加常用联系人
    void starUserAdd(String staruserguids, SimpleCallBack<JsonObject> callback);

    // 获取我的通讯组列表接口
    void GetGroupListV8(String dimensionname, SimpleCallBack<JsonObject> callback);

    /**
     * The V8 counterpart of getOUAndUserList has the same parameters, with only the name changed.
     */
    void GetOUAndUserListV8(String ouguid, SimpleCallBack<JsonObject> callback);

    // 调整群组位置接口
    void MyAddressGroupOrder(String markguids, SimpleCallBack<JsonObject> callback);

    // 切换二级组织
    void ChangeSecondOuV8(String ouguid, SimpleCallBack<JsonObject> callback);

    // 获取二级组织列表
    void GetSecondOuListV8(SimpleCallBack<JsonObject> callback);

    // 获取人员信息详情
    void GetUserInfoV8(String userguid, SimpleCallBack<JsonObject> callback);

    // 获取默认二级组织列表
    void GetDefaultSecondOuListV8(SimpleCallBack<JsonObject> callback);

    // 更新默认二级组织列表
    void UpdateDefaultSecondOuV8(String ouguid, SimpleCallBack<JsonObject> callback);

    // 重置密码
    void ResetPasswordV8(String logonaccount, SimpleCallBack<JsonObject> callback);

}
