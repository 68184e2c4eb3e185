/*
 * Declares a location provider whose updates are started with JSON options and stopped on request,
 * and which passes each location change to one registered callback.
 */
package com.quaralia.ejs.impl;

import com.quaralia.ejs.bean.LocationBean;
import com.quaralia.platform.service.providers.base.IProvider;

import org.json.JSONObject;

public interface ILocation extends IProvider {
    void startLocationUpdate(JSONObject options);

    void stopLocationUpdate();

    void onLocationChanged(LocationChangedCallBack locationCallBack);

    /**
     * 定位变化监听
     */
    interface LocationChangedCallBack {
        void onLocationChanged(LocationBean.LocationsInfoBean locationsInfoBean);
    }
}
