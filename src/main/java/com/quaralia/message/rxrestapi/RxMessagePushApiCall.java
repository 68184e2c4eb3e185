/*
 * Builds the RxJava form of each message push request: every public static method resolves the
 * base URL from the MessageModel config, gets an IRxMessagePushApi proxy from
 * OkHttpUtil.getApiWithToken, fills a Gson JsonObject with its arguments and passes its JSON text
 * as params. The Observable it returns is lazy, so nothing reaches the network until a subscriber
 * attaches, and the response arrives already parsed as BaseData. Arguments, payload keys and the
 * null result when no proxy is available match MessagePushApiCall method for method.
 */
package com.quaralia.message.rxrestapi;

import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.message.model.MessageModel;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class RxMessagePushApiCall {
    /**
     * Duplicate of the URL helper in MessagePushApiCall: appends a missing trailing slash so
     * endpoint paths resolve beneath the configured root, and leaves a null or empty URL as it is.
     */
    private static String getMessagePushUrl() {
        String messageurl = MessageModel.getInstance().getMessageConfig().messageresturl;
        if (!TextUtils.isEmpty(messageurl) && !messageurl.endsWith("/")) {//可能会存在 该字段没有反斜扛 /
            messageurl += "/";
        }
        return messageurl;
    }

    //获取首条消息
    public static Observable<BaseData<JsonObject>> getLastMsg() {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        // Returning null instead of an Observable means a caller cannot chain operators directly
        // on the result; it has to check for null first, here and in every method below.
        if (messagePushApi == null) {
            return null;
        }
        JsonObject
                object =
                new JsonObject();
        // The channel id is re-read from the config each time, so a config change affects the next
        // request.
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.getLastMsg(object.toString());
    }

    /* 获取更多历史消息 */
    public static Observable<BaseData<JsonObject>> getHistoryMsg(String typeid, int pageindex, int pageSize) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        // typeid and the two paging ints go out with channelid, e.g. typeid t, page 1, size 10
        // give {"typeid":"t","currentpageindex":1,"pagesize":10,"channelid":...}.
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
    public static Observable<BaseData<JsonObject>> setIsTop(String typeid, String istop) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        // Both typeid and istop are strings here, so the top flag is serialized quoted.
        object.addProperty("istop", istop);
        return messagePushApi.setIsTop(object.toString());
    }

    /**
     * 设置忽略状态
     */
    public static Observable<BaseData<JsonObject>> ignore(String messageguid, int status) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("messageguid", messageguid);
        // status is an int and is serialized as a JSON number for the single message named by
        // messageguid.
        object.addProperty("status", status);
        return messagePushApi.ignore(object.toString());
    }

    /**
     * 删除消息记录
     */
    public static Observable<BaseData<JsonObject>> delete(String[] messageguids) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonArray array = new JsonArray();
        // Guids are copied in array order; a null array throws NullPointerException in this loop,
        // and an empty one yields messageguids:[].
        for (String messageguid : messageguids) {
            array.add(messageguid);
        }
        JsonObject object = new JsonObject();
        object.add("messageguids", array);
        return messagePushApi.delete(object.toString());
    }

    /**
     * 设置接收或不接收类型消息
     */
    public static Observable<BaseData<JsonObject>> setEnable(String typeid, String isEnable) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        // Same payload as the Call version: typeid, isenable as a string, and channelid.
        object.addProperty("typeid", typeid);
        object.addProperty("isenable", isEnable);
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.setEnable(object.toString());
    }

    /**
     * 获取接收或不接收类型消息
     */
    public static Observable<BaseData<JsonObject>> getEnable(String typeid) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        // Reads the receive setting for typeid within the configured channel.
        object.addProperty("typeid", typeid);
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.getEnable(object.toString());
    }

    /**
     * 删除消息类型
     */
    public static Observable<BaseData<JsonObject>> deleteMsgByTypeId(String typeid) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        // Deleting a whole type sends only typeid; the channel is not part of this payload.
        object.addProperty("typeid", typeid);
        return messagePushApi.deleteMsgByTypeId(object.toString());
    }

    /**
     * Fetches one message's status; messageguid is the only key in the body.
     */
    public static Observable<BaseData<JsonObject>> getStatus(String messageguid) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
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
    public static Observable<BaseData<JsonObject>> getAllMsgType() {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        // Lists the message types of the configured channel; channelid is the sole key.
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        return messagePushApi.getAllMsgType(object.toString());
    }

    /**
     * 根据消息类型获取该消息类型下所有消息
     */
    public static Observable<BaseData<JsonObject>> getMsgByType(String typeid, int pageindex, int pageSize, int status) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        object.addProperty("currentpageindex", pageindex);
        object.addProperty("pagesize", pageSize);
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        // Compared with getHistoryMsg, this posts to a different endpoint and adds status as a
        // numeric filter to the same paging keys.
        object.addProperty("status", status);
        return messagePushApi.getMsgByType(object.toString());
    }

    /**
     * 忽略所有消息
     */
    public static Observable<BaseData<JsonObject>> ignoreAll(String typeid, int status) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("typeid", typeid);
        // One request sets status for every message under typeid, unlike ignore, which changes a
        // single message.
        object.addProperty("status", status);
        return messagePushApi.ignoreAll(object.toString());
    }
    //更新ios deviceNumber
    public static Observable<BaseData<JsonObject>> updateDeviceNum(String deviceNum) {
        IRxMessagePushApi messagePushApi = OkHttpUtil.getApiWithToken(getMessagePushUrl(), IRxMessagePushApi.class);
        if (messagePushApi == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        // The username field is the displayname entry of the current user info from the
        // ICommonInfoProvider service, fetched on every call.
        object.addProperty("username", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("displayname"));
        object.addProperty("channelid", MessageModel.getInstance().getMessageConfig().channelid);
        // deviceNum is sent unchanged as devicenumber, next to the user name and channel.
        object.addProperty("devicenumber", deviceNum);
        return messagePushApi.updateDeviceNum(object.toString());
    }
}
