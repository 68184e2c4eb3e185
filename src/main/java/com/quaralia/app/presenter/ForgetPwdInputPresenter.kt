/*
 * Asks the model whether a login id exists and passes the result to the forgot-password input
 * screen. On success it caches per-account phone and face binding flags and the global admin
 * contact, then gives the view the phone flag and the bound cellphone. On failure the view gets
 * the error text.
 */
package com.quaralia.app.presenter

import com.quaralia.app.v820.main.set_password.SetPasswordModel
import com.quaralia.app.view.FrogetPwdInputActivity
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ui.baseactivity.control.IPageControl
import com.google.gson.JsonObject

class ForgetPwdInputPresenter {
    private val control: IPageControl
    val model: SetPasswordModel = SetPasswordModel()
    private val view: FrogetPwdInputActivity
    constructor(control: IPageControl, view: FrogetPwdInputActivity) {
        this.control = control
        this.view = view
    }

    fun checkLoginId(loginId: String) {
        model.checkLoginId(loginId, object : SimpleCallBack<JsonObject> {
            override fun onFailure(statuscode: Int, textError: String?, data: JsonObject?) {
                view.checkFail(textError)
            }

            override fun onResponse(data: JsonObject?) {
                // A null body ends the call without notifying the view.
                if (data == null) {
                    return
                }
                val loginId: String = loginId
                // A flag is true only when the key is present and equals 1, so a missing key
                // yields false.
                val isPhone = data.has("cellphonebinding") && data.get("cellphonebinding").asInt == 1
                val isFace = data.has("facebinding") && data.get("facebinding").asInt == 1
                // Keys are prefixed by the login id, e.g. id u1 gives u1_isFace and u1_isPhone, so
                // flags for different accounts are kept apart.
                LocalKVUtil.setConfigValue("${loginId}_isFace", isFace.toString())
                LocalKVUtil.setConfigValue("${loginId}_isPhone", isPhone.toString())
                val admin = if (data.has("admin")){
                    data.get("admin").asString
                }else{
                    ""
                }
                val adminphone = if (data.has("adminphone")){
                    data.get("adminphone").asString
                }else{
                    ""
                }
                // These keys are shared by all accounts and are overwritten on each successful
                // check, with an empty string when the field is absent.
                LocalKVUtil.setConfigValue("admin", admin)
                LocalKVUtil.setConfigValue("adminphone", adminphone)
                if (data.has("cellphone")) {
                    val cellphone = data["cellphone"].asString
                    view.checkSuccess(isPhone, cellphone)
                } else {
                    view.checkSuccess(isPhone, "")
                }
            }
        })
    }


}
