/*
 * Persists the app start parameters and a per-user tab list in local config. After login it posts
 * an EventBus MessageEvent whose id is chosen by comparing the tab list from before login with the
 * current one. Tab-list keys embed the login id, so a value written while logged in is only read
 * back under the same login. While logged out, the id part of the key is empty.
 */
package com.quaralia.workplatform.helper

import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import org.greenrobot.eventbus.EventBus

object WplCacheHelper {

    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * 获取缓存中的应用初始化参数
     * @return 返回是否有缓存
     */
    fun checkAppParamsCache(): Boolean {
        val configValue =
            LocalKVUtil.getConfigValue(EpointUtil.getApplication().getString(R.string.app_key) + "_params_startappparams")
        return !TextUtils.isEmpty(configValue)
    }

    /**
     * 保存应用初始化参数到缓存中
     * @param params 初始化参数
     * @param oldParams 缓存中的应用初始化参数
     * @return 参数是否发生变化
     */
    fun setAppParamsCache(params: String, oldParams: String): Boolean {
        var changed = false
        // Storage is written only when the text differs, and the method returns true only in that
        // case. For example, passing the same string as both params and oldParams returns false
        // and leaves the cache untouched.
        if (!TextUtils.equals(oldParams, params)) {
            LocalKVUtil.setConfigValue(
                EpointUtil.getApplication().getString(R.string.app_key) + "_params_startappparams",
                params
            )
            changed = true
        }
        return changed
    }

    /**
     * 当前用户是否有tablist缓存
     */
    fun checkTabListCache(): Boolean {
        return !TextUtils.isEmpty(
            getTabListCache()
        )
    }

    /**
     * 记录当前用户的tablist
     */
    fun setTabListCache(tabList: String) {
        val loginid = if (mCommonInfoProvider.isLogin()) mCommonInfoProvider.userInfo.optString("loginid") else ""
        LocalKVUtil.setConfigValue("tab_list_${loginid}", tabList)
    }

    /**
     * 获取缓存中当前账户的tablist
     */
    fun getTabListCache(): String {
        // The key is rebuilt on every call from the current login state, so the result changes as
        // soon as the user logs in or out.
        val loginid = if (mCommonInfoProvider.isLogin()) mCommonInfoProvider.userInfo.optString("loginid") else ""
        return LocalKVUtil.getConfigValue("tab_list_${loginid}")
    }

    /**
     * 登录后的消息处理：
     * 根据tablist缓存是否和登录前相等，发送不同的刷新事件
     * @param lastCache 【登录前】最后保存的tablist缓存
     */
    fun postMessageEvent(lastCache: String) {
        postMessageEvent(lastCache, false)
    }

    fun postMessageEvent(lastCache: String, isChageAccount: Boolean) {
        // When wpl_post_login is "1", or on an account change, the event id depends on whether
        // lastCache equals the current user's tab list. When it is "2", the id from the unchanged
        // case is always posted. Any other value posts nothing.
        if (EpointUtil.getApplication().getString(R.string.wpl_post_login) == "1" || isChageAccount) {
            if (lastCache == getTabListCache()) {
                MessageEvent(36866).let {
                    EventBus.getDefault().post(it)
                }
            } else {
                MessageEvent(36865).let {
                    EventBus.getDefault().post(it)
                }
            }
        } else if (EpointUtil.getApplication().getString(R.string.wpl_post_login) == "2") {
            MessageEvent(36866).let {
                EventBus.getDefault().post(it)
            }
        }

    }


}
