/*
 * Answers contact queries from the local database for the plugin router. invoke creates the shared
 * Gson, checks the request and hands it to asyn, which runs a Callable on a reused FrmAsynTask.
 * The Callable picks a handler by the request's "method" value, ignoring case, and each handler
 * reads ContactDbUtil and converts the beans to JSON. The AsyncCallback then passes a result to
 * onResponse only if checkNotNull accepts it, and onFailed reports failure with code -1. The
 * handlers need gson, so invoke must run before them.
 */
package com.quaralia.contact.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.contact.bean.OUBean;
import com.quaralia.contact.bean.UserBean;
import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.contact.db.ContactDbUtil;
import com.quaralia.contact.impl.ILocalAction;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.plugin.PluginAction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Description:本地数据库操作动作，可以用于查询缓存数据
 */

public class LocalOperationAction extends PluginAction implements ILocalAction {
    /**
     * Holds the result of the latest dispatch. The Callable clears it before each call, so every
     * handler receives null as its jsonObject argument.
     */
    private JsonObject jsonObject = null;
    /**
     * Created on the first asyn call and reused for every later request.
     */
    private FrmAsynTask task;
    private Gson gson;

    @Override
    public void invoke(Context context, Map<String, String> requestData, SimpleCallBack<JsonObject> callBack) {
        // Gson is built once here, and the handlers below use it without a null check.
        if (gson == null)
            gson = new Gson();
        if (checkNotNull(requestData, callBack)) {
            asyn(requestData, callBack);
        }
    }

    private void asyn(final Map<String, String> requestData, final SimpleCallBack<JsonObject> callBack) {
        if (task == null) {
            task = new FrmAsynTask();
        }
        task.start(new Callable() {
            @Override
            public Object call() throws Exception {
                // Every key is read up front whether or not the chosen handler uses it, and an
                // absent key reads as null.
                final String method = requestData.get("method");
                final String ouguid = requestData.get("ouguid");
                String userguid = requestData.get("userguid");
                String keyword = requestData.get("keyword");
                String currentpageindex = requestData.get("currentpageindex");
                String pagesize = requestData.get("pagesize");
                String sequenceid = requestData.get("sequenceid");
                jsonObject = null;
                // Names match without regard to case, so getouanduserlist selects this branch. A
                // method that matches no constant leaves jsonObject null, and that null is
                // returned.
                if (ILocalAction.GetOUAndUserList.equalsIgnoreCase(method)) {
                    jsonObject = getOUAndUserList(ouguid, jsonObject);
                } else if (ILocalAction.GetParentOUList.equalsIgnoreCase(method)) {
                    jsonObject = getParentOUList(ouguid, jsonObject);
                } else if (ILocalAction.GetContactDetailInfo.equalsIgnoreCase(method)) {
                    jsonObject = getContactDetailInfo(userguid, sequenceid, jsonObject);
                } else if (ILocalAction.GetOUInfo.equalsIgnoreCase(method)) {
                    jsonObject = getOUInfo(ouguid, userguid, jsonObject);
                } else if (ILocalAction.GetRecentContacts.equalsIgnoreCase(method)) {
                    jsonObject = getRecentContacts(jsonObject);
                } else if (ILocalAction.DeleteRecentContacts.equalsIgnoreCase(method)) {
                    jsonObject = deleteRecentContacts(userguid, jsonObject);
                } else if (ILocalAction.AddRecentContact.equalsIgnoreCase(method)) {
                    jsonObject = addRecentContact(requestData, jsonObject);
                } else if (ILocalAction.GetSecondOUList.equalsIgnoreCase(method)) {
                    jsonObject = getSecondOUList(userguid, jsonObject);
                } else if (ILocalAction.GetParentOUInfo.equalsIgnoreCase(method)) {
                    jsonObject = getParentOUInfo(ouguid, jsonObject);
                } else if (ILocalAction.SearchContactsWithKeyword.equalsIgnoreCase(method)) {
                    jsonObject = searchContactsWithKeyword(keyword, currentpageindex, pagesize, jsonObject, callBack);
                }
                return jsonObject;
            }
        }, new AsyncCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // A null result, such as one from an unknown method or an empty guid, goes through
                // checkNotNull rather than straight to onResponse.
                if (checkNotNull(data, callBack)) {
                    if (callBack != null) {
                        callBack.onResponse(data);
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (callBack != null) {
                    // Every failure is reported the same way, with code -1, a fixed message and no
                    // data.
                    callBack.onFailure(-1, "调用失败", null);
                }
            }
        });
    }

    @Override
    public JsonObject getOUAndUserList(String ouguid, JsonObject jsonObject) {
        // An empty or null ouguid yields null. Otherwise the child organizations and the users
        // under ouguid are returned under oulist and userlist.
        if (!TextUtils.isEmpty(ouguid)) {
            JsonObject object = new JsonObject();
            List<OUBean> oUBeanList = ContactDbUtil.getOuListByParentOuguid(ouguid);
            List<UserBean> userBeanList = ContactDbUtil.getUserListByOuguid(ouguid);
            object.add("oulist", gson.toJsonTree(oUBeanList));
            object.add("userlist", gson.toJsonTree(userBeanList));
            return object;
        }
        return null;
    }

    @Override
    public JsonObject getParentOUList(String ouguid, JsonObject jsonObject) {
        if (!TextUtils.isEmpty(ouguid)) {
            JsonObject object = new JsonObject();
            // All ancestors of ouguid, as returned by ContactDbUtil, go under infolist.
            List<OUBean> oUBeanList = ContactDbUtil.getAllParentOu(ouguid);
            object.add("infolist", gson.toJsonTree(oUBeanList));
            return object;
        }
        return null;
    }

    @Override
    public JsonObject getContactDetailInfo(String userguid, String sequenceid, JsonObject jsonObject) {
        // Only null falls back to sequenceid; an empty userguid stays empty and the method returns
        // null. For example, a null userguid with sequenceid 42 looks up 42.
        if (userguid == null) {
            userguid = sequenceid;
        }
        if (!TextUtils.isEmpty(userguid)) {
            UserDetailBean userBean = ContactDbUtil.getUserDetail(userguid);
            // A known id gives the serialized detail bean and an unknown one gives an empty
            // object, so the caller can tell missing input (null) from no match.
            if (userBean != null)
                return gson.toJsonTree(userBean).getAsJsonObject();
            else
                return new JsonObject();
        }
        return null;
    }

    @Override
    public JsonObject searchContactsWithKeyword(String keyword, String currentpageindex, String pagesize, JsonObject jsonObject, SimpleCallBack<JsonObject> callBack) {
        if (checkNotNull(keyword, callBack)) {
            JsonObject object = new JsonObject();
            List<UserBean> userBeanList;
            // Paging applies only when both values are non-empty, and each goes through
            // StringUtil.parse2int with 0 as its second argument. With only one of them set, the
            // unpaged query runs instead.
            if (!TextUtils.isEmpty(currentpageindex) && !TextUtils.isEmpty(pagesize)) {
                userBeanList = ContactDbUtil.getUserListByKeyword(keyword, StringUtil.parse2int(currentpageindex, 0), StringUtil.parse2int(pagesize, 0));
            } else {
                userBeanList = ContactDbUtil.getUserListByKeyword(keyword);
            }
            object.add("infolist", gson.toJsonTree(userBeanList));
            return object;
        }
        return null;
    }

    /**
     * 获取最近联系人
     *
     * @param jsonObject
     * @return
     */
    @Override
    public JsonObject getRecentContacts(JsonObject jsonObject) {
        JsonObject object = new JsonObject();
        // This takes no input, so it always returns an object, with the list under infolist.
        List<UserBean> userBeanList = ContactDbUtil.getCurrentContacts();
        object.add("infolist", gson.toJsonTree(userBeanList));
        return object;
    }

    /**
     * 删除最近联系人
     *
     * @param userguid
     * @param jsonObject
     * @return
     */
    @Override
    public JsonObject deleteRecentContacts(String userguid, JsonObject jsonObject) {
        if (!TextUtils.isEmpty(userguid)) {
            JsonObject object = new JsonObject();
            // An empty object is returned after the delete so the result is non-null; an empty
            // guid skips the delete and returns null.
            ContactDbUtil.delCurrentContact(userguid);
            return object;
        }
        return null;
    }

    /**
     * 添加最近联系人
     *
     * @param jsonObject
     * @return
     */
    @Override
    public JsonObject addRecentContact(Map<String, String> requestData, JsonObject jsonObject) {
        // The whole request map, including its method key, is turned into JSON and read back as a
        // UserBean. Only keys named like UserBean's serialized fields fill it, and Gson skips the
        // rest.
        UserBean info = gson.fromJson(gson.toJson(requestData), new TypeToken<UserBean>() {
        }.getType());
        if (info != null) {
            JsonObject object = new JsonObject();
            ContactDbUtil.addCurrentContact(info);
            return object;
        }
        return null;
    }

    /**
     * 根据人员guid 获取二级组织列表
     *
     * @param userguid
     * @param jsonObject
     * @return
     */
    @Override
    public JsonObject getSecondOUList(String userguid, JsonObject jsonObject) {
        if (!TextUtils.isEmpty(userguid)) {
            JsonObject object = new JsonObject();
            List<OUBean> oUBeanList = ContactDbUtil.getSecondOu(userguid);
            object.add("infolist", gson.toJsonTree(oUBeanList));
            return object;
        }
        return null;
    }

    @Override
    public JsonObject getParentOUInfo(String ouguid, JsonObject jsonObject) {
        if (!TextUtils.isEmpty(ouguid)) {
            OUBean ouBean = ContactDbUtil.getOuInfo(ouguid);
            if (ouBean != null) {
                JsonObject object = null;
                // This makes two lookups: the organization itself, then the one named by its
                // parentouguid. An unknown ouguid gives null, and a known organization with no
                // stored parent gives an empty object.
                OUBean parentOuBean = ContactDbUtil.getOuInfo(ouBean.parentouguid);
                if (parentOuBean != null) {
                    object = gson.toJsonTree(parentOuBean).getAsJsonObject();
                } else {
                    object = new JsonObject();
                }
                return object;
            }
        }
        return null;
    }


    @Override
    public JsonObject getOUInfo(String ouguid, String userguid, JsonObject jsonObject) {
        // With no ouguid, the user's organization guid is looked up first.
        if (TextUtils.isEmpty(ouguid) && !TextUtils.isEmpty(userguid)) {//根据人员guid获取对应的ouguid
            ouguid = ContactDbUtil.getOuGuid(userguid);
        }
        // This tests only for null, so an empty ouguid with no userguid still reaches getOuInfo. A
        // userguid whose lookup returns null leads to a null result.
        if (ouguid != null) {
            OUBean ouBean = ContactDbUtil.getOuInfo(ouguid);
            if (ouBean != null) {
                return gson.toJsonTree(ouBean).getAsJsonObject();
            } else {
                return new JsonObject();
            }
        }
        return null;
    }
}
