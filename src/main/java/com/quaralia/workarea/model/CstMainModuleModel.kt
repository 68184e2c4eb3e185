/*
 * Fetches the reminder count, area tree, default area and weather for the CST home page and
 * reports each result by callback. The three status calls share request, which splits the body
 * into the status code and the custom object; weatherOf then turns a successful custom into a
 * WeatherBean. Only requestAreaList keeps state: the parsed tree that getAreaList reads back.
 */
package com.quaralia.workarea.model

import com.quaralia.core.rxjava.base.BaseObserver
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.workarea.bean.AreaBean
import com.quaralia.workarea.bean.WeatherBean
import com.quaralia.workarea.impl.ICstHome
import com.quaralia.workarea.restapi.CityApiCall
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Model of the CST home page. The weather and area calls answer {"status":{code,text},"custom":{..}};
 * the area tree is kept for the area dialog.
 */
class CstMainModuleModel : ICstHome.IModel {

    /**
     * Null until the first successful requestAreaList; a failed request leaves the previous tree
     * in place.
     */
    private var areaBean: AreaBean? = null

    override fun checkRemindMessage(callback: (Int) -> Unit) {
        CityApiCall.checkRemindMessage()
            .compose(Transformer.switchSchedulers())
            .subscribe(object : DataObserver<JsonObject>() {
                override fun onSuccess(data: JsonObject?) {
                    // A missing count and any error both give 0, so a failed check reads as no
                    // unread reminders.
                    callback(data?.get("count")?.asInt ?: 0)
                }

                override fun onError(code: Int, error: String?, data: JsonObject?) {
                    callback(0)
                }

                override fun isHideToast(): Boolean = true
            })
    }

    override fun requestAreaList(callback: (Int) -> Unit) {
        request(CityApiCall.requestAreaList()) { code, custom ->
            if (code == 200 && custom != null) {
                areaBean = Gson().fromJson(custom, AreaBean::class.java)
            }
            callback(code)
        }
    }

    override fun getDefaultArea(callback: (Int, WeatherBean?) -> Unit) {
        request(CityApiCall.requestDefaultArea()) { code, custom -> callback(code, weatherOf(code, custom)) }
    }

    override fun getWeather(callback: (Int, WeatherBean?) -> Unit) {
        request(CityApiCall.getWeather()) { code, custom ->
            val weather = weatherOf(code, custom)
            // A success without weather means the saved area is unknown to the server.
            callback(if (code == 200 && weather == null) 0 else code, weather)
        }
    }

    override fun getAreaList(): AreaBean? {
        return areaBean
    }

    /**
     * Returns a bean only for code 200 with a custom object that has a weather key; the whole
     * custom object is parsed into the bean, not only its weather entry.
     */
    private fun weatherOf(code: Int, custom: JsonObject?): WeatherBean? {
        return if (code == 200 && custom != null && custom.has("weather")) {
            Gson().fromJson(custom, WeatherBean::class.java)
        } else {
            null
        }
    }

    /**
     * A missing status or code yields -1, a custom that is absent or not a JSON object yields
     * null, and a transport error passes the observer's code with null, so callers test code and
     * custom separately.
     */
    private fun request(observable: Observable<JsonObject>, callback: (Int, JsonObject?) -> Unit) {
        observable.compose(Transformer.switchSchedulers())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun doOnNext(data: JsonObject) {
                    val status = data.getAsJsonObject("status")
                    val custom = data.get("custom")
                    callback(status?.get("code")?.asInt ?: -1, if (custom != null && custom.isJsonObject) custom.asJsonObject else null)
                }

                override fun doOnError(code: Int, error: String?, data: JsonObject?) {
                    callback(code, null)
                }

                override fun doOnSubscribe(d: Disposable) {
                }

                override fun doOnCompleted() {
                }
            })
    }
}
