/*
 * Declares the local message-database queries and the database disconnect, each returning its
 * result as a Gson JsonObject.
 */
package com.quaralia.message.impl;

import com.google.gson.JsonObject;

public interface ILocalAction {

    /**
     * Matched case-insensitively against the request's "method" value in
     * LocalOperationAction.invoke.
     */
    String GetLastMsg = "getLastMsg";
    String GetMsgWithTypeid = "getMsgWithTypeid";
    String DisconnectDb = "disconnectDb";

    /**
     * 获取所有类型最后一条plugin_common_message数据
     *
     */
    JsonObject getLastMsg();

    /**
     * （根据表id）获取某一类消息里面的plugin_common_message数据
     *
     */
    JsonObject getMsgWithTypeid(String typeId);

    /**
     * 断开数据库链接
     *
     */
    JsonObject disconnectDb();

}
