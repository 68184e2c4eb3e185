/*
 * Loads one contact's detail through the contact plugin, from local storage or the server, and
 * keeps the results in fields read by the getters. userDetail is a flat string map, secoundOUList
 * the second OUs and allOuPath the full OU name. The contact is chosen by userguid when it is
 * non-empty, otherwise by sequenceid. A local load replaces userguid with the stored one before
 * fetching the second-OU list. Success callbacks receive null, and callers then read the getters.
 * The package-private constructor targets the signed-in user's own record.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.impl.IContactDetail;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDetailModel implements IContactDetail.IModel {

    protected Context context;
    private final Gson gson;
    private Map<String, String> userDetail;
    private List<Map<String, String>> secoundOUList;
    /**
     * True only through the package-private constructor. It makes getServerData ask for the
     * personal record without sending any id.
     */
    private boolean isMyInfo;

    // userguid 和 sequenceid 必传一项
    private String userguid;
    private final String sequenceid;
    private final boolean isOffline;
    private final String mailSendUrl;

    public String getUserguid() {
        return userguid;
    }

    public String getSequenceid() {
        return sequenceid;
    }

    public Map<String, String> getUserDetail() {
        return userDetail;
    }

    public List<Map<String, String>> getSecoundOUList() {
        return secoundOUList;
    }

    public boolean getIsMyInfo() {
        return isMyInfo;
    }

    public boolean getIsOffline() {
        return isOffline;
    }

    public Context getContext() {
        return context;
    }

    public ContactDetailModel(Context context, String userguid, String sequenceid, boolean isOffline) {
        this.context = context;
        this.userguid = userguid;
        this.sequenceid = sequenceid;
        this.isOffline = isOffline;
        // Read once at construction and returned unchanged by getMailSendUrl.
        this.mailSendUrl = LocalKVUtil.INSTANCE.getConfigValue( "mail-send-url");
        this.isMyInfo = false;
        gson = new Gson();
    }

    ContactDetailModel(Context context) {
        // Uses the signed-in user's userguid with an empty sequenceid and online mode.
        this(context, EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"), "", false);
        this.isMyInfo = true;
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    @Override
    public void addCurrentContact() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "addRecentContact");
        if (userDetail != null) {
            // The recent-contact entry is built from whatever detail is loaded; before any load
            // only the method is sent. With a null callback the result is not reported.
            params.putAll(userDetail);
        }
        PluginRouter.getInstance().route(context, "contact.provider.localOperation", params, null);
    }

    @Override
    public void getLocalData(final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getContactDetailInfo");
        // userguid takes precedence; sequenceid is sent only when userguid is null or empty.
        if (!TextUtils.isEmpty(userguid)) {
            params.put("userguid", userguid);
        } else {
            params.put("sequenceid", sequenceid);
        }
        PluginRouter.getInstance().route(context, "contact.provider.localOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // the stored detail's second OUs (an array) come through getLocalSecondOUList below
                jsonObject.remove("secondoulist");
                // After the array is removed, every remaining value can be read into a
                // String-to-String map.
                userDetail = gson.fromJson(jsonObject, new TypeToken<Map<String, String>>() {
                }.getType());
                // A local load counts as found only if it carries a userguid. That value replaces
                // the field, so a lookup made by sequenceid still has a guid for the second-OU
                // request.
                if (userDetail != null && userDetail.get("userguid") != null) {
                    userguid = userDetail.get("userguid");
                    // The caller's callback is fired from the second-OU request, not from here, so
                    // it runs only after both lookups finish.
                    getLocalSecondOUList(callBack);
                    // Online, the OU path is requested after the server load instead; offline, it
                    // is requested here.
                    if (isOffline()) {
                        getOUList();
                    }
                } else {
                    onFailure(-1, null, null);
                }
            }

            @Override
            public void onFailure(int code, String message, JsonObject error) {
                if (callBack != null) {
                    callBack.onFailure(code, message, error);
                }
            }
        });
    }

    @Override
    public void getServerData(final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> params = new HashMap<>();
        if (isMyInfo) {
            params.put("method", "getPersonalDetailInfo");
        } else {
            params.put("method", "getContactDetailInfo");
            if (!TextUtils.isEmpty(userguid)) {
                params.put("userguid", userguid);
            } else {
                params.put("sequenceid", sequenceid);
            }
        }

        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The server returns the second OUs inline, so they are parsed here and removed
                // before the flat detail parse.
                if (jsonObject.has("secondoulist")) {
                    secoundOUList = gson.fromJson(jsonObject.get("secondoulist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    jsonObject.remove("secondoulist");
                }
                userDetail = gson.fromJson(jsonObject, new TypeToken<Map<String, String>>() {
                }.getType());
                if (IMAuthUtil.getInstance().getImPluginName() != null && userDetail != null) {
                    // When an IM plugin is configured, the contact's converted photo URL is cached
                    // under their sequenceid.
                    EpointServiceLoader.get(ICommonInfoProvider.class).addPhotoUrlCache(userDetail.get("sequenceid"), EpointServiceLoader.get(ICommonInfoProvider.class).convertHeadUrl(userDetail.get("photourl")));
                }
                if (callBack != null) {
                    callBack.onResponse(null);
                }
                // This runs after the caller's callback, so allOuPath can still be null when the
                // caller first reads it.
                getOUList();
            }

            @Override
            public void onFailure(int code, String message, JsonObject error) {
                if (callBack != null) {
                    callBack.onFailure(code, message, error);
                }
            }
        });
    }

    @Override
    public Map<String, String> getUserDetailInfo() {
        return userDetail;
    }

    @Override
    public List<Map<String, String>> getSecondOUList() {
        return secoundOUList;
    }

    @Override
    public String getAllOuPath() {
        return allOuPath;
    }

    /**
     * Null until a getOUList response with "fullouname" arrives. It also marks whether the path
     * still needs fetching.
     */
    private String allOuPath;

    @Override
    public String getMailSendUrl() {
        return mailSendUrl;
    }

    @Override
    public String getIMPluginName() {
        return IMAuthUtil.getInstance().getImPluginName();
    }

    /**
     * Does nothing when no detail is loaded or the path is already known. Failures are ignored and
     * leave allOuPath null, so a later call can try again. The source follows isOffline.
     */
    public void getOUList() {
        if (userDetail != null) {
            if (allOuPath == null) {
                Map<String, String> params = new HashMap<>();
                params.put("method", "getOUInfo");
                params.put("ouguid", userDetail.get("ouguid"));
                PluginRouter.getInstance().route(context, "contact", "provider", isOffline ? "localOperation" : "serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject o) {
                        if (o != null && o.has("fullouname")) {
                            allOuPath = o.get("fullouname").getAsString();
                        }
                    }

                    @Override
                    public void onFailure(int errorcode, String message, JsonObject error) {

                    }
                });
            }
        }
    }

    /**
     * Uses the current userguid, so it must run after getLocalData has set it. A response without
     * "infolist" leaves the list null.
     */
    public void getLocalSecondOUList(final SimpleCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getSecondOUList");
        params.put("userguid", userguid);
        PluginRouter.getInstance().route(context, "contact.provider.localOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                secoundOUList = gson.fromJson(jsonObject.get("infolist"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String message, JsonObject error) {
                if (callBack != null) {
                    callBack.onFailure(code, message, error);
                }
            }
        });
    }
}
