/*
 * Extends the platform network service with one extra OkHttp interceptor that runs after the
 * inherited ones. It can tag each request with the current language. For URLs ending in
 * getUserAuthToken, in any case, it resends the form body with params decrypted.
 */
package com.quaralia.workplatform.service.impl

import android.text.TextUtils

import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.business.NetworkServiceImpl
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ISecurityProvider
import com.quaralia.workplatform.util.WplLanguageUtil

import java.util.Locale

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request

open class WplNetworkServiceImpl : NetworkServiceImpl() {

    companion object {
        // 语言类型
        private const val LANGUAGE_TYPE = "languagetype"
    }

    override fun provideExtraInterceptors(securityParam: SecurityParam?, isAddToken: Boolean): List<Interceptor> {
        val interceptors = ArrayList<Interceptor>()
        // Parent interceptors come first in the list, so they are placed ahead of this one in the
        // list returned to the caller.
        interceptors.addAll(super.provideExtraInterceptors(securityParam, isAddToken))
        //添加自定义Header，规定要传递的语言
        interceptors.add(Interceptor { chain ->
            val original = chain.request()
            val request: Request.Builder = original.newBuilder()

            // The header is sent only when the use_multilingual string resource is exactly "1".
            if (EpointUtil.getApplication().getString(R.string.use_multilingual) == "1") {
                request.addHeader(LANGUAGE_TYPE, WplLanguageUtil.getLocale())
            }

            //针对getUserAuthToken接口，将表单中的params参数解密后重新提交
            if (original.url().toString().lowercase(Locale.ROOT).endsWith("getuserauthtoken")){
                val requestBody = original.body() as? FormBody
                if (requestBody != null) {
                    // The new body holds only fields named params, so any other form fields of the
                    // original request are not sent.
                    val formBodyBuilder = FormBody.Builder()
                    for (i in 0 until requestBody.size()) {
                        if (TextUtils.equals(requestBody.name(i), "params")) {
                            val value = requestBody.value(i)
                            val securityProvider: ISecurityProvider =
                                EpointServiceLoader.get(ISecurityProvider::class.java)
                            formBodyBuilder.add("params", securityProvider.decrypt(value, securityParam))
                        }
                    }
                    // The original HTTP method is kept; only the body is replaced, and non-form
                    // bodies pass through unchanged.
                    request.method(original.method(), formBodyBuilder.build())
                }
            }
            val response = chain.proceed(request.build())
            response
        })
        return interceptors
    }
}
