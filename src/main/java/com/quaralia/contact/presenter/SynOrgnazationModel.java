/*
 * Copies the organisation (OU) tree and the user list from the server into the local contact
 * database, either in full or as add/update/delete changes since the last recorded sync time.
 * startSyn sets isSyning, picks full or incremental mode and calls requestData, which sends the OU
 * request; the OU response is parsed on a background FrmAsynTask and, on success, triggers the
 * user request, which pages through users in full mode. Only a finished user stage stores the new
 * sync time and base URL and fires callBack.onResponse. Each failure after the start clears
 * isSyning and reports through callBack.onFailure. The steps share isSyning, isSynAll, pageIndex,
 * lastSynTime and the four Call fields.
 */
package com.quaralia.contact.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.contact.bean.OUBean;
import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.contact.db.ContactDbUtil;
import com.quaralia.contact.restapi.ContactApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 同步组织结构入口
 */
public class SynOrgnazationModel implements ISynOrgnazationModel {


    /**
     * Created on first use in dealOuList and dealUserList, then reused for every later response of
     * the same kind.
     */
    private FrmAsynTask ouTask = null;
    private FrmAsynTask userTask = null;

    /**
     * Each field keeps the latest Call of its kind, so a repeated request of that kind cancels the
     * previous one before building a new one.
     */
    private Call<ResponseBody> allUserCall, allOuCall, makeUserCall, makeOuCall;
    /**
     * Codes understood by handleMsg; they only need to be distinct.
     */
    private final int Request_AllUser = 0;
    private final int Request_AllOu = 1;
    private final int Request_MakeUser = 2;
    private final int Request_MakeOu = 3;

    /**
     * One-based page of the full user fetch. It is reset to 1 when a sync starts and when the user
     * stage ends. pageSize is both the page length and the threshold that signals another page.
     */
    private int pageIndex = 1;
    private int pageSize = 500;

    private boolean isSynAll = false;//是否全量更新
    /**
     * Guards against re-entry: set in startSyn and cleared on each success or failure that ends
     * the chain.
     */
    private boolean isSyning = false;

    private SimpleCallBack callBack;

    //同步存储key值：上次同步时间
    private String lastSynTime = LocalKVUtil.INSTANCE.getConfigValue("key_lastSynTime");
    //同步存储key值：上次调用的请求url
    private String lastUrl = LocalKVUtil.INSTANCE.getConfigValue("key_lastSynURL");
    private Gson gson = new Gson();

    public SynOrgnazationModel() {
    }

    @Override
    public void setSynAll(boolean value) {
        // The mode is ignored while a sync runs, because the OU stage and the user stage each read
        // isSynAll on their own and would otherwise run in different modes.
        if (!isSyning) {
            isSynAll = value;
        }
    }

    /**
     * 开始同步联系人
     *
     * @param context
     */
    @Override
    public void startSyn(Context context) {
        // A second start while one is running reports "正在同步..." and leaves the running chain
        // untouched.
        if (isSyning) {
            if (callBack != null) {
                callBack.onFailure(-1, "正在同步...", null);
            }
            return;
        }
        // The flag is set before the mode is chosen. The mode is ORed, so an earlier
        // setSynAll(true) forces a full sync even when the stored time and URL are current.
        isSyning = true;
        //两种情况下需要全量同步
        //1、上次同步时间为空；2、接口基地址变更了
        isSynAll = isSynAll || TextUtils.isEmpty(lastSynTime) || !lastUrl.equals(EpointServiceLoader.get(ICommonInfoProvider.class).getBusinessRestUrl());
        // Restarts full user paging at the first page.
        pageIndex = 1;
        requestData(context);
    }

    @Override
    public String getLastSynTime() {
        return lastSynTime;
    }

    @Override
    public void setCallBack(SimpleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean isSyning() {
        return isSyning;
    }

    @Override
    public void requestAllOu(Context context) {
        if (allOuCall != null) {
            allOuCall.cancel();
        }
        // A null Call ends the sync at once with a generic failure; the other three request
        // methods follow the same pattern.
        allOuCall = ContactApiCall.getAllOUList();
        if (allOuCall != null) {
            requestOu(context, allOuCall);
        } else {
            this.isSyning = false;
            if (callBack != null) {
                callBack.onFailure(-1, "同步失败", null);
            }
        }
    }

    @Override
    public void requestAllUser(Context context) {
        if (allUserCall != null) {
            allUserCall.cancel();
        }
        // Uses the current pageIndex; dealUserList raises it before calling back here for the next
        // page.
        allUserCall = ContactApiCall.getAllUserList(pageIndex, pageSize);
        if (allUserCall != null) {
            requestUser(context, allUserCall);
        } else {
            this.isSyning = false;
            if (callBack != null) {
                callBack.onFailure(-1, "同步失败", null);
            }
        }
    }

    @Override
    public void requestMakeOu(Context context) {
        if (makeOuCall != null) {
            makeOuCall.cancel();
        }
        // Incremental requests send the stored lastSynTime as the point to fetch changes from.
        makeOuCall = ContactApiCall.getMakeOUList(lastSynTime);
        if (makeOuCall != null) {
            requestOu(context, makeOuCall);
        } else {
            this.isSyning = false;
            if (callBack != null) {
                callBack.onFailure(-1, "同步失败", null);
            }
        }
    }

    @Override
    public void requestMakeUser(Context context) {
        if (makeUserCall != null) {
            makeUserCall.cancel();
        }
        makeUserCall = ContactApiCall.getMakeUserList(lastSynTime);
        if (makeUserCall != null) {
            requestUser(context, makeUserCall);
        } else {
            this.isSyning = false;
            if (callBack != null) {
                callBack.onFailure(-1, "同步失败", null);
            }
        }
    }

    @Override
    public void dealOuList(final Context context, final JsonObject obj) {
        if (ouTask == null) {
            ouTask = new FrmAsynTask();
        }
        ouTask.start(new Callable() {

            @Override
            public Object call() throws Exception {
                // The response shape, not isSynAll, decides how the data is applied. Without an
                // oulist array, all three keys add, update and delete must be present; if any is
                // missing, the stage returns false.
                if (!obj.has("oulist") || !(obj.get("oulist") instanceof JsonArray)) {//增量
                    if (obj.has("add") && obj.has("update") && obj.has("delete")) {
                        try {
                            // A parse or database error in the incremental path is caught and
                            // turned into false.
                            ContactDbUtil.updateOuList(
                                gson.fromJson(obj.get("add").getAsJsonArray(), new TypeToken<List<OUBean>>() {
                                }.getType()),
                                gson.fromJson(obj.get("update").getAsJsonArray(), new TypeToken<List<OUBean>>() {
                                }.getType()),
                                gson.fromJson(obj.get("delete").getAsJsonArray(), new TypeToken<List<OUBean>>() {
                                }.getType()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    //有oulist属性，说明是获取全部的OU数据
                    ContactDbUtil.clearOrg();
                    // The full path empties the organisation data before inserting the complete
                    // list, and it is not inside the try.
                    ContactDbUtil.updateOuList(gson.fromJson(obj.get("oulist").getAsJsonArray(), new TypeToken<List<OUBean>>() {
                    }.getType()), null, null);
                }
                return true;
            }
        }, new AsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                // On true the user stage starts in the same mode; for example, when isSynAll is
                // false, Request_MakeUser is sent.
                if (value) {
                    //true表示Ou列表处理完成，接着处理user列表
                    handleMsg(context, isSynAll ? Request_AllUser : Request_MakeUser);
                } else {
                    isSyning = false;
                    if (callBack != null) {
                        callBack.onFailure(-1, "部门信息异常", null);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // A failed task is handled like a false result, which ends the sync with "部门信息异常".
                onSuccess(false);
            }
        });
    }

    @Override
    public void dealUserList(final Context context, final JsonObject obj) {

        if (userTask == null) {
            userTask = new FrmAsynTask();
        }
        // Returns 0 when another page has already been requested (the callback then does nothing),
        // 1 when the user stage is done, and -1 on a failure.
        userTask.start(new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {

                // 代表全量更新
                if (obj.has("userlist")) {
                    if (obj.get("userlist") instanceof JsonArray) {
                        // The ccim sequence id is rewritten on the raw JsonObject before Gson
                        // parsing, so the copied value ends up in each UserDetailBean.
                        dealUserListSequenceid(obj,"userlist");

                        List<UserDetailBean> insertList = gson.fromJson(obj.get("userlist").getAsJsonArray(), new TypeToken<List<UserDetailBean>>() {
                        }.getType());
                        ContactDbUtil.updateUserList(insertList, null, null);
                        // Example: a page of 500 users sets pageIndex to 2 and requests again; a
                        // page of 320 falls through to 1. When the total is an exact multiple of
                        // 500, one more request returns fewer and ends the paging.
                        if (insertList.size() >= pageSize) {//如果人数达到一页，需要继续取下一页的人员
                            pageIndex++;
                            handleMsg(context, Request_AllUser);
                            return 0;//0表示不需要回调，需要进一步请求
                        }
                    }
                } else if (obj.has("add") && obj.has("update") && obj.has("delete")) {
                    // Incremental users need all three keys. A response with neither this shape
                    // nor a userlist array, or a userlist that is not an array, still returns 1.
                    try {
                        dealUserListSequenceid(obj,"add");
                        dealUserListSequenceid(obj,"update");
                        dealUserListSequenceid(obj,"delete");

                        ContactDbUtil.updateUserList(
                            gson.fromJson(obj.get("add").getAsJsonArray(), new TypeToken<List<UserDetailBean>>() {
                            }.getType()),
                            gson.fromJson(obj.get("update").getAsJsonArray(), new TypeToken<List<UserDetailBean>>() {
                            }.getType()),
                            gson.fromJson(obj.get("delete").getAsJsonArray(), new TypeToken<List<UserDetailBean>>() {
                            }.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
                return 1;
            }
        }, new AsyncCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                // The sync time is saved only here, so a failed run leaves the old time in place
                // and the next incremental sync starts from it again.
                if (value == 1) {
                    isSyning = false;
                    pageIndex = 1;
                    updateSynTime();
                    //上面都没返回，说明请求完人员，需要返回同步结束，否则在根目录下刷新通讯录的时候有可能出现先将联系人展示，再展示组织结构
                    if (callBack != null) {
                        callBack.onResponse(null);
                    }
                } else if (value == -1) {
                    isSyning = false;
                    pageIndex = 1;
                    if (callBack != null) {
                        callBack.onFailure(-1, "人员信息异常", null);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // A failed task is handled like -1: the sync stops and "人员信息异常" is reported.
                onSuccess(-1);
            }
        });

    }


    private void handleMsg(Context context, int what) {
        // Unknown codes fall through and do nothing.
        switch (what) {
            case Request_AllOu:
                requestAllOu(context);
                break;
            case Request_AllUser:
                requestAllUser(context);
                break;
            case Request_MakeOu:
                requestMakeOu(context);
                break;
            case Request_MakeUser:
                requestMakeUser(context);
                break;
        }
    }


    private void updateSynTime() {
        // Stores the time and base URL both in memory and in LocalKVUtil, where the next startSyn
        // compares against them.
        lastSynTime = DateUtil.getCurrentTime();
        lastUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getBusinessRestUrl();
        LocalKVUtil.INSTANCE.setConfigValue("key_lastSynTime", lastSynTime);
        LocalKVUtil.INSTANCE.setConfigValue("key_lastSynURL", lastUrl);
    }


    /**
     * 此方法进行两个操作
     * 1、同步联系人
     * 2、如果当前登录用户有由Fastmsg 或者 qim提供，则通知他们同步组织群
     *
     * @param context
     */
    private void requestData(Context context) {
        // 请求组织结构
        handleMsg(context, isSynAll ? Request_AllOu : Request_MakeOu);
        // 如果当前登录用户有由Fastmsg 或者 qim提供，则通知他们同步组织群
        ICommonInfoProvider provider = EpointServiceLoader.get(ICommonInfoProvider.class);
        // The group-sync notice is routed right after the OU request is sent, not when the sync
        // finishes. fastmsg wins over qim, and nothing is routed when neither plugin is enabled.
        String pluginName = null;
        if (provider.pluginEnable("fastmsg")) {
            //由fastmsg提供
            pluginName = "fastmsg";
        } else if (provider.pluginEnable("qim")) {
            pluginName = "qim";
        }
        if (pluginName != null) {
            PluginRouter.getInstance().route(context, pluginName, "provider", "synGroups", null);
        }
    }

    private void requestOu(final Context context, Call<ResponseBody> call) {
        // A Retrofit Call can be executed only once, so a clone of the stored call is sent.
        new SimpleRequest(context, call.clone(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                dealOuList(context, obj);
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject obj) {
                //请求失败表示同步失败
                isSyning = false;
                // The server's error code, description and body are passed through unchanged.
                if (callBack != null) {
                    callBack.onFailure(errCode, errDesc, obj);
                }
            }
        }).call();
    }

    private void requestUser(final Context context, Call<ResponseBody> call) {
        // The stored Call is sent directly.
        new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {

            @Override
            public void onResponse(JsonObject obj) {
                dealUserList(context, obj);
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject obj) {
                //请求失败表示同步失败
                isSyning = false;
                if (callBack != null) {
                    callBack.onFailure(errCode, errDesc, obj);
                }
            }
        }).call();
    }

    /**
     * 如果有ccim模块给ccworksequenceid赋值给sequenceid
     * @param json
     * @param key
     */
    private void dealUserListSequenceid(JsonObject json, String key){
        // Only when the ccim plugin is enabled, and only if the key holds an array: each object
        // element that has a non-null ccworksequenceid gets that value copied into sequenceid,
        // replacing any existing value. Other elements are skipped.
        if(EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("ccim")){
            if (json.get(key) instanceof JsonArray) {
                JsonArray array= (JsonArray) json.get(key);
                for (int i=0;i<array.size();i++){
                    if(array.get(i) instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) array.get(i);
                        if(jsonObject.has("ccworksequenceid")&&!jsonObject.get("ccworksequenceid").isJsonNull()){
                            jsonObject.addProperty("sequenceid",jsonObject.get("ccworksequenceid").getAsString());
                        }
                    }
                }
            }
        }
    }
}
