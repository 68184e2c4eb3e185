/*
 * Serves a location bridge for embedded applets: one-shot position lookups plus starting,
 * stopping, polling and removing continuous location tracking. getGeolocation asks for location
 * permissions and tries the routed location plugin first. When the plugin fails or returns nothing
 * usable, it falls back to gpsLocation, which reads the last cached system fix; either path
 * normalises the coordinate system before answering. The tracking methods resolve an app id from
 * the lifecycle owner and a login id from the common info provider, then hand the pair to
 * ECActualLocationManager. Start and stop also publish a state on a shared live data and, for web
 * fragments with the GPS navigation bar style open, drive the signal strength indicator.
 */
package com.quaralia.ec.business.delegators

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.gis.CoordinateUtils
import com.quaralia.ec.IECApplet
import com.quaralia.ec.business.R
import com.quaralia.ec.business.service.provider.IECGpsSignalStrengthServiceProvider
import com.quaralia.ec.business.util.ECActualLocationManager
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.delegators.ECLocationState
import com.quaralia.ec.delegators.IECLocationDelegator
import com.quaralia.ec.network.IECNetworkService
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.GPSStrengthState
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Results and errors go back through the nullable callback via invokeSuccess and invokeFail; a
 * null callback silently drops them, while the side effects still happen.
 */
class ECDefaultLocationDelegator : IECLocationDelegator {

    /**
     * Shared by startLocationUpdate and stopLocationUpdate, which post STARTING and STOPPING to
     * it; provideLocationStateLiveData exposes this same instance to observers.
     */
    private val locationStateLiveData: SingleLiveData<ECLocationState> = SingleLiveData()

    /**
     * Looked up once per delegator; when no provider is registered, the safe calls below skip the
     * signal strength start and stop, and the strength indicator gets no live updates.
     */
    private val gpsSignalStrengthService: IECGpsSignalStrengthServiceProvider? = EpointServiceLoader.getNullable(
        IECGpsSignalStrengthServiceProvider::class.java
    )

    override fun getGeolocation(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Only the exact value "1" turns on the address lookup; a missing params object, a missing
        // key or any other value leaves it off.
        val isShowDetailValue = params?.get("isShowDetail")?.asString ?: "0"
        val isShowDetail = "1" == isShowDetailValue
        // Defaults to 1 when absent. With 1 the plugin result is returned untouched and a system
        // fix is converted to GCJ-02; any other number makes both paths answer in WGS-84.
        val coordinateValue = params?.get("coordinate")?.asInt ?: 1
        val coordinate = coordinateValue
        // Permission dialogs need an Activity, so it is taken from the fragment's host, the owner
        // itself, or the card view's context; any other owner yields null.
        val currentActivity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        // The run block reports failure and returns from getGeolocation itself, so no permission
        // request is made without an Activity.
        RxPermissions(currentActivity ?: run {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }).request(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).concatMap {
                // A refusal is turned into an error so the stream skips the success branch and the
                // error handler below reports the no-permission message.
                if (it) {
                    Observable.just(0)
                } else {
                    Observable.error(Exception(EpointUtil.getApplication().getString(R.string.ec_error_no_permission)))
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe({
                // Runs on the main thread once permission is granted; the AutoDispose wrapper
                // above drops this subscription when the owner's lifecycle ends.
                PluginRouter.getInstance().route(
                    EpointUtil.getApplication(),
                    "baidumap.provider.location",
                    HashMap(),
                    object : SimpleCallBack<JsonObject> {
                        override fun onResponse(obj: JsonObject?) {
                            // A null or JSON-null reply counts as no result and falls back to the
                            // system location with the same options.
                            if (obj == null || obj.isJsonNull) {
                                gpsLocation(isShowDetail, coordinate, callback)
                                return
                            }
                            val longitude = obj["longitude"].asDouble
                            val latitude = obj["latitude"].asDouble
                            // 定位插件未返回有效坐标时改用系统定位
                            if (longitude == Double.MIN_VALUE || latitude == Double.MIN_VALUE) {
                                gpsLocation(isShowDetail, coordinate, callback)
                                return
                            }
                            // Example: with coordinate 0 and a reply tagged "gcj02", the GCJ-02
                            // pair is converted; any other or missing tag is treated as BD-09. The
                            // converted pair replaces the original fields in the same object, and
                            // the tag is rewritten to "wgs84".
                            if (coordinate != 1) {
                                if (obj.has("coordinate") && "gcj02" == obj["coordinate"].asString) {
                                    val wgs84 = CoordinateUtils.gcj02ToWGS84(longitude, latitude)
                                    obj.addProperty("longitude", wgs84[0])
                                    obj.addProperty("latitude", wgs84[1])
                                } else {
                                    val wgs84 = CoordinateUtils.bd09ToWGS84(longitude, latitude)
                                    obj.addProperty("longitude", wgs84[0])
                                    obj.addProperty("latitude", wgs84[1])
                                }
                                obj.addProperty("coordinate", "wgs84")
                            }
                            // The plugin's object is returned as is apart from the rewritten
                            // coordinate fields, so any extra fields it carries reach the caller
                            // too.
                            callback?.invokeSuccess(obj)
                        }

                        // Any plugin failure, whatever its code, is hidden from the caller and
                        // retried through the system location.
                        override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                            gpsLocation(isShowDetail, coordinate, callback)
                        }
                    })
            }, {
                // Reached on denied permission or any other stream error; the message is the
                // exception's toString text, not only the resource string.
                callback?.invokeFail(it.toString())
            })
    }

    /**
     * Answers from the most recent cached fix only; no fresh location request is made, so a device
     * with no stored fix fails instead of waiting. Also serves as the fallback for every plugin
     * miss in getGeolocation.
     */
    fun gpsLocation(
        isShowDetail: Boolean, coordinate: Int, callback: ((JsonObject) -> Unit)?
    ) {
        val locationManager =
            EpointUtil.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // These criteria only steer getBestProvider toward a medium accuracy, low power provider;
        // they do not filter the cached fix read later.
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_MEDIUM
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.isCostAllowed = true
        criteria.powerRequirement = Criteria.POWER_LOW

        // The true flag limits the choice to enabled providers, so a null or empty name means
        // location is switched off and reports the GPS-not-open error.
        val provider = locationManager.getBestProvider(criteria, true)
        if (provider.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_gps_not_open))
            return
        }

        // The lint warning is suppressed; when reached from getGeolocation, permission has already
        // been granted by the request there.
        @SuppressLint("MissingPermission") var location: Location? = locationManager.getLastKnownLocation(provider)

        // Falls back from the chosen provider to GPS, then to network, taking the first non-null
        // cached fix.
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
        }

        if (location == null) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_location_fail))
            return
        }

        val jsonObject = JsonObject()
        var longitude = location.longitude
        var latitude = location.latitude
        // Reverse of the plugin path: system fixes are WGS-84, so coordinate 1 converts them to
        // GCJ-02 and tags them, while any other value keeps the raw pair tagged "wgs84".
        if (coordinate == 1) {
            val gcj02 = CoordinateUtils.wgs84ToGcj02(longitude, latitude)
            longitude = gcj02[0]
            latitude = gcj02[1]
            jsonObject.addProperty("coordinate", "gcj02")
        } else {
            jsonObject.addProperty("coordinate", "wgs84")
        }
        jsonObject.addProperty("longitude", longitude)
        jsonObject.addProperty("latitude", latitude)

        // The lookup URL is formatted from the already converted pair as "latitude,longitude", so
        // with coordinate 1 it receives GCJ-02 values.
        if (isShowDetail) {
            val url = EpointUtil.getApplication()
                .getString(com.quaralia.ec.R.string.ec_baidumap_url, latitude.toString() + "," + longitude.toString())
            val retrofit = Retrofit.Builder().baseUrl("http://app.provider.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            val networkService = retrofit.create(IECNetworkService::class.java)
            networkService.requestGet(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseBody ->
                    try {
                        // The body is read once and parsed; malformed JSON or a non-numeric status
                        // throws into the catch below and is reported as the exception text.
                        val json = Gson().fromJson(responseBody.string(), JsonObject::class.java)
                        val status = json["status"]
                        // Success needs status 0 and a non-null result, which is attached under
                        // addressComponent next to the coordinates; any other reply fails with the
                        // whole response JSON as text.
                        if (status != null && status.asInt == 0) {
                            val result = json["result"]
                            if (result != null && !result.isJsonNull) {
                                jsonObject.add("addressComponent", result)
                                callback?.invokeSuccess(jsonObject)
                            } else {
                                callback?.invokeFail(json.toString())
                            }
                        } else {
                            callback?.invokeFail(json.toString())
                        }
                    } catch (e: Exception) {
                        callback?.invokeFail(e.toString())
                    }
                }, {
                    // Network errors are reported the same way; unlike getGeolocation, this
                    // subscription has no lifecycle binding.
                    callback?.invokeFail(it.toString())
                })
        } else {
            // Without the detail flag the coordinates are returned at once, with no network call.
            callback?.invokeSuccess(jsonObject)
        }
    }

    /**
     * Requires an app id. Tracking is started under that id and the login id, so
     * stopLocationUpdate and removeLocationUpdate must resolve the same pair to affect it.
     */
    override fun startLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Only IECApplet owners can provide an app id; any other owner, or a null or empty id,
        // fails before permissions are requested.
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_app_id))
            return
        }
        val currentActivity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        RxPermissions(currentActivity ?: run {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }).request(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe {
                // Denial is handled here in the success branch, because this stream has no
                // concatMap turning it into an error.
                if (it) {
                    // 当前登录的用户id
                    val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)
                    // Stays empty when no provider or user info is present, so tracking and the
                    // dialog key then use an empty login id.
                    var userId = ""
                    commonInfoProvider?.userInfo?.let { userInfo ->
                        userId = userInfo.optString("loginid") ?: ""
                    }
                    // Example: login id "u1" and app id "a9" give the key "u1_a9_dialog_show", so
                    // the reminder choice is stored per user and per applet.
                    val sp_name = userId + "_" + appId + "_" + "dialog_show"
                    val dialog_show = LocalKVUtil.getConfigValue(sp_name)
                    // 是否首次显示弹框
                    if ("1" != dialog_show) {
                        // currentActivity is non-null here, since the null case returned before
                        // the request. The dialog does not block: tracking starts below whatever
                        // the user picks, and only the right button stores "1" so the dialog is
                        // not shown again.
                        ECDialog(currentActivity!!).content(
                            EpointUtil.getApplication().getString(R.string.ec_start_location_desc)
                        ).left(EpointUtil.getApplication().getString(R.string.ec_confirm), { // 取消
                            it.dismiss()
                        }).right(EpointUtil.getApplication().getString(R.string.ec_no_longer_remind), { // 不再提醒
                            LocalKVUtil.setConfigValue(sp_name, "1")
                            it.dismiss()
                        }).show()
                    }
                    ECActualLocationManager.startLocationUpdate(userId, appId, params)
                    // Posted after tracking has been asked to start, whether or not the owner gets
                    // the signal indicator.
                    locationStateLiveData.postValue(ECLocationState.STARTING)
                    if (lifecycleOwner is ECWebFragment) {
                        val appletConfigBean = lifecycleOwner.viewModel.appletConfigLiveData.value
                        // Any value other than "open", including a missing config, ends here with
                        // success and no signal strength updates.
                        if (appletConfigBean?.window?.navigationBarGPSStyle != "open") {
                            callback?.invokeSuccess()
                            return@subscribe
                        }
                        gpsSignalStrengthService?.startSignalStrengthUpdate(params) {
                            val gpsStrengthValue = it?.get("GPSStrength")?.asInt
                            // Example: GPSStrength 2 shows STRONG; a missing field or any value
                            // outside 0 to 2 shows OFF.
                            val gpsSignalState = when (gpsStrengthValue) {
                                0 -> GPSStrengthState.NO_SIGNAL
                                1 -> GPSStrengthState.WEAK
                                2 -> GPSStrengthState.STRONG
                                else -> GPSStrengthState.OFF
                            }
                            // Each signal reading is forwarded raw to the page as an
                            // onLocationChange event and also updates the strength indicator.
                            lifecycleOwner.apiEventDelegator?.callEvent("onLocationChange", it)
                            lifecycleOwner.remindDelegator.updateGPSStrength(gpsSignalState)
                        }
                    }
                    // Success is reported right after starting, not after any location arrives.
                    callback?.invokeSuccess()
                } else {
                    callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted))
                }
            }
    }

    /**
     * Mirrors startLocationUpdate without a permission request. It stops tracking for the same
     * login and app id, posts STOPPING, and for web fragments with the open GPS bar style turns
     * the signal updates and indicator off.
     */
    override fun stopLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_app_id))
            return
        }
        // 当前登录的用户id
        val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)
        var userId = ""
        commonInfoProvider?.userInfo?.let { userInfo ->
            userId = userInfo.optString("loginid") ?: ""
        }
        ECActualLocationManager.stopLocationUpdate(userId, appId)
        locationStateLiveData.postValue(ECLocationState.STOPPING)
        if (lifecycleOwner is IECApplet && !lifecycleOwner.provideAppId().isNullOrEmpty()) {
            if (lifecycleOwner is ECWebFragment) {
                val appletConfigBean = lifecycleOwner.viewModel.appletConfigLiveData.value
                if (appletConfigBean?.window?.navigationBarGPSStyle != "open") {
                    callback?.invokeSuccess()
                    return
                }
                // Setting OFF after stopping clears the last shown strength, since no further
                // readings arrive to replace it.
                gpsSignalStrengthService?.stopSignalStrengthUpdate()
                lifecycleOwner.remindDelegator.updateGPSStrength(GPSStrengthState.OFF)
            }
        }
        callback?.invokeSuccess()
    }

    /**
     * Hands the caller's callback to ECActualLocationManager; the local onResponse does nothing,
     * so this method itself reports only failures, passing on the error text.
     */
    override fun onLocationChanged(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_app_id))
            return
        }
        // 当前登录的用户id
        val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)
        var userId = ""
        commonInfoProvider?.userInfo?.let { userInfo ->
            userId = userInfo.optString("loginid") ?: ""
        }
        ECActualLocationManager.onLocationChanged(userId, appId, callback, object : SimpleCallBack<String> {
            override fun onResponse(obj: String?) {
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                callback?.invokeFail(errorText)
            }
        })
    }

    /**
     * Unlike stopLocationUpdate, this posts no state and leaves the signal strength updates and
     * indicator as they are; it reports success once the manager call returns.
     */
    override fun removeLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_app_id))
            return
        }
        // 当前登录的用户id
        val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)
        var userId = ""
        commonInfoProvider?.userInfo?.let { userInfo ->
            userId = userInfo.optString("loginid") ?: ""
        }
        ECActualLocationManager.removeLocationUpdate(userId, appId)
        callback?.invokeSuccess()
    }

    /**
     * Returns the shared instance, so observers receive the start and stop states this delegator
     * posts.
     */
    override fun provideLocationStateLiveData(): SingleLiveData<ECLocationState> {
        return locationStateLiveData
    }

}
