/*
 * Loads one contact's detail record through the contact plugin's
 * `contact.provider.serverOperation` route and parses the returned JSON into a
 * ContactPeopleDetailBean held in a field. The caller's callback gets the raw JSON, and both
 * getters then return the parsed bean. After a successful parse, the person is also written as a
 * recent contact through the `contact.provider.localOperation` route. On failure only the caller
 * is told and the bean field is not touched.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.text.TextUtils;

import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取通讯录人员详细数据
 */
public class ContactPeopleDetailModel {

    /**
     * 解析返回数据所用的Gson
     */
    public final Gson gson = new Gson();

    /**
     * Last bean parsed from a response, or null until a parse succeeds; shared by both getters.
     */
    private ContactPeopleDetailBean dataBean;

    public ContactPeopleDetailBean getDataBean() {
        return dataBean;
    }

    public ContactPeopleDetailBean getContactPeopleDetail() {
        return dataBean;
    }

    /**
     * Either userId or sequenceId identifies the person; dimensionguid is always sent, even when
     * null.
     */
    public void getContactPeopleDetail(String userId, String sequenceId, String dimensionguid,
            final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap<>(4);
        map.put("method", "getUserDetailDimension");
        map.put("photourl_optimize", "1");
        // userguid takes priority, and sequenceid is sent only when userId is null or empty. For
        // example, userId "" with sequenceId "s1" sends only sequenceid=s1.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userguid", userId);
        } else {
            map.put("sequenceid", sequenceId);
        }
        map.put("dimensionguid", dimensionguid);
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", map,
                new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        try {
                            // A parse failure is only logged, so dataBean keeps whatever it held
                            // before this response.
                            dataBean = gson.fromJson(object, new TypeToken<ContactPeopleDetailBean>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The caller is told before the recent-contact write, so its onResponse
                        // can already read the new bean through the getters.
                        if (callBack != null) {
                            callBack.onResponse(object);
                        }
                        // The recent-contact entry is built only from a parsed bean, copying its
                        // identity and display fields.
                        if (dataBean != null) {
                            Map<String, String> localparam = new HashMap<>(6);
                            localparam.put("method", "addRecentContact");
                            localparam.put("userguid", dataBean.getUserguid());
                            localparam.put("photourl", dataBean.getPhotourl());
                            localparam.put("displayname", dataBean.getDisplayname());
                            localparam.put("title", dataBean.getTitle());
                            localparam.put("sequenceid", dataBean.getSequenceid());
                            localparam.put("currentsecondou", dataBean.getCurrentsecondou());
                            localparam.put("remark", dataBean.getRemark());

                            // No callback is passed, so the result of this local write is not
                            // reported to anyone.
                            PluginRouter.getInstance().route(EpointUtil.getApplication(),
                                    "contact.provider.localOperation", localparam, null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                        // Server failures are passed to the caller unchanged, including the error
                        // code, message and JSON.
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, object);
                        }
                    }
                });
    }

}
