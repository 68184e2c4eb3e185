/*
 * Implements the web container's business auth bridge. Each method gets a lifecycle owner (usually
 * an ECWebFragment page), optional JSON params and a callback, and answers through invokeSuccess
 * or invokeFail. The login state from ICommonInfoProvider gates the auth-code and user-info calls.
 * The page's isisv flag, read from the fragment's view model, narrows what is released.
 * applyAuthResult passes a result to the one-shot WplAuthHelper.authCallback. jumpAuthentication
 * opens a certification page whose URL is built from the platform REST URL.
 */
package com.quaralia.workplatform.api

import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.business.businessapi.ECBusinessAuthApi
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.data.restapi.api.AuthApiCall
import com.quaralia.workplatform.helper.WplAuthHelper
import com.quaralia.workplatform.helper.WplRestApiUrlHelper
import com.quaralia.workplatform.util.WplLanguageUtil
import com.quaralia.workplatform.util.WplOpenUtil
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog
import com.quaralia.core.rxjava.observer.DataObserver
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

open class ECAuthApi : ECBusinessAuthApi() {

    /**
     * The provider is looked up once, when the object is built, and may be null. A null provider
     * makes every `isLogin() == true` check fail, so callers get the not-logged-in error.
     */
    private val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)

    override fun getUserAuthCode(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: Function1<JsonObject, Unit>?
    ) {
        if (commonInfoProvider?.isLogin() == true) {
            var isSuccess = false
            // If the caller already passes a "code" object, it is returned as-is and no network
            // request is made.
            val varCode = params?.get("code")?.asJsonObject
            if (varCode != null) {
                callback?.invokeSuccess(varCode)
                isSuccess = true
            } else {
                // This is true only when the owner is an ECWebFragment whose applet detail has
                // isisv "1". Any other owner counts as non-isv.
                val isisv =
                    (lifecycleOwner as? ECWebFragment)?.viewModel?.appletPortDetailLiveData?.value?.isisv == "1"
                var appKey = params?.get("appkey")?.asString
                val scopes = params?.get("scopes")?.asString
                // 非 isv 应用未传 appkey 时使用当前页面的应用标识
                if (appKey.isNullOrEmpty() && !isisv) {
                    // For example, with no appkey on a non-isv page, the page's own app id is
                    // used. If the owner is not a fragment, "" is used. An isv page keeps the
                    // empty or missing appkey.
                    appKey = (lifecycleOwner as? ECWebFragment)?.provideAppId() ?: ""
                }
                // Scopes default to "userinfo". isSuccess only records that an observable existed
                // and was subscribed; the real answer comes later through the observer. A null
                // observable falls through to the generic auth error below. The subscription is
                // disposed by the owner's lifecycle.
                isSuccess = AuthApiCall.getUserAuthCode(appKey, if (scopes.isNullOrEmpty()) "userinfo" else scopes)
                    ?.compose(Transformer.switchSchedulers())
                    ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                    ?.subscribe(object : DataObserver<JsonObject>() {

                        // A null server message is replaced by the generic auth-error string.
                        override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                            callback?.invokeFail(
                                errorMsg
                                    ?: EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                            )
                        }

                        override fun onSuccess(data: JsonObject) {
                            callback?.invokeSuccess(data)
                        }

                    }) != null
            }
            // This is reached synchronously, so it only covers the case where no request could be
            // started.
            if (!isSuccess)
                callback?.invokeFail(
                    EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                )
        } else {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.wpl_warn_user_unlogin)
            )
        }
    }

    /**
     * The reply always wraps the user data as a JSON string under "userInfo", not as a nested
     * object.
     */
    override fun getUserInfo(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: Function1<JsonObject, Unit>?
    ) {
        val isisv =
            (lifecycleOwner as? ECWebFragment)?.viewModel?.appletPortDetailLiveData?.value?.isisv == "1"
        if (commonInfoProvider?.isLogin() == true) {
            var userInfo = commonInfoProvider.getUserInfo()
            // An isv page receives only the display name and the head URL.
            if (isisv) {
                // isv 用户 只给头像和用户名
                val userInfoReal = JsonObject().apply {
                    addProperty("displayname", userInfo.optString("displayname"))
                    addProperty("photourl", commonInfoProvider.getMyHeadUrl())
                }
                callback?.invokeSuccess(
                    JsonObject().apply {
                        addProperty("userInfo", userInfoReal.toString())
                    }
                )
            } else {
                val userInfoReal = JsonObject()
                val iterator = userInfo.keys()
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        val valueKey = iterator.next()
                        try {
                            // The stored photourl is swapped for the provider's head URL. Every
                            // other value is copied as its toString() text, so numbers and nested
                            // objects arrive as strings.
                            if ("photourl" == valueKey) {
                                userInfoReal.addProperty(valueKey, commonInfoProvider.getMyHeadUrl())
                            } else {
                                userInfoReal.addProperty(valueKey, userInfo[valueKey]?.toString())
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                }
                callback?.invokeSuccess(
                    JsonObject().apply {
                        addProperty("userInfo", userInfoReal.toString())
                    }
                )
            }
        } else {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.wpl_warn_user_unlogin)
            )
        }
    }

    /**
     * A missing "success" is forwarded as "0". The helper callback is invoked first and then
     * cleared, so a repeat call reaches nothing. The bridge callback always succeeds.
     */
    fun applyAuthResult(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: Function1<JsonObject, Unit>?
    ) {
        val success = params?.get("success")?.asString
        WplAuthHelper.authCallback?.invoke(success ?: "0")
        WplAuthHelper.authCallback = null
        callback?.invokeSuccess()
    }

    /**
     * This needs no login. It returns the app's display name and the "iconurl" config value.
     */
    fun getAppInfo(
        params: JsonObject?,
        callback: Function1<JsonObject, Unit>?
    ) {
        callback?.invokeSuccess(
            JsonObject().apply {
                addProperty("name", EpointUtil.getApplication().getString(R.string.app_name))
                addProperty("iconurl", LocalKVUtil.getConfigValue("iconurl"))
            }
        )
    }

    fun jumpAuthentication(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: Function1<JsonObject, Unit>?
    ) {
        // For example, "<base>/rest/mobile/" becomes
        // "<base>/frame/pages/agreement/certification.html?appguid=<appKey>". If the marker is
        // absent, the REST URL is kept and only the query is appended.
        val safeUrl =
            WplRestApiUrlHelper.platformRestUrl
                .replace(
                    "/rest/mobile/",
                    "/frame/pages/agreement/certification.html"
                ) +
                    "?appguid=${WplPrivacyAgreementDialog.mCommonInfoProvider.getAppKey()}"

        // "&" is used here because safeUrl already carries a query string.
        val url = safeUrl + "&languagetype=${WplLanguageUtil.getLocale()}"
        WplOpenUtil.openH5Page(
            lifecycleOwner,
            url,
        )
        // Success is reported as soon as the page is opened, not when certification finishes.
        callback?.invokeSuccess()
    }

}
