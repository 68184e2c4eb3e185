/*
 * Routes plugin calls for the message module to REST requests and to a local message store. invoke
 * reads a method name and string parameters from the map and hands them to one handler. Each
 * handler checks its inputs, sends one request through RxMessagePushApiCall with switchSchedulers,
 * and answers the SimpleCallBack with onFailure on error or onResponse on success. Handlers that
 * change MessageDbUtil do so only after the server succeeds, so a failed request leaves local rows
 * as they were. getLastMsg also merges the server list with stored rows through an FrmAsynTask
 * kept in a field, and the MQTT handlers answer without any request.
 */
package com.quaralia.message.plugin;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.message.bean.MessageBean;
import com.quaralia.message.db.MessageDbUtil;
import com.quaralia.message.impl.IServerAction;
import com.quaralia.message.rxrestapi.RxMessagePushApiCall;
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

/**
 * Serves as a PluginAction entry point through invoke and as the IServerAction implementation,
 * whose methods can also be called directly with a callback.
 */
public class RxServerOperationAction extends PluginAction implements IServerAction {

    /**
     * Created on the first successful getLastMsg response and reused by every later one, so all
     * merge jobs of this instance go through the same FrmAsynTask object.
     */
    private FrmAsynTask getLastMsgTask;

    @Override
    public void invoke(Context context, Map<String, String> pa, SimpleCallBack<JsonObject> callback) {
        // The whole parameter map is checked first; when checkNotNull rejects it, no key is read
        // and no handler runs.
        if (!checkNotNull(pa, callback)) {
            return;
        }
        // 操作类型
        String methodStr = pa.get("method");
        // Every parameter is read up front although each handler uses only some of them; a key
        // absent from the map gives null, which the handlers that check it turn away.
        String typeid = pa.get("typeid");
        String messageguid = pa.get("messageguid");
        String istop = pa.get("istop");
        String currentpageindex = pa.get("currentpageindex");
        String pagesize = pa.get("pagesize");
        String isnodisturb = pa.get("isnodisturb");
        String status = pa.get("status");

        String devicenumber = pa.get("devicenumber");


        // The first eleven names match ignoring case, so "GETLASTMSG" also works, while the last
        // four, from getHistoryMsgByStatus on, use equals and must match exactly; any other name,
        // including a null method, ends in dataError.
        if ("getLastMsg".equalsIgnoreCase(methodStr)) {
            getLastMsg(callback);
        } else if ("deleteMsgByTypeId".equalsIgnoreCase(methodStr)) {
            deleteMsgByTypeId(typeid, callback);
        } else if ("setMsgTop".equalsIgnoreCase(methodStr)) {
            setMsgTop(typeid, istop, callback);
        } else if ("getStatus".equalsIgnoreCase(methodStr)) {
            getStatus(messageguid, callback);
        } else if ("getHistoryMsg".equalsIgnoreCase(methodStr)) {
            getHistoryMsg(typeid, currentpageindex, pagesize, callback);
        } else if ("getEnableAndTop".equalsIgnoreCase(methodStr)) {
            getEnableAndTop(typeid, callback);
        } else if ("setMsgNoDisturb".equalsIgnoreCase(methodStr)) {
            // The isnodisturb value is passed on as the isenable argument that setMsgNoDisturb
            // sends and stores, and it is not null-checked on the way.
            setMsgNoDisturb(typeid, isnodisturb, callback);
        } else if ("deleteMsgByMsgGuid".equalsIgnoreCase(methodStr)) {
            deleteMsgByMsgGuid(messageguid, callback);
        } else if ("registerMqttPush".equalsIgnoreCase(methodStr)) {
            registerMqttPush(context, callback);
        } else if ("unRegisterMqttPush".equalsIgnoreCase(methodStr)) {
            unRegisterMqttPush(context, callback);
        } else if ("getAllMsgType".equalsIgnoreCase(methodStr)) {
            getAllMsgType(callback);
        } else if ("getHistoryMsgByStatus".equals(methodStr)) {
            getHistoryMsgByStatus(typeid, currentpageindex, pagesize, status, callback);
        } else if ("setStatusByMessageguid".equals(methodStr)) {
            setStatusByMessageguid(messageguid, status, callback);
        } else if ("setStatusByTypeid".equals(methodStr)) {
            setStatusByTypeid(typeid, status, callback);
        } else if ("updateDeviceNum".equals(methodStr)) {
            updateDeviceNum(devicenumber, callback);
        } else {
            dataError(callback);
        }
    }

    @Override
    public void getLastMsg(final SimpleCallBack<JsonObject> callBack) {
        // Fetches the latest message of each type; on success the list is rebuilt on
        // getLastMsgTask before the caller hears anything, while a server error goes straight to
        // onFailure.
        RxMessagePushApiCall.getLastMsg().compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject data) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, data);
                        }
                    }

                    @Override
                    protected void onSuccess(final JsonObject obj) {
                        if (getLastMsgTask == null) {
                            getLastMsgTask = new FrmAsynTask();
                        }
                        getLastMsgTask.start(new Callable<JsonObject>() {

                            @Override
                            public JsonObject call() throws Exception {
                                // A null body skips the merge, so the Callable returns null; the
                                // checkNotNull in the AsyncCallback then rejects it and onResponse
                                // is not called.
                                if (obj != null) {
                                    List<MessageBean> msgBeanLast = new ArrayList<MessageBean>();
                                    // When infolist is missing or not an array the list stays
                                    // empty, and that empty list is still passed to updateMessage
                                    // and returned as an empty infolist.
                                    if (obj.has("infolist") && obj.get("infolist").isJsonArray()) {
                                        JsonArray json = obj.getAsJsonArray("infolist");
                                        for (JsonElement element : json) {
                                            MessageBean mBean = new Gson().fromJson(element, MessageBean.class);
                                            // A server entry without an isenable field takes the
                                            // value stored for the same typeid, so the local
                                            // setting is kept. For example, with entries for types
                                            // A and B where only B lacks isenable and the stored B
                                            // row has isenable 0, A keeps the server value and B
                                            // gets 0. With no stored row, the field keeps whatever
                                            // Gson set.
                                            if (!element.getAsJsonObject().has("isenable")) {
                                                MessageBean reserveBean = MessageDbUtil.getMessageInfo(mBean.typeid);
                                                if (reserveBean != null) {
                                                    mBean.isenable = reserveBean.isenable;
                                                }
                                            }
                                            msgBeanLast.add(mBean);
                                        }
                                    }
                                    //更新本地信息
                                    MessageDbUtil.updateMessage(msgBeanLast);
                                    // The reply holds only the merged infolist, so any other
                                    // fields of the server body are not passed on to the caller.
                                    JsonObject info = new JsonObject();
                                    info.add("infolist", new Gson().toJsonTree(msgBeanLast));
                                    return info;
                                }
                                return obj;
                            }
                        }, new AsyncCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                // callBack is given result, the merged list that the Callable
                                // returned.
                                if (checkNotNull(result, callBack) && callBack != null) {
                                    callBack.onResponse(result);
                                }
                            }

                            @Override
                            public void onFailed(Throwable t) {
                                // A failure reported by the task, such as one from parsing or the
                                // database update, reaches the caller as dataError rather than as
                                // onFailure with a server code.
                                if (callBack != null) {
                                    dataError(callBack);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void deleteMsgByTypeId(final String typeid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        // Only typeid is checked; the request itself carries nothing else.
        RxMessagePushApiCall.deleteMsgByTypeId(typeid).compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject data) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, data);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        // Local rows of this type are deleted only here, after the server
                        // confirms; on error the store is left untouched.
                        MessageDbUtil.deleteMessageByType(typeid);
                        if (callBack != null) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    @Override
    public void setMsgTop(String typeid, String istop, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        if (!checkNotNull(istop, callBack)) {
            return;
        }

        // Final copies let the anonymous observer use the values, since the parameters are not
        // declared final.
        final String type = typeid;
        final String ist = istop;

        RxMessagePushApiCall.setIsTop(typeid, istop).compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                // Stores the same istop string that was sent, so the local pin state changes only
                // once the server has accepted it.
                MessageDbUtil.setTopMessage(type, ist);
                if (callBack != null) {
                    callBack.onResponse(data);
                }
            }
        });
    }

    @Override
    public void getStatus(String messageguid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(messageguid, callBack)) {
            return;
        }
        // Pass-through: the server body goes to the caller unchanged and nothing is stored
        // locally.
        RxMessagePushApiCall.getStatus(messageguid).compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                if (callBack != null) {
                    callBack.onResponse(data);
                }
            }
        });
    }

    @Override
    public void getHistoryMsg(String typeid, String pageindex, String pagesize, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        if (!checkNotNull(pageindex, callBack)) {
            return;
        }
        if (!checkNotNull(pagesize, callBack)) {
            return;
        }
        // Both page values must parse to at least 1. For example, pageindex "0" gives pi 0 and
        // dataError replaces the request, while "2" and "20" ask for page 2 of size 20.
        int ps = StringUtil.parse2int(pagesize, 0);
        int pi = StringUtil.parse2int(pageindex, 0);
        if (pi >= 1 && ps >= 1) {
            RxMessagePushApiCall.getHistoryMsg(typeid, pi, ps).compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {

                        @Override
                        protected void onError(int errorCode, String errorMsg, JsonObject data) {
                            if (callBack != null) {
                                callBack.onFailure(errorCode, errorMsg, data);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null) {
                                callBack.onResponse(data);
                            }
                        }
                    });
        } else {
            dataError(callBack);
        }
    }

    @Override
    public void getEnableAndTop(final String typeid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        RxMessagePushApiCall.getEnable(typeid).compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                // Takes the nested info object, copies its istop and isenable as ints into the
                // local store for this typeid, and returns that inner object instead of the full
                // body.
                JsonObject jsonObject = data.get("info").getAsJsonObject();
                //成功返回后，保存本地
                MessageBean messageBeanData = new MessageBean();
                if (jsonObject != null) {
                    messageBeanData.istop = jsonObject.get("istop").getAsInt();
                    messageBeanData.isenable = jsonObject.get("isenable").getAsInt();
                    MessageDbUtil.setTopSilenceMessage(typeid, messageBeanData.istop, messageBeanData.isenable);
                }
                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }
        });
    }

    @Override
    public void setMsgNoDisturb(String typeid, final String isenable, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        final String type = typeid;
        // Only typeid is checked; isenable is sent, and later stored, as given, even when null.
        RxMessagePushApiCall.setEnable(typeid, isenable).compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                // The local silence flag is written with the same string only after success,
                // keeping it in step with the server.
                MessageDbUtil.setSilenceMessage(type, isenable);
                if (callBack != null) {
                    callBack.onResponse(data);
                }
            }
        });
    }

    @Override
    public void deleteMsgByMsgGuid(String messageguid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(messageguid, callBack)) {
            return;
        }
        // The delete API takes an array of guids, so the single guid is wrapped in a one-element
        // array; unlike deleteMsgByTypeId, no local row is removed.
        RxMessagePushApiCall.delete(new String[]{messageguid}).compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                if (callBack != null) {
                    callBack.onResponse(data);
                }
            }
        });
    }

    @Override
    public void registerMqttPush(Context context, SimpleCallBack<JsonObject> callBack) {
        // onResponse(null) follows as soon as the start call returns, without waiting for any
        // connection, so success here only means the start was requested.
        MessageMqttService.startMqttService(context);
        if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void unRegisterMqttPush(Context context, SimpleCallBack<JsonObject> callBack) {
        // Stopping works the same way: a null response follows the stop request at once.
        MessageMqttService.stopMqttService(context);
        if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void getAllMsgType(final SimpleCallBack<JsonObject> callBack) {
        // Pass-through of the server's type list with nothing cached locally.
        RxMessagePushApiCall.getAllMsgType().compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                if (callBack != null) {
                    callBack.onResponse(data);
                }
            }
        });
    }

    @Override
    public void getHistoryMsgByStatus(String typeid, String pageindex, String pagesize, String status, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        if (!checkNotNull(pageindex, callBack)) {
            return;
        }
        if (!checkNotNull(pagesize, callBack)) {
            return;
        }
        // Paging follows the same rule as getHistoryMsg. status is not null-checked but is parsed
        // with 1 given as the fallback, and the result goes to getMsgByType as the filter.
        int ps = StringUtil.parse2int(pagesize, 0);
        int pi = StringUtil.parse2int(pageindex, 0);
        int sta = StringUtil.parse2int(status, 1);
        if (pi >= 1 && ps >= 1) {
            RxMessagePushApiCall.getMsgByType(typeid, pi, ps, sta).compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {

                        @Override
                        protected void onError(int errorCode, String errorMsg, JsonObject data) {
                            if (callBack != null) {
                                callBack.onFailure(errorCode, errorMsg, data);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null) {
                                callBack.onResponse(data);
                            }
                        }
                    });
        } else {
            dataError(callBack);
        }

    }

    @Override
    public void setStatusByMessageguid(String messageguid, String status, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(messageguid, callBack)) {
            return;
        }
        // status is parsed with 1 given as the fallback and sent with ignore for this single
        // message; the local store is not changed.
        int sta = StringUtil.parse2int(status, 1);
        RxMessagePushApiCall.ignore(messageguid, sta).compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {

                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject data) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, data);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (callBack != null) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    @Override
    public void setStatusByTypeid(String typeid, String status, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(typeid, callBack)) {
            return;
        }
        // Same status handling as setStatusByMessageguid, but ignoreAll applies it to every
        // message of the type.
        int sta = StringUtil.parse2int(status, 1);
        RxMessagePushApiCall.ignoreAll(typeid, sta).compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                if (callBack != null) {
                    callBack.onResponse(data);
                }
            }
        });
    }

    @Override
    public void updateDeviceNum(String deviceNum, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(deviceNum, callBack)) {
            return;
        }
        // Sends the device number as given after the null check and passes the server body back
        // unchanged.
        RxMessagePushApiCall.updateDeviceNum(deviceNum).compose(Transformer.<BaseData<JsonObject>>switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, data);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                if (callBack != null) {
                    callBack.onResponse(data);
                }
            }
        });
    }
}
