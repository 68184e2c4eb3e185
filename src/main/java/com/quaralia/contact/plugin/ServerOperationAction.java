/*
 * Handles contact and organisation requests that reach the plugin as string maps. invoke reads the
 * "method" entry, matches it case-insensitively against the constants below and hands the other
 * entries to one private handler. Most handlers build a Retrofit Call with ContactApiCall and run
 * it through SimpleRequest, often wrapping the caller's callback so the JSON can be reshaped
 * before it is passed on. That reshaping can rename ccworksequenceid to sequenceid, store user
 * details in ContactDbUtil, or update the stored user info's photourl. Three fields live across
 * calls: a lazily built Gson, the latest search Call (cancelled when a new search starts) and a
 * reused sync model, so one instance serves repeated invokes.
 */
package com.quaralia.contact.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.contact.db.ContactDbUtil;
import com.quaralia.contact.presenter.SynOrgnazationModel;
import com.quaralia.contact.restapi.ContactApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Plugin entry point for directory operations; invoke is the only public method.
 */
public class ServerOperationAction extends PluginAction {

    ////////////////////////////////////  网络操作  ///////////////////////////////////////////////////////
    public static final String GetOUAndUserList = "getOUAndUserList";
    /**
     * Accepted values of the "method" parameter. invoke compares them with equalsIgnoreCase, so
     * "GETPARENTOULIST" also selects getParentOUList.
     */
    public static final String GetParentOUList = "getParentOUList";
    public static final String GetContactDetailInfo = "getContactDetailInfo";
    public static final String GetPersonalDetailInfo = "getPersonalDetailInfo";
    public static final String GetUserInfo = "getUserInfo";
    public static final String GetGroupList = "getGroupList";
    public static final String GetGroupMemberList = "getGroupMemberList";
    public static final String AddMyGroup = "addMyGroup";
    public static final String EditMyGroup = "editMyGroup";
    public static final String DeleteMyGroup = "deleteMyGroup";
    public static final String AddMyGroupMember = "addMyGroupMember";
    public static final String DeleteMyGroupMember = "deleteMyGroupMember";
    public static final String UpdatePersonalPhoto = "updatePersonalPhoto";
    public static final String EditPersonalInfo = "editPersonalInfo";
    /**
     * Still dispatched by invoke and always takes the MD5Util path; EditPwd is the variant that
     * lets the caller choose the encryption through "encrypttype".
     */
    @Deprecated
    public static final String EditPersonalPwd = "editPersonalPwd";
    public static final String EditPwd = "editPwd";
    public static final String SynOrganization = "synOrganization";
    public static final String SearchContactsWithKeyword = "searchContactsWithKeyword";
    public static final String GetUserDetailWithSequenceid = "getUserDetailWithSequenceid";
    public static final String GetAllUserListWithOUGuid = "getAllUserListWithOUGuid";
    public static final String GetUserInfoList = "getUserInfoList";
    public static final String GetOuInfo = "getOUInfo";
    /**
     * Created on the first synOrganization call and then kept, so isSyning can report a sync that
     * an earlier invoke started.
     */
    private SynOrgnazationModel synOrgPresenter;
    /**
     * Built lazily in invoke. The detail handlers use it to map response JSON into UserDetailBean.
     */
    private Gson gson;

    /**
     * Reads every known parameter up front, whichever method is asked for. A missing key just
     * yields null, and each handler checks only the values it needs.
     */
    @Override
    public void invoke(Context context, Map<String, String> params, final SimpleCallBack<JsonObject> callBack) {
        // Gson is created before any handler runs, so the response callbacks that call
        // gson.fromJson find it set.
        if (gson == null) {
            gson = new Gson();
        }

        // Dispatch goes on only when checkNotNull accepts the params map; otherwise nothing else
        // happens here.
        if (!checkNotNull(params, callBack)) {
            return;
        }

        // Map keys are looked up case-sensitively in lowercase, although the method value itself
        // is matched ignoring case.
        String method = params.get("method");
        String ouGuid = params.get("ouguid");
        String userGuid = params.get("userguid");
        String groupGuid = params.get("groupguid");
        String keyword = params.get("keyword");
        String type = params.get("type");
        String picContentType = params.get("piccontenttype");
        String picContent = params.get("piccontent");
        String key = params.get("key");
        String value = params.get("value");
        String oldpwd = params.get("oldpwd");
        String newpwd = params.get("newpwd");
        String pageSize = params.get("pagesize");
        String currentPageIndex = params.get("currentpageindex");
        String name = params.get("groupname");
        String objectGuid = params.get("objectguid");
        String picPath = params.get("picpath");
        String isSynAll = params.get("issynall");
        String sequenceId = params.get("sequenceid");
        String encryptType = params.get("encrypttype");

        // A null method makes every equalsIgnoreCase test false, so the chain falls through to
        // dataError.
        if (GetOUAndUserList.equalsIgnoreCase(method)) {
            getOUAndUserList(context, ouGuid, callBack);
        } else if (GetParentOUList.equalsIgnoreCase(method)) {
            getParentOUList(context, ouGuid, callBack);
        } else if (GetContactDetailInfo.equalsIgnoreCase(method)) {
            getContactDetailInfo(context, userGuid, sequenceId, callBack);
        } else if (GetPersonalDetailInfo.equalsIgnoreCase(method)) {
            getPersonalDetailInfo(context, callBack);
        } else if (GetUserInfo.equalsIgnoreCase(method)) {
            getUserInfo(context, callBack);
        } else if (GetGroupList.equalsIgnoreCase(method)) {
            getGroupList(context, type, callBack);
        } else if (GetGroupMemberList.equalsIgnoreCase(method)) {
            getGroupMemberList(context, type, groupGuid, keyword, currentPageIndex, pageSize, callBack);
        } else if (AddMyGroup.equalsIgnoreCase(method)) {
            addMyGroup(context, type, name, callBack);
        } else if (EditMyGroup.equalsIgnoreCase(method)) {
            editMyGroup(context, name, groupGuid, callBack);
        } else if (DeleteMyGroup.equalsIgnoreCase(method)) {
            deleteMyGroup(context, groupGuid, callBack);
        } else if (AddMyGroupMember.equalsIgnoreCase(method)) {
            addMyGroupMember(context, groupGuid, objectGuid, callBack);
        } else if (DeleteMyGroupMember.equalsIgnoreCase(method)) {
            deleteMyGroupMember(context, groupGuid, objectGuid, callBack);
        } else if (UpdatePersonalPhoto.equalsIgnoreCase(method)) {
            updatePersonalPhoto(context, picContentType, picContent, picPath, callBack);
        } else if (EditPersonalInfo.equalsIgnoreCase(method)) {
            editPersonalInfo(context, key, value, callBack);
        } else if (EditPersonalPwd.equalsIgnoreCase(method)) {
            editPersonalPwd(context, oldpwd, newpwd, callBack);
        } else if (SynOrganization.equalsIgnoreCase(method)) {
            synOrganization(context, isSynAll, callBack);
        } else if (SearchContactsWithKeyword.equalsIgnoreCase(method)) {
            // A missing keyword becomes "", so the search is still sent instead of being rejected.
            keyword = keyword == null ? "" : keyword;
            searchUserList(context, keyword, currentPageIndex, pageSize, callBack);
        } else if (GetUserDetailWithSequenceid.equalsIgnoreCase(method)) {
            getUserDetailWithSequenceid(context, sequenceId, callBack);
        } else if (GetAllUserListWithOUGuid.equalsIgnoreCase(method)) {
            getAllUserListWithOUGuid(context, ouGuid, callBack);
        } else if (GetUserInfoList.equalsIgnoreCase(method)) {
            getUserInfoList(context, userGuid, sequenceId, callBack);
        } else if (GetOuInfo.equalsIgnoreCase(method)) {
            getOuInfo(context, ouGuid, callBack);
        } else if (EditPwd.equalsIgnoreCase(method)) {
            editPwd(context, oldpwd, newpwd, encryptType, callBack);
        } else {
            // Reached for a null method or any name not listed in the constants.
            dataError(callBack);
        }
    }

    /**
     * Holds the most recent search Call so that the next searchUserList can cancel it if it is
     * still active.
     */
    private Call<ResponseBody> searchUserCall;

    /**
     * Reshapes the search response: only the user list (renamed "infolist") and "usercount" reach
     * the caller.
     */
    private void searchUserList(Context context, String keyword, String currentPageIndex, String pageSize, final SimpleCallBack<JsonObject> callBack) {
        // -1 and 1 are the fallback values given to parse2int for page size and page index, so
        // missing numbers still produce a request.
        int parsePageSize = StringUtil.parse2int(pageSize, -1);
        int parseCurrentPageIndex = StringUtil.parse2int(currentPageIndex, 1);
        // The earlier search is cancelled before the field is overwritten, because once it is
        // replaced this class holds no other reference to that Call.
        if (searchUserCall != null && !searchUserCall.isCanceled()) {
            searchUserCall.cancel();
        }

        searchUserCall = ContactApiCall.searchUserList(keyword, parseCurrentPageIndex, parsePageSize);
        if (checkNotNull(searchUserCall, callBack)) {
            new SimpleRequest(context, searchUserCall, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    if (callBack != null) {
                        JsonObject jsonObject = new JsonObject();
                        // dealUserList changes t in place before "userlist" is copied, so the
                        // forwarded array already has sequenceid renamed.
                        dealUserList(t, "userlist");
                        // If "userlist" is missing or not an array, "infolist" is left out and the
                        // caller receives an object without it.
                        if (t.get("userlist") instanceof JsonArray) {
                            jsonObject.add("infolist", t.get("userlist"));
                        }
                        // usercount is copied only when the server sent it.
                        if(t.has("usercount")) {
                            jsonObject.add("usercount", t.get("usercount"));
                        }
                        callBack.onResponse(jsonObject);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).call();
        }
    }

    //获取机构下所有用户
    private void getAllUserListWithOUGuid(Context context, String ouguid, final SimpleCallBack<JsonObject> callBack) {
        // The whole request is skipped unless ouguid passes checkNotNull. Page index 1 and size -1
        // are fixed here rather than taken from the caller.
        if (checkNotNull(ouguid, callBack)) {
            Call<ResponseBody> call = ContactApiCall.getAllUserListWihtOUGuid(ouguid, 1, -1);
            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    if (callBack != null) {
                        dealUserList(t, "userlist");
                        callBack.onResponse(t);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).call();
        }
    }

    /**
     * Returns the server's OU response unchanged except for the sequenceid renaming inside
     * "userlist".
     */
    private void getOUAndUserList(Context context, String ouGuid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(ouGuid, callBack)) {
            return;
        }

        Call<ResponseBody> call = ContactApiCall.getOUList(ouGuid);
        if (checkNotNull(call, callBack)) {
            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    if (callBack != null) {
                        dealUserList(t, "userlist");
                        callBack.onResponse(t);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).call();
        }
    }

    /**
     * Fetches the ancestors of an OU and hands them to the caller under the key "infolist".
     */
    private void getParentOUList(Context context, String ouGuid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(ouGuid, callBack)) {
            return;
        }

        //根节点，返回空
        if ("".equals(ouGuid.trim())) {
            // A guid made only of whitespace, e.g. "  ", trims to "" and is answered with an empty
            // object without any network call.
            callBack.onResponse(new JsonObject());
            return;
        }

        Call<ResponseBody> call = ContactApiCall.getAllparentOU(ouGuid);
        if (checkNotNull(call, callBack)) {
            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    JsonObject jsonObject = new JsonObject();
                    // If "parentoulist" is absent or not an array, the caller still gets
                    // onResponse, with an empty object.
                    if (t.has("parentoulist") && t.get("parentoulist") instanceof JsonArray) {
                        jsonObject.add("infolist", t.get("parentoulist"));
                    }

                    callBack.onResponse(jsonObject);
                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    callBack.onFailure(errorNo, strMsg, t);
                }
            }).call();
        }
    }

    /**
     * Needs at least one identifier. When both are given, sequenceid wins: userguid "u1" and
     * sequenceid "s1" lead to getUserDetailWithSequenceid("s1").
     */
    private void getContactDetailInfo(Context context, String userGuid, String sequenceid, final SimpleCallBack<JsonObject> callBack) {
        if (userGuid == null && sequenceid == null) {
            dataError(callBack);
            return;
        }

        Call<ResponseBody> call = sequenceid == null ? ContactApiCall.getUserDetail(userGuid) :
                ContactApiCall.getUserDetailWithSequenceid(sequenceid);

        if (checkNotNull(call, callBack)) {
            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    // Renaming runs before the Gson mapping, so the bean written to the database
                    // and the JSON forwarded are both built from the renamed data.
                    dealUserDetail(t);
                    UserDetailBean bean = gson.fromJson(t.toString(), UserDetailBean.class);
                    // The database update finishes before the caller's onResponse, and it runs
                    // even when callBack is null.
                    ContactDbUtil.updateUserDetail(bean);
                    if (callBack != null) {
                        callBack.onResponse(t);
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).call();
        }
    }

    /**
     * Same detail handling as getContactDetailInfo for the current user. It also keeps the stored
     * user info's photourl in step with the server.
     */
    private void getPersonalDetailInfo(Context context, final SimpleCallBack<JsonObject> callBack) {
        Call<ResponseBody> call = ContactApiCall.getPersonalDetail();
        if (checkNotNull(call, callBack)) {
            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    try {
                        // optString returns "" when the stored user info has no photourl.
                        String userPicPath = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("photourl");
                        // A missing or JSON-null server photourl falls back to the stored value,
                        // so the comparison below finds them equal and nothing is written.
                        String netPicPath = t.has("photourl") && !t.get("photourl").isJsonNull()
                                ? t.get("photourl").getAsString() : userPicPath;
                        // The user info is read again, updated with putOpt and saved as a string
                        // only when the URL changed, e.g. stored "a.png" and server "b.png".
                        if (!TextUtils.equals(netPicPath, userPicPath)) {
                            JSONObject obj = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo();
                            obj.putOpt("photourl", netPicPath);
                            EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(obj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dealUserDetail(t);
                    UserDetailBean bean = gson.fromJson(t.toString(), UserDetailBean.class);
                    ContactDbUtil.updateUserDetail(bean);
                    if (callBack != null) {
                        callBack.onResponse(t);
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).call();
        }
    }



    /**
     * Unlike the detail handlers, this one does not write to the database. It also turns off
     * SimpleRequest's auto token refresh for this request.
     */
    private void getUserInfo(Context context, final SimpleCallBack<JsonObject> callBack) {
        Call<ResponseBody> call = ContactApiCall.getUserInfo();

        if (checkNotNull(call, callBack)) {
            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    dealUserDetail(t);
                    if (callBack != null) {
                        callBack.onResponse(t);
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).setAutoRefreshToken(false).call();
        }
    }

    /**
     * Only the exact, case-sensitive string "public" selects public groups; null or any other type
     * means false. The caller's callback gets the raw response.
     */
    private void getGroupList(Context context, String type, SimpleCallBack<JsonObject> callBack) {
        boolean isPublic = TextUtils.equals("public", type);
        Call<ResponseBody> call = ContactApiCall.getGroupList(isPublic);
        if (checkNotNull(call, callBack)) {
            new SimpleRequest(context, call, callBack).call();
        }
    }

    /**
     * Uses the same paging fallbacks as searchUserList (size -1, index 1) and renames sequenceid
     * inside "userlist" before forwarding.
     */
    private void getGroupMemberList(Context context, String type, String groupguid, String keyword, String currentPageIndex, String pageSize, final SimpleCallBack<JsonObject> callBack) {
        boolean isPublic = TextUtils.equals("public", type);
        int nPageSize = StringUtil.parse2int(pageSize, -1);
        int nCurrentPageIndex = StringUtil.parse2int(currentPageIndex, 1);
        Call<ResponseBody> call = ContactApiCall.getGroupMemberList(isPublic, groupguid, keyword, nCurrentPageIndex, nPageSize);
        if (checkNotNull(call, callBack)) {
            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    if (callBack != null) {
                        dealUserList(t, "userlist");
                        callBack.onResponse(t);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).call();
        }
    }

    /**
     * The group name is required. type is passed on as given, not turned into a boolean as
     * getGroupList does.
     */
    private void addMyGroup(Context context, String type, String name, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(name, callBack)) {
            Call<ResponseBody> call = ContactApiCall.addMyGroup(type, name);
            if (checkNotNull(call, callBack)) {
                new SimpleRequest(context, call, callBack).call();
            }
        }

    }

    /**
     * Only the new name is checked here; groupguid goes to ContactApiCall as received.
     */
    private void editMyGroup(Context context, String newname, String groupguid, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(newname, callBack)) {
            Call<ResponseBody> call = ContactApiCall.editMyGroup(newname, groupguid);
            if (checkNotNull(call, callBack)) {
                new SimpleRequest(context, call, callBack).call();
            }
        }

    }

    /**
     * Deletion goes ahead only when groupguid passes checkNotNull; the response is passed through
     * untouched.
     */
    private void deleteMyGroup(Context context, String groupguid, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(groupguid, callBack)) {
            Call<ResponseBody> call = ContactApiCall.deleteMyGroup(groupguid);
            if (checkNotNull(call, callBack)) {
                new SimpleRequest(context, call, callBack).call();
            }
        }

    }

    /**
     * The member id comes from invoke's "objectguid" entry and is passed as the user argument;
     * only groupguid is checked.
     */
    private void addMyGroupMember(Context context, String groupguid, String userguid, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(groupguid, callBack)) {
            Call<ResponseBody> call = ContactApiCall.addMyGroupMember(groupguid, userguid);
            if (checkNotNull(call, callBack)) {
                new SimpleRequest(context, call, callBack).call();
            }
        }

    }

    /**
     * Mirrors addMyGroupMember with the same checks and argument mapping.
     */
    private void deleteMyGroupMember(Context context, String groupguid, String userguid, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(groupguid, callBack)) {
            Call<ResponseBody> call = ContactApiCall.deleteMyGroupMember(groupguid, userguid);
            if (checkNotNull(call, callBack)) {
                new SimpleRequest(context, call, callBack).call();
            }
        }

    }

    /**
     * Uploads a new avatar from a file path or from inline content, then clears the cached image
     * and stores the new URL.
     */
    private void updatePersonalPhoto(Context context, String picContentType, String picContent, String absolutePath, final SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(picContentType, callBack)) {
            // Fails early when both sources are absent, e.g. piccontent null and picpath "".
            if (picContent == null && TextUtils.isEmpty(absolutePath)) {
                dataError(callBack);
                return;
            }

            Call<ResponseBody> call = null;
            // A non-empty path takes priority over inline content. If that file does not exist,
            // call stays null and dataError runs even when piccontent was supplied.
            if (!TextUtils.isEmpty(absolutePath)) {
                File file = new File(absolutePath);
                if (file.exists()) {
                    call = ContactApiCall.editPersonalPhoto2(picContentType, file);
                }
            } else {
                call = ContactApiCall.editPersonalPhoto(picContentType, picContent);
            }
            if (call == null) {
                dataError(callBack);
                return;
            }

            new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    // The cached copy of the user's own head image is removed from ImageLoader's
                    // disk cache, so a later load of that URL does not serve the old picture.
                    String myHeadUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getMyHeadUrl();
                    ImageLoader instance = ImageLoader.getInstance();
                    instance.getDiskCache().get(myHeadUrl).delete();
                    instance.getDiskCache().remove(myHeadUrl);

                    // The returned photourl is saved into the stored user info; a JSONException
                    // there is logged and the response is still forwarded.
                    if (t.has("photourl")) {
                        String photourl = t.get("photourl").getAsString();
                        try {
                            JSONObject obj = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo();
                            obj.putOpt("photourl", photourl);
                            EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (callBack != null) {
                        callBack.onResponse(t);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg, t);
                    }
                }
            }).call();

        }

    }

    /**
     * Only the key is required; value is passed on as is, null included.
     */
    private void editPersonalInfo(Context context, String key, String value, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(key, callBack)) {
            Call<ResponseBody> call = ContactApiCall.editPersonalInfo(key, value);
            new SimpleRequest(context, call, callBack).call();
        }
    }

    /**
     * Only the new password is checked. Both passwords go through MD5Util.authPassword before the
     * request.
     */
    private void editPersonalPwd(Context context, String oldPwd, String newPwd, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(newPwd, callBack)) {
            Call<ResponseBody> call = ContactApiCall.editPersonalPwd(MD5Util.authPassword(oldPwd),
                    MD5Util.authPassword(newPwd));
            new SimpleRequest(context, call, callBack).call();
        }
    }

    /**
     * Like getContactDetailInfo's sequenceid branch, but it only renames and forwards and writes
     * nothing to the database.
     */
    private void getUserDetailWithSequenceid(Context context, String sequenceid, final SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(sequenceid, callBack)) {
            return;
        }

        Call<ResponseBody> call = ContactApiCall.getUserDetailWithSequenceid(sequenceid);
        new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                if (callBack != null) {
                    dealUserDetail(t);
                    callBack.onResponse(t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject t) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, t);
                }

            }
        }).call();
    }

    /**
     * Both identifiers go to the API as given, and renaming is applied to the "infolist" array
     * rather than "userlist".
     */
    private void getUserInfoList(Context context, String userGuid, String sequenceid, final SimpleCallBack<JsonObject> callBack) {
        if (userGuid == null && sequenceid == null) {
            dataError(callBack);
            return;
        }

        Call<ResponseBody> call = ContactApiCall.getUserInfoList(userGuid, sequenceid);
        new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                if (callBack != null) {
                    dealUserList(t, "infolist");
                    callBack.onResponse(t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject t) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, t);
                }
            }
        }).call();
    }

    /**
     * Forwards only the nested "ouinfo" object rather than the full response.
     */
    private void getOuInfo(Context context, String ouguid, final SimpleCallBack<JsonObject> callBack) {
        if (ouguid == null) {
            dataError(callBack);
            return;
        }

        Call<ResponseBody> call = ContactApiCall.getOuInfo(ouguid);
        new SimpleRequest(context, call, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                if (t.has("ouinfo") && t.get("ouinfo") instanceof JsonObject) {
                    if (callBack != null) {
                        callBack.onResponse(t.get("ouinfo").getAsJsonObject());
                    }
                } else {
                    // A missing or non-object "ouinfo" goes through this callback's own onFailure
                    // with code -1 and a null message, which passes the full response to the
                    // caller.
                    onFailure(-1, null, t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject t) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, t);
                }
            }
        }).call();
    }

    /**
     * Starts an organisation sync through the shared model, or reports a failure if that model
     * says a sync is already running.
     */
    private void synOrganization(Context context, String isAll, SimpleCallBack<JsonObject> callBack) {
        if (synOrgPresenter == null) {
            synOrgPresenter = new SynOrgnazationModel();
        }


        // The busy test also needs a non-null callback; with no callback the else branch runs.
        if (synOrgPresenter.isSyning() && callBack != null) {
            callBack.onFailure(-1, "正在同步...", null);
        } else {
            synOrgPresenter.setCallBack(callBack);
            // Only the exact string "1" asks for a full sync; "0", null or anything else sets the
            // flag false.
            synOrgPresenter.setSynAll(TextUtils.equals("1", isAll));
            synOrgPresenter.startSyn(context);
        }
    }

    /**
     * encrypttype selects how passwords are sent: "0" as plain text, "2" through the encryption
     * plugin route, and any other value, null included, through MD5Util.
     */
    private void editPwd(Context context, String oldPwd, String newPwd, String encrypttype, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(newPwd, callBack)) {
            if (TextUtils.equals("0", encrypttype)) {
                //不加密
                Call<ResponseBody> call = ContactApiCall.editPersonalPwd(oldPwd, newPwd);
                new SimpleRequest(context, call, callBack).call();
            } else if (TextUtils.equals("2", encrypttype)) {
                //国密
                editPwd2(context, oldPwd, newPwd, encrypttype, callBack);
            } else {
                //MD5加密
                Call<ResponseBody> call = ContactApiCall.editPersonalPwd(MD5Util.authPassword(oldPwd),
                        MD5Util.authPassword(newPwd));
                new SimpleRequest(context, call, callBack).call();
            }
        }
    }

    /**
     * Encrypts both passwords through PluginRouter, one after the other, then sends them. The new
     * password is encrypted only after the old one succeeded, and the first ciphertext is kept in
     * the closure.
     */
    private void editPwd2(Context context, String oldPwd, String newPwd, String encrypttype, SimpleCallBack<JsonObject> callBack) {
        //先将旧密码加密
        HashMap<String, String> params = new HashMap<>();
        // The router request asks "sm.provider.operation" for "encryptSM2" on the given plaintext.
        params.put("method", "encryptSM2");
        params.put("plaintext", oldPwd);
        PluginRouter.getInstance().route(context, "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                // Each router reply is expected to carry the ciphertext as a string under
                // "result".
                String encryptedOldPwd = object.get("result").getAsString();
                //加密新密码
                HashMap<String, String> params = new HashMap<>();
                params.put("method", "encryptSM2");
                params.put("plaintext", newPwd);
                PluginRouter.getInstance().route(context, "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        String encryptedNewPwd = object.get("result").getAsString();
                        //调接口修改密码
                        Call<ResponseBody> call = ContactApiCall.editPersonalPwd(encryptedOldPwd, encryptedNewPwd);
                        // The caller's callback receives the password-change response directly,
                        // without reshaping.
                        new SimpleRequest(context, call, callBack).call();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg, JsonObject t) {
                        // Either encryption failure is reported with code 0 and a fixed message;
                        // the router's own error code and text are dropped.
                        if (callBack != null) {
                            callBack.onFailure(0, "密码加密失败", null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject t) {
                if (callBack != null) {
                    callBack.onFailure(0, "密码加密失败", null);
                }
            }
        });
    }


    /**
     * 处理联系人列表，ccim插件开启的话删去数据中的ccworksequenceid属性，并将其重命名为sequenceid
     */
    private void dealUserList(JsonObject data, String key) {
        // When the "ccim" plugin is not enabled, data is left unchanged.
        if (!EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("ccim")) {
            return;
        }

        // A missing or non-array key does nothing. Non-object elements are skipped and each user
        // object is changed in place.
        if (data.get(key) instanceof JsonArray) {
            JsonArray userList = (JsonArray) data.get(key);
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i) instanceof JsonObject) {
                    dealUserSequenceid(userList.get(i).getAsJsonObject());
                }
            }
        }
    }

    /**
     * 处理联系人详情，ccim插件开启的话删去数据中的ccworksequenceid属性，并将其重命名为sequenceid
     */
    private void dealUserDetail(JsonObject data) {
        // Same plugin gate as dealUserList, applied to one user object.
        if (!EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("ccim")) {
            return;
        }
        dealUserSequenceid(data);
    }

    /**
     * When ccworksequenceid is present and not JSON null, its value replaces any existing
     * sequenceid and the old key is removed: {"sequenceid":"a","ccworksequenceid":"b"} becomes
     * {"sequenceid":"b"}. A JSON-null ccworksequenceid is left as it is.
     */
    private void dealUserSequenceid(JsonObject user){
        if (user.has("ccworksequenceid") && !user.get("ccworksequenceid").isJsonNull()) {
            user.addProperty("sequenceid", user.get("ccworksequenceid").getAsString());
            user.remove("ccworksequenceid");
        }
    }
}
