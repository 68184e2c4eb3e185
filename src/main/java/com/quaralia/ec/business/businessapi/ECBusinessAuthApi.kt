/*
 * Exposes authentication operations to the bridge layer, where each bridge method takes a
 * lifecycle owner, optional JSON params and an optional callback, and reports results through
 * invokeSuccess or invokeFail. Token, user-info and auth-code requests go through PluginRouter to
 * named providers (sso, contact, sm) or through ECNetAuthApiRepository. The login flag and cached
 * user info live in a shared ICommonInfoProvider that is looked up once per instance.
 * refreshUserInfo writes the cached user info that getUserInfo later filters, and getAuthCode uses
 * getConfiguredSMKey for an optional SM2 public key. Methods that need a session check isLogin
 * first and fail with a not-logged-in message.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.business.R
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog
import com.quaralia.ec.business.restapi.ECNetAuthApiRepository
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonObject
import java.util.HashMap
import java.util.UUID
import org.json.JSONObject

/**
 * 项目业务扩展权限API
 */
open class ECBusinessAuthApi : IECApi {
    /**
     * Resolved once when the instance is created and may be null; every method that uses it checks
     * for null, and a null provider turns login-dependent calls into failures.
     */
    private val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)

    /**
     * 获取token
     */
    fun getToken(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Routed to the sso plugin's local operation; refreshToken uses the server operation of
        // the same plugin instead.
        val authProviderParams = hashMapOf("method" to "getLatestToken")

        PluginRouter.getInstance().route(
            EpointUtil.getApplication(),
            "sso.provider.localOperation",
            authProviderParams,
            object : SimpleCallBack<JsonObject?> {
                override fun onResponse(result: JsonObject?) {
                    try {
                        if (callback != null) {
                            callback.invokeSuccess(
                                JsonObject().apply {
                                    // Only access_token is copied out; a missing field is written
                                    // as JSON null, while a non-primitive value (including JSON
                                    // null) makes asString throw, which the catch below reports as
                                    // a failure.
                                    addProperty("access_token", result?.get("access_token")?.asString)
                                }
                            )
                        }
                    } catch (e: Exception) {
                        callback?.invokeFail(e.toString())
                    }
                }

                override fun onFailure(
                    errorCode: Int, errorMsg: String?,
                    result: JsonObject?
                ) {
                    // The error code is dropped; a null message becomes an empty string so
                    // invokeFail always gets non-null text.
                    callback?.invokeFail(errorMsg.orEmpty())
                }
            }
        )
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {

        val userParams = HashMap<String, String>()
        userParams["method"] = "getuserinfo_v8"
        PluginRouter.getInstance().route(
            EpointUtil.getApplication(),
            "contact.provider.serverOperation",
            userParams,
            object : SimpleCallBack<JsonObject?> {

                override fun onFailure(
                    errorCode: Int,
                    errorMsg: String?,
                    result: JsonObject?
                ) {
                    callback?.invokeFail(errorMsg.orEmpty())
                }

                override fun onResponse(result: JsonObject?) {
                    val userInfo = result.toString()
                    // The serialized response is stored in the provider before success is
                    // reported, so a later getUserInfo can read the refreshed data; without a
                    // provider the call fails even though the server answered.
                    if (commonInfoProvider != null) {
                        commonInfoProvider?.setUserInfo(userInfo)

                        val resultJson = JsonObject()
                        // The whole response is returned under userInfo unfiltered, unlike
                        // getUserInfo, which keeps only whitelisted fields.
                        resultJson.add("userInfo", result)
                        callback?.invokeSuccess(resultJson)
                    } else {
                        callback?.invokeFail(
                            EpointUtil.getApplication()
                                .getString(R.string.ec_error_userinfo_update_failed)
                        )
                    }
                }
            })
    }

    /**
     * 刷新token
     */
    fun refreshToken(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {

        // Both flags default to "1" when absent and are forwarded under the lowercase keys
        // isautologout and isforce.
        val isAutoLogout = params?.get("isAutoLogout")?.asString ?: "1"
        val isForce = params?.get("isForce")?.asString ?: "1"

        // A null provider makes this comparison false, so both a missing provider and a disabled
        // sso plugin end in the no-plugin failure.
        if (commonInfoProvider?.pluginEnable("sso") == true) {
            val serverParams = hashMapOf(
                "method" to "refreshToken",
                "isautologout" to isAutoLogout,
                "isforce" to isForce
            )
            PluginRouter.getInstance().route(
                EpointUtil.getApplication(),
                "sso.provider.serverOperation",
                serverParams,
                object : SimpleCallBack<JsonObject?> {
                    override fun onResponse(result: JsonObject?) {
                        try {
                            if (callback != null) {
                                callback.invokeSuccess(
                                    JsonObject().apply {
                                        addProperty("access_token", result?.get("access_token")?.asString)
                                    }
                                )
                            }
                        } catch (e: Exception) {
                            if (callback != null) {
                                callback.invokeFail(e.toString())
                            }
                        }
                    }

                    override fun onFailure(
                        errorCode: Int,
                        errorMsg: String?,
                        result: JsonObject?
                    ) {
                        if (callback != null) {
                            callback.invokeFail(errorMsg.orEmpty())
                        }
                    }
                }
            )
        } else {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_has_no_sso_plugin))
        }
    }

    /**
     * 获取用户信息_缓存
     */
    open fun getUserInfo(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Read back from the provider that refreshUserInfo writes to; with no provider the
        // callback still succeeds, with an empty userInfo object.
        val userInfo = commonInfoProvider?.getUserInfo()
        val user = JsonObject()
        userInfo?.let {
            // 对userinfo进行处理获取特定字段返回
            val keys: MutableIterator<String> = it.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Only the listed keys are copied, each as its toString text, so numbers become
                // strings; for example {"loginid":"u01","ouguid":5,"mobile":"x"} yields
                // {"loginid":"u01","ouguid":"5"}.
                when (key) {
                    "complexpassword", "photourl", "oaversion", "ouguid", "ouname",
                    "userguid", "sequenceid", "previewurl", "baseouguid", "baseouname",
                    "ccworksequenceid", "loginid", "usersignpicture", "forcemodifypwd",
                    "displayname" -> {
                        // A failing read of one key is logged and skipped, so the remaining fields
                        // are still returned.
                        try {
                            val any = it.get(key)?.toString()
                            user.addProperty(key, any)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Success is reported on every path, with the filtered fields wrapped under userInfo.
        callback?.invokeSuccess(JsonObject().apply {
            add("userInfo", user)
        })
    }

    /**
     * 获取授权码
     */
    fun getAuthCode(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Requires a provider and an active login; the failure text is a fixed Chinese
        // not-logged-in message rather than a string resource.
        if (commonInfoProvider == null || !commonInfoProvider!!.isLogin()) {
            callback?.invokeFail("未登录")
            return
        }
        val loginid = commonInfoProvider!!.getUserInfo().optString("loginid");
        val time = System.currentTimeMillis()
        val uuid = UUID.randomUUID()
        // The plaintext is loginid, epoch milliseconds and a random UUID joined by &, e.g.
        // "u01&1234567890123&<uuid>"; a missing loginid gives an empty first segment from
        // optString.
        val data = loginid+ "&" + time + "&" + uuid
        val smParams = hashMapOf(
            "method" to "encryptSM2",
            "plaintext" to data)
        val key = getConfiguredSMKey()
        // The public key is sent as pubk only when the configured pair exists and its public part
        // is non-empty; otherwise the request carries no pubk.
        if (key != null && !key.first.isNullOrEmpty()) {
            smParams["pubk"] = key.first
        }
        PluginRouter.getInstance().route(
            EpointUtil.getApplication(),
            "sm.provider.operation",
            smParams,
            object : SimpleCallBack<JsonObject?> {

                override fun onFailure(
                    errorCode: Int,
                    errorMsg: String?,
                    result: JsonObject?
                ) {
                    callback?.invokeFail(errorMsg.orEmpty())
                }

                override fun onResponse(result: JsonObject?) {
                    try {
                        if (callback != null) {
                            callback.invokeSuccess(
                                JsonObject().apply {
                                    // The encrypted text from the provider's result field is
                                    // returned as authCode; asString failures go to the catch
                                    // below.
                                    addProperty("authCode", result?.get("result")?.asString)
                                }
                            )
                        }
                    } catch (e: Exception) {
                        if (callback != null) {
                            callback.invokeFail(e.toString())
                        }
                    }
                }
            })

    }


    /**
     * 获取用户授权码
     */
    open fun getUserAuthCode(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (commonInfoProvider == null || !commonInfoProvider!!.isLogin()) {
            callback?.invokeFail("未登录")
            return
        }
        // appkey is optional and is passed to the repository as null when absent.
        val appkey = params?.get("appkey")?.asString
        // The elvis branch covers the case where the repository returns null, and reports a
        // generic fetch failure.
        ECNetAuthApiRepository.getUserAuthCode(appkey)
            ?.compose(Transformer.switchSchedulers())
            ?.subscribe(object : DataObserver<JsonObject>() {

                override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                    if (callback != null) {
                        callback.invokeFail(errorMsg.orEmpty())
                    }
                }

                override fun onSuccess(data: JsonObject?) {
                    if (callback != null) {
                        // The server data is passed to the callback unchanged.
                        callback.invokeSuccess(data)
                    }
                }

            }) ?: callback?.invokeFail("获取失败")
    }

    /**
     * 登出_弹框
     */
    fun logoutUserWithAlert(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val title = params?.get("title")?.asString
        val message = params?.get("message")?.asString
        if (commonInfoProvider != null && commonInfoProvider!!.isLogin()) {
            // The context comes from a Fragment, an Activity or an ECWeexCardView; any other
            // owner, or a detached fragment whose context is null, shows no dialog and leaves the
            // callback uncalled.
            val context = when (lifecycleOwner) {
                is Fragment -> {
                    lifecycleOwner.context
                }
                is Activity -> {
                    lifecycleOwner
                }
                is ECWeexCardView -> {
                    lifecycleOwner.context
                }
                else -> {
                    null
                }
            }
            context?.let {
                val dialog = ECDialog(it)
                    .title(title)
                    .content(message)
                    .left(it.getString(R.string.ec_confirm), {
                        // On confirm the handler quits the login, reports success, clears the
                        // login flag and then closes the dialog, in that order; it here is the
                        // click handler's parameter, not the outer context.
                        EpointAppManager.getInstance().quitLogin()
                        callback?.invokeSuccess()
                        commonInfoProvider?.setLogin(false)

                        it.dismiss()
                    })
                // Made non-cancelable, which leaves the confirm button as the only way out
                // configured here.
                dialog.cancelable(false)
                dialog.show()
            }
        } else {
            // When the user is not logged in or there is no provider, the call fails without
            // showing a dialog.
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_no_login))
        }
    }

    /**
     * 登出
     */
    fun logout(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Logging out when already logged out does nothing, and success is reported either way.
        if (commonInfoProvider != null && commonInfoProvider!!.isLogin()) {
            EpointAppManager.getInstance().quitLogin()
            commonInfoProvider?.setLogin(false)
        }
        callback?.invokeSuccess()
    }
    /**
     * Reads the encrypted isv_compatibility_params config, decrypts it through ISecurityProvider
     * and returns its public and private key strings as a Pair; an empty config value yields null.
     */
    fun getConfiguredSMKey(): Pair<String, String>? {
        val ivencrypt = LocalKVUtil.getConfigValue("isv_compatibility_params")
        if (ivencrypt.isNotEmpty()) {
            return try {
                val codes = intArrayOf(
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                )

                // 转换为字符串
                val Key = codes.map { (it + 94).toChar() }.joinToString("")
                val securityProvider =
                    EpointServiceLoader.getNullable(ISecurityProvider::class.java)
                // Without a security provider decrypt is null; that, or a malformed result, makes
                // the JSONObject constructor throw, and the catch turns any failure into a null
                // return.
                val decrypt = securityProvider?.decrypt(
                    ivencrypt, SecurityParam(
                        1, Key, "5141928399038306"
                    )
                )
                val json = JSONObject(decrypt)
                // optString gives an empty string for a missing field, which getAuthCode treats as
                // no public key.
                val publicKey = json.optString("public")
                val privateKey = json.optString("private")
                Pair(publicKey, privateKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            return null
        }
    }
}
