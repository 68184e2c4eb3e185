/*
 * Opens mini applets, H5 pages and app-center screens through ECRouterHelper, and builds
 * embeddable web or Weex fragments for tab and H5 hosts. Most open paths build a final URL string
 * and funnel into one of two base openApplet overloads, which call route(). The isCurrentTask flag
 * is inverted into keepAlive. Template-parameter callbacks are registered either on a single
 * fragment, for a tab guid, or in ECAppletStorageApi.templateFnMap keyed by applet id. The
 * app-center id is read from string resources once, on first use.
 */
package com.quaralia.workplatform.delegators

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.IECExtensionApplet
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.floating.ECFloatingHelper
import com.quaralia.ec.process.ECProcessManager
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.weex.ECWeexFragment
import com.quaralia.workplatform.helper.WplAppTypeHelper
import com.quaralia.workplatform.util.WplLifecycleUtil
import com.quaralia.workplatform.util.WplOpenUtil

open class WplOpenECDelegator : IWplOpenAppletDelegator {
    override fun initFloating(activity: AppCompatActivity) {
        ECFloatingHelper.showFloating(activity)
    }

    override fun createECAliveGroupService() {
        ECProcessManager.createECAliveGroupService()
    }

    override fun openAppletIntention(lifecycleOwner: LifecycleOwner) {
        WplLifecycleUtil.getActivity(lifecycleOwner)?.let { activity ->
            val appid = activity.intent.getStringExtra("appId")
            if (!appid.isNullOrBlank()) {
                // Clearing the extra before opening means a later call with the same intent finds
                // a blank appId and does not open the applet a second time.
                activity.intent.putExtra("appId", "")
                openAppletWithAppId(lifecycleOwner, appid, true)
            }
        }
    }

    override fun getAppletFragment(pageUrl: String, tabGuid: String): Fragment {
        val args = Bundle()
        args.putSerializable("pageUrl", pageUrl + if (tabGuid.isEmpty()) "" else "?tabguid=${tabGuid}&istab=1")
        val fragment =
            if (ECHelper.isWeex(pageUrl)) ECWeexFragment.newInstance(args) else ECWebFragment.newInstance(args)
        if (tabGuid.isNotEmpty()) {
            registerBeanTemplateParamsCallback(fragment, tabGuid)
            // Tab-hosted fragments leave the host activity's status bar as it is.
            fragment.pageSettingsBean.overrideActivityStatusBar = false
        }
        return fragment
    }

    override fun getH5Fragment(pageUrl: String, applicationguid: String): Fragment {
        val args = Bundle()
        args.putSerializable("pageUrl", pageUrl)
        // Put only when given, as the open-application route does.
        if (applicationguid.isNotEmpty()) args.putSerializable("applicationguid", applicationguid)
        // Embedded H5 pages hide the navigation bar's back and more buttons.
        args.putSerializable("hideNbBack", true)
        args.putSerializable("hideNbMore", true)
        val fragment = ECWebFragment.newInstance(args)
        fragment.pageSettingsBean.overrideActivityStatusBar = false
        return fragment
    }

    /**
     * Only fragments implementing IECExtensionApplet get the callback; any others keep their
     * templates as they are. replace substitutes every "{{tabguid}}" occurrence, not just the
     * first.
     */
    private fun registerBeanTemplateParamsCallback(fragment: Fragment, tabGuid: String) {
        if (fragment is IECExtensionApplet) {
            (fragment as IECExtensionApplet).registerTemplateParamsFun = {
                if (it.contains("{{tabguid}}")) {
                    it.replace("{{tabguid}}", tabGuid)
                } else {
                    it
                }
            }
        }
    }

    /**
     * If the entrance URL yields an empty appid, nothing is registered; otherwise any earlier
     * function for that appid is overwritten. The function applies the pairs in list order, so the
     * output of one replacement can be matched by a later key. Example: [("{{a}}","1")] turns
     * "x={{a}}" into "x=1"; an empty input returns "".
     */
    override fun registerTemplateParamsCallback(entranceUrl: String, params: List<Pair<String, String>>) {
        ECHelper.parseMiniURLToModel(entranceUrl).appid.let { appId ->
            if (appId.isNotEmpty()) {
                ECAppletStorageApi.templateFnMap[appId] = { str ->
                    var newStr = str
                    if (newStr.isNotEmpty()) {
                        for (param in params) {
                            if (newStr.contains(param.first)) {
                                newStr = newStr.replace(param.first, param.second)
                            }
                        }
                        newStr
                    } else ""
                }
            }
        }
    }

    override fun openInnerApplet(lifecycleOwner: LifecycleOwner, appId: String, path: String?, uriExtraData: String?) {
        path?.let {
            // A null uriExtraData becomes "", which the path-building overload treats as blank and
            // so adds no query.
            openApplet(lifecycleOwner, "h5://${appId}", it, uriExtraData ?: "", true)
        } ?: run {
            if (uriExtraData != null) {
                openAppletWithAppId(lifecycleOwner, appId, uriExtraData, true)
            } else {
                openAppletWithAppId(lifecycleOwner, appId, true)
            }
        }
    }

    override fun openUrl(lifecycleOwner: LifecycleOwner, url: String) {
        openApplet(lifecycleOwner, url)
    }

    override fun openApplet(lifecycleOwner: LifecycleOwner, url: String) {
        ECRouterHelper(lifecycleOwner).forceLoad(true).pageUrl(url).route()
    }

    override fun openApplet(lifecycleOwner: LifecycleOwner, url: String, path: String, uriExtraData: String, isCurrentTask: Boolean) {
        openApplet(
            lifecycleOwner, if (path.startsWith("#")) {
                if (uriExtraData.isBlank()) {
                    "$url/index.html$path"
                } else {
                    "$url/index.html$path?$uriExtraData"
                }
            } else {
                if (uriExtraData.isBlank()) {
                    "$url/$path"
                } else {
                    "$url/$path?$uriExtraData"
                }
            },
            isCurrentTask
        )
    }

    override fun openApplet(lifecycleOwner: LifecycleOwner, url: String, extraMap: Map<String, Any>?) {
        val newUrl = url.let {
            extraMap?.let { map ->
                var mUrl = it
                if (!mUrl.contains("?")) {
                    mUrl += "?"
                }
                map.forEach { (k, v) ->
                    mUrl += if (mUrl.endsWith("?")) {
                        "${WplOpenUtil.queryPart(k)}=${WplOpenUtil.queryPart(v)}"
                    } else {
                        "&${WplOpenUtil.queryPart(k)}=${WplOpenUtil.queryPart(v)}"
                    }
                }
                mUrl
            } ?: it
        }
        openApplet(lifecycleOwner, newUrl)
    }

    /**
     * isCurrentTask true gives keepAlive false, and the reverse.
     */
    override fun openApplet(lifecycleOwner: LifecycleOwner, url: String, isCurrentTask: Boolean) {
        ECRouterHelper(lifecycleOwner)
            .forceLoad(true)
            .keepAlive(!isCurrentTask)
            .pageUrl(url)
            .route()
    }

    /**
     * Resolved on first access and reused for the lifetime of this instance.
     */
    val appCenter: String by lazy {
        if (WplAppTypeHelper.isPublicApp()) {
            EpointUtil.getApplication().getString(R.string.mini_appcenter_public)
        } else {
            EpointUtil.getApplication().getString(R.string.mini_appcenter)
        }
    }

    override fun openAppCenterDetail(lifecycleOwner: LifecycleOwner, uriExtraData: String, isCurrentTask: Boolean) {
        openApplet(
            lifecycleOwner, "h5://$appCenter",
            "${EpointUtil.getApplication().getString(R.string.mini_appcenter_detail)}",
            uriExtraData,
            isCurrentTask
        )
    }

    override fun openAppCenterList(lifecycleOwner: LifecycleOwner, uriExtraData: String, isCurrentTask: Boolean) {
        openApplet(
            lifecycleOwner, "h5://$appCenter",
            "${EpointUtil.getApplication().getString(R.string.mini_appcenter_list)}",
            uriExtraData,
            isCurrentTask
        )
    }

    /**
     * Routes by appId alone, without forceLoad, unlike the URL-based overloads.
     */
    override fun openAppletWithAppId(lifecycleOwner: LifecycleOwner, appId: String, isCurrentTask: Boolean) {
        ECRouterHelper(lifecycleOwner)
            .appId(appId)
            .keepAlive(!isCurrentTask)
            .route()
    }

    override fun openAppletWithAppId(lifecycleOwner: LifecycleOwner, appId: String, uriExtraData: String, isCurrentTask: Boolean) {
        openApplet(lifecycleOwner, if (uriExtraData.isEmpty()) "h5://$appId" else "h5://$appId?$uriExtraData", isCurrentTask)
    }

    override fun openH5Application(lifecycleOwner: LifecycleOwner, pageUrl: String, map: Map<String, Any>?, applicationGuid: String) {
        // Copying into a new map leaves the caller's map untouched, and applicationguid overrides
        // any entry with the same key.
        val newMap = HashMap<String, Any>()
        map?.let { newMap.putAll(it) }
        newMap["applicationguid"] = applicationGuid
        ECRouterHelper(lifecycleOwner)
            .forceLoad(true)
            .pageUrl(pageUrl)
            .withExtraParams(newMap)
            .route()
    }

    override fun openH5Page(lifecycleOwner: LifecycleOwner, pageUrl: String, map: Map<String, String>?) {
        // A Map<String, String> is accepted where Map<String, Any>? is expected because Map's
        // value type is covariant.
        openApplet(lifecycleOwner, pageUrl, map)
    }
}
