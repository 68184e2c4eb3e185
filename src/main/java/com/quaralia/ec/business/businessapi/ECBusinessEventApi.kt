/*
 * Gates the bridge's config call behind an authorization check before handing it to the parent
 * ECAppletEventApi.config. When the auth flag resource is on and the page is not a local, applet
 * or card host, the host of the web container's URL is either matched against the provider's
 * authorized domains or used to fetch a server signature, which a routed plugin verifies. Any
 * failure on that path falls back to oldAuthApi. That method decrypts a ticket code from the
 * params through the same plugin route, recomputes a SHA-256 signature and checks the ticket's
 * expiry. Only when a check passes does the parent config run; otherwise the callback receives a
 * failure message.
 */
package com.quaralia.ec.business.businessapi

import android.annotation.SuppressLint
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.security.MD5Util
import com.quaralia.ec.ECHelper
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.business.R
import com.quaralia.ec.business.restapi.ECNetAuthApiRepository
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

open class ECBusinessEventApi : ECAppletEventApi() {
    /**
     * May be null. The token then becomes empty and no domain ever counts as authorized.
     */
    private val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)

    @SuppressLint("CheckResult")
    override fun config(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Read from the lowercase "appkey" key. A null value is appended as the text "null" when
        // the plaintext is built below.
        val appKey = params?.get("appkey")?.asString
        // With the flag off, or for locally allowed pages, no check is made and the parent config
        // runs directly.
        if (isAuthEnable() && !localEJSAuthorizationAllowed(lifecycleOwner)) {
            var domain: String?
            if (lifecycleOwner is ECWebFragment) {
                // Uses the host of the container's current URL. Non-web owners get null, which
                // never matches an authorized domain, so they always go to the server signature
                // path.
                domain = getDomain(lifecycleOwner.wvContainer.url)
            } else {
                domain = null
            }
            if (isAuthEnable() && isSysAuthDomain(domain)) {
                super.config(lifecycleOwner, params, callback)
            } else {
                // Work runs on switched schedulers and is disposed with the owner's lifecycle. If
                // getSignature returns null, the elvis at the end runs oldAuthApi instead.
                ECNetAuthApiRepository.getSignature(appKey, domain)?.compose(Transformer.switchSchedulers())?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))?.subscribe(object : DataObserver<JsonObject>() {
                    override fun onSuccess(data: JsonObject?) {
                        if (data == null) {
                            oldAuthApi(lifecycleOwner, appKey, params, callback)
                            return
                        }
                        val signature = data.get("signature")?.asString
                        val noncestr = data.get("noncestr")?.asString
                        val timestamp = data.get("timestamp")?.asString
                        if (signature.isNullOrEmpty() || noncestr.isNullOrEmpty() || timestamp.isNullOrEmpty()) {
                            oldAuthApi(lifecycleOwner, appKey, params, callback)
                            return
                        }
                        // The plaintext is token&timestamp&appKey&noncestr&domain. For example,
                        // token "t", timestamp "100", appKey "k", noncestr "n" and domain "a.com"
                        // give "t&100&k&n&a.com". With no token the string starts with "&".
                        val sb = StringBuilder()
                        val token = commonInfoProvider?.token?.optString("access_token") ?: ""
                        sb.append(token).append("&").append(timestamp).append("&").append(appKey).append("&").append(
                            noncestr
                        ).append("&").append(domain)
                        val data = mutableMapOf<String, String?>()
                        data.put("method", "verifySignSM2")
                        data.put("plaintext", sb.toString())
                        data.put("sign", signature)
                        // Asks the plugin to check the server signature against this plaintext.
                        // Only a "result" of exactly "1" is accepted; any other answer falls back
                        // to the ticket check.
                        PluginRouter.getInstance().route(
                            EpointUtil.getApplication(),
                            "sm.provider.operation",
                            data,
                            object : SimpleCallBack<JsonObject?> {
                                override fun onResponse(jsonObject: JsonObject?) {
                                    val result = jsonObject?.get("result")?.asString
                                    if (result == "1") {
                                        // The label is needed inside the anonymous callback to
                                        // reach the parent config, which skips this override's
                                        // checks.
                                        super@ECBusinessEventApi.config(lifecycleOwner, params, callback)
                                    } else {
                                        oldAuthApi(lifecycleOwner, appKey, params, callback)
                                    }
                                }

                                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                                    oldAuthApi(lifecycleOwner, appKey, params, callback)
                                }
                            }
                        )
                    }

                    override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                        oldAuthApi(lifecycleOwner, appKey, params, callback)
                    }

                })  ?: oldAuthApi(lifecycleOwner, appKey, params, callback)
            }
        } else {
            super.config(lifecycleOwner, params, callback)
        }
    }

    /**
     * Ticket-based check, used whenever the domain signature path cannot confirm the page. It
     * reports every failure through invokeFail on the callback.
     */
    fun oldAuthApi(
        lifecycleOwner: LifecycleOwner,
        appKey: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val timestamp = params?.get("timestamp")?.asString
        // Accepts both "nonceStr" and "noncestr", preferring the camel-case key; ticketCode below
        // is read the same way.
        val nonceStr = params?.get("nonceStr")?.asString ?: params?.get("noncestr")?.asString
        val signature = params?.get("signature")?.asString
        val ticketCode = params?.get("ticketCode")?.asString ?: params?.get("ticketcode")?.asString
        // If any of the four values is missing or empty, it fails at once and the plugin is never
        // called.
        if (timestamp.isNullOrEmpty() || nonceStr.isNullOrEmpty() || signature.isNullOrEmpty() || ticketCode.isNullOrEmpty()) {
            callback?.let {
                invokeFail(
                    it,
                    EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct)
                )
            }
            return
        }
        val data = mutableMapOf<String, String>()
        data.put("method", "decryptSM2")
        data.put("ciphertext", ticketCode)
        if (lifecycleOwner is ECWebFragment) {
            // The private key is taken from the second element of the auth API's configured key
            // pair, only when that API is an ECBusinessAuthApi. Otherwise "prik" is left out of
            // the request.
            val configuredSMKey = lifecycleOwner.wrapperPackage?.api<IECApi>("auth")?.let { it as? ECBusinessAuthApi }?.getConfiguredSMKey()
            configuredSMKey?.second?.let {
                data.put("prik", it)
            }
        }
        PluginRouter.getInstance().route(
            EpointUtil.getApplication(),
            "sm.provider.operation",
            data,
            object : SimpleCallBack<JsonObject?> {

                override fun onResponse(jsonObject: JsonObject?) {
                    // An empty result parses to a URI with no parameters, so jsTicket is null and
                    // is signed as the text "null".
                    val result = jsonObject?.get("result")?.asString ?: ""
                    // the decrypted ticket is a query string, parsed via a dummy url
                    val uri: Uri = Uri.parse("http://?$result")
                    val expiredTime = uri.getQueryParameter("expiredTime") ?: ""
                    val jsTicket = uri.getQueryParameter("jsTicket")
                    // The key order is fixed. For example, appKey "k", jsTicket "j", nonce "n" and
                    // timestamp "100" give "appkey=k&jsticket=j&noncestr=n&timestamp=100".
                    val targetSignature =
                        signTicket("appkey=$appKey&jsticket=$jsTicket&noncestr=$nonceStr&timestamp=${timestamp}")
                    if (targetSignature != signature) {
                        callback?.let {
                            invokeFail(
                                it,
                                EpointUtil.getApplication()
                                    .getString(R.string.ec_error_signature_failed) + " >> sign check failed " + "\r" + "sm: $signature" + " " + "\r" + "mine: $targetSignature"
                            )
                        }
                        return
                    }
                    try {
                        // expiredTime is compared with the current epoch milliseconds, and a
                        // ticket expiring exactly now still passes. An empty or non-numeric value
                        // makes toLong throw, and the catch turns that into a failure.
                        if (expiredTime.toLong() - System.currentTimeMillis() >= 0) {
                            super@ECBusinessEventApi.config(lifecycleOwner, params, callback)
                        } else {
                            callback?.let {
                                invokeFail(
                                    it,
                                    EpointUtil.getApplication()
                                        .getString(R.string.ec_error_signature_failed) + " >> ticket out of date"
                                )
                            }
                        }
                    } catch (e: Exception) {
                        callback?.let {
                            invokeFail(
                                it,
                                EpointUtil.getApplication()
                                    .getString(R.string.ec_error_signature_failed) + " >> $e"
                            )
                        }
                    }
                }

                // A plugin failure ends the flow with its error text. Unlike the signature path,
                // it has no further fallback.
                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    callback?.let {
                        invokeFail(
                            it,
                            EpointUtil.getApplication()
                                .getString(R.string.ec_error_signature_failed) + " >> $errorText"
                        )
                    }
                }

            })
    }

    private fun isAuthEnable(): Boolean {
        // Authorization is enabled only when the resource string is exactly "1".
        return EpointUtil.getApplication().getString(R.string.ejs_auth_enable) == "1"
    }

    private fun isSysAuthDomain(host: String?): Boolean {
        if (host.isNullOrEmpty()) {
            return false
        }
        // Matching uses exact string equality, so there is no case folding or subdomain matching.
        commonInfoProvider?.ejsAuthorizeDomains?.forEach {
            if (it == host) return true
        }
        return false
    }

    private fun getDomain(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        try {
            // host is null for URLs without an authority, such as relative paths. Null counts as
            // unauthorized in isSysAuthDomain.
            return Uri.parse(url).host
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Returns the lowercase hex of the digest. If the algorithm is unavailable it returns "",
     * which never equals the non-empty signature that oldAuthApi has already required.
     */
    private fun signTicket(str: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA256")
            digest.update(str.toByteArray())
            MD5Util.bytes2Hex(digest.digest()).lowercase(Locale.getDefault())
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

    /**
     * 判断是否允许本地加载使用EJS
     */
    private fun localEJSAuthorizationAllowed(lifecycleOwner: LifecycleOwner): Boolean {
        // Card views are always exempt from authorization.
        if (lifecycleOwner is ECWeexCardView) {
            return true
        }
        if (lifecycleOwner is ECWebFragment) {
            // Exempt when the page was opened by app id without an explicit URL.
            if (!lifecycleOwner.provideAppId().isNullOrEmpty() && lifecycleOwner.pageUrl.isNullOrEmpty()) {
                return true
            }
            if (ECHelper.isApplet(lifecycleOwner.pageUrl)) {
                return true
            }
            if (lifecycleOwner.pageUrl?.startsWith("file://") == true) {
                return true
            }
            if (lifecycleOwner.pageUrl?.startsWith("local://") == true) {
                return true
            }
            // Exempt when the URL has no scheme separator. A null pageUrl makes this test null
            // rather than false, so it is not exempt here.
            if (lifecycleOwner.pageUrl?.contains("://") == false) {
                return true
            }
        }
        return false
    }

}
