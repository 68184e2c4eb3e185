/*
 * Holds a paged list of message-history entries for one type and sends list, status, delete and
 * mark-read requests through PluginRouter to the message.provider.serverOperation route. Each
 * entry is a raw map parsed from the infolist array, and moduleMsgList is the shared state.
 * requestMsgList appends pages to it, while getStatus, delete and ignore remove the entry at a
 * position once the server confirms. pageIndex and hasMore advance with each page, and initData
 * resets the type, page and list before a fresh load.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageHistory;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHistoryModel implements IMessageHistory.IModel {

    private String typeId;
    private final int dataType;
    private final Context context;
    /**
     * Changed by the request callbacks as well as by initData and deleteAll. The positions passed
     * to getStatus, delete and ignore are indexes into this list at call time.
     */
    public List<Map<String, Object>> moduleMsgList = new ArrayList<>();
    /**
     * One-based page number sent with the next list request.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    public boolean hasMore = true;

    public int getPageSize() {
        return pageSize;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void getMoreMsgList(SimpleCallBack callBack) {
        // Loads whichever page pageIndex points to; requestMsgList has already advanced it after a
        // full page.
        requestMsgList(callBack);
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public MessageHistoryModel(Context context, String typeId, int dataType) {
        this.context = context;
        this.typeId = typeId;
        this.dataType = dataType;
    }

    @Override
    public String getTypeId() {
        return typeId;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public List<Map<String, Object>> getMsgList() {
        return moduleMsgList;
    }

    @Override
    public void getStatus(int index, SimpleCallBack callBack) {
        // An index past the end returns silently, and the callback is never called.
        if (index >= moduleMsgList.size()) {
            return;
        }
        Map<String, Object> stringObjectMap = moduleMsgList.get(index);
        Map<String, String> map = new HashMap<>();
        map.put("method", "getStatus");
        String messageguid = "";
        if (stringObjectMap.containsKey("messageguid")) {
            messageguid = stringObjectMap.get("messageguid").toString();
        }
        map.put("messageguid", messageguid);
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject.has("status")) {
                    int status = jsonObject.get("status").getAsInt();
                    // Only status 1 removes the entry and answers the callback. Any other status,
                    // or a reply without status, leaves the callback unanswered.
                    if (status == 1) {
                        moduleMsgList.remove(index);
                        callBack.onResponse(jsonObject);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject jsonObject) {
                callBack.onFailure(errorCode, errorDesc, jsonObject);
            }
        });

    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    @Override
    public void initData(String typeId) {
        this.typeId = typeId;
        pageIndex = 1;
        moduleMsgList.clear();
    }

    @Override
    public void delete(int position, SimpleCallBack callBack) {
        // Unlike getStatus, an out-of-range position throws here, before any request is sent.
        Map<String, Object> stringObjectMap = moduleMsgList.get(position);
        String msgGuid = stringObjectMap.containsKey("messageguid") ? String.valueOf(stringObjectMap.get("messageguid")) : "";
        Map<String, String> map = new HashMap<>();
        map.put("method", "deleteMsgByMsgGuid");
        map.put("messageguid", msgGuid);

        PluginRouter.getInstance().route(context, "message.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The entry is removed by position only after the server succeeds, so a failed
                // delete leaves the list unchanged.
                moduleMsgList.remove(position);
                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject jsonObject) {
                if (TextUtils.isEmpty(errorDesc)) {
                    // A failure without a description gets a localized fallback message.
                    errorDesc = context.getString(R.string.myfile_delete_fail);
                }
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorDesc, jsonObject);
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        moduleMsgList.clear();
    }

    @Override
    public void ignore(int position, SimpleCallBack callBack) {
        Map<String, Object> stringObjectMap = moduleMsgList.get(position);
        String msgGuid = stringObjectMap.containsKey("messageguid") ? String.valueOf(stringObjectMap.get("messageguid")) : "";

        Map<String, String> map = new HashMap<>();
        map.put("method", "setStatusByMessageguid");
        map.put("messageguid", msgGuid);
        // Sets the message to status 1 on the server; on success the entry is dropped from this
        // list.
        map.put("status", "1");

        PluginRouter.getInstance().route(context, "message.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                moduleMsgList.remove(position);
                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject jsonObject) {
                if (TextUtils.isEmpty(errorDesc)) {
                    // Fallback text for a failure that has no description.
                    errorDesc = "标记已读失败";
                }
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorDesc, jsonObject);
                }
            }
        });

    }

    public void requestMsgList(SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        // dataType picks the query: -1 asks for all history, 0 for status "1" and 1 for status
        // "0".
        if (dataType == -1) {
            map.put("method", "getHistoryMsg");
        } else if (dataType == 0) {
            map.put("method", "getHistoryMsgByStatus");
            map.put("status", "1");
        } else if (dataType == 1) {
            map.put("method", "getHistoryMsgByStatus");
            map.put("status", "0");
        }
        map.put("typeid", typeId);
        map.put("currentpageindex", "" + pageIndex);
        map.put("pagesize", pageSize + "");

        PluginRouter.getInstance().route(context, "message.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    JsonArray infolist = jsonObject.getAsJsonArray("infolist");
                    Gson gson = new Gson();
                    List<Map<String, Object>> moduleTempList = gson.fromJson(infolist, new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
                    if (moduleTempList == null) {
                        if (callBack != null) {
                            callBack.onFailure(0, context.getString(R.string.status_data_error), null);
                        }
                        return;
                    }
                    // Page one replaces the list instead of appending to it, so a reload after
                    // initData or setPageIndex(1) does not duplicate entries.
                    if (pageIndex == 1) {
                        moduleMsgList.clear();
                    }
                    moduleMsgList.addAll(moduleTempList);
                    // A short page ends paging, and a full page advances the index. Example: with
                    // pageSize 20, a page of 20 entries moves pageIndex from 1 to 2 and keeps
                    // hasMore true, while 7 entries set hasMore false and leave pageIndex at 1.
                    if (moduleTempList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageIndex++;
                    }

                    if (callBack != null) {
                        // The callback receives only the new page; the accumulated list is read
                        // through getMsgList.
                        callBack.onResponse(moduleTempList);
                    }
                } else if (callBack != null) {
                    callBack.onFailure(0, context.getString(R.string.status_data_error), null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject jsonObject) {
                callBack.onFailure(errorCode, errorDesc, jsonObject);
            }
        });
    }
}
