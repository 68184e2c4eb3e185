package com.quaralia.ec.api

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.view.BaseControlFragment
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.IECApplet
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.core.db.ECKVRepository
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.utils.ECDownloader
import com.quaralia.ec.core.utils.ECUnZipper
import com.quaralia.ec.core.utils.concatQueryParamSuffix
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.network.ECNetworkRepository
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.ECWebViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ECAppletMiniH5Api : IECApi {

    fun navigateTo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = params!!["appId"].asString
        var pageUrl = params["path"]?.asString.orEmpty()
        val query = params["params"]
        val extraData = params["extraData"]
        if (!appId.isNullOrEmpty() && pageUrl.isNotEmpty()) {
            if (!pageUrl.replace("\uFEFF", "").startsWith("h5://")) {
                val path = if (pageUrl.contains(".html")) "" else "/index.html"
                pageUrl = if (!pageUrl.startsWith("#") && !pageUrl.startsWith("/")) {
                    "h5://$appId$path/$pageUrl"
                } else {
                    "h5://$appId$path$pageUrl"
                }
            }
        }
        if (pageUrl.isNotEmpty() && query != null && query.isJsonObject) {
            pageUrl = concatQueryParamSuffix(pageUrl, query.asJsonObject)
        }
        if (pageUrl.isNotEmpty() && extraData != null && extraData.isJsonObject) {
            pageUrl = concatQueryParamSuffix(pageUrl, extraData.asJsonObject)
        }
        if (appId.contains(".local")) {
            ECRouterHelper(lifecycleOwner)
                .fromAsset("inner_ecode/${appId.substringBeforeLast(".local")}")
                .appId(appId.substringBeforeLast(".local"))
                .pageUrl(pageUrl)
                .route()
        } else {
            ECRouterHelper(lifecycleOwner)
                .appId(appId)
                .pageUrl(pageUrl)
                .route()
        }
        val closeTarget = params["closeAfterNavigation"]
        if (closeTarget?.asString == "1") {
            if (lifecycleOwner is Fragment) {
                lifecycleOwner.activity?.finish()
            } else if (lifecycleOwner is Activity?) {
                lifecycleOwner?.finish()
            }
        }
        globalMiniH5Pool[appId] = callback
    }

    fun close(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        when (lifecycleOwner) {
            is Activity -> {
                lifecycleOwner.finish()
                callback?.invokeSuccess()
            }
            is Fragment -> {
                lifecycleOwner.activity?.finish()
                callback?.invokeSuccess()
            }
            else -> {
                callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound))
                return
            }
        }
        globalMiniH5Pool[appId]?.invokeSuccess(params)
        globalMiniH5Pool.remove(appId)
    }

    fun navigateBack(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is ECWebFragment) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        lifecycleOwner.webBack()
    }

    fun onNavigateBack(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val pPort = port
        if (pPort.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        val registerParams = JsonObject()
        registerParams.addProperty("key", "OnClickNbBack")
        registerParams.addProperty("port", port)
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wrapperPackage?.provideApiWrapper("event")?.invoke(port, "registerEvent", registerParams, callback)
        }
    }

    fun setNavigationBarColor(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is BaseControlFragment) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        val frontColor = params?.get("frontColor")?.asString
        val backgroundColor = params?.get("backgroundColor")?.asString
        if (frontColor.isNullOrEmpty() && backgroundColor.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        try {
            val toolbarBinding = lifecycleOwner.toolbarBinding
            if (!frontColor.isNullOrEmpty()) {
                val parseColor = Color.parseColor(frontColor)
                for (i in 0..toolbarBinding.leftContainer.childCount) {
                    (toolbarBinding.leftContainer.getChildAt(i) as? TextView)?.setTextColor(parseColor)
                }
                for (i in 0..toolbarBinding.rightContainer.childCount) {
                    (toolbarBinding.rightContainer.getChildAt(i) as? TextView)?.setTextColor(parseColor)
                }
                toolbarBinding.toolbarTitle.setTextColor(parseColor)
                toolbarBinding.toolbarSubTitle.setTextColor(parseColor)
            }
            if (!backgroundColor.isNullOrEmpty()) {
                val parseColor = Color.parseColor(backgroundColor)
                toolbarBinding.toolbarContainer.setBackgroundColor(parseColor)
            }
            callback?.invokeSuccess()
        } catch (e: Exception) {
            callback?.invokeFail(e.toString())
        }
    }

    fun setNavigationBarTitle(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is BaseControlFragment) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_not_supported_for_current_page))
            return
        }
        val title = params?.get("title")?.asString
        if (title.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.toolbarHelper.setTitle(title)
        callback?.invokeSuccess()
    }

    fun getEpointCodeInfo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val ecDbRepository = ECDbRepository.from(appId)
                val ret = ecDbRepository.queryJson()
                emit(ret)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                if (callback != null) {
                    val info = JsonObject()
                    info.addProperty("appId", appId)
                    if (it.has("name") && it["name"].isJsonPrimitive) {
                        info.addProperty("name", it["name"].asString)
                    }
                    if (it.has("icon") && it["icon"].isJsonPrimitive) {
                        info.addProperty("icon", it["icon"].asString)
                    }
                    callback.invokeSuccess(info)
                }
            }
        }
    }

    fun checkForUpdate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        val context = lifecycleOwner as IECApplet
        val isDebug = context.pageUrl?.let { ECWebViewModel.isDebugMode(it) } ?: false
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // 本地资源不作校验，只标注已经是最新版本
                if (!context.assetPath.isNullOrEmpty() || context.pageUrl?.contains(".local") == true) {
                    emit(false)
                    return@flow
                }
                // 远程资源，检查更新
                val body = JsonObject().apply {
                    addProperty("appkey", appId)
                    addProperty("editiontype", if (isDebug) 0 else 1)
                }
                val detailRet = ECNetworkRepository.api.getMpDetail(body)
                val targetVersion = (detailRet.custom as ECAppletDetailEntity).version

                val configJsonString = ECKVRepository.from(appId).query("config")
                // 未能获取本地应用基础数据，抛出异常
                if (configJsonString.isNullOrEmpty()) {
                    throw Exception("本地没有对应 $appId 的资源数据")
                }
                // 提取当前被检查更新APP的基础信息
                val configBean = Gson().fromJson(configJsonString, ECConfigBean::class.java)
                // 本地已有资源为起始版本
                if (configBean.version.isNullOrEmpty()) {
                    emit(true)
                } else {
                    // 本地已有资源版本与检查更新得到的版本号一致时，认为当前已是最新版，否则不是最新版
                    emit(configBean.version != targetVersion)
                }
            }.flowOn(Dispatchers.IO)
                .catch {
                    callback?.invokeFail(it.toString())
                }.collect {
                    callback?.invokeSuccess(JsonObject().apply {
                        addProperty("hasUpdate", if (it) 1 else 0)
                    })
                }
        }
    }

    fun applyUpdate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = if (lifecycleOwner is IECApplet) lifecycleOwner.provideAppId() else null
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        val applet = lifecycleOwner as IECApplet
        applet.forceLaunch(applet.provideAppId()!!, applet.pageUrl!!)
        callback?.invokeSuccess()
    }

    fun applyCard(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appKey = params!!["appkey"].asString
        val downloadUrl = params["downloadurl"].asString
        if (!isSingleNameSegment(appKey)) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            flow {
                val zipFilePath = ECDownloader.downloadToCustomPath(downloadUrl, ECAppletConstants.Launcher.EC_CARDLIST_FOLDER, "$appKey.zip") { }
                val fileResult = ECUnZipper.unzip(zipFilePath, appKey) { }
                emit(fileResult)
            }.flowOn(Dispatchers.IO)
                .catch {
                    callback?.invokeFail(it.toString())
                }.collect {
                    callback?.invokeSuccess(JsonObject().apply {
                        addProperty("status", 1)
                    })
                }
        }
    }

    private fun isSingleNameSegment(name: String): Boolean =
        name.isNotEmpty() && name != "." && name != ".." && !name.contains('/') && !name.contains('\\') && !name.contains('\u0000')

    fun convertDetailEntityToJson(body: ECAppletDetailEntity) = JsonObject().apply {
        addProperty("appguid", body.appguid)
        addProperty("appid", body.appid)
        addProperty("appkeyalias", body.appkeyalias)
        addProperty("desc", body.desc)
        addProperty("downloadurl", body.downloadurl)
        addProperty("icon", body.icon)
        addProperty("isisv", body.isisv)
        addProperty("md5", body.md5)
        addProperty("minih5type", body.minih5type)
        addProperty("name", body.name)
        add("params", body.params)
        addProperty("updatetype", body.updatetype)
        addProperty("version", body.version)
        addProperty("desktopicon", body.desktopicon)
    }
}
