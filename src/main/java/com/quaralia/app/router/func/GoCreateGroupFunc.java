/*
 * Opens the IM plugin's create-group page after a login check. invoke first asks the IM plugin
 * provider, through serverOperation with method getLoginState, whether the user is logged in. In
 * the callback it either opens the page via openNewPage, passing the extras as string parameters,
 * or shows a toast when the state is not 1. A failed request shows the failure message as a toast.
 */
package com.quaralia.app.router.func;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.OpenModuleUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class GoCreateGroupFunc implements IFunc {

    @Override
    public void invoke(Object target, AbsMate absMate, Bundle extras) {
        Map<String, String> map = new HashMap<>(1);
        map.put("method", "getLoginState");
        Application application = EpointUtil.getApplication();
        PluginRouter.getInstance().route(application,
                IMAuthUtil.getInstance().getImPluginName(),
                "provider",
                "serverOperation",
                map,
                new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {

                        // Only a response whose state field reads exactly "1" counts as logged in;
                        // a null response, a missing field or any other value falls through to the
                        // toast.
                        if (jsonObject != null && jsonObject.has("state") && TextUtils.equals(jsonObject.get("state")
                                .getAsString(), "1")) {

                            // The context comes from the router target; if none can be resolved,
                            // nothing opens and no message is shown.
                            Context context = OpenModuleUtil.tryGetContext(target);
                            if (context == null) {
                                return;
                            }

                            // Extras are copied after method is set, so an extra named method
                            // replaces goCreateGroup. Null values are skipped and the others
                            // become their toString, e.g. an int 5 becomes "5".
                            Map<String, String> map = new HashMap<>(extras.size() + 1);

                            map.put("method", "goCreateGroup");
                            for (String key : extras.keySet()) {
                                Object value = extras.get(key);
                                if (value != null) {
                                    map.put(key, value.toString());
                                }
                            }
                            PluginRouter.getInstance().route(context,
                                    IMAuthUtil.getInstance().getImPluginName(),
                                    "provider",
                                    "openNewPage",
                                    map,
                                    null);

                        } else {
                            ToastUtil.toastShort(EpointUtil.getApplication().getBaseContext().getString(R.string.main_no_create_group));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject error) {
                        ToastUtil.toastShort(message);
                    }
                });

    }
}
