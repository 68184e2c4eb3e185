/*
 * Declares the server-side message operations: listing message types, paging history, toggling
 * do-not-disturb and pinning, deleting, setting handled status, and registering or unregistering
 * MQTT offline push. Every operation returns nothing and hands its outcome to a SimpleCallBack of
 * JsonObject. All scalar arguments, including page numbers and flags, are passed as strings, and
 * only the two push-registration calls also take an Android Context. The string constants hold the
 * operation names.
 */
package com.quaralia.message.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

public interface IServerAction {

    /**
     * Each value is spelled the same as the method it names below, so a method string can be
     * mapped straight onto a call.
     */
    String GetAllMsgType = "getAllMsgType";
    String GetHistoryMsg = "getHistoryMsg";
    /**
     * getHistoryMsgByStatus takes page index and page size first and the type id third, the
     * reverse of getHistoryMsg, so arguments must not be copied between the two calls in the same
     * order.
     */
    String GetHistoryMsgByStatus = "getHistoryMsgByStatus";
    String SetMsgNoDisturb = "setMsgNoDisturb";
    String SetMsgTop = "setMsgTop";
    /**
     * Same value as ILocalAction.GetLastMsg; a class implementing both interfaces must qualify the
     * name, since an unqualified reference would be ambiguous.
     */
    String GetLastMsg = "getLastMsg";
    String DeleteMsgByMsgGuid = "deleteMsgByMsgGuid";
    String DeleteMsgByTypeId = "deleteMsgByTypeId";
    String UpdateDeviceNum = "updateDeviceNum";
    String SetStatusByMessageguid = "setStatusByMessageguid";
    String SetStatusByTypeid = "setStatusByTypeid";
    String GetEnableAndTop = "getEnableAndTop";
    String GetStatus = "getStatus";
    String RegisterMqttPush = "registerMqttPush";
    String UnRegisterMqttPush = "unRegisterMqttPush";

    /**
     * 获取应用支持的消息所有类型
     */
    void getAllMsgType(SimpleCallBack<JsonObject> callBack);

    /**
     * 获取某一类消息
     */
    void getHistoryMsg(String messageTypeID, String pageIndex,
                              String pageSize, SimpleCallBack<JsonObject> callBack);

    /**
     * （根据回复状态）获取某一类消息
     */
    void getHistoryMsgByStatus(String pageIndex, String pageSize, String messageTypeID, String isHandled, SimpleCallBack<JsonObject> callBack);

    /**
     * 对某一类消息是否免打扰
     */
    void setMsgNoDisturb(String messageTypeID, String isnodsturb, SimpleCallBack<JsonObject> callBack);

    /**
     * 对类型消息是否置顶
     */
    void setMsgTop(String messageTypeID, String istop, SimpleCallBack<JsonObject> callBack);

    /**
     * 获取所有类型最后一条plugin_common_message数据
     */
    void getLastMsg(SimpleCallBack<JsonObject> callBack);

    /**
     * 根据plugin_common_message中的messageguid标识删除消息
     */
    void deleteMsgByMsgGuid(String messageguid, SimpleCallBack<JsonObject> callBack);

    /**
     * 根据plugin_common_message_type中的messagetypeid标识删除某一类消息
     */
    void deleteMsgByTypeId(String messagetypeid, SimpleCallBack<JsonObject> callBack);

    /**
     * 保持plugin_common_message中的接收设备数量和状态字段一致
     */
    void updateDeviceNum(String messageTypeID, SimpleCallBack<JsonObject> callBack);

    /**
     * 根据plugin_common_message中的messageguid设置回复/处理状态
     */
    void setStatusByMessageguid(String messageguid, String status, SimpleCallBack<JsonObject> callBack);

    /**
     * 根据plugin_common_message_type中的messagetypeid设置所有状态
     */
    void setStatusByTypeid(String messagetypeid, String status, SimpleCallBack<JsonObject> callBack);

    /**
     * 平台获取某一项plugin_common_message_type是否免打扰/置顶
     */
    void getEnableAndTop(String messageTypeID, SimpleCallBack<JsonObject> callBack);

    /**
     * 获取回复状态消息
     */
    void getStatus(String messageGuid, SimpleCallBack<JsonObject> callBack);

    /**
     * 注册离线消息推送
     */
    void registerMqttPush(Context context, SimpleCallBack<JsonObject> callBack);

    /**
     * 同步后台，注销离线消息推送
     */
    void unRegisterMqttPush(Context context, SimpleCallBack<JsonObject> callBack);

}
