/*
 * Routes message-center plugin calls, picked by the "method" entry of params, to handlers that
 * send requests to the push REST API through SimpleRequest and pass the JSON result to the
 * caller's callback. Some handlers also change the local message database through MessageDbUtil,
 * and only after the server reports success. Each handler first hands its required values to
 * checkNotNull and returns without sending a request when that check fails. getLastMsg keeps a
 * cached Retrofit Call and a reused FrmAsynTask in fields, so it carries state between calls. The
 * MQTT register and unregister branches only start or stop MessageMqttService.
 */
package com.quaralia.message.plugin;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.message.bean.MessageBean;
import com.quaralia.message.db.MessageDbUtil;
import com.quaralia.message.restapi.MessagePushApiCall;
import com.quaralia.message.service.MessageMqttService;
import com.quaralia.plugin.PluginAction;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 消息中心：服务器操作
 */
public class ServerOperationAction extends PluginAction {
    /**
     * Values matched against params "method" in invoke. The first eleven are compared with
     * equalsIgnoreCase, but GetHistoryMsgByStatus, SetStatusByMessageguid, SetStatusByTypeid and
     * UpdateDeviceNum are compared with equals, so their casing must match exactly.
     */
    public static final String GetLastMsg = "getLastMsg";//获取最新消息
    public static final String DeleteMsgByTypeId = "deleteMsgByTypeId";//删除类型消息
    public static final String DeleteMsgByMsgGuid = "deleteMsgByMsgGuid";//删除单条消息
    public static final String SetMsgTop = "setMsgTop";//设置类型消息置顶
    public static final String GetStatus = "getStatus";//获取单条消息状态
    public static final String GetHistoryMsg = "getHistoryMsg";//获取历史消息记录
    public static final String GetEnableAndTop = "getEnableAndTop";//获取消息的接收及置顶状态
    public static final String SetMsgNoDisturb = "setMsgNoDisturb";//设置消息免打扰
    public static final String RegisterMqttPush = "registerMqttPush";//注册MQTT消息推送
    public static final String UnRegisterMqttPush = "unRegisterMqttPush";//注销MQTT消息推送
    public static final String GetAllMsgType = "getAllMsgType";//获取全部消息类型
    public static final String GetHistoryMsgByStatus = "getHistoryMsgByStatus";//获取历史消息记录通过status过滤
    public static final String SetStatusByMessageguid = "setStatusByMessageguid";//更改status通过messageguid
    public static final String SetStatusByTypeid = "setStatusByTypeid";//更改status通过typeid
    public static final String UpdateDeviceNum = "updateDeviceNum";//更新设备号

    /**
     * Kept between invocations so getLastMsg can reuse one request. A Retrofit Call can run only
     * once, so it is cloned after it has run.
     */
    private Call<ResponseBody> getLastMsgCall;
    /**
     * Created lazily on the first successful getLastMsg response and reused for every later one.
     */
    private FrmAsynTask getLastMsgTask;
    private Call<ResponseBody> deleteMsgByTypeIdCall;

    @Override
    public void invoke(final Context context, final Map<String, String> params, final SimpleCallBack<JsonObject> callBack) {
        //检查参数是否正确
        if (!checkNotNull(params, callBack)) {
            return;
        }
        // Every parameter is read up front and any of them may be null. Each handler checks only
        // the values it needs.
        String method = params.get("method");
        String typeid = params.get("typeid");
        String messageguid = params.get("messageguid");
        String istop = params.get("istop");
        String currentpageindex = params.get("currentpageindex");
        String pagesize = params.get("pagesize");
        String isnodisturb = params.get("isnodisturb");
        String status = params.get("status");
        String devicenumber = params.get("devicenumber");

        //查询最新消息
        if (GetLastMsg.equalsIgnoreCase(method)) {
            getLastMsg(context, callBack);
        }
        //删除类型消息
        else if (DeleteMsgByTypeId.equalsIgnoreCase(method)) {
            deleteMsgByTypeId(context, typeid, callBack);
        }
        //设置消息类型是否置顶
        else if (SetMsgTop.equalsIgnoreCase(method)) {
            setIsTop(context, typeid, istop, callBack);
        }
        //获取单条消息状态
        else if (GetStatus.equalsIgnoreCase(method)) {
            getStatus(context, messageguid, callBack);
        }
        //获取历史消息记录
        else if (GetHistoryMsg.equalsIgnoreCase(method)) {
            getHistoryMsg(context, typeid, currentpageindex, pagesize, callBack);
        }
        //获取消息的接收及置顶状态
        else if (GetEnableAndTop.equalsIgnoreCase(method)) {
            getEnableAndTop(context, typeid, callBack);
        }
        //设置消息免打扰
        else if (SetMsgNoDisturb.equalsIgnoreCase(method)) {
            setMsgNoDisturb(context, typeid, isnodisturb, callBack);
        }
        //删除单条消息
        else if (DeleteMsgByMsgGuid.equalsIgnoreCase(method)) {
            deleteMsgByMsgGuid(context, messageguid, callBack);
        }
        //注册MQTT消息推送
        else if (RegisterMqttPush.equalsIgnoreCase(method)) {
            // The callback gets a null response as soon as start is requested. It does not wait
            // for the service to connect.
            MessageMqttService.startMqttService(context);
            if (callBack != null) {
                callBack.onResponse(null);
            }
        }
        //注销MQTT消息推送
        else if (UnRegisterMqttPush.equalsIgnoreCase(method)) {
            // Same pattern as register: stop is requested and null is returned at once.
            MessageMqttService.stopMqttService(context);
            if (callBack != null) {
                callBack.onResponse(null);
            }
        }
        //获取全部消息类型
        else if (GetAllMsgType.equalsIgnoreCase(method)) {
            getAllMsgType(context, callBack);
        }
        //获取历史消息记录通过status过滤
        else if (GetHistoryMsgByStatus.equals(method)) {
            // Case-sensitive: "gethistorymsgbystatus" would not match here and would end in
            // dataError.
            getHistoryMsgByStatus(context, typeid, currentpageindex, pagesize, status, callBack);
        }
        //更改status通过messageguid
        else if (SetStatusByMessageguid.equals(method)) {
            setStatusByMessageguid(context, messageguid, status, callBack);
        }
        //更改status通过typeid
        else if (SetStatusByTypeid.equals(method)) {
            setStatusByTypeid(context, typeid, status, callBack);
        }
        //更新设备号
        else if (UpdateDeviceNum.equals(method)) {
            updateDeviceNum(devicenumber, callBack);
        }
        //数据错误
        else {
            // Reached for an unknown or null method name.
            dataError(callBack);
        }
    }


    /**
     * 查询最新消息
     *
     * @param context
     * @param callBack
     */
    private void getLastMsg(Context context, final SimpleCallBack<JsonObject> callBack) {
        //创建请求
        if (getLastMsgCall == null) {
            // First use builds the request once and stores it in the field.
            getLastMsgCall = MessagePushApiCall.getLastMsg();
        }
        //如果已经被执行过，就重新创建请求参数
        else if (getLastMsgCall.isExecuted()) {
            // Once executed, clone() gives a new Call for the same request, so a second getLastMsg
            // does not rerun a spent Call.
            this.getLastMsgCall = getLastMsgCall.clone();
        }
        //检查参数是否正确
        if (!checkNotNull(getLastMsgCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, getLastMsgCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(final JsonObject obj) {
                //处理数据
                if (getLastMsgTask == null) {
                    getLastMsgTask = new FrmAsynTask();
                }
                // The Callable rebuilds the message list and writes it to the database. Its
                // result, or any exception it throws, comes back through the AsyncCallback below.
                getLastMsgTask.start(new Callable<JsonObject>() {
                    @Override
                    public JsonObject call() throws Exception {
                        // A null response skips all processing and is returned as null, which the
                        // checkNotNull in onSuccess then rejects.
                        if (obj != null) {
                            List<MessageBean> infolist = new ArrayList<>();
                            // If infolist is present but not an array, infolist stays empty and
                            // updateMessage gets an empty list.
                            if (obj.get("infolist").isJsonArray()) {
                                JsonArray infoArray = obj.getAsJsonArray("infolist");
                                for (JsonElement json : infoArray) {
                                    MessageBean info = new Gson().fromJson(json, MessageBean.class);
                                    // If the server omits isenable for an item, the locally stored
                                    // isenable for that typeid is kept. For example, a stored 0
                                    // stays 0 instead of taking the bean's default.
                                    if (!json.getAsJsonObject().has("isenable")) {
                                        MessageBean oldInfo = MessageDbUtil.getMessageInfo(info.typeid);
                                        if (oldInfo != null) {
                                            info.isenable = oldInfo.isenable;
                                        }
                                    }
                                    infolist.add(info);
                                }
                            }
                            // The database is updated before the reply is built. The reply holds
                            // only infolist, so any other fields of the server response are
                            // dropped.
                            MessageDbUtil.updateMessage(infolist); //处理最新消息
                            JsonObject json = new JsonObject();
                            json.add("infolist", new Gson().toJsonTree(infolist));
                            return json;
                        }
                        return obj;
                    }
                }, new AsyncCallback<JsonObject>() {
                    @Override
                    public void onSuccess(final JsonObject object) {
                        //检查结果不为空
                        if (checkNotNull(object, callBack)) {
                            if (callBack != null) {
                                callBack.onResponse(object);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable exception) {
                        // Any exception thrown while processing is reported to the caller only as
                        // a generic data error. The exception itself is not passed on.
                        dataError(callBack);
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject obj) {
                // Network or server failures are passed through unchanged, and no local data is
                // touched.
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, obj);
                }
            }
        }).call();
    }

    /**
     * 删除类型消息
     *
     * @param context
     * @param typeid
     * @param callBack
     */
    private void deleteMsgByTypeId(Context context, final String typeid, final SimpleCallBack<JsonObject> callBack) {
        //检查参数是否正确
        if (!checkNotNull(typeid, callBack)) {
            // typeid is required, because both the server call and the local delete are keyed by
            // it.
            return;
        }
        //创建请求
        Call<ResponseBody> deleteCall = MessagePushApiCall.deleteMsgByTypeId(typeid);
        //检查参数是否正确
        if (!checkNotNull(deleteCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, deleteCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                // The local rows for this type are deleted only after the server confirms. On
                // failure the local copy stays as it is.
                MessageDbUtil.deleteMessageByType(typeid);//处理数据
                if (callBack != null) {
                    callBack.onResponse(obj);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, obj);
                }
            }
        }).call();
    }

    /**
     * 设置消息类型是否置顶
     *
     * @param context
     * @param typeid
     * @param istop
     * @param callBack
     */
    private void setIsTop(Context context, final String typeid, final String istop, final SimpleCallBack<JsonObject> callBack) {
        // Both typeid and istop are required. If either is missing, no request is sent.
        if (!checkNotNull(typeid, callBack) || !checkNotNull(istop, callBack)) {
            return;
        }
        final Call<ResponseBody> resIsTopCall = MessagePushApiCall.setIsTop(typeid, istop);
        //检查参数是否正确
        if (!checkNotNull(resIsTopCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, resIsTopCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                // The local top flag is written with the same istop string that was sent to the
                // server, and only on success.
                MessageDbUtil.setTopMessage(typeid, istop);//处理数据
                if (callBack != null) {
                    callBack.onResponse(obj);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, obj);
                }
            }
        }).call();
    }

    /**
     * 获取单条消息状态
     *
     * @param context
     * @param messageguid
     * @param callBack
     */
    private void getStatus(Context context, String messageguid, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(messageguid, callBack)) {
            return;
        }
        //创建请求
        Call<ResponseBody> statusCall = MessagePushApiCall.getStatus(messageguid);
        //检查数据是否正确
        if (!checkNotNull(statusCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, statusCall, callBack).call();
    }

    /**
     * 获取历史消息记录
     *
     * @param context
     * @param typeid
     * @param currentpageindex
     * @param pagesize
     * @param callBack
     */
    private void getHistoryMsg(Context context, String typeid, String currentpageindex, String pagesize, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack) || !checkNotNull(currentpageindex, callBack) || !checkNotNull(pagesize, callBack)) {
            return;
        }
        // parse2int falls back to 0 here, so a page index or size that is "0", negative or not
        // numeric (such as "abc") ends in dataError. For example, "2" and "20" pass.
        if (StringUtil.parse2int(currentpageindex, 0) < 1 || StringUtil.parse2int(pagesize, 0) < 1) {
            dataError(callBack);
            return;
        }
        // The strings are parsed again here. They already passed the check above, so both ints are
        // at least 1.
        Call<ResponseBody> resIsGetMsgsCall = MessagePushApiCall.getHistoryMsg(typeid, StringUtil.parse2int(currentpageindex, 0), StringUtil.parse2int(pagesize, 0));
        if (!checkNotNull(resIsGetMsgsCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, resIsGetMsgsCall, callBack).call();
    }

    /**
     * 获取消息的接收及置顶状态
     *
     * @param context
     * @param typeid
     * @param callBack
     */
    private void getEnableAndTop(final Context context, final String typeid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        Call<ResponseBody> resGetEnableAndTopCall = MessagePushApiCall.getEnable(typeid);
        if (!checkNotNull(resGetEnableAndTopCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, resGetEnableAndTopCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                // The fields are read from the "info" object of the response. The caller receives
                // this inner object rather than the whole response.
                JsonObject jsonObject = obj.get("info").getAsJsonObject();
                MessageBean info = new MessageBean();
                if (jsonObject != null) {
                    // istop and isenable are read as ints and stored together in the local
                    // database for this typeid.
                    info.istop = jsonObject.get("istop").getAsInt();
                    info.isenable = jsonObject.get("isenable").getAsInt();
                    //处理数据
                    MessageDbUtil.setTopSilenceMessage(typeid, info.istop, info.isenable);
                }
                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, obj);
                }
            }

        }).call();
    }

    /**
     * 设置消息免打扰
     *
     * @param context
     * @param typeid
     * @param isnodisturb
     * @param callBack
     */
    private void setMsgNoDisturb(Context context, final String typeid, final String isnodisturb, final SimpleCallBack<JsonObject> callBack) {
        // Only typeid is checked. isnodisturb is passed as it is, even when null, to both the
        // server call and the local update.
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        Call<ResponseBody> resSetMsgNoDisturbCall = MessagePushApiCall.setEnable(typeid, isnodisturb);
        if (!checkNotNull(resSetMsgNoDisturbCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, resSetMsgNoDisturbCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                //处理数据
                MessageDbUtil.setSilenceMessage(typeid, isnodisturb);
                if (callBack != null) {
                    callBack.onResponse(obj);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, obj);
                }
            }

        }).call();
    }


    /**
     * 删除单条消息
     *
     * @param context
     * @param messageguid
     * @param callBack
     */
    private void deleteMsgByMsgGuid(Context context, String messageguid, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(messageguid, callBack)) {
            return;
        }
        //创建请求
        Call<ResponseBody> delCall = MessagePushApiCall.delete(new String[]{messageguid});
        //检查参数是否正确
        if (!checkNotNull(delCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, delCall, callBack).call();
    }

    /**
     * 获取全部消息类型
     *
     * @param context
     * @param callBack
     */
    private void getAllMsgType(Context context, SimpleCallBack<JsonObject> callBack) {
        // No parameters are needed. Only the built request is checked.
        Call<ResponseBody> getAllMsgTypeCall = MessagePushApiCall.getAllMsgType();
        //检查参数是否正确
        if (!checkNotNull(getAllMsgTypeCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, getAllMsgTypeCall, callBack).call();
    }

    /**
     * 获取历史消息记录通过status过滤
     *
     * @param context
     * @param typeid
     * @param currentpageindex
     * @param pagesize
     * @param status
     * @param callBack
     */
    private void getHistoryMsgByStatus(Context context, String typeid, String currentpageindex, String pagesize, String status, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack) || !checkNotNull(currentpageindex, callBack) || !checkNotNull(pagesize, callBack)) {
            return;
        }
        // Same paging rule as getHistoryMsg: both values must parse to at least 1, or the caller
        // gets dataError.
        if (StringUtil.parse2int(currentpageindex, 0) < 1 || StringUtil.parse2int(pagesize, 0) < 1) {
            dataError(callBack);
            return;
        }
        // status is parsed with fallback 1, unlike the paging values, which fall back to 0 and are
        // rejected.
        Call<ResponseBody> resIsGetMsgsCall = MessagePushApiCall.getMsgByType(typeid, StringUtil.parse2int(currentpageindex, 0), StringUtil.parse2int(pagesize, 0), StringUtil.parse2int(status, 1));
        if (!checkNotNull(resIsGetMsgsCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, resIsGetMsgsCall, callBack).call();
    }

    /**
     * 更改status通过messageguid
     *
     * @param context
     * @param messageguid
     * @param status
     * @param callBack
     */
    private void setStatusByMessageguid(Context context, String messageguid, String status, SimpleCallBack<JsonObject> callBack) {
        // Only messageguid is required. A missing or unparsable status is sent as 1 through
        // parse2int's fallback.
        if (!checkNotNull(messageguid, callBack)) {
            return;
        }
        //创建请求
        Call<ResponseBody> ignoreCall = MessagePushApiCall.ignore(messageguid, StringUtil.parse2int(status, 1));
        //检查参数是否正确
        if (!checkNotNull(ignoreCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, ignoreCall, callBack).call();
    }

    /**
     * 更改status通过typeid
     *
     * @param context
     * @param typeid
     * @param status
     * @param callBack
     */
    private void setStatusByTypeid(Context context, String typeid, String status, SimpleCallBack<JsonObject> callBack) {
        // typeid is required. status follows the same fallback of 1 as setStatusByMessageguid.
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        //创建请求
        Call<ResponseBody> ignoreAllCall = MessagePushApiCall.ignoreAll(typeid, StringUtil.parse2int(status, 1));
        //检查参数是否正确
        if (!checkNotNull(ignoreAllCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(context, ignoreAllCall, callBack).call();
    }

    /**
     * 更改设备号
     *
     * @param devicenumber
     * @param callBack
     */
    private void updateDeviceNum(String devicenumber, SimpleCallBack<JsonObject> callBack) {
        // devicenumber is the only input. This handler receives no Context.
        if (!checkNotNull(devicenumber, callBack)) {
            return;
        }
        //创建请求
        Call<ResponseBody> updateDeviceNumCall = MessagePushApiCall.updateDeviceNum(devicenumber);
        //检查参数是否正确
        if (!checkNotNull(updateDeviceNumCall, callBack)) {
            return;
        }
        //执行请求
        new SimpleRequest(updateDeviceNumCall, callBack).call();
    }

}
