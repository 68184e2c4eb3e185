/*
 * Builds request parameter maps for the profile photo, face enrolment and removal, and the
 * initial-password reset, then hands them to PluginRouter routes; it also queries login-id binding
 * status through SystemApiCall. Every method reports back through the caller's SimpleCallBack. The
 * face methods read loginid and displayname from the shared ICommonInfoProvider user info, so that
 * info must already be loaded before they are called. Only the binding check runs an Rx chain,
 * which switches schedulers and turns a null payload into a failure.
 */
package com.quaralia.app.v820.main.set_password

import com.quaralia.app.R
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil.getApplication
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonObject
import java.io.File

class SetPasswordModel {


    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * 更新头像
     */
    fun updateHead(path: String, callBack: SimpleCallBack<JsonObject>) {
        val file = File(path)
        // Only an existing file is routed; otherwise the callback fails at once with code -1 and
        // no router call is made.
        if (file.exists()) {
            // Keeps the extension with its dot, from the last '.' onward; e.g. photo.jpg gives
            // .jpg, while a name with no dot starts the substring at the name length and so yields
            // no characters.
            val piccontenttype = file.name.let { it.substring(it.lastIndexOf(".").takeIf { i -> i >= 0 } ?: it.length) }
            val map = HashMap<String, String>()
            map["method"] = "updatePersonalPhoto"
            map["piccontenttype"] = piccontenttype
            map["picpath"] = path
            PluginRouter.getInstance()
                .route(getApplication(), "contact.provider.serverOperation", map, callBack)
        } else {
            callBack.onFailure(-1, getApplication().getString(R.string.file_not_found), null)
        }
    }

    /**
     * 注册人脸
     */
    fun registeredFaceInfo(callBack: SimpleCallBack<JsonObject>?) {
        val params = HashMap<String, String>(3)
        params["method"] = "registerface"
        // The enrolment is keyed by loginid and labelled with displayname, both read from the
        // cached user info.
        val uuid = mCommonInfoProvider.userInfo.optString("loginid")
        params["uuid"] = uuid
        val name = mCommonInfoProvider.userInfo.optString("displayname")
        params["name"] = name
        PluginRouter.getInstance()
            .route(
                getApplication(), "arcface.provider.operation", params, callBack
            )
    }

    /**
     * 删除人脸
     */
    fun cancelledFaceInfo(callBack: SimpleCallBack<JsonObject>?) {
        val params = HashMap<String, String>()
        params.put("method", "deleteface")
        // Deletion sends only the method and uuid, and uses the same loginid key as registration
        // so that it targets the same enrolment.
        val uuid = mCommonInfoProvider.userInfo.optString("loginid")
        params.put("uuid", uuid)
        PluginRouter.getInstance()
            .route(
                getApplication(), "arcface.provider.operation", params, callBack
            )
    }

    /**
     * 检查是否手机号、人脸识别注册
     */
    fun checkLoginId(loginId: String, callBack: SimpleCallBack<JsonObject>?) {
        SystemApiCall.checkLoginId(loginId)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : DataObserver<JsonObject>() {
                // Network and server errors pass straight through to the optional callback.
                override fun onError(code: Int, errorMsg: String, data: JsonObject?) {
                    callBack?.onFailure(code, errorMsg, data)
                }

                override fun onSuccess(data: JsonObject?) {
                    // A successful but null payload is rerouted through onError with code -1, so
                    // onResponse only ever receives non-null data.
                    if (data == null) {
                        onError(-1, getApplication().getString(R.string.data_error), data)
                        return
                    }
                    callBack?.onResponse(data)
                }
            })
    }


    /**
     * newPwd is sent as given; the presenter passes in the SM2 ciphertext here, not the plaintext.
     */
    fun modifyInitPassword(newPwd: String, callBack: SimpleCallBack<JsonObject>?) {
        val params = HashMap<String, String>(2)
        params["method"] = "resetpassword_v8"
        params["newpwd"] = newPwd
        PluginRouter.getInstance()
            .route(getApplication(), "contact.provider.serverOperation", params, callBack)
    }

}
