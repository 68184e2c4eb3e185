/*
 * Emits location updates from a timer. Once started, a background timer pushes a freshly
 * constructed default LocationsInfoBean to the registered callback every second until stopped. The
 * enabled flag only reflects whether start or stop was called last.
 */
package com.quaralia.ec.business.service.impl

import com.quaralia.ec.business.domain.LocationBean
import com.quaralia.ec.business.service.provider.IECBusinessLocationServiceProvider
import com.google.gson.JsonObject

import java.util.Timer
import java.util.TimerTask

class ECBusinessLocationProviderImpl : IECBusinessLocationServiceProvider {
    private var timerTask: Timer? = null
    private var currentLocationInfo = LocationBean.LocationsInfoBean()
    private var handlerChanged: ((LocationBean.LocationsInfoBean) -> Unit)? = null
    private var locationing = false
    override fun startLocationUpdate(params: JsonObject?) {
        locationing = true
        // Repeated starts reuse the existing timer; only stop cancels it, so a later start
        // schedules a new one.
        if (timerTask == null) {
            timerTask = Timer()
            timerTask?.schedule(object : TimerTask() {
                override fun run() {
                    currentLocationInfo = LocationBean.LocationsInfoBean()
                    // Runs on the Timer's background thread, first immediately (delay 0) and then
                    // every 1000 ms. A callback registered later is picked up on the next tick.
                    handlerChanged?.invoke(currentLocationInfo)
                }
            }, 0, 1000)
        }
    }

    override fun stopLocationUpdate() {
        locationing = false
        timerTask?.cancel()
        timerTask = null
    }

    override fun onLocationChanged(callBack: ((LocationBean.LocationsInfoBean) -> Unit)?) {
        handlerChanged = callBack
    }

    override fun isEnableLocation(): Boolean {
        return locationing
    }
}
