/*
 * Holds the unit and dimension ids to query and fetches that unit's sub-units and users through
 * the plugin router, converting the JSON reply into an OrganizationBean. setOuGuidAndDimensionGuid
 * must come first, because getDepartment reads both fields when it builds the request. The result
 * or error is passed straight on to the caller's callback.
 */
package com.quaralia.app.v820.main.contact.organizational;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NextDepartmentModel implements INextDepartment.IModel {
    private String ouguid;
    private String dimensionGuid;

    public String getOuguid() {
        return ouguid;
    }

    public String getDimensionGuid(){
        return dimensionGuid;
    }

    public final Gson gson = new Gson();

    @Override
    public void getDepartment(SimpleCallBack<OrganizationBean> callback, int loadType) {

        // Null ids are sent as empty strings, so every request carries all four keys.
        Map<String, String> map = new HashMap<>(4);
        map.put("method", "getOuAndUserListDimension");
        map.put("photourl_optimize","1");
        map.put("parentouguid", ouguid == null ? "" : ouguid);
        map.put("dimensionguid", dimensionGuid == null ? "" : dimensionGuid);

        // A loadType of 0 selects the local provider; any other value selects the server provider.
        String operation = loadType == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";

        PluginRouter.getInstance().route(EpointUtil.getApplication(), operation, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                OrganizationBean department = new OrganizationBean();
                // A parse failure is printed, and the bean is still delivered with only the lists
                // set before the failure, so the view can treat it as an empty result.
                try {
                    department.setOulist(gson.fromJson(data.getAsJsonArray("oulists"), new TypeToken<List<OrganizationBean.OulistBean>>() {
                    }.getType()));

                    department.setUserlist(gson.fromJson(data.getAsJsonArray("userlist"), new TypeToken<List<OrganizationBean.UserlistBean>>() {
                    }.getType()));
                } catch (Exception e) {
                    e.printStackTrace();

                }

                // A null callback silently drops the result, and the same holds on failure.
                if (callback != null) {
                    callback.onResponse(department);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage, errorData);
                }
            }
        });
    }

    @Override
    public void setOuGuidAndDimensionGuid(String ouguid, String dimensionGuid) {
        this.ouguid = ouguid;
        this.dimensionGuid = dimensionGuid;
    }
}
