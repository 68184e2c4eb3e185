/*
 * Declares the local, database-backed contact lookups and the method names that select them.
 * LocalOperationAction compares a request's "method" value case-insensitively with these constants
 * and calls the matching method, passing in values read from the request map. Each method returns
 * a JsonObject result or null, and that dispatcher passes null in the trailing JsonObject
 * parameter.
 */
package com.quaralia.contact.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Description:本地数据操作 目前只支持关系型数据库
 */

public interface ILocalAction {
    String GetOUAndUserList = "getOUAndUserList";// 获取子组织和人员列表
    String GetParentOUList = "getParentOUList";// 获取父组织列表
    String GetContactDetailInfo = "getContactDetailInfo";// 获取详细信息
    String SearchContactsWithKeyword = "searchContactsWithKeyword";// 搜索
    String GetRecentContacts = "getRecentContacts";// 获取最近联系人
    String DeleteRecentContacts = "deleteRecentContacts";// 删除最近联系人
    String AddRecentContact = "addRecentContact";// 添加最近联系人
    String GetSecondOUList = "getSecondOUList";// 获取二级组织
    String GetParentOUInfo = "getParentOUInfo";// 获取父组织信息
    String GetOUInfo = "getOUInfo";// 获取组织信息

    /**
     * LocalOperationAction passes an organization guid as this first argument.
     */
    JsonObject getOUAndUserList(String method, JsonObject jsonObject);

    JsonObject getParentOUList(String method, JsonObject jsonObject);

    JsonObject getContactDetailInfo(String userguid, String sequenceid, JsonObject jsonObject);

    /**
     * This is the only local operation that also takes the caller's callback.
     */
    JsonObject searchContactsWithKeyword(String keyword, String currentpageindex, String pagesize, JsonObject jsonObject, SimpleCallBack<JsonObject> callBack);

    JsonObject getRecentContacts(JsonObject jsonObject);

    JsonObject deleteRecentContacts(String userguid, JsonObject jsonObject);

    JsonObject addRecentContact(Map<String, String> requestData, JsonObject jsonObject);

    JsonObject getSecondOUList(String userguid, JsonObject jsonObject);

    JsonObject getParentOUInfo(String ouguid, JsonObject jsonObject);

    JsonObject getOUInfo(String ouguid, String userguid, JsonObject jsonObject);
}
