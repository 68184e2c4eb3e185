/*
 * Fills in missing details for selected users, lists every user under a unit, and reads one unit's
 * info. Each method routes a "method" request through PluginRouter to
 * "contact.provider.serverOperation" and parses the JSON reply with one Gson held by the model.
 * checkSelectedUser returns no data. It writes server fields into the caller's own UserBean
 * objects and then answers with null. The other two methods hand parsed beans to the callback, or
 * turn bad replies into onFailure calls.
 */
package com.quaralia.app.widget.chooseperson.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePersonModel implements IChoosePerson.IModel {

    private final Gson gson;

    public ChoosePersonModel() {
        gson = new Gson();
    }

    /**
     * 批量设置userguid/sequenceid用户列表的头像和名称
     */
    @Override
    public void checkSelectedUser(Context context, Collection<UserBean> selectedUsers, SimpleCallBack simpleCallBack) {
        // Builds two semicolon-terminated id lists from users that lack details. For example, a
        // user with userguid "a1" but no photourl adds "a1;" to userguids. A user with no
        // userguid, sequenceid "s2" and no username adds "s2;" to sequenceids.
        StringBuilder userguids = new StringBuilder();
        StringBuilder sequenceids = new StringBuilder();
        for (UserBean user : selectedUsers) {
            // A user with a userguid goes only to the guid list, even if it also has a sequenceid.
            // Complete users and users with neither id are skipped.
            if (!TextUtils.isEmpty(user.userguid) && (TextUtils.isEmpty(user.sequenceid) || TextUtils.isEmpty(user.username) || TextUtils.isEmpty(user.photourl))) {
                // userguid存在，sequenceid、username、photourl任何一个为空，就需要检查
                userguids.append(user.userguid).append(";");
            } else if (!TextUtils.isEmpty(user.sequenceid) && (TextUtils.isEmpty(user.username) || TextUtils.isEmpty(user.photourl))) {
                // sequenceid存在且username或photourl为空，就需要检查
                sequenceids.append(user.sequenceid).append(";");
            }
        }
        // When nothing needs fetching, no request is made: the callback gets null at once, and the
        // return skips the routing below.
        if (TextUtils.isEmpty(userguids.toString()) && TextUtils.isEmpty(sequenceids.toString())) {
            // 全都完整，不需要检查
            if (simpleCallBack != null) {
                simpleCallBack.onResponse(null);
            }
            return;
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("method", "getUserInfoList");
        // Both keys are always sent, and one of them may be an empty string.
        parameters.put("userguid", userguids.toString());
        parameters.put("sequenceid", sequenceids.toString());
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "contact.provider.serverOperation", parameters, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject t) {
                        if (t.has("infolist") && t.get("infolist") instanceof JsonArray) {
                            JsonArray infolistArray = t.get("infolist").getAsJsonArray();
                            List<UserBean> userList = gson.fromJson(infolistArray, new TypeToken<List<UserBean>>() {
                            }.getType());
                            if (userList == null) {
                                userList = new ArrayList<>();
                            }
                            // Null entries and server entries without a userguid are skipped.
                            for (UserBean userServer : userList) {
                                if (userServer != null && !TextUtils.isEmpty(userServer.userguid)) {
                                    for (UserBean user : selectedUsers) { // 如果该userguid在所有选中的集合中，则设置头像/名称
                                        // Matching uses UserBean.equals, and the break stops at
                                        // the first selected user that matches.
                                        if (user.equals(userServer)) {
                                            // The local selected and canSelect values are placed
                                            // on the server bean before that bean is copied into
                                            // the local user.
                                            userServer.selected = user.selected;
                                            userServer.canSelect = user.canSelect;
                                            // An empty username takes the value of displayname
                                            // when displayname is non-empty.
                                            if (TextUtils.isEmpty(userServer.username) && !TextUtils.isEmpty(userServer.displayname)) {
                                                userServer.username = userServer.displayname;
                                            }
                                            userServer.copy(user);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // This is reached whether or not infolist was an array, so a malformed
                        // reply still reports success and leaves the users unchanged.
                        if (simpleCallBack != null) {
                            simpleCallBack.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorBody) {
                        if (simpleCallBack != null) {
                            simpleCallBack.onFailure(errorCode, errorMsg, errorBody);
                        }
                    }
                });
    }

    @Override
    public void getAllSelectedUser(Context context, String ouguid, SimpleCallBack<List<UserBean>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getAllUserListWithOUGuid");
        params.put("ouguid", ouguid);

        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject t) {
                        if (t.has("userlist") && t.get("userlist") instanceof JsonArray) {
                            JsonArray userlistArray = t.getAsJsonArray("userlist");
                            List<UserBean> list = gson.fromJson(userlistArray, new TypeToken<List<UserBean>>() {
                            }.getType());
                            callBack.onResponse(list);
                        } else {
                            // A reply without a userlist array is sent to this callback's own
                            // onFailure with code 0 and the data_error string, so the caller sees
                            // a failure rather than an empty list.
                            onFailure(0, EpointUtil.getApplication().getString(R.string.data_error), t);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorBody) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, errorBody);
                        }
                    }
                });
    }

    @Override
    public void getOuInfo(Context context, String ouguid, SimpleCallBack<OUBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOUInfo");
        params.put("ouguid", ouguid);

        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject t) {
                        try {
                            // The whole reply object is parsed as one OUBean, so the unit's fields
                            // must sit at the top level of the reply; gson ignores keys with no
                            // matching field.
                            OUBean ouBean = gson.fromJson(t, OUBean.class);
                            callBack.onResponse(ouBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Because callBack.onResponse runs inside the try, an exception thrown
                            // by the caller's handler also ends up here. It is reported as code 0
                            // with the exception message and no error body.
                            onFailure(0, e.getMessage(), null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorBody) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, errorBody);
                        }
                    }
                });


    }

}
