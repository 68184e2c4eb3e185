/*
 * Builds the result list for a search screen by chaining remote queries: contacts through the
 * contact plugin, groups and IM messages through the IM plugin, and applications through the
 * system API. Each step appends a header map and its item maps to the shared resultList. The
 * searchTag read from the launching Intent decides which steps run and whether the chain goes on
 * after each one. Every response handler first compares SearchPresenter.requestCode with the code
 * the search started with and drops the answer on a mismatch, so an older search cannot write into
 * the list. The caller reads getResultList once its callback fires.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.impl.ISearch;
import com.quaralia.app.presenter.SearchPresenter;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 通用搜索Model层
 */

public class SearchModel implements ISearch.IModel {

    /**
     * Intent extra key under which the caller passes one of the TAG_SEARCH_* values; when the
     * extra is absent the model behaves as TAG_SEARCH_ALL.
     */
    public final static String TAG = "TAG";
    public final static int TAG_SEARCH_CONTACT = 4;                 //联系人通录
    public final static int TAG_SEARCH_CONTACT_USER = 0;            //登录者的联系人
    public final static int TAG_SEARCH_CONTACT_USER_OFFLINE = 1;    //登录者的联系人离线搜索
    public final static int TAG_SEARCH_GROUP = 2;                   //群组
    public final static int TAG_SEARCH_IM_HISTORY = 3;              //IM聊天记录
    public final static int TAG_SEARCH_APP = 5;                     //模块
    public final static int TAG_SEARCH_OU = 6;                      //部门
    public final static int TAG_SEARCH_ALL = -1;                    //全体，指包含联系人、群组、IM记录、模块在内的总搜索。
    /**
     * Fixed at construction from the Intent; search and every chained callback read it to choose
     * the next step or to end the chain.
     */
    protected int searchTag;                                  //搜索的标签，标记需要搜索的内容

    /**
     * Items shown per section on the combined search page, read from a string resource with 6 as
     * the fallback given to parse2int. getSearchCount overwrites it with the single-category
     * maximum for tags other than ALL and CONTACT, so the truncation in the response handlers then
     * uses that larger limit.
     */
    protected int showResultCount = StringUtil.parse2int(EpointUtil.getApplication().getBaseContext().getString(R.string.search_show_count), 6);      //首页时每种结果的展示个数

    /**
     * Category tabs for the combined search; filled only by initModuleList and only for
     * TAG_SEARCH_ALL, otherwise it stays empty.
     */
    protected List<ModuleBean> moduleList = new ArrayList<>();

    /**
     * Flat list read by the UI: each section is a header map with the keys tabname and more,
     * followed by that section's item maps. It is cleared when a search starts and again when the
     * contact answer arrives; each later step then appends to it in chain order.
     */
    protected final List<Map<String, String>> resultList = new ArrayList<>();

    protected Gson gson;

    public SearchModel(Intent intent) {
        gson = new Gson();
        // Must be set before initModuleList runs, because that method branches on it.
        searchTag = intent.getIntExtra(TAG, TAG_SEARCH_ALL);
        initModuleList();
    }

    /**
     * Behaves like the one-argument constructor; the context argument is not used.
     */
    @Deprecated
    public SearchModel(Intent intent, Context context) {
        gson = new Gson();
        searchTag = intent.getIntExtra(TAG, TAG_SEARCH_ALL);
        initModuleList();
    }

    public int getShowResultCount() {
        return showResultCount;
    }

    public void initModuleList() {

        // Tab order follows the chain order in search. Contacts come first. Groups and IM history
        // are added only when IM search is enabled and the user info has a non-empty sequenceid.
        // Applications follow, then departments only when the contact version is 8.
        if (getSearchTag() == TAG_SEARCH_ALL) {
            moduleList.add(new ModuleBean(EpointUtil.getApplication().getString(R.string.search_contact_text), TAG_SEARCH_CONTACT_USER));
            if (IMAuthUtil.getInstance().enableSearch() && !TextUtils.isEmpty(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("sequenceid"))) {
                moduleList.add(new ModuleBean(EpointUtil.getApplication().getString(R.string.org_group), TAG_SEARCH_GROUP));
                moduleList.add(new ModuleBean(EpointUtil.getApplication().getString(R.string.search_im_history), TAG_SEARCH_IM_HISTORY));
            }
            moduleList.add(new ModuleBean(EpointUtil.getApplication().getString(R.string.tab_module), TAG_SEARCH_APP));
            // 通讯录版本为8时才支持部门搜索
            if (getMbFrameVersionContact() == 8) {
                moduleList.add(new ModuleBean(EpointUtil.getApplication().getString(R.string.contact_dept), TAG_SEARCH_OU));
            }
        }
    }

    @Override
    public int getSearchCount() {

        // Page size sent with each request. The combined pages ask for one item more than they
        // show, so the answer can reveal that more exist: with showResultCount 6 the request asks
        // for 7, and a seventh result triggers the more tip and is cut off.
        if (TAG_SEARCH_ALL == getSearchTag() || TAG_SEARCH_CONTACT == getSearchTag()) {
            // 如果是全部搜索，则在默认的展示个数基础上多返回一个总个数，通过此来判断是否继续展开
            return showResultCount + 1;
        } else {
            // Single-category searches ask for up to search_single_max_count (fallback 50) and
            // also store it in showResultCount, so the handlers truncate to the same limit that
            // was requested.
            return showResultCount =
                    StringUtil.parse2int(EpointUtil.getApplication().getBaseContext().getString(R.string.
                            search_single_max_count), 50);
        }
    }

    @Override
    public int getSearchTag() {
        return searchTag;
    }

    @Override
    public List<ModuleBean> getModuleList() {
        return moduleList;
    }

    @Override
    public List<Map<String, String>> getResultList() {
        return resultList;
    }

    /**
     * 搜索搜索功能入口 - 先请求联系人，再请求群组，再请求历史消息，再请求模块
     *
     * @param context  context
     * @param keyword  搜索的关键字
     * @param callBack 回调，返回搜索的结果
     */
    @Override
    public void search(Context context, String keyword, SimpleCallBack<Integer> callBack, int requsetCode) {
        // Later steps only append, so the previous search's rows must go before any request
        // starts.
        resultList.clear();

        // Single-category tags run one step. TAG_SEARCH_GROUP still passes through requestGroup's
        // callback, which ends the chain because the tag is not ALL.
        if (getSearchTag() == TAG_SEARCH_APP) {
            // 搜索模块列表
            requestModule(keyword, callBack, requsetCode);

        } else if (getSearchTag() == TAG_SEARCH_GROUP) {
            // 搜索群组
            requestGroup(context, keyword, callBack, requsetCode);

        } else if (getSearchTag() == TAG_SEARCH_OU) {
            // Department search reuses the contact request; the return skips the contact chain
            // built below.
            searchContactList(context, keyword, callBack, requsetCode);
            return;
        } else {
            // 搜索所有联系人
            // 包含群组、IM会话、模块的搜索
            SimpleCallBack<Integer> searchUserCallback = new SimpleCallBack<Integer>() {

                @Override
                public void onResponse(Integer integer) {
                    // TAG_SEARCH_CONTACT_USER stops after contacts. Every other tag reaching this
                    // branch (ALL, CONTACT and the rest) goes on to groups.
                    if (getSearchTag() == TAG_SEARCH_CONTACT_USER) {
                        if (callBack != null) {
                            callBack.onResponse(integer);
                        }
                    } else {
                        requestGroup(context, keyword, callBack, requsetCode);
                    }
                }

                @Override
                public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {
                    if (getSearchTag() == TAG_SEARCH_CONTACT_USER) {
                        if (callBack != null) {
                            callBack.onFailure(requsetCode, errorMsg, errorJson);
                        }
                    } else {
                        // A contact failure is reported with errorNo -1 while the chain still
                        // continues to groups. The final success or failure of the chain later
                        // carries requsetCode instead.
                        if (callBack != null) {
                            callBack.onFailure(-1, errorMsg, errorJson);
                        }
                        requestGroup(context, keyword, callBack, requsetCode);
                    }
                }
            };

            // 请求联系人
            searchContactList(context, keyword, new SimpleCallBack<Integer>() {

                @Override
                public void onResponse(Integer integer) {
                    searchUserCallback.onResponse(integer);
                }

                @Override
                public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {
                    searchUserCallback.onFailure(errorNo, errorMsg, errorJson);
                }
            }, requsetCode);
        }


    }

    /**
     * 远程搜索的一个结果点击事件，是否添加到应用中心，切换操作等。
     *
     * @param appId    应用Id
     * @param isRemove 是否移出到应用中心
     * @param callBack 回调
     */
    @Override
    public void addOrDelApplication(String appId, boolean isRemove, SimpleCallBack<Void> callBack) {
        // True removes the application from the app center and false adds it. Both paths report
        // through the same callback, with a null payload on success.
        if (isRemove) {
            delApplication(appId, callBack);
        } else {
            addApplication(appId, callBack);
        }
    }

    /**
     * Queries contacts through the contact plugin's serverOperation provider and rebuilds
     * resultList from the answer. Contact version 8 uses a request that returns users under
     * userlist and departments under oulist. Older versions return only users under infolist, so
     * the department section stays empty for them.
     */
    public void searchContactList(Context context, String keyword, SimpleCallBack<Integer> callBack, final int requsetCode) {
        Map<String, String> map = new HashMap<>();
        if (getMbFrameVersionContact() == 8) {
            map.put("method", "searchOuAndUserByCondition");
            map.put("photourl_optimize", "1");
        } else {
            map.put("method", "searchContactsWithKeyword");
        }
        map.put("keyword", keyword);
        map.put("currentpageindex", "1");
        // getSearchCount can reset showResultCount as a side effect, before the response handler
        // compares list sizes against it.
        map.put("pagesize", getSearchCount() + "");
        PluginRouter.getInstance().route(context, "contact", "provider", "serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // A newer search has changed SearchPresenter.requestCode. This answer is dropped
                // without any callback, so the chain for the old search stops here.
                if (SearchPresenter.requestCode != requsetCode) {
                    return;
                }

                List<Map<String, String>> infoList = null;
                List<Map<String, String>> ouList = null;
                // A missing array or a parse error leaves the lists null; they are replaced with
                // empty lists below so the section code handles both cases the same way.
                try {

                    if (getMbFrameVersionContact() == 8) {
                        infoList = gson.fromJson(jsonObject.getAsJsonArray("userlist"), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        ouList = gson.fromJson(jsonObject.getAsJsonArray("oulist"), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                    } else {
                        infoList = gson.fromJson(jsonObject.getAsJsonArray("infolist"), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (infoList == null) {
                    infoList = new ArrayList<>();
                }
                if (ouList == null) {
                    ouList = new ArrayList<>();
                }
                // Contacts are the first step of every chain that calls this method, so clearing
                // here puts their section at the start of the list.
                resultList.clear();

                // Personal contact search shows every returned user under one header, with no more
                // tip and no truncation. The header is added only when users were found.
                if (getSearchTag() == TAG_SEARCH_CONTACT_USER) {

                    Map<String, String> headMap = new HashMap<>(2);
                    headMap.put("tabname", context.getString(R.string.search_contact_text));
                    if (!infoList.isEmpty()) {
                        headMap.put("more", "");
                        resultList.add(0, headMap);
                        resultList.addAll(infoList);
                    }
                } else if (getSearchTag() == TAG_SEARCH_OU) {
                    // Department-only search: the list is cut to showResultCount, which
                    // getSearchCount set to the single-category maximum for this tag.
                    if (ouList.size() > 0) {
                        String moreTip = "";
                        if (ouList.size() > showResultCount) {
                            moreTip = context.getString(R.string.search_more_tip);
                            ouList = ouList.subList(0, showResultCount);
                        }
                        Map<String, String> ouMap = new HashMap<>(2);
                        ouMap.put("tabname", context.getString(R.string.contact_dept));
                        ouMap.put("more", moreTip);
                        if (!ouList.isEmpty()) {
                            ouMap.put("more", "");
                            resultList.add(0, ouMap);
                            resultList.addAll(ouList);
                        }
                    }
                } else {
                    //联系人
                    Map<String, String> userMap = new HashMap<>(2);
                    // Combined search with showResultCount 6 and a page of 7 users: the header
                    // gets the more tip and only the first 6 users follow it. With 4 users the tip
                    // stays empty and all 4 are added.
                    userMap.put("tabname", context.getString(R.string.search_contact_text));
                    if (!infoList.isEmpty()) {
                        String moreTip = "";
                        moreTip = infoList.size() > showResultCount ? context.getString(R.string.search_more_tip) : "";
                        userMap.put("more", moreTip);
                        resultList.add(0, userMap);
                        if (infoList.size() > showResultCount) {
                            resultList.addAll(infoList.subList(0, showResultCount));
                        } else {
                            resultList.addAll(infoList);
                        }
                    }
                    //部门
                    if (ouList.size() > 0) {
                        String moreTip = "";
                        if (ouList.size() > showResultCount) {
                            moreTip = context.getString(R.string.search_more_tip);
                            ouList = ouList.subList(0, showResultCount);
                        }
                        Map<String, String> ouMap = new HashMap<>(2);
                        ouMap.put("tabname", context.getString(R.string.contact_dept));
                        ouMap.put("more", moreTip);
                        resultList.add(ouMap);
                        resultList.addAll(ouList);
                    }
                }
                if (callBack != null) {
                    // The Integer passed on is requsetCode, not a result count.
                    callBack.onResponse(requsetCode);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {
                // A plugin failure is passed on with requsetCode as errorNo. The wrapper built in
                // search then decides whether the chain continues.
                if (callBack != null) {
                    callBack.onFailure(requsetCode, errorMsg, errorJson);
                }
            }
        });
    }

    /**
     * 搜索群组
     */
    public void requestGroup(Context context, String keyword, SimpleCallBack<Integer> callBack, final int requsetCode) {

        // Decides what follows the group step: the combined search goes on to IM history, and any
        // other tag ends here. On failure the combined search reports errorNo -1 and still
        // continues. Other tags end with a failure that carries requsetCode.
        SimpleCallBack<Integer> searchGroupCallback = new SimpleCallBack<Integer>() {

            @Override
            public void onResponse(Integer integer) {
                if (getSearchTag() == TAG_SEARCH_ALL) {
                    requestIMHistory(context, keyword, callBack, requsetCode);
                } else {
                    if (callBack != null) {
                        callBack.onResponse(requsetCode);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {
                if (getSearchTag() == TAG_SEARCH_ALL) {
                    if (callBack != null) {
                        callBack.onFailure(-1, errorMsg, errorJson);
                    }
                    requestIMHistory(context, keyword, callBack, requsetCode);
                } else {
                    if (callBack != null) {
                        callBack.onFailure(requsetCode, errorMsg, errorJson);
                    }
                }
            }
        };
        // When IM search is off, the request is skipped and treated as a success, so the combined
        // chain moves on without a group section.
        if (!IMAuthUtil.getInstance().enableSearch()) {
            // 功能未开通
            searchGroupCallback.onResponse(requsetCode);
            return;
        }

        Map<String, String> map = new HashMap<>(4);
        map.put("method", "searchGroup");
        map.put("keyword", keyword);
        map.put("offset", "0");
        map.put("size", getSearchCount() + "");
        PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {

                // A stale answer from an older search is dropped, and the chain stops without a
                // callback.
                if (SearchPresenter.requestCode != requsetCode) {
                    return;
                }
                try {
                    // Here the more tip depends on the server's totalCount rather than the list
                    // size. Without totalCount it stays 0 and the list is never cut. For example,
                    // totalCount 20 with showResultCount 6 shows the tip and keeps the first 6
                    // groups.
                    JsonElement jsonResponseCount = jsonObject.get("totalCount");
                    int totalCount = 0;
                    if (jsonResponseCount != null) {
                        totalCount = jsonResponseCount.getAsInt();
                    }
                    List<Map<String, String>> groupList = gson.fromJson(jsonObject.getAsJsonArray("grouplist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    if (groupList == null) {
                        groupList = new ArrayList<>();
                    }
                    if (groupList.size() > 0) {
                        String moreTip = "";
                        if (totalCount > showResultCount) {
                            moreTip = context.getString(R.string.search_more_tip);
                            groupList = groupList.subList(0, showResultCount);
                        }
                        Map<String, String> headMap = new HashMap<>(2);
                        headMap.put("tabname", context.getString(R.string.org_group));
                        headMap.put("more", moreTip);
                        // Appended after the contact section, so section order matches chain
                        // order.
                        resultList.add(headMap);
                        resultList.addAll(groupList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parse errors were swallowed above, so the chain still continues as on success,
                // only without a group section.
                searchGroupCallback.onResponse(requsetCode);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {
                searchGroupCallback.onFailure(requsetCode, errorMsg, errorJson);
            }
        });
    }

    /**
     * 请求IM历史消息
     */
    public void requestIMHistory(Context context, String keyword, SimpleCallBack<Integer> callBack,
                                    final int requsetCode) {
        // After IM history the combined search goes on to applications, and other tags end here.
        // The failure rule matches the group step: -1 and continue for ALL, requsetCode and stop
        // for anything else.
        SimpleCallBack<Integer> searchMessageCallback = new SimpleCallBack<Integer>() {
            @Override
            public void onResponse(Integer integer) {
                if (getSearchTag() == TAG_SEARCH_ALL) {
                    requestModule(keyword, callBack, requsetCode);
                } else {
                    if (callBack != null) {
                        callBack.onResponse(requsetCode);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {
                if (getSearchTag() == TAG_SEARCH_ALL) {
                    if (callBack != null) {
                        callBack.onFailure(-1, errorMsg, errorJson);
                    }
                    requestModule(keyword, callBack, requsetCode);
                } else {
                    if (callBack != null) {
                        callBack.onFailure(requsetCode, errorMsg, errorJson);
                    }
                }
            }
        };
        // IM search off: the request is skipped and treated as a success.
        if (!IMAuthUtil.getInstance().enableSearch()) {
            // 功能未开通
            searchMessageCallback.onResponse(requsetCode);
            return;
        }

        Map<String, String> map = new HashMap<>(4);
        map.put("method", "searchMessage");
        map.put("keyword", keyword);
        map.put("offset", "0");
        map.put("size", getSearchCount() + "");
        PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {

                if (SearchPresenter.requestCode != requsetCode) {
                    return;
                }
                try {
                    List<Map<String, String>> historyList = gson.fromJson(jsonObject.getAsJsonArray("messagelist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    if (historyList == null) {
                        historyList = new ArrayList<>();
                    }
                    if (historyList.size() > 0) {
                        String moreTip = "";
                        // The tip follows the list length, which works because the combined search
                        // requested one item more than it shows.
                        if (historyList.size() > showResultCount) {
                            moreTip = context.getString(R.string.search_more_tip);
                            historyList = historyList.subList(0, showResultCount);
                        }
                        Map<String, String> headMap = new HashMap<>(2);
                        headMap.put("tabname", context.getString(R.string.search_im_history));
                        headMap.put("more", moreTip);
                        resultList.add(headMap);
                        resultList.addAll(historyList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a parse error as well, so a bad message list does not break the
                // chain.
                searchMessageCallback.onResponse(requsetCode);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {
                searchMessageCallback.onFailure(requsetCode, errorMsg, errorJson);
            }
        });

    }

    /**
     * 远程请求模块列表
     */
    public void requestModule(String keyword, SimpleCallBack<Integer> callBack, final int requsetCode) {

        // Last step of the combined chain and the only step for TAG_SEARCH_APP. It takes no
        // Context, so its strings come from the application context.
        SystemApiCall.getAllApplication(getSearchCount(), 1, keyword)
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // This stale check covers only the success path; onError below has none.
                        if (SearchPresenter.requestCode != requsetCode) {
                            return;
                        }

                        if (jsonObject != null) {
                            JsonElement jsonResponseList = jsonObject.get("list");
                            if (jsonResponseList != null) {
                                try {
                                    if (jsonResponseList.isJsonArray()) {
                                        JsonArray array = jsonResponseList.getAsJsonArray();
                                        // Each object's params entry is removed before conversion,
                                        // because the list is parsed into maps of strings, which
                                        // cannot hold a nested value.
                                        for (Object aDatalis : array) {
                                            if (aDatalis instanceof JsonObject) {
                                                ((JsonObject) aDatalis).remove("params");
                                            }
                                        }

                                        // A list value that is not a JSON array is skipped, and
                                        // the callback below still reports success.
                                        List<Map<String, String>> dataList = gson.fromJson(jsonResponseList.getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {
                                        }.getType());

                                        if (dataList.size() > 0) {
                                            String moreTip = "";
                                            if (dataList.size() > showResultCount) {
                                                moreTip = EpointUtil.getApplication().getBaseContext().getString(R.string.search_more_tip);
                                                dataList = dataList.subList(0, showResultCount);
                                            }
                                            Map<String, String> headMap = new HashMap<>();
                                            headMap.put("tabname", EpointUtil.getApplication().getBaseContext().getString(R.string.tab_module));
                                            headMap.put("more", moreTip);
                                            resultList.add(headMap);
                                            resultList.addAll(dataList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Success is reported even when no application matched, so the sections
                        // added earlier are still shown.
                        if (callBack != null) {
                            callBack.onResponse(requsetCode);
                        }
                    }

                    @Override
                    protected void onError(int errorNo, String errorMsg, JsonObject errorJson) {
                        if (callBack != null) {
                            // If earlier steps already filled resultList, an application error is
                            // reported as success so those sections are displayed. Only an empty
                            // list turns the error into a failure.
                            if (!resultList.isEmpty()) {
                                callBack.onResponse(requsetCode);
                            } else {
                                callBack.onFailure(requsetCode, errorMsg, errorJson);
                            }
                        }
                    }
                });
    }

    /**
     * 添加到应用中心
     */
    public void addApplication(String keyword, final SimpleCallBack<Void> callback) {
        // The parameter named keyword receives the application id from addOrDelApplication.
        // Success calls onResponse with null, and failures pass the server's errorNo through
        // unchanged.
        SystemApiCall.addApplication(keyword).compose(Transformer.<BaseData<JsonObject>>
                switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

            @Override
            protected void onError(int errorNo, String errorMsg, JsonObject errorJson) {
                if (callback != null) {
                    callback.onFailure(errorNo, errorMsg, errorJson);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 从应用中心删除
     */
    public void delApplication(String keyword, final SimpleCallBack<Void> callback) {
        // Works like addApplication but calls the delete endpoint, with the same callback
        // contract.
        SystemApiCall.delApplication(keyword).compose(Transformer.switchSchedulers()).subscribe(new
                                                                                                        DataObserver<JsonObject>() {

                                                                                                    @Override
                                                                                                    protected void onError(int errorNo, String errorMsg, JsonObject errorJson) {
                                                                                                        if (callback != null) {
                                                                                                            callback.onFailure(errorNo, errorMsg, errorJson);
                                                                                                        }
                                                                                                    }

                                                                                                    @Override
                                                                                                    protected void onSuccess(JsonObject data) {
                                                                                                        if (callback != null) {
                                                                                                            callback.onResponse(null);
                                                                                                        }
                                                                                                    }
                                                                                                });
    }

    @Override
    public int getSearchHintResId() {
        // The hint follows the tag. The contact-directory hint mentions IM only when IM
        // authorization is granted. TAG_SEARCH_ALL, TAG_SEARCH_IM_HISTORY and any unknown tag fall
        // to the generic hint.
        switch (getSearchTag()) {
            case SearchModel.TAG_SEARCH_CONTACT_USER_OFFLINE:
            case SearchModel.TAG_SEARCH_CONTACT_USER:
                return R.string.search_user_hint;
            case SearchModel.TAG_SEARCH_CONTACT:
                return IMAuthUtil.getInstance().isIMAuth() ? R.string.search_contact_hint : R.string.search_user_hint;
            case SearchModel.TAG_SEARCH_GROUP:
                return R.string.search_group_hint;
            case SearchModel.TAG_SEARCH_APP:
                return R.string.search_app_hint;
            case SearchModel.TAG_SEARCH_OU:
                return R.string.contact_search_dept;
            default:
                return R.string.search_hint;
        }
    }
    public int getMbFrameVersionContact() {
        // A value of 8 switches the contact request and the fields parsed from it, and enables the
        // department tab and department search.
        return VersionUtil.getMbFrameVersionContact();
    }
}
