/*
 * Logs the user out and then either shows the login page or, in post-login mode, restores the
 * previous user's home tabs. quitAndReLogin unregisters push and then calls quit. quit clears
 * local user state and tells the SSO, IM and message plugins to sign out, and it hands navigation
 * to goLoginOrRefreshTab. That method may run right away or from the SSO cancel callback. The
 * lastUserCache field links these steps: quit writes it, and goLoginOrRefreshTab and
 * requestTabList read it, sometimes later from a callback.
 */
package com.quaralia.workplatform.helper

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.app.R
import com.quaralia.app.application.AppLockChecker
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.v820.basemessage.db.MessageDbOpenHelper
import com.quaralia.app.view.MainActivity
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider
import com.quaralia.workplatform.service.provider.IWplPushServiceProvider
import com.google.gson.JsonObject

object WplLogoutHepler {
    /**
     * Tab layout string of the user being logged out. It is read by async tab callbacks, so a
     * second logout before a tab request finishes overwrites the value they post.
     */
    private var lastUserCache: String = "";

    /**
     * 退出登录重新回到登录页面
     */
    fun quitAndReLogin(isOpenLogin: Boolean = false, isKicked: Boolean = false) {
        //先注销别名
        if (isKicked) {
            // A kicked user does not wait for push unregistration: the callback is ignored and
            // quit runs at once.
            EpointServiceLoader.get(IWplPushServiceProvider::class.java).unRegisterPush(isKicked) { _ -> }
            quit(isOpenLogin)
        } else {
            // In a normal logout, quit runs only from the unregister callback, so nothing is
            // cleared until the push provider calls back.
            EpointServiceLoader.get(IWplPushServiceProvider::class.java).unRegisterPush {
                quit(isOpenLogin)
            }
        }
    }

    /**
     * 退出操作
     */
    private fun quit(isOpenLogin: Boolean) {
        // 退出后取出上一个用户的首页布局
        lastUserCache = LocalKVUtil.getConfigValue("tab_list_" + mCommonInfoProvider.userInfo.optString("loginid"))
        //退出后清空密码
        LocalKVUtil.deleteConfigValue("password_" + mCommonInfoProvider.userInfo.optString("loginid"))
        //清空应用锁状态
        AppLockChecker.getInstance().clearStatus()

        //注销sso
        if (mCommonInfoProvider.pluginEnable("sso")) {
            // The token must be read here, before goLoginOrRefreshTab calls clearToken.
            val token = mCommonInfoProvider.token.optString("access_token")
            // If there is no access token, the server cancel is skipped and navigation goes on
            // directly.
            if (token.isNotEmpty()) {
                val callDatas: MutableMap<String, String> = HashMap()
                callDatas["method"] = "cancelToken"
                // Success and failure both continue to goLoginOrRefreshTab, so a failed token
                // cancel never blocks logout.
                PluginRouter.getInstance().route(
                    EpointUtil.getApplication(), "sso.provider.serverOperation", callDatas,
                    object : SimpleCallBack<JsonObject> {
                        override fun onResponse(callBack: JsonObject?) {
                            goLoginOrRefreshTab(isOpenLogin);
                        }

                        override fun onFailure(errorCode: Int, errorInfo: String?, custumObj: JsonObject?) {
                            goLoginOrRefreshTab(isOpenLogin);
                        }
                    })
            } else {
                goLoginOrRefreshTab(isOpenLogin);
            }
        } else {
            goLoginOrRefreshTab(isOpenLogin);
        }

        //取消所有通知信息
        RuntimeUtil.cancelAllNotify(EpointUtil.getApplication());
        // The cleanup from here on runs after the SSO route call returns. Whether it comes before
        // or after the navigation depends on when that route calls back.
        MessageDbOpenHelper.cleanInstance()

        //取消IM
        val im_plugin_name = IMAuthUtil.getInstance().getImPluginName();
        // IM storage and the IM session are cleared only when an IM plugin name is configured. The
        // plugin's result is ignored because the callback is null.
        if (!TextUtils.isEmpty(im_plugin_name)) {
            //清理IM相关存储信息
            LocalKVUtil.deleteConfigValue("IM_" + EpointServiceLoader.get(ICommonInfoProvider::class.java).getUserInfo()
                .optString("loginid"))
            val callDatas: MutableMap<String, String> = HashMap(1)
            callDatas["method"] = "logout" //退出操作
            PluginRouter.getInstance()
                .route(EpointUtil.getApplication(), im_plugin_name, "provider", "serverOperation",
                    callDatas, null);
        }

        //注销消息集中推送监听
        if (mCommonInfoProvider.pluginEnable("message")) {
            val callDatas: MutableMap<String, String> = HashMap(1)
            callDatas["method"] = "unRegisterMqttPush"
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.serverOperation",
                callDatas, null)
        }

        // The SSO login screen is torn down whenever the sso plugin is enabled, whether or not a
        // token was cancelled above.
        if (mCommonInfoProvider.pluginEnable("sso")) {
            val callDatas: MutableMap<String, String> = HashMap(1)
            callDatas["method"] = "destroySsoModel" //注销SSO登录界面
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "sso.provider.localOperation",
                callDatas, null)
        }
    }

    /**
     * Clears the token first. In post-login mode, the previous user's tabs are restored only when
     * a layout was cached, and the login page opens only if isOpenLogin is set. Otherwise all
     * applet pages close and the login page always opens.
     */
    private fun goLoginOrRefreshTab(isOpenLogin: Boolean) {
        mCommonInfoProvider.clearToken();
        if (WplLoginHelper.isPostLogin()) {
            if (!TextUtils.isEmpty(lastUserCache)) {
                // The wpl_post_login resource value "1" refetches tabs from the server. Any other
                // value republishes the cached layout without a request.
                if (EpointUtil.getApplication().getString(R.string.wpl_post_login) == "1") {
                    //获取接口数据
                    requestTabList();
                } else {
                    WplCacheHelper.postMessageEvent(lastUserCache)
                }
                // Returns to the main screen at once, without waiting for a tab request started
                // above.
                backMain()
            }

            //先注销所有用户的视角，在弹出登录
            if (isOpenLogin) {
                goLoginPasswordActivity(EpointUtil.getApplication())
            }
        } else {
            Epth5AppletsPageManager.finishAllAndCloseFloat()
            goLoginPasswordActivity(EpointUtil.getApplication())
        }
    }

    /**
     * Object properties are set up in declaration order, and all of them are ready before any
     * method of the object can be called.
     */
    private val mCommonInfoProvider = EpointServiceLoader.get(
        ICommonInfoProvider::class.java
    )

    private val iWplPageJumpServiceProvider = EpointServiceLoader.get(
        IWplPageJumpServiceProvider::class.java
    )

    private fun goLoginPasswordActivity(context: Context) {
        // The jump provider may take over opening the login page. In that case it gets the process
        // lifecycle owner instead of a context.
        if (iWplPageJumpServiceProvider.interceptOpenLogin()) {
            iWplPageJumpServiceProvider.openLoginPSW(ProcessLifecycleOwner.get())
        } else {
            PageRouter.getsInstance()
                .build("/activity/loginpassword")
                .navigation(context)
        }
    }

    /**
     * 请求首页列表数据
     */
    private fun requestTabList() {
        // With no cached tab list, the event is posted only after the request ends, whether it
        // succeeded or failed. With a cache, the event is posted at once and the request only
        // refreshes the cache.
        if (TextUtils.isEmpty(WplCacheHelper.getTabListCache())) {
            getTabList {
                WplCacheHelper.postMessageEvent(lastUserCache)
            }
        } else {
            WplCacheHelper.postMessageEvent(lastUserCache)
            getTabList {
            }
        }
    }


    /**
     * The callback always receives true, on error as well, so callers only learn that the request
     * has finished.
     */
    private fun getTabList(callBack: (Boolean) -> Unit) {
        //请求nav数据
        val apiCall = SystemApiCall.getTabList()
        apiCall.compose(Transformer.switchSchedulers()).subscribe(object : DataObserver<JsonObject>() {
            override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                callBack(true)
            }

            override fun onSuccess(data: JsonObject?) {
                if (data != null && data.has("tablist")) {
                    // toString on the JSON element stores its serialized JSON text, which keeps
                    // arrays and objects intact.
                    val tabList = data["tablist"].toString()
                    WplCacheHelper.setTabListCache(tabList)
                }
                callBack(true)
            }
        })
    }

    private fun backMain() {
        // Finishes every live activity except MainActivity, whose drawer is closed instead, so the
        // app ends up on the main screen.
        val appActivityList = EpointAppManager.getInstance().getStackActivityList()
        for (activity in appActivityList) {
            if (activity != null && !activity.isFinishing) {
                if (activity is MainActivity) {
                    //关闭NDrawerLayout
                    activity.closeDrawer()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
