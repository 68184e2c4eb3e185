/*
 * Turns GPS fixes into a signal-strength report. Each fix becomes a JSON object with longitude,
 * latitude, and a GPSStrength of 2, 1 or 0 derived from the fix's accuracy. Starting removes any
 * previous listener, registers one on the GPS provider (at most every 2000 ms, with no minimum
 * distance), and then reports the last known fix immediately. If there is no location service or
 * no last known fix, the callback receives zeros for all three fields.
 */
package com.quaralia.ec.business.service.impl

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.business.service.provider.IECGpsSignalStrengthServiceProvider
import com.google.gson.JsonObject

/**
 * <pre>
 * desc   : GPS检测服务
 *
 * </pre>
 */
open class ECGpsSignalStrengthServiceImpl : IECGpsSignalStrengthServiceProvider {
    /**
     * Assigned before the listener, so stop only reads it once a listener exists and never touches
     * it uninitialized.
     */
    lateinit var lm: LocationManager

    var locationListener: LocationListener? = null

    override fun startSignalStrengthUpdate(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val locationManager = EpointUtil.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) {
            callback?.invoke(JsonObject().apply {
                addProperty("GPSStrength", 0)
                addProperty("longitude", 0)
                addProperty("latitude", 0)
            })
            return
        }
        // Removes a listener left from an earlier start, so only one stays registered.
        stopSignalStrengthUpdate()
        lm = locationManager

         locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                delResault(location, callback)
            }

            override fun onStatusChanged(
                provider: String?,
                status: Int,
                extras: Bundle?
            ) {
            }

            override fun onProviderEnabled(provider: String) {

            }

            override fun onProviderDisabled(provider: String) {

            }

        }
        // Requires location permission to have been granted; without it, Android throws a
        // SecurityException here.
        lm.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            2000,
            0f,locationListener!!
        )
        lm.getLastKnownLocation(LocationManager.GPS_PROVIDER).let {
            if (it == null) {
                callback?.invoke(JsonObject().apply {
                    addProperty("GPSStrength", 0)
                    addProperty("longitude", 0)
                    addProperty("latitude", 0)
                })
                // Returning here leaves the listener registered, so later fixes still reach the
                // callback after this zero report.
                return
            }
            delResault(it!!, callback)
        }
    }

    fun delResault(location: Location, callback: ((JsonObject) -> Unit)?){
        val jsonObject = JsonObject()
        jsonObject.addProperty("longitude", location.longitude)
        jsonObject.addProperty("latitude", location.latitude)
        // Accuracy is a radius in metres. For example, 50 gives 2, 150 gives 1 and 300 gives 0.
        // Exactly 70 matches the first range, so it gives 2.
        when (location.accuracy) {
            in 0F..70F -> {
                //强
                jsonObject.addProperty("GPSStrength", 2)
            }

            in 70F..200F -> {
                //中
                jsonObject.addProperty("GPSStrength", 1)
            }

            else -> {
                //弱
                jsonObject.addProperty("GPSStrength", 0)
            }
        }
        callback?.invoke(jsonObject)
    }


    override fun stopSignalStrengthUpdate() {
        locationListener?.let {
            lm.removeUpdates(it)
            locationListener = null
        }

    }


}
