/*
 * Turns the two login requests into (code, text) callbacks for the presenter. getSMSCode reports
 * only success or the observer's error, while checkMobileIsExist reads code and text from the
 * body's status object, so its callback carries whatever code the server put there.
 */
package com.quaralia.workarea.model

import com.quaralia.core.rxjava.base.BaseObserver
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.ui.baseactivity.control.IPageControl
import com.quaralia.workarea.impl.ICstLogin
import com.quaralia.workarea.restapi.CityApiCall
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable

/**
 * Model of the CST login page: the SMS code and the mobile check go to the business server
 * through CityApiCall. The presenter shows the messages, so the observers show no toast.
 */
class CstLoginModel(var control: IPageControl?) : ICstLogin.IModel {

    /**
     * Any success maps to 200 with empty text, whatever the body holds; an error forwards its code
     * and message, with null text turned into an empty string.
     */
    override fun getSMSCode(phoneNumber: String, callback: (Int, String) -> Unit) {
        CityApiCall.getSMSCode(phoneNumber)
            .compose(Transformer.switchSchedulers(false))
            .subscribe(object : DataObserver<JsonObject>() {
                override fun onSuccess(data: JsonObject?) {
                    callback(200, "")
                }

                override fun onError(code: Int, error: String?, data: JsonObject?) {
                    callback(code, error ?: "")
                }

                override fun isHideToast(): Boolean = true
            })
    }

    override fun checkMobileIsExist(phoneNumber: String, userType: String, callback: (Int, String) -> Unit) {
        CityApiCall.checkMobileIsExist(phoneNumber, userType)
            .compose(Transformer.switchSchedulers(false))
            .subscribe(object : BaseObserver<JsonObject>() {
                // A missing status object or code gives -1, and text that is absent or JSON null
                // becomes empty, so {"status":{"code":200,"text":null}} calls back (200, "").
                override fun doOnNext(t: JsonObject) {
                    val status = t.getAsJsonObject("status")
                    val code = status?.get("code")?.asInt ?: -1
                    val text = status?.get("text")?.takeIf { !it.isJsonNull }?.asString ?: ""
                    callback(code, text)
                }

                override fun doOnError(code: Int, error: String?, data: JsonObject?) {
                    callback(code, error ?: "")
                }

                override fun doOnSubscribe(d: Disposable) {
                }

                override fun doOnCompleted() {
                }
            })
    }
}
