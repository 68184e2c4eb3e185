/*
 * Hides the toolbar's right button on web pages that are not counted as applets.
 * provideLifecycleEventObserver runs isApplet each time an observer is requested, then returns the
 * parent's observer unchanged. isApplet returns at the first rule that fits: home fragment, an
 * applet config present, a debug fragment with an app id, an empty pageUrl with an app id, and
 * then several pageUrl patterns.
 */
package com.quaralia.workarea.pservice

import android.view.View
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.debug.ECInnerDebugFragment
import com.quaralia.ec.view.home.ECWebHomeFragment
import com.quaralia.workarea.R
import com.quaralia.workplatform.service.impl.WplECWebFragmentServiceImpl

open class CSTWebFragmentServiceImpl : WplECWebFragmentServiceImpl() {

    override fun provideLifecycleEventObserver(lifecycleOwner: LifecycleOwner): LifecycleEventObserver {
        if (lifecycleOwner is ECWebFragment) {
            if (!isApplet(lifecycleOwner)) {
                with(lifecycleOwner) {
                    // findViewById may return null, in which case no view is changed.
                    toolbarHelper.toolbarBinding.rightContainer.findViewById<View>(R.id.toolbar_right_a)?.visibility =
                        View.GONE
                }
            }
        }
        return super.provideLifecycleEventObserver(lifecycleOwner)
    }


    /**
     * A null fragment fails every check, and the final contains gives null, which is not false, so
     * it returns false.
     */
    fun isApplet(fragment: ECWebFragment?): Boolean {

        //如果是ECWebHomeFragment 就返回true
        if (fragment is ECWebHomeFragment) {
            return true
        }

        //1. 如果页面配置了appletConfig，认为是小程序
        if (fragment != null && !fragment.isDetached && fragment.viewModel.appletConfigLiveData.value != null) {
            return true
        }
        if (fragment is ECInnerDebugFragment) {
            if (!fragment.provideAppId().isNullOrEmpty()) {
                return true
            }
        }
        /**
         * 如果没有pageUrl，但提供了appId，认为是小程序
         * */
        if (fragment?.pageUrl.isNullOrEmpty()) {
            // An empty pageUrl with no app id falls through; it later returns true, because it has
            // no "://".
            if (!fragment?.provideAppId().isNullOrEmpty()) {
                return true
            }
        }

        /**
         * 2. 判断 pageUrl 的scheme。要求pageUrl是file协议,
         * 并且文件名称不能是"*.html?"结尾，否则就认为不是小程序
         */
        if(fragment?.pageUrl?.replace("\uFEFF","")?.startsWith("file://") == true &&
            fragment?.pageUrl?.endsWith(".html?") == false) return true

        /**
         * 3. 判断pageUrl的scheme。h5://格式的认为是小程序
         */
        if(fragment?.pageUrl?.replace("\uFEFF","")?.startsWith("h5://") == true) return true

        /**
         * 4. 判断 local://xxx ,这种情况算小程序
         */
        if(fragment?.pageUrl?.contains("local://") == true) return true

        /**
         * 5. 含 .local 的地址算小程序
        */
        if(fragment?.pageUrl?.contains(".local") == true) return true

        /**
         * 6. 其余情况：不含"://"的地址算小程序，否则不是
         */
        if(fragment?.pageUrl?.contains("://") != false) return false
        return true

    }
}
