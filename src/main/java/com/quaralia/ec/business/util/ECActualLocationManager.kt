/*
 * Keeps per-mini-program location state keyed by "loginId_appId" (for example "u1_app9"). One
 * provider listener feeds it, and one polling loop per key drains it. The listener registered by
 * openGlobalOnLocationDisposable passes each fix to setLocationFromGlobal. That method fans the
 * fix out through onLocationChangeMap into each key's LocationBean list in locationInfo.
 * onLocationChanged registers a key and starts locationLooper, which each second takes a queued
 * fix through getLocation and hands it to the caller's callback. The start and stop methods flip a
 * key's isOpen flag and restart or dispose its loop, and the provider is stopped only once no key
 * is open.
 */
package com.quaralia.ec.business.util

import com.quaralia.core.net.SimpleCallBack
import com.quaralia.ec.business.domain.LocationBean
import com.quaralia.ec.business.domain.LocationBean.LocationsInfoBean
import com.quaralia.ec.business.service.provider.IECBusinessLocationServiceProvider
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.platform.service.EpointServiceLoader
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * 管理实际定位的类
 *
 */
internal object ECActualLocationManager {

    /**
     * Period of the polling loop; locationLooper uses it as the Observable.interval period, with
     * no initial delay.
     */
    private const val LOCATION_INTERVAL_SECONDS = 1L

    /**
     * Nullable because the provider may not be registered; every public entry point returns early
     * when it is null, and onLocationChanged also reports failure code -1.
     */
    private val locationServiceProvider: IECBusinessLocationServiceProvider? =
        EpointServiceLoader.getNullable(IECBusinessLocationServiceProvider::class.java)

    /**
     * Per-key state: the isOpen flag plus a list of fixes. setLocation evicts a key once the map
     * holds 5 entries, matching this initial capacity.
     */
    private val locationInfo: MutableMap<String, LocationBean> = ConcurrentHashMap(5)

    // 位置更新对象缓存(单次位置取值,不同小程序用户唯一对象)
    private val disposableMap: MutableMap<String, ECLocationDisposableModel> = HashMap()

    /**
     * Keeps the running loop together with its callback, so startLocationUpdate can dispose the
     * loop and start a new one with the same callback.
     */
    private class ECLocationDisposableModel {
        var disposable: Disposable? = null
        var autoCallbackEvent: ((JsonObject) -> Unit)? = null
    }

    // 持续定位时回调对象缓存(各个小程序用户以及实例唯一对象)
    private val onLocationChangeMap: MutableMap<String, ECMiniProgramLocationModel> = HashMap()

    /**
     * One per registered key; setLocationFromGlobal calls onLocationChange on every instance, so a
     * single provider fix reaches every registered key.
     */
    private class ECMiniProgramLocationModel {
        var appid: String = ""
        var loginid: String = ""

        fun onLocationChange(infoBean: LocationsInfoBean) {
            setLocation(loginId = loginid, appId = appid, locationInfoBean = infoBean)
        }
    }

    /**
     * 获取实时定位
     */
    fun startLocationUpdate(loginId: String, appId: String, params: JsonObject?) {
        // The provider is told to start on every call, even when this key is already open and the
        // method returns early below.
        locationServiceProvider ?: return
        locationServiceProvider.startLocationUpdate(params = params)

        val locationKey = "${loginId}_${appId}"
        if (!locationInfo.containsKey(locationKey)) {
            locationInfo[locationKey] = LocationBean()
        }
        if (locationInfo[locationKey]?.isOpen == true) {
            return
        }
        locationInfo[locationKey]?.isOpen = true

        // Re-registers the provider listener on each new open; openGlobalOnLocationDisposable
        // disposes any earlier subscription first.
        openGlobalOnLocationDisposable()

        // A loop is restarted only if onLocationChanged already created one for this key;
        // otherwise the key is just marked open.
        disposableMap[locationKey]?.let {
            it.disposable?.dispose()
            locationLooper(loginId, appId, LOCATION_INTERVAL_SECONDS, it.autoCallbackEvent)
            synchronized(onLocationChangeMap) {
                onLocationChangeMap.put(locationKey, ECMiniProgramLocationModel().apply {
                    this.appid = appId
                    this.loginid = loginId
                })
            }
        }
    }

    /**
     * 停止更新定位
     * @param: appId
     */
    fun stopLocationUpdate(loginId: String, appId: String) {
        locationServiceProvider ?: return
        val locationKey = "${loginId}_${appId}"
        // Disposes the polling loop but leaves its entry in disposableMap, so a later
        // startLocationUpdate can still find the callback.
        if (disposableMap.containsKey(locationKey)) {
            disposableMap[locationKey]?.disposable?.also {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
        }
        synchronized(onLocationChangeMap) {
            onLocationChangeMap.get(locationKey)?.let {
                onLocationChangeMap.remove(locationKey)
            }
        }

        // Takes effect only if removing this key left onLocationChangeMap empty.
        closeGlobalOnLocationDisposable()

        if (locationInfo.contains(locationKey)) {
            locationInfo[locationKey]?.let {
                it.isOpen = false
                locationInfo.remove(locationKey)
            }
        } else {
            // Reached when the key was never registered or was already stopped; nothing else in
            // the method fails.
            Timber.tag(sGlobalTag).e(LogCreator.create("请先执行 startLocationUpdate 方法"))
        }

        // Checked after this key's entry is removed, so the provider stops only if no other key
        // remains open.
        stopLocationUpdate()
    }

    /**
     * 停止地理位置上报
     *
     * 当前应用没有一个小程序开启定位,将关闭底层定位
     */
    fun stopLocationUpdate() {
        val has = locationInfo.keys.any {
            val locationsInfoBean = locationInfo[it]
            locationsInfoBean?.isOpen ?: false
        }
        // Example: keys "a_1" (open) and "b_2" (closed) give has = true, so the provider keeps
        // running.
        if (!has) {
            locationServiceProvider?.stopLocationUpdate()
        }
    }


    /**
     * Unlike stopLocationUpdate, this drops every trace of the key, including the stored callback,
     * and never stops the provider.
     */
    fun removeLocationUpdate(loginId: String, appId: String) {
        val locationKey = "${loginId}_${appId}"
        if (locationInfo.containsKey(locationKey)) {
            locationInfo.remove(locationKey)
        }
        disposableMap[locationKey]?.apply {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        disposableMap.remove(locationKey)
        if (onLocationChangeMap.containsKey(locationKey)) {
            onLocationChangeMap.remove(locationKey)
        }
    }


    /**
     * 地理位置发生变化
     *
     * @param: callback
     */
    fun onLocationChanged(
        loginId: String,
        appId: String,
        callback: ((JsonObject) -> Unit)?,
        callBack: SimpleCallBack<String>,
    ) {
        // With no provider, the caller gets failure code -1 and no state is created.
        locationServiceProvider ?: run {
            callBack.onFailure(-1, "未提供正确的 locationProvider", null)
            return
        }
        val locationKey = "${loginId}_${appId}"
        //同一个小程序可能会执行该方法多次，多次会覆盖，对原有逻辑没影响，只是多次执行而已。
        if (!locationInfo.containsKey(locationKey)) {
            locationInfo[locationKey] = LocationBean()
        }
        // isOpen becomes true only when the provider reports location enabled; otherwise the key
        // exists but stays closed.
        val isGpsOpenBySystem: Boolean = locationServiceProvider.isEnableLocation()
        if (isGpsOpenBySystem) {
            locationInfo[locationKey]?.let {
                it.isOpen = true
            }
        }

        synchronized(onLocationChangeMap) {
            if (!onLocationChangeMap.containsKey(locationKey)) {
                onLocationChangeMap.put(locationKey, ECMiniProgramLocationModel().apply {
                    this.appid = appId
                    this.loginid = loginId
                })
            }
        }
        // The caller gets its success response before any fix arrives; fixes are delivered later
        // through callback.
        callBack.onResponse("")//接收实时地理位置之前，先进行执行回调，防止在异步转同步时超时

        if (isEnableGetLocation(loginId, appId) && !disposableMap.containsKey(locationKey) || disposableMap[locationKey] == null) {//如果当前没有被循环定位并且未关闭底层定位，则开启
            locationLooper(loginId, appId, LOCATION_INTERVAL_SECONDS, callback)
        }
    }

    private var onLocationChangeGlobalDisposable: Disposable? = null

    /**
     * 缓存各个小程序的实例的位置内容,防止切换小程序的时候小程序定位失败情况
     */
    private fun openGlobalOnLocationDisposable() {
        // The subscription only hops to an io thread once to register the provider listener;
        // disposing it later stops nothing the provider already holds.
        synchronized(onLocationChangeMap) {
            if (onLocationChangeGlobalDisposable?.isDisposed == false) {
                onLocationChangeGlobalDisposable?.dispose()
            }
            onLocationChangeGlobalDisposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    locationServiceProvider?.onLocationChanged { infoBean ->
                        setLocationFromGlobal(infoBean)
                    }
                })
        }
    }

    private fun closeGlobalOnLocationDisposable() {
        synchronized(onLocationChangeMap) {
            // The reference is dropped only when no key remains registered; otherwise the current
            // subscription is kept.
            if (onLocationChangeMap.isEmpty()) {
                if (onLocationChangeGlobalDisposable?.isDisposed == false) {
                    onLocationChangeGlobalDisposable?.dispose()
                    onLocationChangeGlobalDisposable = null
                }
            }
        }
    }

    /**
     * 为了缓存多个小程序实例的gps
     */
    internal fun setLocationFromGlobal(locationInfoBean : LocationBean.LocationsInfoBean? ) {
        locationInfoBean?: return
        synchronized(onLocationChangeMap) {
            onLocationChangeMap.values.forEach { location -> location.onLocationChange(locationInfoBean) }
        }
    }

    /**
     * 设置地理位置
     * @param: appId
     * @param: locationInfoBean
     */
    private fun setLocation(loginId: String, appId: String, locationInfoBean: LocationsInfoBean) {
        val locationKey = "${loginId}_${appId}"
        // Example: with 5 keys, the first key the iterator yields is removed, and the recursive
        // call then sees size 4 and takes the else branch. If the evicted key was this one, that
        // branch finds no bean and returns.
        if (locationInfo.size == 5) {
            val iterator = locationInfo.keys.iterator()
            if (iterator.hasNext()) {
                locationInfo.remove(iterator.next())
            }
            setLocation(loginId, appId, locationInfoBean)
        } else {
            val bean: LocationBean = locationInfo[locationKey] ?: return
            val infoBeans = bean.locationsInfoBeanArrayList
            // A fix is appended only if its longitude or latitude differs from the last stored
            // one, so repeated identical fixes do not grow the list.
            synchronized(locationInfo) {
                if (infoBeans.size == 0) {
                    infoBeans.add(locationInfoBean)
                } else {
                    val lastBean = infoBeans[infoBeans.size - 1]
                    if (lastBean.longitude != locationInfoBean.longitude || lastBean.latitude != locationInfoBean.latitude) {
                        infoBeans.add(locationInfoBean)
                    }
                }
            }
        }
    }

    /**
     * 是否可以获取定位
     * @param: appId
     */
    private fun isEnableGetLocation(loginId: String, appId: String): Boolean {
        val locationKey = "${loginId}_${appId}"
        if (!locationInfo.containsKey(locationKey)) {
            return false
        }

        val infoBean = locationInfo["${loginId}_${appId}"]
        return infoBean?.isOpen == true
    }

    /**
     * 获取定位
     * @param: appId
     */
    private fun getLocation(loginId: String, appId: String): JsonObject {
        val locationKey = "${loginId}_${appId}"
        var locationsInfoBean: LocationsInfoBean? = null
        val locationBean: LocationBean? = locationInfo[locationKey]
        // The list acts as a queue whose last element is never removed. Example: [A, B, C] returns
        // A and leaves [B, C]; once only C remains, each tick returns C again.
        synchronized(locationInfo) {
            if (locationBean != null && locationBean.locationsInfoBeanArrayList.isNotEmpty()) {
                if (locationBean.locationsInfoBeanArrayList.size == 1) {
                    locationsInfoBean = locationBean.locationsInfoBeanArrayList.get(0)
                } else {
                    locationsInfoBean =
                        locationBean.locationsInfoBeanArrayList.removeAt(0)
                }
            }
        }
        val jsonObj = JsonObject()
        // With no fix available, an empty JsonObject is returned, and onLocationChangeBack then
        // skips the callback.
        if (locationsInfoBean != null) {
            jsonObj.addProperty("longitude", locationsInfoBean.longitude)
            jsonObj.addProperty("latitude", locationsInfoBean.latitude)
        }
        return jsonObj
    }

    /**
     * loop触发地理位置上报
     */
    private fun locationLooper(
        loginId: String,
        appId: String,
        seconds: Long,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // The first tick fires at once (initial delay 0), then one fires every `seconds`;
        // getLocation and the callback run on an io thread.
        val disposable = Observable.interval(
            0L, seconds,
            TimeUnit.SECONDS
        )
            .map { getLocation(loginId, appId) }
            .subscribeOn(Schedulers.io())
            .subscribe { jsonObj -> onLocationChangeBack(jsonObj, callback) }
        val ecLocationDisposableModel = ECLocationDisposableModel()
        ecLocationDisposableModel.disposable = disposable
        ecLocationDisposableModel.autoCallbackEvent = callback
        // Stored under the same key format, so stopLocationUpdate and startLocationUpdate can find
        // this loop by key.
        disposableMap["${loginId}_${appId}"] = ecLocationDisposableModel
    }

    private fun onLocationChangeBack(json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        json ?: return
        val latitude = json.get("latitude")?.asString
        // Both coordinates must be present and non-empty, so a result without a fix never reaches
        // the callback.
        if (latitude.isNullOrEmpty()) {
            return
        }
        val longitude = json.get("longitude")?.asString
        if (longitude.isNullOrEmpty()) {
            return
        }
        callback?.also { invokeSuccess(it, json) }
    }
}
