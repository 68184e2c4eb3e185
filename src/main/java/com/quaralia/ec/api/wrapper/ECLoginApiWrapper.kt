/*
 * Exposes ECLoginApi under the name "login" with three methods, dealLoginResult, isLogin and
 * saveToken. Each call goes to one lazily created ECLoginApi without any parameter checks. The
 * whitelist, blacklist and check-list methods return an empty set for every name.
 * injectLifecycleOwner must be called before invoke handles dealLoginResult or saveToken; only
 * isLogin runs without the owner.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workplatform.api.ECLoginApi
import com.google.gson.JsonObject

class ECLoginApiWrapper: IECLifecycleWrapper<LifecycleOwner> {


    /**
     * Created on first use and shared by all later calls through this wrapper.
     */
    val api by lazy {
            ECLoginApi()
    }
    /**
     * Reading this before injectLifecycleOwner sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun provideApi(): ECLoginApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "login"
    }

    override fun provideApiLevel(): Int {
        return 1
    }
    override  fun provideMethodNames(): ArrayList<String> {
        val result = ArrayList<String>()
        result.add("dealLoginResult")
        result.add("isLogin")
        result.add("saveToken")
        return result
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return HashSet<String>().apply {

            when(methodName){
                "dealLoginResult"->{

                }
                "isLogin"->{

                }
                "saveToken"->{

                }
            }
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return HashSet<String>().apply {

            when(methodName){
                "dealLoginResult"->{

                }
                "isLogin"->{

                }
                "saveToken"->{

                }
            }
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return HashSet<String>().apply {

            when(methodName){
                "dealLoginResult"->{

                }
                "isLogin"->{

                }
                "saveToken"->{

                }
            }
        }
    }

    /**
     * A null or empty name, or one not among the three, returns without calling the callback.
     */
    override fun invoke(port:String?,methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?,extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?) {


        if (methodName.isNullOrEmpty()) return

        when (methodName) {

                "dealLoginResult" -> {

                    // params and callback pass through unchanged, even when null, since no
                    // checking happens in this wrapper.
                    api.dealLoginResult(lifecycleOwner, params, callback)

            }
                "isLogin" -> {

                    api.isLogin(params, callback)

            }
                "saveToken" -> {

                    api.saveToken(lifecycleOwner, params, callback)

            }
        }
    }

}
