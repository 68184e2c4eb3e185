/*
 * Fetches organisation-unit and user data through PluginRouter routes and turns the JSON replies
 * into OUBean objects for the choose-person screens. Each of the three requests builds a string
 * parameter map that names a method. It sends the map to a local or server contact provider route
 * and parses the reply with the one shared Gson instance. Parse errors are handled differently per
 * request: the OU list reports a failure, the dimension list falls back to an empty OUBean, and
 * the starred-user list delivers whatever was built before the error. Failures from the route are
 * passed to the caller unchanged.
 */
package com.quaralia.app.widget.chooseperson.model;

import android.content.Context;

import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChoosePersonModuleModel implements IChoosePersonModule.IModel {
    /**
     * One Gson instance, created in the constructor, is reused by every response handler in this
     * class.
     */
    private final Gson gson;
    private final Context context;

    public Context getContext() {
        return context;
    }

    public ChoosePersonModuleModel(Context context) {
        this.context = context;
        gson = new Gson();
    }

    /**
     * A type of 0 reads from the local contact provider and any other value from the server
     * provider. A null ouguid is sent as an empty string, so the parameter map never holds null.
     */
    @Override
    public void requestOUAndUserList(int type, String ouguid, SimpleCallBack<OUBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOUAndUserList");
        params.put("ouguid", ouguid == null ? "" : ouguid);
        String route = type == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        PluginRouter.getInstance().route(EpointUtil.getApplication(), route, params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    OUBean object = gson.fromJson(response, OUBean.class);
                    if (callBack != null) {
                        callBack.onResponse(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is routed into this callback's own onFailure with code 0, the
                    // exception message and no error data, so the caller sees a failure rather
                    // than a partial bean.
                    onFailure(0, e.getMessage(), null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // The caller's callback may be null, so each delivery checks it first.
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }

    /**
     * @param parentouguid 所属父级ouguid
     * @param dimensionguid 维度guid
     * @param type 本地or网络.
     * @param callBack 回调函数.
     */
    @Override
    public void getDepartment(String parentouguid, String dimensionguid, int type, SimpleCallBack<OUBean> callBack) {
        Map<String, String> params = new HashMap<>(4);
        params.put("method", "getOuAndUserListDimension");
        params.put("photourl_optimize", "1");
        params.put("parentouguid", parentouguid == null ? "" : parentouguid);
        params.put("dimensionguid", dimensionguid == null ? "" : dimensionguid);
        // Same choice as requestOUAndUserList: 0 selects the local provider, and anything else
        // selects the server.
        String route = type == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        PluginRouter.getInstance().route(EpointUtil.getApplication(), route, params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // When the reply is null, neither of the caller's callbacks is invoked.
                if (response != null) {
                    String object;
                    if (response.has("oulists")) {
                        // The rename is a plain text replace over the whole serialized reply.
                        // Every occurrence of oulists, in keys or in values, becomes oulist, so
                        // the unit array is read under the key oulist.
                        object = response.toString().replace("oulists", "oulist");
                    } else {
                        object = response.toString();
                    }
                    OUBean jsonToBeanEntity;
                    try {
                        jsonToBeanEntity = gson.fromJson(object, OUBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that Gson cannot parse still reaches the caller, as an empty
                        // OUBean instead of a failure.
                        jsonToBeanEntity = new OUBean();
                    }
                    if (callBack != null) {
                        callBack.onResponse(jsonToBeanEntity);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }

    /**
     * Always asks the server provider for page one of the starred users. The reply entries are
     * then copied field by field into UserBean objects.
     */
    @Override
    public void getStarUser(SimpleCallBack<OUBean> callBack) {
        Map<String, String> params = new HashMap<>(4);
        params.put("method", "starUserList");
        params.put("photourl_optimize", "1");
        params.put("currentpageindex", "1");
        params.put("pagesize", "-1");

        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The bean is created before parsing. If the reply is null, lacks userlist or
                // fails to parse, the caller still gets this bean through onResponse, with
                // userlist left at its initial value.
                OUBean ouBean = new OUBean();
                try {
                    List<UsualFixBean> usualList;
                    JsonElement userlist = response.get("userlist");
                    String temp = userlist.toString();
                    // userlist may arrive as a JSON string holding an array. Its unescaped
                    // string value, such as [{"a":1}], is then parsed.
                    if (userlist.isJsonPrimitive()) {
                        temp = userlist.getAsString();
                        Type type = new TypeToken<List<UsualFixBean>>() {
                        }.getType();
                        usualList = gson.fromJson(temp, type);
                    } else {

                        Type type = new TypeToken<List<UsualFixBean>>() {
                        }.getType();
                        usualList = gson.fromJson(response.getAsJsonArray("userlist"), type);
                    }

                    List<UserBean> userBeanList = new LinkedList<>();
                    for (UsualFixBean usualFixBean : usualList) {
                        // Null entries in the parsed array are skipped rather than copied.
                        if (usualFixBean == null) {
                            continue;
                        }
                        UserBean userBean = new UserBean();
                        // displayname fills both username and displayname, and baseouname fills
                        // both baseouname and ouname.
                        userBean.username = usualFixBean.getDisplayname();
                        userBean.backgroundcolor = usualFixBean.getBackgroundcolor();
                        userBean.src = usualFixBean.getSrc();
                        userBean.baseouname = usualFixBean.getBaseouname();
                        userBean.displayname = usualFixBean.getDisplayname();
                        userBean.ouguid = usualFixBean.getOuguid();
                        userBean.ouname = usualFixBean.getBaseouname();
                        userBean.photourl = usualFixBean.getPhotourl();
                        userBean.sequenceid = usualFixBean.getSequenceid();
                        userBean.title = usualFixBean.getTitle();
                        userBean.userguid = usualFixBean.getUserguid();
                        userBeanList.add(userBean);

                    }
                    ouBean.userlist = userBeanList;
                } catch (Exception e) {
                    // The exception is only printed. The caller still receives ouBean through
                    // onResponse below and never gets onFailure for a parse error.
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onResponse(ouBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }
}
