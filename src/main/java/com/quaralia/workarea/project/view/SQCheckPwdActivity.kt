/*
 * Verifies the user's password in two steps: a plugin route first encrypts the plaintext, then the
 * server checks the ciphertext. The server call starts only inside the encryption callback because
 * it needs the result stored in pwdEncryption; outcomes reach the caller's callBack when one is
 * given.
 */
package com.quaralia.workarea.project.view

import android.text.TextUtils
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.app.v820.main.bind_phone.CheckPwdActivity
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workarea.R
import com.google.gson.JsonObject
import java.util.HashMap

class SQCheckPwdActivity: CheckPwdActivity() {

    override fun pwdCheck(pwd: String, callBack: SimpleCallBack<JsonObject>?) {
        var map = HashMap<String, String>()
        map["method"] = "encryptSM2"
        map["plaintext"] = pwd
        val pubKey = LocalKVUtil.getConfigValue("sm2-public-key")
        // The key is sent only when configured; otherwise the request carries just method and
        // plaintext.
        if (!TextUtils.isEmpty(pubKey)) {
            map["pubk"] = pubKey
        }
        PluginRouter.getInstance().route(
                EpointUtil.getApplication(), "sm.provider.operation",
                map, object : SimpleCallBack<JsonObject?> {
            override fun onFailure(i: Int, s: String?, jsonObject: JsonObject?) {
                // The plugin's own code and message are dropped; the caller always gets code 0 and
                // a fixed warning.
                callBack?.onFailure(0, EpointUtil.getApplication().getString(R.string.wpl_warn_encryption_failed_psw), null)
            }

            override fun onResponse(jsonObject: JsonObject?) {
                // A missing result leaves pwdEncryption null, and that null is still sent to the
                // server check.
                pwdEncryption = jsonObject?.get("result")?.asString
                //校验加密后的密码
                SystemApiCall.checkPassword(pwdEncryption)
                        .compose(Transformer.switchSchedulers())
                        .subscribe(object : DataObserver<JsonObject?>() {
                            override fun onSuccess(data: JsonObject?) {
                                // An empty success body is treated as an error with code -1,
                                // reaching the caller through onFailure.
                                if(data==null){
                                    onError(-1, EpointUtil.getApplication().getString(R.string.data_error),data)
                                }else{
                                    callBack?.onResponse(data)
                                }
                            }

                            override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                                callBack?.onFailure(code, errorMsg, info)
                            }
                        })
            }
        })
    }

}
