/*
 * Exposes the auth business API through the same wrapper contract: eight method names, per-method
 * platform sets, the name "auth" and level 2. invoke routes each name to a lazily created
 * ECBusinessAuthApi. Every dispatch reads the lateinit lifecycleOwner, so injectLifecycleOwner
 * must be called before invoke handles any named method. No branch checks params; each passes
 * params and callback unchanged to the matching api method.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessAuthApi
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

class ECBusinessAuthApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * 懒加载声明接口实例
     */
    val api by lazy { ECBusinessAuthApi() }

    /**
     * 容器通过依赖注入方法给Wrapper注入Owner。
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * First access creates the ECBusinessAuthApi, and invoke and later calls share that one
     * instance.
     */
    override fun provideApi() = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * Each name here has a branch in invoke and in the three list methods. A name added without
     * those branches stays unhandled and gets empty sets.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("getToken",
                "refreshUserInfo",
                "refreshToken",
                "getUserInfo",
                "getAuthCode",
                "getUserAuthCode",
                "logoutUserWithAlert",
                "logout")
    }

    /**
     * All eight methods get {"mp", "weex"}, while null or an unknown name gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?) : HashSet<String>{
        return when(methodName){ "getToken" -> hashSetOf("mp", "weex")
            "refreshUserInfo" -> hashSetOf("mp", "weex")
            "refreshToken" -> hashSetOf("mp", "weex")
            "getUserInfo" -> hashSetOf("mp", "weex")
            "getAuthCode" -> hashSetOf("mp", "weex")
            "getUserAuthCode" -> hashSetOf("mp", "weex")
            "logoutUserWithAlert" -> hashSetOf("mp", "weex")
            "logout" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * Six methods carry "isv", while getAuthCode and getUserAuthCode get an empty set. This is the
     * only per-method difference across the three lists.
     */
    override fun provideBlackListByMethodName(methodName: String?) : HashSet<String>{
        return when(methodName){ "getToken" -> hashSetOf("isv")
            "refreshUserInfo" -> hashSetOf("isv")
            "refreshToken" -> hashSetOf("isv")
            "getUserInfo" -> hashSetOf("isv")
            "getAuthCode" -> hashSetOf()
            "getUserAuthCode" -> hashSetOf()
            "logoutUserWithAlert" -> hashSetOf("isv")
            "logout" -> hashSetOf("isv")
            else -> hashSetOf()
        }
    }

    /**
     * Every listed method gets "h5", and anything else gets an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?) : HashSet<String>{
        return when(methodName){ "getToken" -> hashSetOf("h5")
            "refreshUserInfo" -> hashSetOf("h5")
            "refreshToken" -> hashSetOf("h5")
            "getUserInfo" -> hashSetOf("h5")
            "getAuthCode" -> hashSetOf("h5")
            "getUserAuthCode" -> hashSetOf("h5")
            "logoutUserWithAlert" -> hashSetOf("h5")
            "logout" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    override fun provideApiName(): String {
        return "auth"
    }

    override fun invoke(
            port: String?,
            methodName: String?,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?,
            extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?
    ) {
        // A null, empty or unlisted name returns without invoking callback.
        when (methodName) {
            null -> return
            "" -> return
            "getToken" -> api.getToken(lifecycleOwner, params, callback)
            "refreshUserInfo" -> api.refreshUserInfo(lifecycleOwner, params, callback)
            "refreshToken" -> api.refreshToken(lifecycleOwner, params, callback)
            "getUserInfo" -> api.getUserInfo(lifecycleOwner, params, callback)
            "getAuthCode" -> api.getAuthCode(lifecycleOwner, params, callback)
            "getUserAuthCode" -> api.getUserAuthCode(lifecycleOwner, params, callback)
            "logoutUserWithAlert" -> api.logoutUserWithAlert(lifecycleOwner, params, callback)
            "logout" -> api.logout(lifecycleOwner, params, callback)
        }
    }


}
