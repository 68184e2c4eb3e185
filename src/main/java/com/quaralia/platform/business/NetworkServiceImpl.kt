/*
 * Supplies the network layer's hooks: no custom trust manager or hostname verifier, one OkHttp
 * interceptor, and a mapping from failures to ApiError codes. For each request, the interceptor
 * adds auth and client headers. It then rebuilds a form body so its "params" field is encrypted
 * through the ISecurityProvider got from EpointServiceLoader, sends the request, and may recast
 * the response code to 403 from a configured list. handleException tests the error's type in a
 * fixed order, so an error that is already an ApiError passes through untouched.
 */
package com.quaralia.platform.business

import android.net.ParseException
import android.text.TextUtils
import com.quaralia.constants.ApiError
import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.net.manager.OkHttpBuilderManager
import com.quaralia.core.util.HttpHelp
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.core.util.security.SecurityTypes
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.INetworkProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializer
import okhttp3.FormBody
import okhttp3.Interceptor
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import java.io.NotSerializableException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.X509TrustManager

/**
 * 网络模块，外部依赖
 * @description
 *    包括:网络配置，如证书，host,业务请求token和自定义拦截器
 *
 */
open class NetworkServiceImpl : INetworkProvider {
    /**
     * Returns null; the class is open, so a subclass can override this to supply its own trust
     * manager.
     */
    override fun provideTrustManager(): X509TrustManager? {
        return null
    }

    /**
     * Returns null as well, and can be overridden in the same way.
     */
    override fun provideHostnameVerifier(): HostnameVerifier? {
        return null
    }

    override fun provideExtraInterceptors(
        securityParam: SecurityParam?,
        isAddToken: Boolean
    ): List<Interceptor> {

        // The single interceptor captures isAddToken and securityParam when the list is built, so
        // every request through it uses those same settings.
        return listOf(Interceptor { chain ->
            val original = chain.request()
            val request = original.newBuilder()
            // The lowercased URL is used both for the login/refresh match and for
            // isStartParamRequest; e.g. ".../AppLogin" becomes ".../applogin" and gets no
            // Authorization header.
            val url = original.url().toString().lowercase()
            // 登录URL或refreshToken URL 不需要添加 Authorization token
            if (isAddToken && !(url.contains("applogin") || url.contains("refreshtoken"))) {
                request.addHeader("Authorization", OkHttpUtil.getHeaderToken())
            }
            // These three headers are added to every request, including login and token refresh,
            // whatever isAddToken is.
            request.addHeader("clientid", LocalKVUtil.getConfigValue("oauth-client-id"))
            request.addHeader("User-Token", HttpHelp.obtainUserTokenInfo())
            request.addHeader("MobileFrame-Info", HttpHelp.obtainMobileFrameInfo())
            // 加密入参处理
            // step1 识别请求对象，初始化请求构造器
            val oldFormBody = original.body() as? FormBody
            // Stays null for any body that is not a FormBody, or when there is no body; the
            // request then keeps its original body.
            var builder: FormBody.Builder? = null
            oldFormBody?.let {
                //获取历史参数
                val paramsSize = oldFormBody.size()
                builder = FormBody.Builder()
                // Rebuilds the body field by field in the original order; only fields named
                // exactly "params" change.
                for (index in 0 until paramsSize) {
                    if (TextUtils.equals(
                            oldFormBody.name(index),
                            "params"
                        )
                    ) {
                        // value() gives the decoded text, which is what gets encrypted; add()
                        // below encodes the result again.
                        var value = oldFormBody.value(index)
                        // step2 如果是启动请求进行强制加密，如果不是则按传入的加密入参加密
                        if (OkHttpBuilderManager.isStartParamRequest(url)) {
                            // Start-up requests are always SM2-encrypted with force flag 1 and a
                            // single empty key, whatever securityParam says.
                            value =
                                EpointServiceLoader.get(ISecurityProvider::class.java)
                                    .encrypt(
                                        oldFormBody.value(index),
                                        SecurityParam(SecurityTypes.TYPE_SM2, arrayOf("")),
                                        1
                                    )
                        } else if (securityParam != null && securityParam.isSecurityEnable) {
                            // Otherwise the field is encrypted only when a securityParam is given
                            // and enabled; if not, the value goes back as it came.
                            value =
                                EpointServiceLoader.get(ISecurityProvider::class.java)
                                    .encrypt(value, securityParam)
                        }
                        // step3 将值重新赋值到params
                        builder!!.add("params", value)
                    } else {
                        // step4 将参数原本的值赋值回去
                        builder!!.addEncoded(
                            oldFormBody.encodedName(index),
                            oldFormBody.encodedValue(index)
                        )
                    }
                }
                // step5 重新将新的加密参数构造成request
                val newBody = builder!!.build()
                // Keeps the original HTTP method and swaps in the rebuilt body.
                request.method(original.method(), newBody)
            }
            val response = chain.proceed(request.build())
            // 自定义错误码命中时，将响应状态码改为403
            val httpCode = response.code()
            // Read on every response, so a config change applies to the next call.
            val customCode = LocalKVUtil.getConfigValue("ejs_error-status-code")
            if (!TextUtils.isEmpty(customCode)) {
                // A plain substring test: with "500,502" configured, a 502 becomes 403; 500 would
                // also match inside a longer number such as "1500".
                if (customCode.contains(httpCode.toString())) {
                    return@Interceptor response.newBuilder().code(403).build()
                }
            }
            response
        })
    }

    /**
     * 异常处理
     */
    override fun handleException(e: Throwable): ApiError {
        // An existing ApiError is returned as is, so an error is wrapped only once; later branches
        // are reached only when earlier types do not match.
        return if (e is ApiError) {
            e
        } else if (e is HttpException) {
            //接收到的错误消息
            var message = e.message
            //消息体
            val errorBodyStr = e.response()?.errorBody()?.string()
            // An empty body keeps the exception's own message.
            if (!errorBodyStr.isNullOrEmpty()) {
                try {
                    //error返回的是消息未公开的异常信息
                    val responseBean = Gson().fromJson(errorBodyStr, ResponseBean::class.java)
                    if (responseBean != null && responseBean.error != null) {
                        // Only a non-null error field replaces the message; e.g. a body
                        // {"error":"expired"} makes "expired" the message.
                        message = responseBean.error
                    }
                } catch (e: Exception) {
                    // A body that fails to parse is only logged, and the exception's message is
                    // kept.
                    e.printStackTrace()
                }
            }
            // The HTTP status is passed both as the code and as the last argument.
            ApiError(e.code(), message, e.code())
        } else if (e is SocketTimeoutException) {
            // Timeouts, refused connections and unknown hosts all share code 4001 and differ only
            // in text.
            ApiError(4001, "网络连接超时，请检查您的网络状态，稍后重试！", e)
        } else if (e is ConnectException) {
            ApiError(4001, "网络连接异常，请检查您的网络状态，稍后重试！", e)
        } else if (e is ConnectTimeoutException) {
            ApiError(4001, "网络连接超时，请检查您的网络状态，稍后重试！", e)
        } else if (e is UnknownHostException) {
            ApiError(4001, "网络连接异常，请检查您的网络状态，稍后重试！", e)
        } else if (e is NullPointerException) {
            ApiError(4002, "空指针异常", e)
        } else if (e is SSLHandshakeException) {
            ApiError(4003, "证书验证失败", e)
        } else if (e is ClassCastException) {
            ApiError(4004,"类型转换错误", e)
        }else if (e is JsonParseException
            || e is JSONException
            || e is JsonSerializer<*>
            || e is NotSerializableException
            || e is ParseException
        ) {
            // Parsing and serialization errors from Gson, org.json, java.io or android.net all map
            // to 4005.
            ApiError(4005, "解析错误", e)
        } else if (e is IllegalStateException) {
            ApiError(4006,e)
        } else {
            // Anything not matched above gets the generic code 4000.
            ApiError(4000, e)
        }
    }
}
