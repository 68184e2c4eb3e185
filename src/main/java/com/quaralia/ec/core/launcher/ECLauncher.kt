package com.quaralia.ec.core.launcher

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.security.MD5Util
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.core.db.ECKVRepository
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECFileProgressBean
import com.quaralia.ec.core.utils.ECDownloader
import com.quaralia.ec.core.utils.ECFileUtil
import com.quaralia.ec.core.utils.ECPerfHelper
import com.quaralia.ec.core.utils.ECUnZipper
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.network.ECNetworkRepository
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.platform.log.EpointLogger
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.net.UnknownHostException
import java.security.GeneralSecurityException

/**
 * 小程序启动类：获取详情、下载、校验、解压并解析出最终的启动地址
 */
open class ECLauncher(
    private var coroutineScope: CoroutineScope,
    private var appId: String,
    private var pageUrl: String? = null,
    private val templateParamsFun: ((origin: String) -> String)? = null
) {

    /**
     * Optional callbacks set through the chaining setters below; each is read only at the moment
     * it fires, and download and unzip progress are suppressed in silent mode.
     */
    private var downloadProgressListener: ((ECFileProgressBean) -> Unit)? = null
    private var unzipProgressListener: ((ECFileProgressBean) -> Unit)? = null
    private var errorCallback: ((Throwable) -> Unit)? = null
    private var remindLoadingListener: (() -> Unit)? = null
    private var appletDetailListener: ((ECAppletDetailEntity) -> Unit)? = null
    private var appletConfigListener: ((ECConfigBean) -> Unit)? = null
    /**
     * When true, checkLocalForAppId appends ".local" to the storage key, so config and detail for
     * a development or asset build are stored apart from the released one; launch sets it for
     * assets and dispatchUrlWhenConfigReady resets it on every resolution.
     */
    var local: Boolean = false
    /**对外接口，设置下载进度监听 */
    fun downloadListener(listener: ((ECFileProgressBean) -> Unit)?): ECLauncher {
        // Each setter stores the callback (null clears it) and returns this, so calls can be
        // chained before launch or forceLaunch.
        this.downloadProgressListener = listener
        return this
    }
    /**对外接口，设置解压进度监听 */
    fun unzipListener(listener: ((ECFileProgressBean) -> Unit)?): ECLauncher {
        this.unzipProgressListener = listener
        return this
    }
    /**对外接口，设置错误监听 */
    fun errorListener(errorListener: ((Throwable) -> Unit)?): ECLauncher {
        this.errorCallback = errorListener
        return this
    }
    /**对外接口，设置小程序详情监听 */
    fun appletDetailListener(appletDetailListener: ((ECAppletDetailEntity) -> Unit)?): ECLauncher {
        this.appletDetailListener = appletDetailListener
        return this
    }
    /**对外接口，设置小程序配置信息监听 */
    fun configListener(appletConfigListener: ((ECConfigBean) -> Unit)?): ECLauncher {
        this.appletConfigListener = appletConfigListener
        return this
    }
    /**对外接口，设置需要执行的加载动画逻辑 */
    fun remindLoadingListener(remindLoadingListener: (() -> Unit)?): ECLauncher {
        this.remindLoadingListener = remindLoadingListener
        return this
    }

    /**正常启动小程序 */
    fun launch(isFromAsset: Boolean = false, isForceDebug: Boolean = false, resultCallback: ((String) -> Unit)?) {
        // All disk and network work in the flow body runs on Dispatchers.IO via flowOn, and each
        // emitted URL is handed to resultCallback on the main thread.
        coroutineScope.launch {
            flow {
                try {
                    if (!isFromAsset) {
                        // The key is appId with ".local" added when local is set and ".weex"
                        // removed, the same key initConfig writes under.
                        val configJson =
                            ECKVRepository.from(checkLocalForAppId(appId).replace(".weex", ""))
                                .query("config")
                        if (configJson.isNullOrEmpty()) {
                            // 本地没有config信息时，从网络获取详情并重新下载
                            val detailEntity = getMpDetailFromNetwork(isForceDebug)
                            solveActionsFromInitConfigs(this, detailEntity, false)
                        } else {
                            val entity = Gson().fromJson(configJson, ECConfigBean::class.java)
                            // A cached launch also needs the folder <EC_APPLET_FOLDER><appId
                            // without .weex>/<version> that solveActionsFromInitConfigs copies
                            // into; a stored config whose folder is gone triggers a fresh
                            // download.
                            if (File("${ECAppletConstants.Launcher.EC_APPLET_FOLDER}${appId.replace(".weex", "")}/${entity.version}").exists()) {
                                val pageurl = dispatchUrlWhenConfigReady(entity)
                                // Any resolved URL containing the text "null" is rejected with the
                                // file-not-exists message instead of being emitted.
                                if (pageurl.contains("null")) {
                                    throw IllegalArgumentException(
                                        EpointUtil.getApplication()
                                            .getString(R.string.ec_error_file_not_exists)
                                    )
                                }
                                Timber.tag(launcherTag())
                                    .v(LogCreator.create("$appId >> noUpdate, 即将跳转的地址为\n $pageurl"))
                                emit(pageurl)
                            } else {
                                val detailEntity = getMpDetailFromNetwork(isForceDebug)
                                solveActionsFromInitConfigs(this, detailEntity, false)
                            }
                        }
                    } else {
                        // an applet from the assets: its config is the plugin.json copied to <appId>/local
                        local = true
                        // local was set just above, so this key ends in ".local".
                        val key = checkLocalForAppId(appId).replace(".weex", "")
                        // plugin.json is read into storage only when no config is stored yet, so
                        // an existing config under this key is reused.
                        if (ECKVRepository.from(key).query("config").isNullOrEmpty()) initConfig(ECAppletConstants.Launcher.EC_APPLET_FOLDER + appId.replace(".local", "").replace(".weex", "") + "/local")
                        // Gson returns null for a null or empty string, so a missing config ends
                        // here as the empty-config error.
                        val entity = Gson().fromJson(ECKVRepository.from(key).query("config"), ECConfigBean::class.java)
                            ?: throw IllegalArgumentException(EpointUtil.getApplication().getString(R.string.ec_error_empty_config))
                        // isLocal true makes URL building use the "/local" folder regardless of
                        // the config version.
                        emit(dispatchUrlWhenConfigReady(entity, true))
                    }
                } catch (error: Throwable) {
                    // Cancellation is rethrown so the coroutine still cancels; any other failure
                    // is logged, converted to a readable message and reported on the main thread
                    // instead of failing the flow.
                    if (error is CancellationException) throw error
                    EpointLogger.eTag(ECAppletConstants.MY_EXCEPTION_TAG) { "${ECAppletConstants.APPLICATION_TAG} 启动异常 $error" }
                    Timber.tag(launcherTag()).w(error)
                    withContext(Dispatchers.Main) {
                        errorCallback?.invoke(convertErrorDescription(error))
                    }
                }
            }.flowOn(Dispatchers.IO)
                .catch { error ->
                    EpointLogger.eTag(ECAppletConstants.MY_EXCEPTION_TAG) { "${ECAppletConstants.APPLICATION_TAG} 启动异常 $error" }
                    // Reports failures that escape the flow body; unlike the handler inside it,
                    // this invokes errorCallback on the collecting coroutine's dispatcher without
                    // switching to Main.
                    Timber.tag(launcherTag()).w(error)
                    errorCallback?.invoke(convertErrorDescription(error))
                }.collect {
                    Timber.tag(launcherTag()).v(LogCreator.create("$appId >> 即将跳转的地址为\n $it"))
                    withContext(Dispatchers.Main) {
                        resultCallback?.invoke(it)
                    }
                }
        }
    }

    /**从网络获取详情并重新下载后启动小程序 */
    fun forceLaunch(resultCallback: ((String) -> Unit)?) {
        coroutineScope.launch {
            flow<String> {
                // Ignores any stored config and always requests the detail with editiontype 0;
                // with no try block here, every failure reaches the catch operator below.
                val detailEntity = getMpDetailFromNetwork(true)
                solveActionsFromInitConfigs(this, detailEntity, false)
            }.flowOn(Dispatchers.IO)
                .catch { error ->
                    EpointLogger.eTag(ECAppletConstants.MY_EXCEPTION_TAG) { "${ECAppletConstants.APPLICATION_TAG} 启动异常 $error" }
                    Timber.tag(launcherTag()).w(error)
                    errorCallback?.invoke(convertErrorDescription(error))
                }.collect {
                    withContext(Dispatchers.Main) {
                        resultCallback?.invoke(it)
                    }
                }
        }
    }

    /**
     * Install pipeline shared by launch and forceLaunch. The MD5 check reads the same temp path
     * the download wrote (EC_TMP_FOLDER/<appId>.zip), initConfig must run before the config is
     * queried, and the version folder name comes from that fresh config. With isSilent true or no
     * collector, files are installed but no URL is emitted and the loading and progress callbacks
     * stay quiet.
     */
    private suspend fun solveActionsFromInitConfigs(
        flowCollector: FlowCollector<String>?,
        detailEntity: ECAppletDetailEntity,
        isSilent: Boolean
    ) {
        Timber.tag(launcherTag()).v(LogCreator.create("$appId >> ${if (isSilent) "静默更新逻辑" else "实时更新逻辑"}"))

        // 0.将data参数和配置参数存放到数据库
        updateDetailConfigs(detailEntity)
        // 1.根据data发起下载请求
        if (!isSilent) {
            remindLoadingListener?.invoke()
        }
        // Perf timing spans download, hash check and unzip, and is recorded only when the detail
        // carries an appid.
        detailEntity.appid?.let { ECPerfHelper.sharedInstance.syncStartWithDownload(it, System.currentTimeMillis()) }
        val fileName = appId + ".zip"
        val downloadedPath =
            ECDownloader.downloadToCustomPath(
                detailEntity.downloadurl,
                ECAppletConstants.Launcher.EC_TMP_FOLDER,
                fileName
            ) { progress ->
                if (!isSilent) {
                    downloadProgressListener?.invoke(progress)
                }
            }
        // 判断回来的hash值是否相同
        val isHashCheckSuccess = isHashCheckSuccess(detailEntity.md5)
        // A blank server md5 or a missing zip also counts as failure, so unzip is reached only
        // after a matching hash.
        if (!isHashCheckSuccess) {
            throw Exception(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_applet_resource_not_correct)
            )
        }
        val unzipPath =
            ECUnZipper.unzip(downloadedPath, appId) { progress ->
                if (!isSilent) {
                    unzipProgressListener?.invoke(progress)
                }
            }
        detailEntity.appid?.let { ECPerfHelper.sharedInstance.syncEndWithDownload(it, System.currentTimeMillis()) }
        // Stores the zip size in bytes, as a string, under perf_filesize in the appid's database.
        detailEntity.appid?.let {
            ECDbRepository.from(it).insert(
                "perf_filesize",
                File(downloadedPath).length().toString()
            )
        }
        // 2. 初始化Config即其他信息
        initConfig(unzipPath)
        // 3. 从数据库里查询config得到bean，从里面之后用version代替local参数，去存放到文件夹 /ec-applets/appID/version
        // 3.1 查询config时，开发版为appId+".local"
        // 这里有个坑，解压出的config，如果是weex小程序，实际的名字是appid.weex去掉了.weex
        val configJson =
            ECKVRepository.from(
                checkLocalForAppId(
                    appId
                ).replace(".weex", "")
            ).query("config")
        // Example: config version "1.2" and appId "demo.weex" give the target folder
        // <EC_APPLET_FOLDER>demo/1.2.
        val bean = Gson().fromJson(configJson, ECConfigBean::class.java)
        val targetPath = ECAppletConstants.Launcher.EC_APPLET_FOLDER + appId.replace(".weex", "") + "/" + bean.version
        // 3.2 将所有资源copy到/ec-applets/appId/version/下
        ECFileUtil.syncCopyFolder(unzipPath, targetPath)
        detailEntity.appid?.let {
            // The shared ECFileUtil.count is reported as the file count after the copy and then
            // reset to 0.
            ECPerfHelper.sharedInstance.syncFilesCount(it, ECFileUtil.count)
            ECFileUtil.count = 0
        }

        // 收口逻辑,对于静默回调不emit出信息，函数中的invoke即可
        if (isSilent || flowCollector == null) {
            return
        }
        flowCollector.emit(dispatchUrlWhenConfigReady(bean))
    }

    private suspend fun getMpDetailFromNetwork(isForceDebug: Boolean = false): ECAppletDetailEntity {
        // The request body carries appkey and editiontype: 1 for the normal edition, 0 when
        // isForceDebug is set.
        val response = ECNetworkRepository.api.getMpDetail(JsonObject().apply {
            addProperty("appkey", appId)
            addProperty("editiontype", if (!isForceDebug) 1 else 0)
        })
        // Any status code other than 1 fails with the server's status text as the message.
        if (response.status.code != 1) {
            throw Exception(response.status.text)
        }
        //发送获取小程序详情接口之后获取的数据
        (response.custom as ECAppletDetailEntity).let {
            // The detail listener fires on the IO dispatcher before any download starts.
            appletDetailListener?.invoke(it)
            return it
        }
    }
    /**
     * 解析config文件，初始化存放到数据库中
     */
    protected fun initConfig(path: String?) {
        // An empty path does nothing; a missing plugin.json leaves any stored config untouched,
        // though the completion log is still written.
        if (path.isNullOrEmpty()) {
            return
        }
        val configJson = File("$path/plugin.json")
        if (configJson.exists() && configJson.isFile) {
            val configInfo = configJson.readText()
            // Delete followed by insert replaces any earlier config under the same key with this
            // file's text.
            ECKVRepository.from(
                checkLocalForAppId(
                    appId
                ).replace(".weex", "")
            ).delete("config")
            ECKVRepository.from(
                checkLocalForAppId(
                    appId
                ).replace(".weex", "")
            ).insert("config", configInfo)
        }
        Timber.tag(launcherTag()).v(LogCreator.create("$appId >> 初始化Config信息完成"))
    }

    private suspend fun updateDetailConfigs(detailEntity: ECAppletDetailEntity?) {

        if (detailEntity == null) {
            return
        }

        Timber.tag(launcherTag()).v(LogCreator.create("$appId >> 初始化数据库写入平台参数"))

        detailEntity.params?.let { lastParams ->
            lastParams.keySet().forEach {
                val value =
                    lastParams.get(it)?.asString
                        .let { item ->
                            if (item.isNullOrEmpty()) {
                                ""
                            } else {
                                item
                            }
                        }
                templateParamsFun?.invoke(value)?.let { newValue -> lastParams.addProperty(it, newValue) }
            }
            // The key-value entry <key>_detail is replaced by these params outright, while the
            // database entry is merged: new keys overwrite old ones and keys absent from the
            // params are kept.
            ECKVRepository.from(checkLocalForAppId(appId) + "_detail").replaceJson(lastParams)

            val dbRepo = ECDbRepository.from(checkLocalForAppId(appId) + "_detail")
            val oldData = dbRepo.queryJson()
            lastParams.keySet().forEach {
                oldData.add(it, lastParams.get(it))
            }
            dbRepo.replaceJson(oldData)
        }

        // Every top-level field of the detail is then written to the key-value store under the
        // ".local"-aware appId without stripping ".weex"; primitives are stored as plain strings,
        // objects and arrays as their JSON text.
        val detailjson = Gson().toJson(detailEntity)

        if (detailjson.isNullOrEmpty()) {
            return
        }

        val element = JsonParser.parseString(detailjson)

        if (element != null && element.isJsonObject) {
            val objectAsJsonObject = element.asJsonObject
            objectAsJsonObject.keySet().forEach {
                val value = objectAsJsonObject.get(it)
                ECKVRepository.from(checkLocalForAppId(appId)).insert(it, if (value.isJsonPrimitive) value.asString else value.toString())
            }
        }
    }
    /**
     * 用来检验下载下来的资源
     */
    fun isHashCheckSuccess(portMd5: String?): Boolean {
        Timber.tag(launcherTag()).v(LogCreator.create("$appId >> 开始校验hash"))
        // Returns false when the expected hash is empty or the zip is missing; otherwise the
        // expected value must equal MD5Util's result exactly, letter case included.
        val result = if (!portMd5.isNullOrEmpty()) {
            val filePath = "${ECAppletConstants.Launcher.EC_TMP_FOLDER}/${appId}.zip"
            val file = File(filePath)
            if (file.exists() && file.isFile) {
                portMd5 == MD5Util.getFileMD5(file)
            } else {
                false
            }
        } else {
            false
        }
        Timber.tag(launcherTag()).v(LogCreator.create("$appId >> hash校验${if (result) "" else "未"}通过"))
        return result
    }

    private fun dispatchUrlWhenConfigReady(configBean: ECConfigBean, isLocal: Boolean = false): String {
        local = isLocal
        appletConfigListener?.invoke(configBean)

        // A ".local" suffix on appId, or "<appId>.local" in pageUrl, marks a development build:
        // local becomes true, the suffix is removed from appId and pageUrl is rewritten to match.
        if (appId.contains(".local") || pageUrl?.contains("$appId.local") == true) {
            local = true
            appId = appId.replace(".local", "")
            pageUrl = pageUrl?.replace("$appId.local", appId)

        }
        // an inner debug page, h5://<appId>.ecdebug:inner?<path>, is the applet's page at <path>
        pageUrl = pageUrl?.replace("$appId.ecdebug:inner?", "$appId/")

        if (pageUrl != null && pageUrl!!.startsWith("file://")) {
            Timber.tag(launcherTag()).v(LogCreator.create("file协议地址, 直接执行加载: $pageUrl"))
            return pageUrl!!
        }

        val indexURL = configBean.indexURL
        var resultUrl: String

        // 前置,先考虑存在子路径,之后进入正则替换进行通用逻辑
        if (!pageUrl.isNullOrEmpty() && pageUrl!!.startsWith("h5://${appId}")) {
            var suffix = pageUrl?.replace("h5://$appId", "") ?: ""
            if (suffix.contains(".html")) {
                var newPageUrl =
                    pageUrl!!.replace("h5://", "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}")
                newPageUrl = newPageUrl.replaceFirst(
                    appId,
                    appId.withVersionSuffix(local, configBean.version)
                )
                val newDest = newPageUrl.substringBefore(".html") + ".html"
                // 如果替换子路径后的结果文件存在, 直接使用
                val targetFile = File(newDest)
                if (targetFile.exists()) {
                    Timber.tag(launcherTag()).v(LogCreator.create("协议地址有锚点路径, 直接作为地址覆盖: $newPageUrl"))
                    return newPageUrl
                } else {
                    Timber.tag(launcherTag()).v(LogCreator.create("协议地址有锚点路径, 但文件未找到: ${targetFile.path}"))
                }

                if (suffix.substringBefore(".html").substringBeforeLast("/").isNotEmpty()) {
                    Timber.tag(launcherTag()).v(LogCreator.create("存在indexURL子路径, 整体替换"))
                    resultUrl = (
                            // 实际返回的地址是内部运作的，不应该拼接锚点
                            "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}".plus(
                                appId.withVersionSuffix(
                                    isLocal,
                                    configBean.version
                                )
                            ).plus(suffix)
                            )
                } else {
                    if (indexURL.isNullOrEmpty() || !indexURL.startsWith("h5://") || !indexURL.contains(".html")) {
                        throw IllegalArgumentException(
                            EpointUtil.getApplication().getString(R.string.ec_error_file_not_exists)
                        )
                    }
                    Timber.tag(launcherTag()).v(LogCreator.create("存在indexURL子路径, 部分替换"))

                    resultUrl =
                        indexURL.replace("h5://(.*?)/".toRegex(), "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}"
                            .plus(appId.withVersionSuffix(isLocal, configBean.version))
                            .plus("/")
                        ).substringBeforeLast(".html").substringBeforeLast("/").plus(suffix)
                }
                Timber.tag(launcherTag()).v(LogCreator.create("存在indexURL子路径, 替换锚点为子路径: $resultUrl"))
                return resultUrl
            }
        }
        Timber.tag(launcherTag())
            .v(LogCreator.create("协议地址没有子路径, 开始解析indexURL: $indexURL"))
        // 中置,正则替换进行通用逻辑
        if (!indexURL.isNullOrEmpty() && indexURL.startsWith("h5://") && indexURL.contains(".html")) {
            val replaceIndexURL = indexURL.replace(
                "h5://(.*?)/".toRegex(), "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}"
                    .plus(appId.withVersionSuffix(isLocal, configBean.version))
                    .plus("/")
            ).withPageUrlParamsSuffix()
            Timber.tag(launcherTag()).v(LogCreator.create("存在indexURL子路径, 正则替换为: $replaceIndexURL"))
            return replaceIndexURL
        }

        // 后置兜底使用默认indexURL
        val targetUrl = appId.withVersionSuffix(local, configBean.version).replace(".weex", "")
        if (targetUrl.startsWith("/")) {
            targetUrl.substring(1)
        }

        // Fallback when there is no usable indexURL: the entry file in the version folder,
        // index.js for a weex applet and index.html otherwise, with ".weex" removed from the
        // folder name.
        resultUrl =
            "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}".plus("$targetUrl/${if (isWeex()) "index.js" else "index.html"}")
                .withPageUrlParamsSuffix()
        Timber.tag(launcherTag()).v(LogCreator.create("indexURL为空,使用默认index: $resultUrl"))
        return resultUrl
    }

    // 功能拓展，将除了锚点之外的信息也拼接上
    private fun String.withPageUrlParamsSuffix(): String {
        var suffix = pageUrl?.takeIf { it.contains("?") }?.substringAfterLast("?").orEmpty()
        if (suffix.isEmpty()) {
            return this
        }
        suffix = "${if (this.contains("?")) "&" else "?"}$suffix"
        return this + suffix
    }

    private fun isWeex(): Boolean {
        // Weex is recognised by a "weex-" prefix or a ".weex" suffix on the current appId.
        return appId.startsWith("weex-") || appId.endsWith(".weex")
    }

    private fun String.withVersionSuffix(isLocal: Boolean, version: String?): String {
        // isLocal wins over version, and a null or empty version also falls back to "/local".
        val targetPath = if (isLocal) {
            "/local"
        } else if (!version.isNullOrEmpty()) {
            "/$version"
        } else {
            "/local"
        }
        return this + targetPath
    }

    private fun launcherTag(): String {
        // Example: appId "demo" gives the tag "EC_Launcher_mp_demo".
        return "EC_Launcher_${if (isWeex()) "weex_" else "mp_"}" + appId
    }

    private fun convertErrorDescription(error: Throwable): Throwable {
        var convertedError = error
        // Only unknown-host and security errors are replaced by localized messages; the
        // replacement exception carries no cause, and any other error passes through unchanged.
        if (convertedError is UnknownHostException) {
            convertedError = Exception(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_network_failed)
            )
        } else if (convertedError is GeneralSecurityException) {
            convertedError = Exception(
                EpointUtil.getApplication()
                    .getString(R.string.ec_error_security_exception)
            )
        }
        return convertedError
    }

    private fun checkLocalForAppId(appId: String): String {
        var desiredAppId = appId
        // Adds ".local" only while local is set and only once, so "demo" becomes "demo.local" and
        // "demo.local" stays as it is.
        if (this.local) {
            if (!desiredAppId.endsWith(".local")) {
                desiredAppId += ".local"
            }
        }
        return desiredAppId
    }

    companion object {
        //激活小程序的编号
        var appKey: String? = ""

        /**
         * Process-wide override for the business REST base URL; an empty value means the
         * platform's URL is used.
         */
        private var businessRestUrl: String? = ""

        fun setBusinessRestUrl(url: String?) {
            businessRestUrl = url
            // Each change to the URL also resets the shared network service.
            ECNetworkRepository.resetNetworkService()
        }

        fun provideBusinessUrl(): String? {
            // Uses the override when it is non-empty, otherwise the platform URL from an
            // IECInternalCommonInfoProvider if one is registered; a trailing "/" is added when
            // missing, and null or empty comes back when neither source gives a value.
            var url = businessRestUrl.takeIf { !it.isNullOrEmpty() }
                ?: ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)?.getPlatformRestUrl()
            if (!url.isNullOrEmpty() && !url.endsWith("/")) {
                url += "/"
            }
            return url
        }
    }
}
