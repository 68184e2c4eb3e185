/*
 * Drives the set-password screen: it shows loading and toasts through IPageControl, calls
 * SetPasswordModel or PluginRouter, and pushes results back to SetPasswordActivity. A photo update
 * takes two steps: first the upload, then a refetch of user info, which is stored in the shared
 * ICommonInfoProvider before an EventBus event is posted. The binding check and face registration
 * cache per-user flags in LocalKVUtil under keys prefixed with the loginid. A password change
 * first encrypts the new password through an SM2 route, then sends the ciphertext through the
 * model and closes the page on success.
 */
package com.quaralia.app.v820.main.set_password

import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.app.util.VersionUtil
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.baseactivity.control.IPageControl
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

/**
 * Only checkLoginId uses view, to show bind prompts; control supplies the context, loading state,
 * toasts and page finishing.
 */
class SetPasswordPresenter(val control: IPageControl, val view: SetPasswordActivity) {
    internal val mCommonInfoProvider =
        EpointServiceLoader.get(
            ICommonInfoProvider::class.java
        )

    val model = SetPasswordModel()

    //更新头像
    fun updatePhoto(path: String) {
        // Loading stays visible across both requests and is hidden in every terminal callback
        // except the upload's success, which goes on to the refetch.
        control.showLoading()
        model.updateHead(path, object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                // Refetches the profile so the new photo URL reaches the cached user info.
                val params = mapOf(
                    "method" to "getuserinfo_v8",
                    "photourl_optimize" to "1"
                )
                PluginRouter.getInstance().route(
                    control.context,
                    "contact.provider.serverOperation",
                    params,
                    object : SimpleCallBack<JsonObject> {
                        override fun onResponse(obj: JsonObject?) {
                            control.hideLoading()
                            val userInfoJsonStr = obj?.toString()
                            // The cached user info is replaced by the response string, which is
                            // null when obj is null. The event with code 28673 is posted only
                            // after the cache update, so any subscriber reads the new data.
                            mCommonInfoProvider.setUserInfo(userInfoJsonStr)
                            EventBus.getDefault().post(MessageEvent(28673))
                        }

                        override fun onFailure(
                            errorCode: Int,
                            errorMsg: String?,
                            data: JsonObject?
                        ) {
                            // A failed refetch only hides loading and shows no toast, because the
                            // upload itself already succeeded.
                            control.hideLoading()
                        }
                    })

            }

            override fun onFailure(errorCode: Int, errorMsg: String?, data: JsonObject?) {
                control.hideLoading()
                // Falls back to the generic change-failed string when the error message is null or
                // empty.
                control.toast(
                    if (TextUtils.isEmpty(errorMsg)) {
                        control.context.getString(R.string.user_change_fail)
                    } else {
                        errorMsg
                    }
                )
            }
        })
    }

    //注册人脸
    fun registeredOrCancelledFaceInfo() {
        // Only registration is called here. On a non-null response it stores "true" under
        // <loginid>_isFace so that later local checks see the binding.
        model.registeredFaceInfo(object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                // A null success payload leaves the flag untouched and shows no toast.
                if (obj != null) {
                    LocalKVUtil.setConfigValue(
                        mCommonInfoProvider.userInfo.optString("loginid") + "_isFace",
                        "true"
                    )
                    ToastUtil.toastShort(
                        control.context.getString(R.string.face_has_bind))
                }
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, data: JsonObject?) {
                ToastUtil.toastShort("注册人脸失败")
            }
        })
    }

    /**
     * Reads cellphonebinding and facebinding from the response. A missing key, or a value that
     * can't be read as an int, counts as not bound; e.g. a response holding only cellphonebinding
     * 1 gives isPhone true and isFace false.
     */
    fun checkLoginId() {
        val uid = mCommonInfoProvider.userInfo.optString("loginid")
        model.checkLoginId(uid, object : SimpleCallBack<JsonObject> {
            override fun onFailure(errorCode: Int, errorMsg: String?, data: JsonObject?) {

                // On failure neither bind prompt is shown.
                view.displayBindInfo(false,false)
            }

            override fun onResponse(obj: JsonObject?) {
                // A null response leaves both the view and the cache unchanged.
                if (obj != null) {
                    val phoneObject: JsonObject? =
                        if (obj.has("cellphonebinding")) obj else null
                    val isPhone = if (phoneObject != null) try {
                        phoneObject["cellphonebinding"].asInt == 1
                    } catch (e: Exception) {
                        false
                    }
                        else
                        false
                    val faceObject: JsonObject? = if (obj.has("facebinding")) obj else null
                    val isFace = if (faceObject != null) try {
                        faceObject["facebinding"].asInt == 1
                    } catch (e: Exception) {
                        false
                    } else false
                    // Both flags are cached as the strings true or false, overwriting any value
                    // that registration stored.
                    LocalKVUtil.setConfigValue(
                        uid + "_isFace",
                        isFace.toString()
                    )
                    LocalKVUtil.setConfigValue(
                        uid + "_isPhone",
                        isPhone.toString()
                    )
                    // displayBindInfo gets what still needs binding, i.e. the negated flags. With
                    // SMS disabled the phone prompt is never shown; e.g. if both flags are false
                    // it gets (true, true) with SMS on and (true, false) with SMS off.
                    if (VersionUtil.enableSms()) {
                        view.displayBindInfo(!isFace, !isPhone)
                    } else {
                        view.displayBindInfo(!isFace, false)
                    }
                }
            }
        })
    }


    fun modifyPwd(newPwd: String) {
        val params = HashMap<String, String>().apply {
            put("method", "encryptSM2")
            put("plaintext", newPwd)
        }
        // The stored sm2-public-key is passed as pubk only when it is present and non-empty;
        // otherwise the encryption route receives no key parameter.
        LocalKVUtil.getConfigValue("sm2-public-key")?.let { it ->
            if (it.isNotEmpty()) {
                params["pubk"] = it
            }
        }

        PluginRouter.getInstance().route(control.context, "sm.provider.operation", params,
            object : SimpleCallBack<JsonObject> {
                override fun onResponse(obj: JsonObject?) {
                    // The ciphertext is read from the result field, so only the encrypted form
                    // reaches the reset call.
                    model.modifyInitPassword(obj?.get("result")?.asString ?: "",object : SimpleCallBack<JsonObject>{
                        override fun onFailure(errorCode: Int, errorMsg: String?, data: JsonObject?) {
                            ToastUtil.toastShort(errorMsg?:"")
                        }

                        override fun onResponse(obj: JsonObject?) {
                            ToastUtil.toastShort(control.context.getString(R.string.pwd_change_success))
                            // On success both the hosting activity and the page control are
                            // finished.
                            control.activity.finish()
                            control.finish()
                        }

                    })
                }

                override fun onFailure(
                    errorCode: Int,
                    errorMsg: String?,
                    data: JsonObject?
                ) {
                    // An encryption failure only shows the message as a toast; no reset request is
                    // sent.
                    ToastUtil.toastShort(errorMsg?:"")
                }
            })
    }

}
