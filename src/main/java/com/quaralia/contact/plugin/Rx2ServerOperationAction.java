/*
 * Serves as a plugin entry point for contact, organization, group and personal-account requests.
 * invoke reads a string map, refreshes the shared business base address, and dispatches on the
 * "method" value (case ignored) to one handler. Most handlers build an Observable from
 * RxContactApiObservable, apply Transformer.switchSchedulers and subscribe a DataObserver that
 * passes failures to callBack.onFailure and results to callBack.onResponse. Some handlers first
 * reshape the reply: dealUserList and dealUserDetail rename ccworksequenceid to sequenceid when
 * the ccim plugin is enabled, and some results are also written to ContactDbUtil or to the stored
 * user info. gson is only created inside invoke, so the handlers that use it need invoke to have
 * run at least once.
 */
package com.quaralia.contact.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.contact.db.ContactDbUtil;
import com.quaralia.contact.impl.IServerAction;
import com.quaralia.contact.presenter.SynOrgnazationModel;
import com.quaralia.contact.rx2restapi.RxContactApiObservable;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.manage.RxUrlManager;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求交互类
 */

public class Rx2ServerOperationAction extends PluginAction implements IServerAction {

    /**
     * Created lazily on the first invoke and then reused. getContactDetailInfo and
     * getPersonalDetailInfo use it to turn replies into UserDetailBean, so calling them directly
     * before any invoke leaves it null.
     */
    private Gson gson;
    /**
     * Reusable request object kept across calls; invoke empties it in place at the start of each
     * dispatch rather than allocating a new one.
     */
    private JsonObject params;
    /**
     * Business REST base address, rebuilt on each invoke from ICommonInfoProvider and normalized
     * to end with a slash before it is handed to RxUrlManager.
     */
    private String url;

    /**
     * 按method分发插件调用
     */
    @Override
    public void invoke(Context context, Map<String, String> param, SimpleCallBack<JsonObject> callBack) {

        if (gson == null) {
            gson = new Gson();
        }

        // Nothing below runs unless checkNotNull, inherited from PluginAction, accepts both the
        // param map and the callback.
        if (checkNotNull(param, callBack)) {

            // Every argument is read up front, whatever the method. Keys missing from the map give
            // null, and each handler decides for itself whether a null is rejected, defaulted or
            // forwarded.
            String method = param.get("method");
            String userGuidString = param.get("userguid");
            String ouGuidString = param.get("ouguid");
            String typeString = param.get("type");
            String keywordString = param.get("keyword");
            String groupguid = param.get("groupguid");
            String groupname = param.get("groupname");
            String objectguid = param.get("objectguid");
            String PicContentTypeString = param.get("piccontenttype");// 图片类型
            String PicContentString = param.get("piccontent");// 图片(base64编码的文件内容)
            String picpath = param.get("picpath");// 图片文件路径的字符串
            String isSynAllString = param.get("issynall");// "1"全量
            String keyString = param.get("key");
            String valueString = param.get("value");
            String oldPwdString = param.get("oldpwd");
            String newPwdString = param.get("newpwd");
            String currentpageindex = param.get("currentpageindex");
            String pagesize = param.get("pagesize");
            String sequenceid = param.get("sequenceid");
            String encrypttype = param.get("encrypttype");// 密码类型 0：不加密，2：sm2加密，其他：MD5加密
            String dimensionguid = param.get("dimensionguid");
            String parentouguid = param.get("parentouguid");
            String selectactivegroupguid = param.get("selectactivegroupguid");
            String grouporder = param.get("grouporder");
            String defaultouguid = param.get("defaultouguid");
            // The photourl_optimize entry is forwarded unchanged to the handlers that accept it;
            // it is never parsed or validated here.
            String photourlOptimize = param.get("photourl_optimize");

            // The address is fetched on every call, so a server setting changed between calls
            // takes effect on the next invoke.
            url = EpointServiceLoader.get(ICommonInfoProvider.class).getBusinessRestUrl();
            // Example: "api/rest" becomes "api/rest/". A value that already ends in "/" is left
            // alone, and a null value is not touched.
            if (url != null && !url.endsWith("/")) {
                url += "/";
            }

            // Set on the shared RxUrlManager before any request below is built, so every
            // branch uses the current address.
            RxUrlManager.getInstance().setBusinessUrl(url);

            // The first call allocates the object. Later calls empty it, so values from an earlier
            // dispatch do not carry over into the next one.
            if (this.params == null) {
                this.params = new JsonObject();
            } else {
                // Each pass takes a fresh iterator over the key set and removes its first key.
                // Because removal shrinks the object's members, the loop ends once no keys remain.
                Set<String> keySet = this.params.keySet();
                while (keySet.iterator().hasNext()) {
                    this.params.remove(keySet.iterator().next());
                }
            }

            // 方法分支
            if ("getOUAndUserList".equalsIgnoreCase(method)) {// 组织列表
                // Matching uses equalsIgnoreCase, so "GETOUANDUSERLIST" also selects this branch.
                // A null method matches none of the literals and falls through to dataError.
                getOUAndUserList(ouGuidString, callBack);
            } else if ("getParentOUList".equalsIgnoreCase(method)) {// 用于根据当前OU获取所有父集组织信息
                // Forwards ouguid as received. The handler answers a whitespace-only value with an
                // empty object and makes no request for it.
                getParentOUList(ouGuidString, callBack);

            } else if ("getContactDetailInfo".equalsIgnoreCase(method)) {

                // Both identifiers are forwarded. The handler queries by sequenceid whenever that
                // value is non-null, and falls back to userguid only when it is null.
                getContactDetailInfo(userGuidString, sequenceid, callBack);

            } else if ("getPersonalDetailInfo".equalsIgnoreCase(method)) {// 获取个人详细信息

                // Takes no arguments from the map; the signed-in user is implied by the request
                // layer.
                getPersonalDetailInfo(callBack);

            } else if ("getUserInfo".equalsIgnoreCase(method)) {// 获取个人基本数据

                // getUserInfo picks the V7 or V8 endpoint from local configuration.
                // photourlOptimize only reaches the V8 request.
                getUserInfo(photourlOptimize, callBack);

            } else if ("getGroupList".equalsIgnoreCase(method)) {// 获取群组列表

                // The raw type string is passed. getGroupList reduces it to a flag that is true
                // only for exactly "public".
                getGroupList(typeString, callBack);

            } else if ("getGroupMemberList".equalsIgnoreCase(method)) {// 获取群组成员列表

                // The paging strings are parsed inside the handler, with 1 and -1 as fallbacks, so
                // missing values still produce a request.
                getGroupMemberList(typeString, groupguid, keywordString, currentpageindex, pagesize, callBack);

            } else if ("addMyGroup".equalsIgnoreCase(method)) {// 新建个人群组

                // groupname and type are forwarded with no checks, so nulls reach the request
                // builder as they are.
                addMyGroup(groupname, typeString, callBack);

            } else if ("editMyGroup".equalsIgnoreCase(method)) {// 修改群组名称

                // Only groupname passes through checkNotNull inside the handler; groupguid is
                // forwarded as received.
                editMyGroup(groupname, groupguid, callBack);

            } else if ("deleteMyGroup".equalsIgnoreCase(method)) {// 删除个人群组

                // groupguid must pass checkNotNull inside deleteMyGroup before any request is
                // sent.
                deleteMyGroup(groupguid, callBack);

            } else if ("addMyGroupMember".equalsIgnoreCase(method)) {// 群组中添加成员

                // objectguid from the map becomes the objectguids argument. It can carry several
                // ids in one string, and only groupguid is checked.
                addMyGroupMember(groupguid, objectguid, callBack);

            } else if ("deleteMyGroupMember".equalsIgnoreCase(method)) {// 删除群组中成员

                deleteMyGroupMember(groupguid, objectguid, callBack);

            } else if ("updatePersonalPhoto".equalsIgnoreCase(method)) {// 修改个人头像

                // Three picture inputs are forwarded. The handler prefers a non-empty picpath over
                // the base64 content when both are present.
                updatePersonalPhoto(PicContentTypeString, PicContentString, picpath, callBack);

            } else if ("editPersonalInfo".equalsIgnoreCase(method)) {// 修改个人信息

                // The key/value pair is forwarded with no checks, so one call edits one field.
                editPersonalInfo(keyString, valueString, callBack);

            } else if ("editPersonalPwd".equalsIgnoreCase(method)) {// 个人密码修改

                // newpwd must pass checkNotNull in the handler. Both passwords are hashed there
                // before sending, whatever encrypttype holds.
                editPersonalPwd(oldPwdString, newPwdString, callBack);

            } else if ("synOrganization".equalsIgnoreCase(method)) {// 组织同步

                // Context is passed because the sync model is started with it. An issynall of
                // exactly "1" requests a full sync; any other value, including null, does not.
                synOrganization(context, isSynAllString, callBack);

            } else if ("searchContactsWithKeyword".equalsIgnoreCase(method)) {// 根据输入的关键字，查询相应的人员联系方式

                // A missing keyword becomes an empty string, so the search is still sent rather
                // than being rejected or run with null.
                searchUserList(keywordString == null ? "" : keywordString, currentpageindex, pagesize, callBack);

                // 根据用户序列号获取用户的详细信息
            } else if ("getUserDetailWithSequenceid".equalsIgnoreCase(method)) {

                // sequenceid must pass checkNotNull inside the handler.
                getUserDetailWithSequenceid(sequenceid, callBack);

            } else if ("getAllUserListWithOUGuid".equalsIgnoreCase(method)) {
                // The handler requests page 1 with page size -1 whatever paging keys the map
                // holds.
                getAllUserListWithOUGuid(ouGuidString, callBack);
            } else if ("getUserInfoList".equalsIgnoreCase(method)) {
                // At least one of userguid and sequenceid must be non-null, otherwise the handler
                // answers with dataError.
                getUserInfoList(userGuidString, sequenceid, callBack);
            } else if ("getOUInfo".equalsIgnoreCase(method)) {
                // A null ouguid is answered with dataError inside getOuInfo, before any request.
                getOuInfo(ouGuidString, callBack);
            } else if ("editPwd".equalsIgnoreCase(method)) {
                // encrypttype chooses among sending the passwords as given, MD5Util hashing, and
                // SM2 encryption routed through another plugin.
                editPwd(context, oldPwdString, newPwdString, encrypttype, callBack);
            } else if ("getSecondOuList".equalsIgnoreCase(method)) {
                // Takes no map arguments; the reply is passed through unchanged.
                getSecondOuList(callBack);
            } else if ("changeSecondOu".equalsIgnoreCase(method)) {
                // Both ids are forwarded with no null checks.
                changeSecondOu(ouGuidString, userGuidString, callBack);
            } else if ("searchOuAndUserByCondition".equalsIgnoreCase(method)) {
                // Paging values go through as raw strings here, unlike searchContactsWithKeyword,
                // which parses them to ints.
                searchOuAndUserByCondition(keywordString, currentpageindex, pagesize, photourlOptimize, callBack);
            } else if ("starUserList".equalsIgnoreCase(method)) {
                // Paging strings are forwarded without parsing or defaults.
                starUserList(currentpageindex, pagesize, photourlOptimize, callBack);
            } else if ("starUserAdd".equalsIgnoreCase(method)) {
                // objectguid is forwarded as the starred user's id with no checks.
                starUserAdd(objectguid, callBack);
            } else if ("starUserDelete".equalsIgnoreCase(method)) {
                // Same argument handling as starUserAdd, on the delete endpoint.
                starUserDelete(objectguid, callBack);
            } else if ("getOUAndUserListV8".equalsIgnoreCase(method)) {
                // The V8 and dimension handlers from here on have capitalized names as overridden.
                // Their map keys are still matched without regard to case.
                GetOUAndUserListV8(ouGuidString, callBack);
            } else if ("getUserDetailDimension".equalsIgnoreCase(method)) {
                // All four values are forwarded, including nulls. The reply is not normalized for
                // sequenceid.
                GetUserDetailDimension(dimensionguid, userGuidString, sequenceid, photourlOptimize, callBack);
            } else if ("addOrDelUserToGroup".equalsIgnoreCase(method)) {
                // The group id comes from the selectactivegroupguid key, not from groupguid, and
                // userguid names the user to add or remove.
                AddOrDelUserToGroup(selectactivegroupguid, userGuidString, callBack);
            } else if ("getDimensionList".equalsIgnoreCase(method)) {
                // Takes no map arguments; the reply is passed through unchanged.
                GetDimensionList(callBack);
            } else if ("getOuAndUserListDimension".equalsIgnoreCase(method)) {
                // parentouguid picks the level to list within the chosen dimension, and all values
                // are forwarded unchecked.
                GetOuAndUserListDimension(dimensionguid, parentouguid, photourlOptimize, callBack);
            } else if ("myAddressGroupOrder".equalsIgnoreCase(method)) {
                // grouporder is forwarded as one string, in whatever format the caller built.
                MyAddressGroupOrder(grouporder, callBack);
            } else if ("getgrouplist_v8".equalsIgnoreCase(method)) {
                // The type string is forwarded unchanged here, unlike getGroupList, which reduces
                // it to a public/non-public flag.
                GetGroupListV8(typeString, callBack);
            } else if ("changesecondou_v8".equalsIgnoreCase(method)) {
                // Only the ou id is sent; this V8 call takes no user id, unlike changeSecondOu.
                ChangeSecondOuV8(ouGuidString, callBack);
            } else if ("getsecondoulist_v8".equalsIgnoreCase(method)) {
                GetSecondOuListV8(callBack);
            } else if ("getdefaultsecondoulist_v8".equalsIgnoreCase(method)) {
                GetDefaultSecondOuListV8(callBack);
            } else if ("updatedefaultsecondou_v8".equalsIgnoreCase(method)) {
                // defaultouguid is read from its own map key and forwarded unchecked.
                UpdateDefaultSecondOuV8(defaultouguid, callBack);
            } else if ("getuserinfo_v8".equalsIgnoreCase(method)) {
                // Ends up in the same getUserInfo path as getUserInfo, because GetUserInfoV8
                // delegates to it.
                GetUserInfoV8(photourlOptimize, callBack);
            } else if ("resetpassword_v8".equalsIgnoreCase(method)) {
                // Only newpwd is used for this method; oldpwd is not read.
                ResetPasswordV8(newPwdString, callBack);
            } else {
                // Any unrecognized or null method name ends here, through dataError inherited from
                // PluginAction.
                dataError(callBack);
            }

        }
    }


    /**
     * Page index and page size are parsed with 1 and -1 as the fallback arguments to
     * StringUtil.parse2int. The reply is rebuilt so the caller sees infolist and usercount in
     * place of the server's userlist.
     */
    @Override
    public void searchUserList(final String keyword, String currentpageindex, String pagesize, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.searchUserList(keyword, StringUtil.parse2int(currentpageindex, 1), StringUtil.parse2int(pagesize, -1))
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message,
                                           JsonObject apiStatus) {
                        if (callBack != null) {
                            callBack.onFailure(statuscode, message,
                                    apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (callBack != null) {

                            // A fresh object is returned, so only infolist and usercount reach the
                            // caller; every other field of the server reply is dropped.
                            JsonObject response = new JsonObject();
                            // Renaming happens before userlist is copied into the response, so the
                            // entries the caller receives already carry sequenceid when ccim is
                            // enabled.
                            dealUserList(data, "userlist");
                            // instanceof is false for a missing key, because get then returns
                            // null, so infolist is simply absent rather than raising an error.
                            if (data.get("userlist") instanceof JsonArray) {
                                response.add("infolist", data.get("userlist"));
                            }
                            // usercount is copied only when the server sent it; it is not computed
                            // from the list size.
                            if (data.has("usercount")) {
                                response.add("usercount", data.get("usercount"));
                            }
                            callBack.onResponse(response);
                        }
                    }

                });
    }

    /**
     * The ouguid must pass checkNotNull. The reply is returned whole after its userlist entries
     * are normalized, so any other lists in it keep their original field names.
     */
    @Override
    public void getOUAndUserList(final String ouguid,
                                 final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(ouguid, callBack)) {

            RxContactApiObservable.getOUList(ouguid)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message,
                                               JsonObject apiStatus) {
                            if (callBack != null) {
                                callBack.onFailure(statuscode, message,
                                        apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null) {
                                // The reply is changed in place, and then that same object is
                                // handed to the caller.
                                dealUserList(data, "userlist");
                                callBack.onResponse(data);
                            }
                        }

                    });
        }
    }

    /**
     * A whitespace-only ouguid gets an empty object at once and no request. Otherwise the server's
     * parentoulist is exposed to the caller as infolist.
     */
    @Override
    public void getParentOUList(String ouguid,
                                final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(ouguid, callBack)) {
            // Example: "  " trims to "" and returns {} immediately; " ou1 " is not trimmed for the
            // request and is sent with its spaces.
            if ("".equals(ouguid.trim())) {
                callBack.onResponse(new JsonObject());
            } else {
                RxContactApiObservable.getAllparentOU(ouguid)
                        .compose(Transformer.switchSchedulers())
                        .subscribe(new DataObserver<JsonObject>() {
                            @Override
                            protected void onError(int statuscode,
                                                   String message, JsonObject apiStatus) {
                                if (callBack != null) {
                                    callBack.onFailure(statuscode, message,
                                            apiStatus);
                                }
                            }

                            @Override
                            protected void onSuccess(JsonObject data) {
                                // If parentoulist is missing or is not an array, the caller still
                                // gets a successful, empty object rather than a failure.
                                JsonObject response = new JsonObject();
                                if (data.has("parentoulist")
                                        && data.get("parentoulist") instanceof JsonArray) {
                                    response.add("infolist",
                                            data.get("parentoulist"));
                                }
                                callBack.onResponse(response);
                            }

                        });
            }
        }
    }

    /**
     * Example: userGuid "u1" with sequenceid "42" queries by sequenceid, and "u1" with null
     * queries by userGuid. If both are null, no request is sent and the callback is never called.
     * The reply is normalized, stored through ContactDbUtil, then returned.
     */
    @Override
    public void getContactDetailInfo(
            String userGuid,
            String sequenceid, final SimpleCallBack<JsonObject> callBack) {
        if (userGuid != null || sequenceid != null) {

            // 没有sequenceid时按userGuid获取用户信息，否则按sequenceid获取
            (sequenceid == null ? RxContactApiObservable.getUserDetail(userGuid)
                    : RxContactApiObservable.getUserDetailWithSequenceid(sequenceid))
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message,
                                               JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            // Normalizing comes before the bean conversion, so the JSON given to
                            // Gson already uses sequenceid instead of ccworksequenceid when ccim
                            // is enabled.
                            dealUserDetail(data);
                            // Needs the gson field created by invoke. The database update happens
                            // even when callBack is null.
                            ContactDbUtil.updateUserDetail(gson.fromJson(data.toString(), UserDetailBean.class));
                            if (null != callBack) {
                                callBack.onResponse(data);
                            }

                        }
                    });
        }
    }


    /**
     * Besides returning the normalized detail, this keeps the stored user info's photourl in step
     * with the server and writes the detail to ContactDbUtil.
     */
    @Override
    public void getPersonalDetailInfo(
            final SimpleCallBack<JsonObject> callBack) {

        RxContactApiObservable.getPersonalDetail().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }

                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        try {
                            // The stored avatar address is the fallback, so a reply with no
                            // photourl, or a JSON null one, makes the comparison equal and leaves
                            // the stored info untouched.
                            String myHeadUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("photourl");
                            String photourl = data.has("photourl") && !data.get("photourl").isJsonNull()
                                    ? data.get("photourl").getAsString() : myHeadUrl;
                            // The stored user info is rewritten only when the address changed.
                            // TextUtils.equals treats two nulls as equal, so null against null
                            // triggers no write.
                            if (!TextUtils.equals(photourl, myHeadUrl)) {
                                JSONObject userInfo = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo();
                                userInfo.putOpt("photourl", photourl);
                                EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(userInfo.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the photourl check, which reads photourl straight from the
                        // reply and does not depend on the sequenceid rename.
                        dealUserDetail(data);
                        ContactDbUtil.updateUserDetail(gson.fromJson(data.toString(), UserDetailBean.class));
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }

                    }
                });
    }

    /**
     * Any config value other than exactly "7", including a missing one, selects the V8 endpoint.
     * Both paths use switchSchedulers(false) and return the normalized reply without storing it in
     * the database.
     */
    @Override
    public void getUserInfo(String photourlOptimize, final SimpleCallBack<JsonObject> callBack) {
        // Example: "7" selects V7, while "8", "07", null or "" select V8.
        boolean isV7 = TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("mbframe-version-contact"), "7");
        int version = isV7 ? 7 : 8;
        // V8的通讯录使用v8的接口
        if (version == 8) {
            RxContactApiObservable.getUserInfoV8(photourlOptimize).compose(Transformer.switchSchedulers(false))
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }

                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            dealUserDetail(data);
                            if (null != callBack) {
                                callBack.onResponse(data);
                            }

                        }
                    });
        } else {
            // The V7 endpoint takes no arguments, so photourlOptimize is ignored on this path.
            RxContactApiObservable.getUserInfo().compose(Transformer.switchSchedulers(false))
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }

                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            dealUserDetail(data);
                            if (null != callBack) {
                                callBack.onResponse(data);
                            }

                        }
                    });
        }
    }

    /**
     * Example: type "public" sends true, and "Public", "private" or null send false, because
     * TextUtils.equals is case-sensitive. The reply is returned unchanged.
     */
    @Override
    public void getGroupList(String type, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getGroupList(TextUtils.equals("public", type)).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }

                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }

                    }
                });
    }


    /**
     * Uses the same case-sensitive public flag as getGroupList and the same 1 and -1 paging
     * fallbacks as searchUserList. userlist entries are normalized before the reply is returned.
     */
    @Override
    public void getGroupMemberList(String type, String groupguid, String keyword, String currentpageindex,
                                   String pagesize, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable
                .getGroupMemberList(TextUtils.equals("public", type), groupguid, keyword,
                        StringUtil.parse2int(currentpageindex, 1), StringUtil.parse2int(pagesize, -1))
                .compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int statuscode, String message, JsonObject apiStatus) {
                if (callBack != null) {
                    callBack.onFailure(statuscode, message, apiStatus);
                }
            }

            @Override
            protected void onSuccess(JsonObject data) {
                if (callBack != null) {
                    dealUserList(data, "userlist");
                    callBack.onResponse(data);
                }
            }
        });
    }


    /**
     * No checks are made; groupname and type go to the request builder as received, and the reply
     * is passed through.
     */
    @Override
    public void addMyGroup(String groupname, String type, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.addMyGroup(groupname, type).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (callBack != null) {
                            callBack.onFailure(statuscode, message, apiStatus);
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

    /**
     * Only groupname is required. A null groupguid is still sent, leaving the server to judge it.
     */
    @Override
    public void editMyGroup(String groupname, String groupguid, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(groupname, callBack)) {
            RxContactApiObservable.editMyGroup(groupname, groupguid).compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }

                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (null != callBack) {
                                callBack.onResponse(data);
                            }

                        }
                    });
        }
    }


    /**
     * groupguid is the only input and must pass checkNotNull before the delete request is built.
     */
    @Override
    public void deleteMyGroup(String groupguid, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(groupguid, callBack)) {
            RxContactApiObservable.deleteMyGroup(groupguid).compose(Transformer.switchSchedulers()).subscribe(

                    new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (null != callBack) {
                                callBack.onResponse(data);
                            }
                        }
                    });
        }
    }

    /**
     * Only groupguid is checked; objectguids is forwarded even when null or empty.
     */
    @Override
    public void addMyGroupMember(String groupguid, String objectguids, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(groupguid, callBack)) {
            RxContactApiObservable.addMyGroupMember(groupguid, objectguids).compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }

                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (null != callBack) {
                                callBack.onResponse(data);
                            }

                        }
                    });
        }
    }


    /**
     * Same checks as addMyGroupMember, on the removal endpoint.
     */
    @Override
    public void deleteMyGroupMember(String groupguid, String objectguids, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(groupguid, callBack)) {
            RxContactApiObservable.deleteMyGroupMember(groupguid, objectguids).compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }

                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (null != callBack) {
                                callBack.onResponse(data);
                            }

                        }
                    });
        }
    }

    /**
     * 调用服务器，修改个人头像 updatePersonalPhoto
     */
    @Override
    public void updatePersonalPhoto(String PicContentTypeString,
                                    String PicContentString, String picpath,
                                    final SimpleCallBack<JsonObject> callBack) {
        // The content type must pass checkNotNull. After that, either base64 content or a
        // non-empty path must be present, or dataError is reported.
        if (checkNotNull(PicContentTypeString, callBack)) {
            if (PicContentString != null || !TextUtils.isEmpty(picpath)) {
                // Stays null when the chosen source cannot be used; the null check below turns
                // that into dataError instead of a subscription.
                Observable<BaseData<JsonObject>> DataObservable = null;
                // A non-empty path always wins. Example: path "/a.jpg" with content "abc" uploads
                // the file, and if that file does not exist the call ends in dataError without
                // trying the content.
                if (!TextUtils.isEmpty(picpath)) {
                    File file = new File(picpath);
                    if (file.exists()) {
                        DataObservable = RxContactApiObservable.editPersonalPhoto2(PicContentTypeString, file);
                    }
                } else {
                    DataObservable = RxContactApiObservable.editPersonalPhoto(PicContentTypeString, PicContentString);
                }
                if (DataObservable == null) {
                    dataError(callBack);
                    return;
                }
                DataObservable.compose(Transformer.switchSchedulers())
                        .subscribe(new DataObserver<JsonObject>() {

                            @Override
                            protected void onSuccess(JsonObject data) {
                                // The old avatar is evicted from ImageLoader's disk cache under
                                // the key from getMyHeadUrl: the cached file is deleted and the
                                // entry removed, so a later load fetches the new picture.
                                String cacheKey = EpointServiceLoader.get(ICommonInfoProvider.class).getMyHeadUrl();
                                ImageLoader imageLoader = ImageLoader.getInstance();
                                imageLoader.getDiskCache().get(cacheKey).delete();
                                imageLoader.getDiskCache().remove(cacheKey);
                                // The stored user info is updated only when the reply has
                                // photourl; the callback is called either way.
                                if (data.has("photourl")) {
                                    String photourl = data.get("photourl").getAsString();
                                    try {
                                        JSONObject mUserInfo = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo();
                                        mUserInfo.putOpt("photourl", photourl);
                                        EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(mUserInfo.toString());
                                    } catch (JSONException e) {
                                        // The failure is logged and printed, and the callback
                                        // below still gets the successful reply.
                                        EpointLogger.e(() -> e);
                                        e.printStackTrace();
                                    }
                                }
                                if (null != callBack) {
                                    callBack.onResponse(data);
                                }
                            }

                            @Override
                            protected void onError(int statuscode, String message, JsonObject apiStatus) {
                                // The server message is logged before it is passed to the caller
                                // unchanged.
                                EpointLogger.e(() -> message);
                                if (null != callBack) {
                                    callBack.onFailure(statuscode, message, apiStatus);
                                }
                            }
                        });
            } else {
                dataError(callBack);
            }
        }
    }


    /**
     * No checks on key or value; a null key still produces a request, and the reply is passed
     * through.
     */
    @Override
    public void editPersonalInfo(String keyString, String valueString, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.editPersonalInfo(keyString, valueString).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {

                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }

                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }

                    }
                });


    }

    /**
     * Only newpwd is checked. Both passwords pass through MD5Util.authPassword before sending, and
     * the reply is passed through with the server's status code on failure.
     */
    @Override
    public void editPersonalPwd(String oldpwd, String newpwd, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(newpwd, callBack)) {
            RxContactApiObservable.editPersonalPwd(MD5Util.authPassword(oldpwd), MD5Util.authPassword(newpwd))
                    .compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {

                @Override
                protected void onError(int statuscode, String message, JsonObject apiStatus) {
                    if (null != callBack) {
                        callBack.onFailure(statuscode, message, apiStatus);
                    }

                }

                @Override
                protected void onSuccess(JsonObject data) {
                    if (null != callBack) {
                        callBack.onResponse(data);
                    }

                }
            });
        }
    }

    /**
     * Created on the first sync and then kept, so its isSyning state carries across calls and
     * stops overlapping syncs from being started.
     */
    private SynOrgnazationModel synOrgPresenter;

    @Override
    public void synOrganization(Context context, String isSynAll, SimpleCallBack<JsonObject> callBack) {
        if (synOrgPresenter == null) {
            synOrgPresenter = new SynOrgnazationModel();
        }
        // A running sync is answered with status -1 and a null apiStatus. The model keeps the
        // callback of the sync already in progress.
        if (synOrgPresenter.isSyning() && callBack != null) {
            callBack.onFailure(-1, "正在同步...", null);//避免重复触发
        } else {
            // Callback and mode are set before startSyn is called, so the run started here reports
            // to this call's callback.
            synOrgPresenter.setCallBack(callBack);
            // Example: "1" gives a full sync, while "0", "true" or null give false.
            synOrgPresenter.setSynAll(TextUtils.equals("1", isSynAll));
            synOrgPresenter.startSyn(context);
        }
    }

    /**
     * Failures are reported with status 0 instead of the server's code. Success is normalized but
     * not stored, unlike getContactDetailInfo.
     */
    @Override
    public void getUserDetailWithSequenceid(String sequenceid, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(sequenceid, callBack)) {
            RxContactApiObservable.getUserDetailWithSequenceid(sequenceid).compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(0, message, apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null) {
                                dealUserDetail(data);
                                callBack.onResponse(data);
                            }
                        }

                    });
        }
    }

    /**
     * Always asks for page 1 with page size -1, and reports failures with status 0. Returned
     * userlist entries are normalized.
     */
    @Override
    public void getAllUserListWithOUGuid(String ouGuid, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(ouGuid, callBack)) {
            // The fixed paging values stand in for the parse2int fallbacks used by the search
            // handlers.
            RxContactApiObservable.getAllUserListWihtOUGuid(ouGuid, 1, -1).compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {

                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(0, message, apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null) {
                                dealUserList(data, "userlist");
                                callBack.onResponse(data);
                            }
                        }

                    });
        }
    }

    /**
     * Either id alone is enough. The list comes back under infolist, so that key, not userlist, is
     * normalized, and failures use status 0.
     */
    @Override
    public void getUserInfoList(String userguid, String sequenceid, final SimpleCallBack<JsonObject> callBack) {
        if (userguid == null && sequenceid == null) {
            dataError(callBack);
        } else {
            RxContactApiObservable.getUserInfoList(userguid, sequenceid).compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {

                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(0, message, apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null) {
                                dealUserList(data, "infolist");
                                callBack.onResponse(data);
                            }
                        }

                    });
        }
    }

    /**
     * Unwraps ouinfo for the caller. A reply without an ouinfo object becomes a failure through
     * this observer's own onError, with status -1, the reply's text as message and a null
     * apiStatus.
     */
    @Override
    public void getOuInfo(String ouguid, final SimpleCallBack<JsonObject> callBack) {
        if (ouguid == null) {
            dataError(callBack);
        } else {
            RxContactApiObservable.getOuInfo(ouguid).compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {

                        @Override
                        protected void onError(int statuscode, String message, JsonObject apiStatus) {
                            if (null != callBack) {
                                callBack.onFailure(statuscode, message, apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            // instanceof also rejects a JSON null or an array under ouinfo, so
                            // those cases take the error path too.
                            if (data.has("ouinfo") && data.get("ouinfo") instanceof JsonObject) {
                                if (callBack != null) {
                                    callBack.onResponse(data.get("ouinfo").getAsJsonObject());
                                }
                            } else {
                                onError(-1, data.toString(), null);
                            }
                        }

                    });
        }
    }

    /**
     * Example: encrypttype "2" goes to SM2 encryption, "0" sends both passwords as given, and
     * null, "1" or any other value hashes both with MD5Util.authPassword. On the non-SM2 paths
     * failures are reported with status 0.
     */
    @Override
    public void editPwd(final Context context, String oldPwd, final String newPwd, String encrypttype, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(newPwd, callBack)) {
            if (TextUtils.equals("2", encrypttype)) {//sm2加密
                editPwd2(context, oldPwd, newPwd, encrypttype, callBack);
            } else {
                Observable<BaseData<JsonObject>> modifyPersonPwd;
                if (TextUtils.equals("0", encrypttype)) {
                    modifyPersonPwd = RxContactApiObservable.editPersonalPwd(oldPwd, newPwd);
                } else {
                    modifyPersonPwd = RxContactApiObservable.editPersonalPwd(MD5Util.authPassword(oldPwd), MD5Util.authPassword(newPwd));
                }
                modifyPersonPwd.compose(Transformer.switchSchedulers())
                        .subscribe(new DataObserver<JsonObject>() {
                            @Override
                            protected void onError(int statuscode, String message, JsonObject apiStatus) {
                                if (null != callBack) {
                                    callBack.onFailure(0, message, apiStatus);
                                }
                            }

                            @Override
                            protected void onSuccess(JsonObject data) {
                                if (null != callBack) {
                                    callBack.onResponse(data);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Encrypts the old password, then, inside that reply, the new one, both through the
     * sm.provider.operation route, and only after that sends both results. A failure of either
     * encryption ends the chain with status 0 and 密码加密失败; the encrypttype argument is not read.
     */
    public void editPwd2(final Context context, final String oldPwd, final String newPwd, String encrypttype, final SimpleCallBack<JsonObject> callBack) {
        //Sm2加密
        Map<String, String> map1 = new HashMap<>();
        map1.put("method", "encryptSM2");
        map1.put("plaintext", oldPwd);
        // The public key comes from local configuration. When it is null or empty, pubk is left
        // out of the routed request.
        String sm2Pubk = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
        if (!TextUtils.isEmpty(sm2Pubk)) {
            map1.put("pubk", sm2Pubk);
        }
        PluginRouter.getInstance().route(context, "sm.provider.operation", map1, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The ciphertext is read from the result field of the provider reply and captured
                // for the second stage.
                final String oldEncryptPwd = data.get("result").getAsString();
                Map<String, String> map2 = new HashMap<>();
                map2.put("method", "encryptSM2");
                map2.put("plaintext", newPwd);
                // The key is read again for the second request, so both encryptions use whatever
                // value is configured at that moment.
                String sm2Pubk = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
                if (!TextUtils.isEmpty(sm2Pubk)) {
                    map2.put("pubk", sm2Pubk);
                }
                PluginRouter.getInstance().route(context, "sm.provider.operation", map2, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        String newEncryptPwd = data.get("result").getAsString();
                        // Sends to the same editPersonalPwd endpoint as the plain and MD5 modes;
                        // only the form of the passwords differs.
                        RxContactApiObservable.editPersonalPwd(oldEncryptPwd, newEncryptPwd).compose(Transformer.switchSchedulers())
                                .subscribe(new DataObserver<JsonObject>() {
                                    @Override
                                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                                        if (null != callBack) {
                                            callBack.onFailure(0, message, apiStatus);
                                        }
                                    }

                                    @Override
                                    protected void onSuccess(JsonObject data) {
                                        if (null != callBack) {
                                            callBack.onResponse(data);
                                        }
                                    }
                                });

                    }

                    @Override
                    public void onFailure(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(0, "密码加密失败", null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statuscode, String message, JsonObject apiStatus) {
                if (null != callBack) {
                    callBack.onFailure(0, "密码加密失败", null);
                }
            }
        });
    }

    /**
     * Passes the reply through unchanged, keeping the server's status code on failure.
     */
    @Override
    public void getSecondOuList(final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getSecondOuList().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Both ids are forwarded unchecked, and the reply is passed through.
     */
    @Override
    public void changeSecondOu(String ouGuid, String userGuid, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.changeSecondOu(ouGuid, userGuid).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Paging values and photourlOptimize are forwarded as raw strings, and the reply is not
     * normalized for sequenceid.
     */
    @Override
    public void searchOuAndUserByCondition(String keyword, String currentpageindex, String pagesize, String photourlOptimize, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.searchOuAndUserByCondition(keyword, currentpageindex, pagesize, photourlOptimize).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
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

    /**
     * Paging strings go through without parse2int fallbacks, so a null page index reaches the
     * request builder as null.
     */
    @Override
    public void starUserList(String currentpageindex, String pagesize, String photourlOptimize, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.starUserList(currentpageindex, pagesize, photourlOptimize).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * objectguid is forwarded unchecked, and the reply is passed through.
     */
    @Override
    public void starUserAdd(String objectguid, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.starUserAdd(objectguid).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Same handling as starUserAdd, on the delete endpoint.
     */
    @Override
    public void starUserDelete(String objectguid, final SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.starUserDelete(objectguid).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Same checks and userlist normalization as getOUAndUserList, but against the V8 organization
     * endpoint.
     */
    @Override
    public void GetOUAndUserListV8(String ouGuidString, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(ouGuidString, callBack)) {
            RxContactApiObservable.getOUListV8(ouGuidString)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int statuscode, String message,
                                               JsonObject apiStatus) {
                            if (callBack != null) {
                                callBack.onFailure(statuscode, message,
                                        apiStatus);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null) {
                                dealUserList(data, "userlist");
                                callBack.onResponse(data);
                            }
                        }

                    });
        }
    }

    /**
     * All identifiers are forwarded, nulls included. Unlike getContactDetailInfo, nothing is
     * normalized or stored.
     */
    @Override
    public void GetUserDetailDimension(String dimensionguid, String userguid, String sequenceid, String photourlOptimize, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getUserDetailDimension(dimensionguid, userguid, sequenceid, photourlOptimize)
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {

                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }

                });
    }

    /**
     * groupguid holds the value of selectactivegroupguid from invoke. The reply is passed through.
     */
    @Override
    public void AddOrDelUserToGroup(String groupguid, String userguid, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.addOrDelUserToGroup(groupguid, userguid).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Takes no input; the dimension list is returned as the server sent it.
     */
    @Override
    public void GetDimensionList(SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getDimensionList().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Forwards the dimension, parent ou and photo option unchecked; any user entries keep their
     * original field names.
     */
    @Override
    public void GetOuAndUserListDimension(String dimensionguid, String parentouguid,
                                          String photourl_optimize, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getOuAndUserListDimension(dimensionguid, parentouguid, photourl_optimize).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * grouporder is forwarded as one opaque string.
     */
    @Override
    public void MyAddressGroupOrder(String grouporder, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.myAddressGroupOrder(grouporder).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Forwards type unchanged, unlike getGroupList, which turns it into a boolean.
     */
    @Override
    public void GetGroupListV8(String type, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getGroupListV8(type).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Sends only the ou id, and the reply is passed through.
     */
    @Override
    public void ChangeSecondOuV8(String ouguid, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.changeSecondOuV8(ouguid).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Takes no input; the reply is passed through unchanged.
     */
    @Override
    public void GetSecondOuListV8(SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getSecondOuListV8().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Takes no input; the reply is passed through unchanged.
     */
    @Override
    public void GetDefaultSecondOuListV8(SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.getDefaultSecondOuListV8().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * defaultouguid is forwarded unchecked.
     */
    @Override
    public void UpdateDefaultSecondOuV8(String defaultouguid, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.updateDefaultSecondOuV8(defaultouguid).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Delegates to getUserInfo, so the V7 or V8 choice still follows the mbframe-version-contact
     * setting despite this method's name.
     */
    @Override
    public void GetUserInfoV8(String photourlOptimize, SimpleCallBack<JsonObject> callBack) {
        getUserInfo(photourlOptimize, callBack);
    }

    /**
     * The password is sent as received, with no hashing, encryption or null check, unlike the
     * edit-password paths.
     */
    @Override
    public void ResetPasswordV8(String password, SimpleCallBack<JsonObject> callBack) {
        RxContactApiObservable.resetPasswordV8(password).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int statuscode, String message, JsonObject apiStatus) {
                        if (null != callBack) {
                            callBack.onFailure(statuscode, message, apiStatus);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        if (null != callBack) {
                            callBack.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Changes data in place. It does nothing when ccim is disabled or key does not hold an array,
     * and skips entries that are not objects. Example with ccim enabled:
     * [{"ccworksequenceid":"7"}, "x"] becomes [{"sequenceid":"7"}, "x"].
     */
    public void dealUserList(JsonObject data, String key) {
        // The plugin check runs on each call, so turning ccim on or off takes effect for the next
        // reply without any cached state.
        if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("ccim")) {
            if (data.get(key) instanceof JsonArray) {
                JsonArray array = (JsonArray) data.get(key);
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(i) instanceof JsonObject) {
                        dealUserSequenceid(array.get(i).getAsJsonObject());
                    }
                }
            }
        }
    }

    /**
     * Applies the rename to a single object, and only when ccim is enabled.
     */
    public void dealUserDetail(JsonObject data) {
        if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("ccim")) {
            dealUserSequenceid(data);
        }
    }

    /**
     * Copies ccworksequenceid into sequenceid as a string, replacing any existing sequenceid, and
     * then removes the old key. A missing or JSON-null value leaves the object unchanged. Example:
     * {"sequenceid":"1","ccworksequenceid":9} becomes {"sequenceid":"9"}.
     */
    public void dealUserSequenceid(JsonObject jsobj) {
        if (jsobj.has("ccworksequenceid") && !jsobj.get("ccworksequenceid").isJsonNull()) {
            jsobj.addProperty("sequenceid", jsobj.get("ccworksequenceid").getAsString());
            jsobj.remove("ccworksequenceid");
        }
    }

}
