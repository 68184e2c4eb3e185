/*
 * Builds each message push request: every public static method resolves the service base URL from
 * the shared MessageModel config, obtains an IMessagePushApi proxy through
 * OkHttpUtil.getApiWithToken, packs its arguments into a Gson JsonObject and hands the serialized
 * JSON to the matching endpoint as the params field. Nothing is sent here; the caller executes the
 * returned Call. The config is read again on every call, so a changed base URL or channelid
 * applies to the next request without any reset. Each method returns null when no proxy is
 * available, so callers must check before executing.
 */
package com.quaralia.message.restapi;

import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.message.model.MessageModel;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MessagePushApiCall {
    /**
     * Reads the configured REST root and makes sure it ends with a slash so relative endpoint
     * paths append under it; a value ending in rest becomes rest/, while a null or empty value is
     * returned unchanged.
     */
    private static String getMessagePushUrl() {
        String messageurl = MessageModel.getInstance().getMessageConfig().messageresturl;
        if (!TextUtils.isEmpty(messageurl) && !messageurl.endsWith("/")) {//可能会存在 该字段没有反斜扛 /
            messageurl += "/";
        }
        return messageurl;
    }

    //获取首条消息
    public static Call<ResponseBody> getLastMsg() {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        // A null proxy is passed on as a null Call rather than thrown, and the same check repeats
        // in every method below.
        if (messagePushApi == null) {
            return null;
        }
        JsonObject
                object =
                new JsonObject();
        // channelid scopes the request to the configured channel; this call sends no other field.
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.getLastMsg(object.toString());
    }

    //获取更多历史消息
    public static Call<ResponseBody> getHistoryMsg(String typeid, int pageindex, int pageSize) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        // Paging values are added as JSON numbers, e.g. pageindex 2 and pageSize 20 give
        // currentpageindex:2 and pagesize:20 next to typeid and channelid.
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        object.addProperty("currentpageindex", pageindex);
        object.addProperty("pagesize", pageSize);
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.getHistoryMsg(object.toString());
    }

    /**
     * 设置置顶
     */
    public static Call<ResponseBody> setIsTop(String typeid, String istop) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        // istop is a String, so it goes out as a JSON string such as "1", unlike the int status
        // fields elsewhere, which are sent as numbers.
        object.addProperty("istop", istop);
        return messagePushApi.setIsTop(object.toString());
    }

    /**
     * 设置忽略状态
     */
    public static Call<ResponseBody> ignore(String messageguid, int status) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("messageguid", messageguid);
        object.addProperty("status", status);
        return messagePushApi.ignore(object.toString());
    }

    /**
     * 删除消息记录
     */
    public static Call<ResponseBody> delete(String[] messageguids) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonArray array = new JsonArray();
        // Each guid becomes one element of a JSON array; an empty array still sends the request
        // with an empty list, and a null array throws in this loop before any Call is created.
        for (String messageguid : messageguids) {
            array.add(messageguid);
        }
        JsonObject object = new JsonObject();
        // The array is nested under messageguids, so two guids a and b produce
        // {"messageguids":["a","b"]}; no channelid is sent for deletes.
        object.add("messageguids", array);
        return messagePushApi.delete(object.toString());
    }

    /**
     * 设置接收或不接收类型消息
     */
    public static Call<ResponseBody> setEnable(String typeid, String isEnable) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        // isEnable travels as a JSON string together with typeid and channelid.
        object.addProperty("isenable", isEnable);
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.setEnable(object.toString());
    }

    /**
     * 获取接收或不接收类型消息
     */
    public static Call<ResponseBody> getEnable(String typeid) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.getEnable(object.toString());
    }

    /**
     * 删除消息类型
     */
    public static Call<ResponseBody> deleteMsgByTypeId(String typeid) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        // Only typeid is sent, without channelid.
        object.addProperty("typeid", typeid);
        return messagePushApi.deleteMsgByTypeId(object.toString());
    }

    /**
     * Asks for the status of one message identified by its guid; the body holds only messageguid.
     */
    public static Call<ResponseBody> getStatus(String messageguid) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("messageguid", messageguid);
        return messagePushApi.getStatus(object.toString());
    }

    /**
     * 获取全部消息类型
     */
    public static Call<ResponseBody> getAllMsgType() {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.getAllMsgType(object.toString());
    }

    /**
     * 根据消息类型获取该消息类型下所有消息
     */
    public static Call<ResponseBody> getMsgByType(String typeid, int pageindex, int pageSize, int status) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        object.addProperty("currentpageindex", pageindex);
        object.addProperty("pagesize", pageSize);
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        // status is added last as a number, so the server gets the same paging fields as
        // getHistoryMsg plus this filter value.
        object.addProperty("status", status);
        return messagePushApi.getMsgByType(object.toString());
    }

    /**
     * 忽略所有消息
     */
    public static Call<ResponseBody> ignoreAll(String typeid, int status) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        // Applies status to every message of typeid in one request, in contrast to ignore, which
        // targets a single messageguid.
        object.addProperty("status", status);
        return messagePushApi.ignoreAll(object.toString());
    }
    //更新ios deviceNumber
    public static Call<ResponseBody> updateDeviceNum(String deviceNum) {
        IMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        // username comes from the display name in the user info held by the ICommonInfoProvider
        // service, looked up fresh on each call.
        object.addProperty("username", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("displayname"));
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        object.addProperty("devicenumber", deviceNum);
        return messagePushApi.updateDeviceNum(object.toString());
    }
}
