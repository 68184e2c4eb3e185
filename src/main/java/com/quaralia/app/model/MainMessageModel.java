/*
 * Backs the main message screen: it builds the filter tabs, loads notification ("tip") lists and
 * recent IM conversations through PluginRouter, and runs per-item actions such as delete, pin,
 * no-disturb and ignore. Each action routes a parameter map to a plugin provider and, on success,
 * patches the caller's item map or the cached lists before passing the result on. The Observable
 * variants wrap the callback methods and block an io thread until the callback fires.
 * requestTipMsg and getLocalIMMsg fill the two cached lists, which deleteTipMsg, deleteIM and
 * requestHeadUrl then read or modify, so head URLs can only be fetched after an IM list has been
 * loaded.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainMessage;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.net.CallbackTransformResult;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MainMessageModel implements IMainMessage.IModel {
    /**
     * Resolved once per instance; supplies plugin availability, the current user's info, head-URL
     * conversion and the photo URL cache.
     */
    ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    /**
     * Stays empty unless the "message" plugin is enabled at construction; while empty,
     * requestTipMsg answers with an empty list and sends no request.
     */
    protected String msgPluginName = "";

    /**
     * Type codes stored as the first element of each tab pair; getTypePair looks tabs up by these
     * values.
     */
    public static final int MESSAGE_TYPE_ALL = 0;
    public static final int MESSAGE_TYPE_SINGLE = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;
    public static final int MESSAGE_TYPE_UNREAD = 3;
    public static final int MESSAGE_TYPE_TIPS = 4;

    /**
     * Built lazily on first access and then reused, so the IM authorization state seen at that
     * first call decides the tabs for this instance's lifetime.
     */
    protected List<Pair<Integer, String>> messageTypes = null;
    protected Gson gson = new Gson();
    /**
     * Volatile so that a read from another thread, such as the io thread used by the Observable
     * wrapper, sees the cleared value.
     */
    protected volatile boolean isFirstLoadTipMsg = true;

    /**
     * Last list parsed from the message plugin's getLastMsg reply; deleteTipMsg removes entries
     * from it in place.
     */
    protected List<Map<String, Object>> cachedTipMsgList;
    /**
     * Last IM conversation list; it is returned as-is when no IM service is authorized, and it is
     * the input to requestHeadUrl.
     */
    protected List<Map<String, Object>> cachedImMsgList;
    /**
     * Chat ids whose head images were already requested; it survives across requestHeadUrl calls
     * so the same ids are not sent again.
     */
    protected List<String> sequenceIds;

    public MainMessageModel() {
        if (mCommonInfoProvider.pluginEnable("message")) {
            msgPluginName = "message";
        }
    }

    public String getMsgPluginName() {
        return msgPluginName;
    }

    public boolean getIsFirstLoadTipMsg() {
        return isFirstLoadTipMsg;
    }

    @Override
    public List<Map<String, Object>> getCachedImMsgList() {
        return cachedImMsgList;
    }

    @Override
    public List<Map<String, Object>> getCachedTipMsgList() {
        return cachedTipMsgList;
    }

    @Override
    public List<Pair<Integer, String>> getMessageTypes() {
        // Tab order is All, then Single and Group only when IM is authorized, then Unread and
        // Tips; without IM there are three tabs, with IM there are five.
        if (messageTypes == null) {
            messageTypes = new ArrayList<>();
            messageTypes.add(new Pair<>(MESSAGE_TYPE_ALL, "全部"));
            if (IMAuthUtil.getInstance().isIMAuth()) {
                messageTypes.add(new Pair<>(MESSAGE_TYPE_SINGLE, "单聊"));
                messageTypes.add(new Pair<>(MESSAGE_TYPE_GROUP, "群聊"));
            }
            messageTypes.add(new Pair<>(MESSAGE_TYPE_UNREAD, "未读"));
            messageTypes.add(new Pair<>(MESSAGE_TYPE_TIPS, "通知"));
        }
        return messageTypes;
    }

    @Override
    public Pair<Integer, String> getTypePair(int messageType) {
        List<Pair<Integer, String>> messageTypes = getMessageTypes();
        for (Pair<Integer, String> type : messageTypes) {
            // The Integer in the pair is unboxed for this comparison, so values are compared, not
            // object identity.
            if (type.first == messageType) {
                return type;
            }
        }
        // An unknown type falls back to the first tab, which is always the All entry.
        return messageTypes.get(0);
    }

    @Override
    public void requestTipMsg(SimpleCallBack<List<Map<String, Object>>> callBack) {
        // The first load reads the local copy, later loads go to the server
        if (isFirstLoadTipMsg) {
            // The flag is cleared before routing, so even if the local read fails, the next call
            // goes to the server.
            isFirstLoadTipMsg = false;
            requestTipMsg(true, callBack);
        } else {
            requestTipMsg(false, callBack);
        }
    }

    @Override
    public Observable<List<Map<String, Object>>> requestTipMsg() {
        // Turns the callback API into a single-item stream on Schedulers.io(): the latch holds the
        // worker until either callback fires, a null list becomes an empty list, and a failure is
        // rethrown as an Exception carrying the error message.
        return Observable.just(1).map(integer -> {
            CallbackTransformResult<List<Map<String, Object>>, JsonObject> result = new CallbackTransformResult<>();
            CountDownLatch latch = new CountDownLatch(1);
            requestTipMsg(new SimpleCallBack<List<Map<String, Object>>>() {
                @Override
                public void onResponse(List<Map<String, Object>> response) {
                    List<Map<String, Object>> datas = (response == null) ? Collections.emptyList() : response;
                    result.success(datas);
                    latch.countDown();
                }

                @Override
                public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                    result.error(errorNo, errorMsg, error);
                    latch.countDown();
                }
            });
            latch.await();
            if (!result.isSuccess()) {
                throw new Exception(result.message);
            }
            return result.successData;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * local picks the plugin's localOperation endpoint, otherwise serverOperation; both send
     * method getLastMsg.
     */
    public void requestTipMsg(boolean local, SimpleCallBack<List<Map<String, Object>>> callBack) {
        if (!TextUtils.isEmpty(msgPluginName)) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getLastMsg");
            PluginRouter.getInstance().route(EpointUtil.getApplication(), msgPluginName, "provider",
                    local ? "localOperation" : "serverOperation", params,
                    new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            // Only a reply whose "infolist" is a JSON array counts as data;
                            // anything else, including a null reply, is sent to this callback's
                            // own onFailure with code -1 and the raw reply as the error.
                            if (response != null && response.get("infolist") instanceof JsonArray) {
                                JsonArray infolist = response.getAsJsonArray("infolist");
                                List<Map<String, Object>> list = gson.fromJson(infolist, new TypeToken<List<Map<String, Object>>>() {
                                }.getType());
                                // The cache is replaced, not merged, each time a list arrives.
                                cachedTipMsgList = list;
                                if (callBack != null) {
                                    callBack.onResponse(list);
                                }
                            } else {
                                onFailure(-1, null, response);
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                            if (callBack != null) {
                                callBack.onFailure(errorNo, errorMsg, error);
                            }
                        }
                    });
        } else if (callBack != null) {
            callBack.onResponse(Collections.emptyList());
        }
    }

    @Override
    public void getLocalIMMsg(SimpleCallBack<List<Map<String, Object>>> callBack) {
        // A fresh local read happens only for the CCIM or RongY IM services; otherwise the
        // callback receives the current cache, which is null until a list has been loaded.
        if (IMAuthUtil.getInstance().isCCIMAuth() || IMAuthUtil.getInstance().isRongYAuth()) {
            Map<String, String> imParams = new HashMap<>(1);
            imParams.put("method", "getLastMsg");
            PluginRouter.getInstance().route(EpointUtil.getApplication(), IMAuthUtil.getInstance().getImPluginName(), "provider",
                    "localOperation", imParams, new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            JsonArray infolist = response.getAsJsonArray("infolist");
                            List<Map<String, Object>> list = gson.fromJson(infolist, new TypeToken<List<Map<String, Object>>>() {
                            }.getType());
                            // Stored so that requestHeadUrl and deleteIM work on the same list the
                            // caller was given.
                            cachedImMsgList = list;
                            if (callBack != null) {
                                callBack.onResponse(list);
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                            if (callBack != null) {
                                callBack.onFailure(errorNo, errorMsg, error);
                            }
                        }
                    });
        } else {
            if (callBack != null) {
                callBack.onResponse(cachedImMsgList);
            }
        }
    }

    @Override
    public Observable<List<Map<String, Object>>> getLocalIMMsg() {
        // Same blocking wrapper as the tip Observable; here it also turns the possibly null cached
        // list into an empty list.
        return Observable.just(1).map(new Function<Integer, List<Map<String, Object>>>() {
            @Override
            public List<Map<String, Object>> apply(Integer integer) throws Exception {
                CallbackTransformResult<List<Map<String, Object>>, JsonObject> result = new CallbackTransformResult<>();
                CountDownLatch latch = new CountDownLatch(1);
                getLocalIMMsg(new SimpleCallBack<List<Map<String, Object>>>() {
                    @Override
                    public void onResponse(List<Map<String, Object>> response) {
                        List<Map<String, Object>> datas = (response == null) ? Collections.emptyList() : response;
                        result.success(datas);
                        latch.countDown();
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                        result.error(errorNo, errorMsg, error);
                        latch.countDown();
                    }
                });
                latch.await();
                if (!result.isSuccess()) {
                    throw new Exception(result.message);
                }
                return result.successData;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<QuickBean> getAppQuickStart() {
        // The stored JSON is keyed by the user's "loginid_" value plus the suffix "AppQuickStart",
        // so each login keeps its own quick-start list.
        String appQuickStart = LocalKVUtil.INSTANCE.getConfigValue(mCommonInfoProvider.getUserInfo().optString("loginid_") + "AppQuickStart");
        // A missing or empty value yields null rather than an empty list.
        if (TextUtils.isEmpty(appQuickStart)) {
            return null;
        }
        return gson.fromJson(appQuickStart, new TypeToken<List<QuickBean>>() {
        }.getType());
    }

    @Override
    public void deleteTipMsg(Map<String, Object> itemData, SimpleCallBack<JsonObject> callBack) {
        // An empty item is rejected with code 0 and a localized status message, and no request is
        // sent.
        if (itemData.size() == 0) {
            if (callBack != null) {
                callBack.onFailure(0, EpointUtil.getApplication().getBaseContext().getString(com.quaralia.app.R.string.status_data_error), null);
            }
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("method", "deleteMsgByTypeId");
        // The server deletes by the item's type id, so this removes the whole message category and
        // not a single message.
        params.put("typeid", MessageDataUtil.getTypeId(itemData));
        PluginRouter.getInstance()
                .route(EpointUtil.getApplication(), "message.provider.serverOperation", params,
                        new SimpleCallBack<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject response) {
                                if (cachedTipMsgList != null) {
                                    // List.remove matches by equals, so the first cached map with
                                    // the same content as itemData is dropped and the cache stays
                                    // in step with the server.
                                    cachedTipMsgList.remove(itemData);
                                }
                                if (callBack != null) {
                                    callBack.onResponse(response);
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                                if (callBack != null) {
                                    callBack.onFailure(errorNo, errorMsg, error);
                                }
                            }
                        });
    }

    @Override
    public void deleteIM(Map<String, Object> itemData, SimpleCallBack<JsonObject> callBack) {
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "deleteRecent");
        // IM deletion is addressed by chat id plus chat type, sent as a string, and runs as a
        // local operation of the IM plugin.
        params.put("sequenceid", MessageDataUtil.getChatId(itemData));
        params.put("usertype", MessageDataUtil.getChatType(itemData) + "");
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                IMAuthUtil.getInstance().getImPluginName(), "provider",
                "localOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        if (cachedImMsgList != null) {
                            cachedImMsgList.remove(itemData);
                        }
                        if (callBack != null) {
                            callBack.onResponse(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                        if (callBack != null) {
                            callBack.onFailure(errorNo, errorMsg, error);
                        }
                    }
                });
    }

    @Override
    public void setTipMsgTopOrNot(Map<String, Object> itemData, SimpleCallBack<JsonObject> callBack) {
        String istop;
        // Toggles the pin state: a pinned item sends "0" to unpin, any other item sends "1" to
        // pin.
        if (MessageDataUtil.getItemIsTop(itemData)) {
            istop = "0";
        } else {
            istop = "1";
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgTop");
        params.put("typeid", MessageDataUtil.getTypeId(itemData));
        params.put("istop", istop);
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "message.provider.serverOperation", params,
                new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The new flag is written into the caller's map only after success, so a
                        // failed request leaves the item unchanged; the callback then receives
                        // null rather than the reply.
                        itemData.put("istop", istop);
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject errJson) {
                        if (callBack != null) {
                            callBack.onFailure(errorNo, errorMsg, errJson);
                        }
                    }
                });
    }

    @Override
    public void setIMMsgTopOrNot(Map<String, Object> itemData, SimpleCallBack<JsonObject> callBack) {
        String istop;
        if (MessageDataUtil.getItemIsTop(itemData)) {
            istop = "0";
        } else {
            istop = "1";
        }
        // Same toggle as setTipMsgTopOrNot, but the IM plugin takes the value under "state" and
        // identifies the chat by id and type; the local copy is still written under "istop".
        Map<String, String> params = new HashMap<>(4);
        params.put("method", "setMsgTop");
        params.put("sequenceid", MessageDataUtil.getChatId(itemData));
        params.put("usertype", MessageDataUtil.getChatType(itemData) + "");
        params.put("state", istop);
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                IMAuthUtil.getInstance().getImPluginName(), "provider",
                "localOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        itemData.put("istop", istop);
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject errJson) {
                        if (callBack != null) {
                            callBack.onFailure(errorNo, errorMsg, errJson);
                        }
                    }
                });
    }

    @Override
    public void setTipMsgNoDisturb(Map<String, Object> itemData, SimpleCallBack<JsonObject> callBack) {
        // Inverts the item's current enable flag; for example, an item for which getItemEnable
        // returns true sends isnodisturb "0", and on success "0" is stored under "isenable".
        int isnodisturb = MessageDataUtil.getItemEnable(itemData) ? 0 : 1;
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", MessageDataUtil.getTypeId(itemData));
        params.put("isnodisturb", isnodisturb + "");
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The value is written as a string under "isenable", the key getItemEnable reads
                // for this item.
                itemData.put("isenable", isnodisturb + "");
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, error);
                }
            }
        });
    }

    @Override
    public void ignoreIM(Map<String, Object> itemData, SimpleCallBack<JsonObject> callBack) {
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "ignoreMsg");
        params.put("sequenceid", MessageDataUtil.getChatId(itemData));
        params.put("usertype", MessageDataUtil.getChatType(itemData) + "");
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                IMAuthUtil.getInstance().getImPluginName(), "provider",
                "localOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // Setting "tips" to "0" updates the item's local data after the IM plugin
                        // accepts ignoreMsg, so the screen can refresh without reloading.
                        itemData.put("tips", "0");
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject errJson) {
                        if (callBack != null) {
                            callBack.onFailure(errorNo, errorMsg, errJson);
                        }
                    }
                });
    }

    @Override
    public void loginIM(Context context, SimpleCallBack<JsonObject> simpleCallBack) {
        // With no IM plugin configured, login counts as an immediate success with a null reply;
        // otherwise the plugin's reply and errors go straight to the caller's callback.
        String imPluginName = IMAuthUtil.getInstance().getImPluginName();
        if (!TextUtils.isEmpty(imPluginName)) {
            Map<String, String> parmas = new HashMap<>(2);
            parmas.put("method", "login");
            // The login id is read from the user-info key "loginid", which differs from the
            // "loginid_" key used for the quick-start lookup.
            parmas.put("loginid", mCommonInfoProvider.getUserInfo().optString("loginid"));
            PluginRouter.getInstance().route(context, imPluginName, "provider", "serverOperation", parmas, simpleCallBack);
        } else if (simpleCallBack != null) {
            simpleCallBack.onResponse(null);
        }
    }

    @Override
    public void getPCStatus(Context context, SimpleCallBack<JsonObject> callBack) {
        // When multi-device support is off, nothing is routed and the callback is never invoked,
        // so callers must not wait on it.
        if (IMAuthUtil.getInstance().enableMulti()) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getPCLoginState");
            PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", params, callBack);
        }

    }

    @Override
    public void getLoginStatus(Context context, SimpleCallBack<JsonObject> callBack) {
        // Like getPCStatus, this is silent when multi-device support is off and passes the
        // plugin's reply through unchanged otherwise.
        if (IMAuthUtil.getInstance().enableMulti()) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getLoginState");
            PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", params, callBack);
        }
    }

    @Override
    public void requestHeadUrl(boolean cacheHead, SimpleCallBack callBack) {
        // Without a loaded IM list this returns immediately and never calls the callback.
        if (cachedImMsgList == null) {
            return;
        }
        if (sequenceIds == null) {
            sequenceIds = new ArrayList<>();
        }
        String sequenceid_s = "";
        // Collect single-chat ids (chat type 1) whose head images are still to be fetched
        for (Map<String, Object> item : cachedImMsgList) {
            String id = MessageDataUtil.getChatId(item);
            // Only single chats, with chat type 1, are considered; cacheHead forces every one to
            // be included again and appended to sequenceIds a second time. Example: cached chats A
            // and B of type 1 and C of type 2, called with false, send "A;B;" and record [A, B]; a
            // second call with false finds nothing new and sends no request.
            if (MessageDataUtil.getChatType(item) == 1 && (cacheHead || !sequenceIds.contains(id))) {
                // Ids are joined with a trailing ";" after each one, the format sent as the
                // sequenceid parameter.
                sequenceid_s += id + ";";
                sequenceIds.add(id);
            }
        }
        // Without any new ids, no request is made and the callback is never invoked.
        if (!TextUtils.isEmpty(sequenceid_s)) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getUserInfoList");
            params.put("sequenceid", sequenceid_s);
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    // Counts entries that produced both a chat id and a converted head URL; only
                    // those are written to the photo cache.
                    int count = 0;
                    if (response.has("infolist") && response.get("infolist") instanceof JsonArray) {
                        JsonArray infoList = response.get("infolist").getAsJsonArray();
                        for (int i = 0; i < infoList.size(); i++) {
                            JsonObject jsonObject = infoList.get(i).getAsJsonObject();
                            String sequenceId = jsonObject.has("sequenceid") ? jsonObject.get("sequenceid").getAsString() : "";
                            // The raw photourl is passed through convertHeadUrl before caching,
                            // and a missing field leaves the URL empty so the entry is skipped.
                            String headUrl = jsonObject.has("photourl") ? mCommonInfoProvider.convertHeadUrl(jsonObject.get("photourl").getAsString()) : "";
                            if (!TextUtils.isEmpty(sequenceId) && !TextUtils.isEmpty(headUrl)) {
                                mCommonInfoProvider.addPhotoUrlCache(sequenceId, headUrl);
                                count += 1;
                            }
                        }
                    }
                    if (callBack != null) {
                        // Success means at least one head URL was cached; a reply with no usable
                        // entries is reported as failure -1 with no message or error body.
                        if (count != 0) {
                            callBack.onResponse(null);
                        } else {
                            callBack.onFailure(-1, null, null);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String errorMsg, JsonObject error) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, errorMsg, error);
                    }
                }
            });

        }
    }

}
