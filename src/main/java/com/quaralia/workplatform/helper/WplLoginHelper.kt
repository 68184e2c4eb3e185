/*
 * Runs the steps after sign-in: it saves a token through the sso plugin route, gets the user's
 * info through the contact plugin, stores that info and posts login events, then loads the tab
 * list and caches it. Account switching by auth code and role changing reuse the same chain. Two
 * shared fields carry state along the chain. isChangeAccount is set when a switch or role change
 * starts and is cleared when the tab list request ends. lastCache is taken in saveUserInfoDeal and
 * later passed to WplCacheHelper.postMessageEvent, so user info must be saved before the tab list
 * is requested.
 */
package com.quaralia.workplatform.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import com.quaralia.app.R
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.view.MainActivity
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workplatform.data.restapi.api.AuthApiCall
import com.quaralia.workplatform.service.provider.IWplPushServiceProvider
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

object WplLoginHelper {
    /**
     * Looked up once when the object is first used. It supplies the login flag, user info, app key
     * and business URL for every method here.
     */
    private val commonInfoProvider: ICommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)
    /**
     * Set to true by autoChangeAccountLogin and changeRole. saveUserInfoDeal reads it to pick
     * which event to post. Only getTabList's callbacks reset it, so it stays true when
     * wpl_post_login is "2" and the tab list step is skipped.
     */
    var isChangeAccount = false
    /**
     * Holds the tab list cache from before this login's tab list request. It is taken in
     * saveUserInfoDeal and sent with the cache event so the old list can be compared with the new
     * one.
     */
    var lastCache = ""

    /**
     * 账号密码登录时：成功回调，存储token
     *
     * @param token
     * @param callback
     */
    fun savaToke(token: String?, callback: SimpleCallBack<JsonObject>?) {
        // These are the arguments for the sso localOperation route. A null token is sent as an
        // empty string.
        val map: MutableMap<String, String> = HashMap()
        map["method"] = "saveToken"
        map["smslogintoken"] = token ?: ""
        // The plugin result is passed to the caller's callback unchanged, success and failure
        // alike.
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "sso.provider.localOperation", map, object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                callback?.onResponse(obj)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                callback?.onFailure(code, errorText, data)
            }
        })
    }

    /**
     * 获取授权码接口：成功回调
     *
     * @param token
     * @param callback
     */
    fun saveTokeAndGetInfo(token: String?, callback: SimpleCallBack<JsonObject>?) {
        // A null or empty token skips saving and goes straight to the user info step. On both
        // paths, success is reported as onResponse(null) and the payload is dropped.
        if (token.isNullOrEmpty()) {
            requestUserInfoAndTabList(object : SimpleCallBack<JsonObject> {
                override fun onResponse(obj: JsonObject?) {
                    callback?.onResponse(null)
                }

                override fun onFailure(code: Int, errorText: String?, info: JsonObject?) {
                    callback?.onFailure(code, errorText, info)
                }
            })
        } else {
            // The user info request starts only after the token is saved. If saving fails, the
            // chain stops and that error is passed on.
            savaToke(token, object : SimpleCallBack<JsonObject> {
                override fun onResponse(obj: JsonObject?) {
                    requestUserInfoAndTabList(object : SimpleCallBack<JsonObject> {
                        override fun onResponse(obj: JsonObject?) {
                            callback?.onResponse(null)
                        }

                        override fun onFailure(code: Int, errorText: String?, info: JsonObject?) {
                            callback?.onFailure(code, errorText, info)
                        }
                    })
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    callback?.onFailure(code, errorText, data)
                }
            })
        }
    }

    /**
     * 根据授权码authCode，获取token&userguid
     *
     * @param authCode
     */
    fun getTokenByAuthCodeAndGO(authCode: String, callback: SimpleCallBack<JsonObject>?) {
        // The client secret comes from local config. The !! on the app key throws if the provider
        // returns null.
        val appClientSecret = LocalKVUtil.getConfigValue("oauth-client-secret")
        val appKey = commonInfoProvider.getAppKey()!!
        // The safe calls mean that if getUserAuthToken returns null, nothing subscribes and the
        // callback is never called.
        AuthApiCall.getUserAuthToken(appKey, appClientSecret, authCode)?.compose(Transformer.switchSchedulers())?.subscribe(object : DataObserver<JsonObject>() {
            override fun onSuccess(obj: JsonObject?) {
                //成功获取token之后，保存token，存储用户信息和应用列表tablist
                saveTokeAndGetInfo(obj.toString(), callback)
            }

            override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                callback?.onFailure(code, errorMsg, info)
            }
        })
    }

    /**
     * 后台自动切换登录statusbar/sts：授权码登录成功后，执行刷新token&userguid、存储token、获取用户信息userinfo、获取tablist
     *
     * @param authCode
     */
    fun autoChangeAccountLogin(authCode: String) {
        // This is set before the request so that saveUserInfoDeal posts the role-switch event
        // rather than the post-login event.
        isChangeAccount = true
        getTokenByAuthCodeAndGO(authCode, object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                // This is reached only after the token is saved, the user info is stored and the
                // tab list step has finished.
                ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.wpl_auth_change_account_success))
            }

            override fun onFailure(code: Int, errorText: String?, info: JsonObject?) {
                ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.wpl_warn_change_account_error))
            }
        })
    }

    /**
     * 后台自动切换登录statusbar/sts：获取角色列表接口--多角色切换回调
     *
     * @param callback
     */
    fun changeRole(callback: SimpleCallBack<JsonObject>?) {
        // The flag is raised for the same reason as in autoChangeAccountLogin, so a role change
        // also posts the role-switch event.
        isChangeAccount = true
        requestUserInfoAndTabList(object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                // Other screens are closed, and the main screen's drawer is closed, before the
                // caller hears of success.
                backMain()
                callback?.onResponse(obj)
            }

            override fun onFailure(code: Int, errorText: String?, obj: JsonObject?) {
                callback?.onFailure(code, errorText, obj)
            }
        })
    }


    /**
     * 账号密码登录时：成功回调用户信息&应用列表
     *
     * @param callback
     */
    fun requestUserInfoAndTabList(callback: SimpleCallBack<JsonObject>) {
        requestUserInfo(EpointUtil.getApplication(), object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                // A null body is treated as a login failure. requestUserInfo returns null whenever
                // the contact plugin is disabled, so that case also fails.
                if (obj != null) {
                    saveUserInfoDeal(obj)
                    // The order is: store the user info, make a hot-start call that runs without
                    // waiting for its result, then decide whether to load tabs.
                    appHotStart()
                    // When wpl_post_login is "2", success is reported without requesting the tab
                    // list. Any other value goes on to requestTabList.
                    when (EpointUtil.getApplication().getString(R.string.wpl_post_login)) {
                        "2" -> {
                            callback.onResponse(null)
                            return
                        }

                        else -> {}
                    }
                    requestTabList(callback)
                } else {
                    callback.onFailure(
                        -1,
                        EpointUtil.getApplication().getString(R.string.login_fail), null
                    )
                }
            }

            override fun onFailure(code: Int, errorText: String?, obj: JsonObject?) {
                var errorMessage = errorText
                // The block runs even when errorText is null. checkBusinessRestUrl replaces the
                // message when the business URL is missing or not a network URL.
                errorText.apply {
                    errorMessage = checkBusinessRestUrl(errorText)
                }
                callback.onFailure(code, errorMessage, obj)
            }
        })
    }

    /**
     * 账号密码登录时：成功执行
     *
     * @param activity
     */
    fun loginSuccessGo(activity: AppCompatActivity) {
        // Navigation to the main activity, with fromlogin=1, happens only when getAuthCodeFilter
        // returns false.
        val isMutualLogin = WplMutualPullHelper.getAuthCodeFilter(activity)
        if (!isMutualLogin) {
            PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation()
        }
    }

    /**
     * 是否是允许匿名访问的应用
     *
     *
     * true 需登陆后可用 1 和 2
     * false 不登陆也可访问 0
     *
     * @return
     */
    fun isPostLogin(): Boolean {
        // This is true only for a public app whose wpl_post_login is "1" or "2". For example, "0"
        // gives false, and so does a non-public app whatever the setting.
        return (WplAppTypeHelper.isPublicApp() && (EpointUtil.getApplication().getString(R.string.wpl_post_login) == "1"
                || EpointUtil.getApplication().getString(R.string.wpl_post_login) == "2"))
    }

    /**
     * 是否是匿名访问状态
     *
     * @return
     */
    fun isAnonymousStatus(): Boolean {
        // The app counts as anonymous when post-login mode is on and the provider reports no
        // login.
        return isPostLogin() && !commonInfoProvider.isLogin()
    }

    /**
     * 给用户提示是否切换当前登陆账号
     *
     * @param activity
     */
    fun changeAccountLogin(activity: Activity) {
        // The prompt inserts the current user's displayname. Both buttons clear authCode and
        // userGuid. The confirm button passes authCode to changeAccount as an argument before
        // clearing it, so changeAccount still receives the value.
        DialogUtil.showConfirmDialog(activity, EpointUtil.getApplication().getString(R.string.prompt), String.format(EpointUtil.getApplication().getString(R.string.wpl_auth_warn_change_account), commonInfoProvider.getUserInfo().get("displayname")), false, {
            dialog, whichButton ->
            changeAccount(WplMutualPullHelper.authCode)
            WplMutualPullHelper.authCode = ""
            WplMutualPullHelper.userGuid = ""
            dialog?.dismiss()
        }, {
            dialog, whichButton ->
            WplMutualPullHelper.authCode = ""
            WplMutualPullHelper.userGuid = ""
            dialog?.dismiss()

        })
    }

    /**
     * 设置外接应用 登录成功状态
     *
     * @param status 0未完成 1完成
     */
    fun setLoginStatus(status: String) {
        // Other code here stores only "1", from saveUserInfoDeal.
        LocalKVUtil.setConfigValue("wpl_login_status", status)
    }

    /**
     * Any stored value other than "0" counts as finished.
     */
    fun isLoginFinish(): Boolean = "0" != LocalKVUtil.getConfigValue("wpl_login_status")

    /**
     * The call is made only for public apps. Its result and errors are ignored.
     */
    fun appHotStart() {
        if (WplAppTypeHelper.isPublicApp()) {
            SystemApiCall.appHotStart(true).compose(Transformer.switchSchedulers()).subscribe(object : DataObserver<JsonObject>() {
                override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                    //  无需处理错误
                }

                override fun onSuccess(data: JsonObject?) {}
            })
        }
    }

    fun savePWD(pwd: String?) {
        // The password is stored only when IM auth is on and pwd is not blank. The key uses the
        // loginid in the stored user info, so a loginid of "abc" gives "password_abc".
        val isAuth: Boolean = IMAuthUtil.getInstance().isCCIMAuth()
        if (isAuth) {
            if (pwd.isNullOrBlank()) {
                return
            }
            LocalKVUtil.setConfigValue("password_" + commonInfoProvider.getUserInfo().optString("loginid"), pwd)
        }

    }

    /**
     * 切换账号后，当前token失效，查询DeviceID重新注册DeviceID绑定的新用户token
     */
    private fun changeAccount(authCode: String) {
        // A result code of -1 or 1 goes on to log in with the auth code. Any other code shows the
        // error toast and stops.
        EpointServiceLoader.get(IWplPushServiceProvider::class.java).unRegisterPush { resultCode: Int ->
            if (resultCode != -1 && resultCode != 1) {
                ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.wpl_warn_change_account_error))
            } else {
                autoChangeAccountLogin(authCode)
            }
        }
    }

    /**
     * 根据缓存机制存在缓存，则同时回调，跳转至首页
     *
     * @param callback
     */
    internal fun requestTabList(callback: SimpleCallBack<JsonObject>) {
        // With no cached tab list, the caller waits for the network. Both outcomes are reported as
        // success, so a tab list failure never fails the login. With a cache, the list is
        // refreshed with no callback and success is reported at once.
        if (TextUtils.isEmpty(WplCacheHelper.getTabListCache())) {
            getTabList(object : SimpleCallBack<JsonObject> {
                override fun onResponse(jsonObject: JsonObject?) {
                    callback.onResponse(null)
                }

                override fun onFailure(i: Int, s: String?, jsonObject: JsonObject?) {
                    callback.onResponse(null)
                }
            })
        } else {
            getTabList(null)
            callback.onResponse(null)
        }
    }

    /**
     * 请求个人信息接口
     *
     * @param context
     * @param callBack
     */
    private fun requestUserInfo(context: Context?, callBack: SimpleCallBack<JsonObject>?) {
        // The request is made only when the contact plugin is enabled. Otherwise the response is
        // null, which requestUserInfoAndTabList treats as a failure.
        if (commonInfoProvider.pluginEnable("contact")) {
            val map: MutableMap<String, String> = HashMap()
            map["method"] = "getuserinfo"
            map["photourl_optimize"] = "1"
            PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, callBack)
        } else {
            callBack?.onResponse(null)
        }
    }

    /**
     * 获取应用列表接口
     *
     * @param callBack
     */
    private fun getTabList(callBack: SimpleCallBack<JsonObject>?) {
        SystemApiCall.getTabList().compose(Transformer.switchSchedulers()).subscribe(object : DataObserver<JsonObject?>() {
            override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                //网络请求失败，判断应用列表是否存在缓存
                if (callBack != null) {
                    // On a network error, an existing cache still counts as success. Without a
                    // cache, the error code is passed on with no message.
                    if (WplCacheHelper.checkTabListCache()) {
                        callBack.onResponse(null)
                    } else {
                        callBack.onFailure(code, null, null)
                    }
                }
                // This runs even when callBack is null. It posts the cache event with the old
                // snapshot and then clears the switch flag.
                WplCacheHelper.postMessageEvent(lastCache, isChangeAccount)
                isChangeAccount = false
            }

            override fun onSuccess(data: JsonObject?) {
                // The cache is overwritten only when the response has a tablist. Otherwise the old
                // cache is kept.
                if (data != null && data.has("tablist")) {
                    WplCacheHelper.setTabListCache(data.get("tablist").toString())
                }
                if (callBack != null) {
                    callBack.onResponse(null)
                }
                WplCacheHelper.postMessageEvent(lastCache, isChangeAccount)
                isChangeAccount = false
            }
        })
    }


    /**
     * 保存用户信息并处理用户信息相关需求功能
     *
     * @param obj
     */
    internal fun saveUserInfoDeal(obj: JsonObject) {
        // The snapshot must be taken before getTabList stores a new list, or the event would
        // compare the new list with itself.
        lastCache = WplCacheHelper.getTabListCache()
        // These steps set the login flag, set the login status to "1", and store the user info as
        // a JSON string.
        commonInfoProvider.setLogin(true)
        setLoginStatus("1")
        commonInfoProvider.setUserInfo(obj.toString())
        // At most one event is posted: 36880 during a switch, or 36881 in post-login mode when not
        // switching. If neither holds, no event is posted.
        if (isChangeAccount) {
            // 切换角色事件
            val messageEvent = MessageEvent(36880)
            EventBus.getDefault().post(messageEvent)
        }
        if (isPostLogin() && !isChangeAccount) {
            // 匿名访问后登录成功事件
            val messageEvent = MessageEvent(36881)
            EventBus.getDefault().post(messageEvent)
        }
        //更新IM登陆信息
        IMAuthUtil.getInstance().setIMPluginName()
    }

    /**
     * 切换角色使用：销毁除mainActivity外的栈activity，并关闭首页抽屉菜单
     */
    internal fun backMain() {
        // Every activity that is not a MainActivity and is not already finishing is finished. The
        // else branch also gets null and finishing entries, and the safe cast closes the drawer
        // only on a MainActivity.
        for (activity in EpointAppManager.getInstance().getStackActivityList()) {
            if (activity != null && activity is MainActivity == false && !activity.isFinishing) {
                activity.finish()
            } else {
                val mainActivity = activity as? MainActivity
                mainActivity?.closeDrawer()
            }
        }
    }

    /**
     * 判断业务地址是否可用
     *
     * @param errorText 默认假如不存在地址时的报错信息
     * @return 具体错误信息
     */
    internal fun checkBusinessRestUrl(errorText: String?): String? {
        // The business_url_error text is returned when the business URL is empty or not an http or
        // https URL. Otherwise errorText is returned as it is, even if null.
        val businessRestUrl = commonInfoProvider.businessRestUrl
        return if (TextUtils.isEmpty(businessRestUrl) || !URLUtil.isNetworkUrl(businessRestUrl)) {
            EpointUtil.getApplication().getString(R.string.business_url_error)
        } else {
            errorText
        }
    }

}
