/*
 * Requests the app start parameters and the tab list through SystemApiCall and reports each
 * outcome to a SimpleCallBack, passing null on success, so callers learn only whether the step
 * completed. The tab list reaches the rest of the app only through WplCacheHelper.
 */
package com.quaralia.app.model;

import com.quaralia.app.impl.IMainStatus;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.workplatform.helper.WplCacheHelper;
import com.google.gson.JsonObject;

public class MainStatusModel implements IMainStatus.IModel {

    @Override
    public void appStartParams(SimpleCallBack callBack) {
        // The returned start parameters are discarded; only success, or the error code, reaches
        // the callback.
        SystemApiCall.getAppStartParams().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String errorDesc, JsonObject getuiJson) {
                        callBack.onFailure(errorCode, null, null);
                    }

                    @Override
                    protected void onSuccess(JsonObject getuiJson) {
                        callBack.onResponse(null);
                    }
                });
    }

    @Override
    public void getTabList(SimpleCallBack callBack) {
        SystemApiCall.getTabList().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String errorDesc, JsonObject getuiJson) {
                        if (callBack != null) {
                            // A failed request still counts as success when a cached tab list
                            // exists, so the screen can load from that cache.
                            if (!WplCacheHelper.INSTANCE.checkTabListCache()) {
                                callBack.onFailure(errorCode, null, null);
                            } else {
                                callBack.onResponse(null);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject getuiJson) {
                        if (getuiJson != null && getuiJson.has("tablist")) {
                            // Stores the raw JSON text of the tablist member. A response without
                            // it leaves the earlier cache in place and still reports success.
                            WplCacheHelper.INSTANCE.setTabListCache(getuiJson.get("tablist").toString());
                        }

                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }
                });
    }
}
