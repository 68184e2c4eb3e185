/*
 * Resolves which card mini-program files to show and hands the caller a file URL for them,
 * fetching and installing a package over the network when needed. cardLaunch runs one flow on the
 * IO dispatcher. It reads the cached "config" from a key-value store, then takes one of four
 * paths: bundled asset, cached with realtime update, cached with silent update, or no cache.
 * Network paths go through getCardMpDetailFromNetwork and then solveCardActionsFromInitConfigs,
 * which downloads, verifies, unzips, stores plugin.json and copies the files;
 * dispatchUrlWhenConfigReady turns the config into the URL. The fields local, appId and pageUrl
 * are shared mutable state: dispatching can strip ".local" from appId and set local, which changes
 * the store key that later calls use.
 */
package com.quaralia.ec.core.launcher

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.security.MD5Util
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.db.ECKVRepository
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECFileProgressBean
import com.quaralia.ec.core.utils.ECDownloader
import com.quaralia.ec.core.utils.ECFileUtil
import com.quaralia.ec.core.utils.ECUnZipper
import com.quaralia.ec.network.ECNetworkRepository
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import java.io.File
import java.net.UnknownHostException
import java.security.GeneralSecurityException

/**
 * 卡片小程序的加载
 */
class ECWeexCardLauncher(
        var coroutineScope: CoroutineScope,
        var appId: String,
        var pageUrl: String? = null,
        var templateParamsFun: ((String) -> String?)?) {

    /**
     * 从资源加载时，或appId为xxx.local时，本地加载模式
     */
    var local = false
    /**
     * Null until set by the chained setters below; every call site uses a safe call, so unset
     * callbacks are skipped. This one fires on each successful network detail, including
     * background checks in silent mode.
     */
    private var appletCardDetailListener: ((ECAppletCardDetailEntity) -> Unit)? = null
    /**
     * Fires once per URL dispatch, before the URL is built.
     */
    private var appletConfigListener: ((ECConfigBean) -> Unit)? = null
    /**
     * Suppressed during silent updates, as is the unzip listener.
     */
    private var downloadProgressListener: ((ECFileProgressBean) -> Unit)? = null
    private var unzipProgressListener: ((ECFileProgressBean) -> Unit)? = null
    /**
     * Receives the throwable after convertErrorDescription, only for exceptions that reach the
     * flow's catch.
     */
    private var errorCallback: ((Throwable) -> Unit)? = null
    /**
     * Every setter returns this so they can be chained before cardLaunch; a setter called later
     * affects only callbacks fired after it.
     */
    fun appletCardDetailListener(listener: ((ECAppletCardDetailEntity) -> Unit)?): ECWeexCardLauncher {
        this.appletCardDetailListener = listener
        return this
    }

    fun downloadListener(listener: ((ECFileProgressBean) -> Unit)?): ECWeexCardLauncher {
        this.downloadProgressListener = listener
        return this
    }

    fun unzipListener(listener: ((ECFileProgressBean) -> Unit)?): ECWeexCardLauncher {
        this.unzipProgressListener = listener
        return this
    }

    fun errorListener(errorListener: ((Throwable) -> Unit)?): ECWeexCardLauncher {
        this.errorCallback = errorListener
        return this
    }

    fun configListener(appletConfigListener: ((ECConfigBean) -> Unit)?): ECWeexCardLauncher {
        this.appletConfigListener = appletConfigListener
        return this
    }


    /**
     * 开始加载小程序
     * 本地小程序：读取本地配置（没有则从本地目录初始化），回调地址
     * 有缓存：实时更新则先请求网络检查版本，版本不一致则重新下载；否则先加载缓存上屏，再后台检查版本并静默更新
     * 无缓存：请求网络配置，下载、解压并复制文件后回调地址
     */
    fun cardLaunch(isFromAsset: Boolean = false, resultCallback: ((result: String) -> Unit)?) {
        // flowOn moves only the flow body to IO; catch and collect run in coroutineScope's
        // context, so resultCallback and errorCallback run there.
        coroutineScope.launch {
            flow {
                // Set before the first query so checkLocalForAppId reads from appId + ".local"; on
                // other paths the key uses whatever local was left by construction or an earlier
                // dispatch.
                if (isFromAsset) {
                    local = true
                }
                var config = ECKVRepository.from(checkLocalForAppId(appId)).query("config")
                //0. 如果是构建前自带资源，直接解析，拼接字符串，回调路由，结束
                if (isFromAsset) {
                    Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 本地小程序逻辑"))
                    if (config.isNullOrEmpty()) {
                        // For example, appId "demo.local" or "demo.weex" gives EC_APPLET_FOLDER +
                        // "demo/local".
                        val createPath = "${ECAppletConstants.Launcher.EC_APPLET_FOLDER}${appId.replace(".local", "").replace(".weex", "")}/local"
                        //初始化到数据库缓存
                        initConfig(createPath)
                    }
                    // The config is reread under the same key, after initConfig may have filled it.
                    config = ECKVRepository.from(checkLocalForAppId(appId)).query("config")
                    // If the stored config is still empty, Gson gives null and the exception
                    // reaches errorCallback through catch.
                    val appConfig = Gson().fromJson(config, ECConfigBean::class.java)
                            ?: throw IllegalArgumentException(EpointUtil.getApplication().getString(R.string.ec_error_empty_config))
                    // isLocal true makes every built path skip the version folder.
                    emit(dispatchUrlWhenConfigReady(appConfig, true))
                    //结束
                    return@flow
                }


                //1. 不是本地小程序，先查询数据库是否有缓存
                if (config.isNotEmpty()) {
                    Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 非本地小程序-本地存在缓存"))
                    // Unlike the asset path, there is no null check on the parsed config here.
                    val appConfig = Gson().fromJson(config, ECConfigBean::class.java)
                    //2. 本地存在该小程序的缓存
                    //2.1. 判断当前小程序的更新策略
                    if (appConfig.updateType == "realtime") {
                        Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 实时更新"))
                        //2.1.1. 实时更新，请求接口，检查版本号
                        //网络失败后，读取缓存，能上屏
                        try {
                            // Any exception in this block loads the cache. That includes network
                            // errors and also download, MD5 or unzip failures inside
                            // solveCardActionsFromInitConfigs.
                            val result = getCardMpDetailFromNetwork()
                            //版本号不一致，开始重新下载数据
                            if (appConfig.version.isNullOrEmpty() ||
                                    appConfig.version != result.version) {
                                // Non-silent, so progress is reported and the URL comes from the
                                // freshly installed version.
                                solveCardActionsFromInitConfigs(this, result, false) //true为静默更新
                            } else {
                                //版本号一致，直接解析缓存
                                emit(dispatchUrlWhenConfigReady(appConfig, false))
                            }
                        } catch (exception: Exception) {
                            Timber.tag("EC_WeexLauncher").w(LogCreator.create("$appId >> 卡片小程序-有缓存但无网络, 加载缓存"))

                            exception.printStackTrace()
                            emit(dispatchUrlWhenConfigReady(appConfig, false))
                        }
                    } else {
                        //2.2. 启动时静默更新，直接扔缓存上屏。后台拉版本，若更新则替换架构缓存
                        //上屏后，如果网络正常，则进行后台更新
                        Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 静默更新"))
                        // Emitting first means resultCallback receives the cached URL before the
                        // version check starts.
                        emit(dispatchUrlWhenConfigReady(appConfig, false))
                        try {
                            val result = getCardMpDetailFromNetwork()
                            Timber.tag("EC_Weex").e(LogCreator.create("network result: $result"))
                            //版本号不一致，开始重新下载数据
                            if (appConfig.version.isNullOrEmpty() || result.version != appConfig.version) {
                                Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 上屏后检测版本不一致"))
                                // Silent: no progress and no emit; the new config and files are
                                // picked up on the next launch.
                                solveCardActionsFromInitConfigs(this, result, true) //true为静默更新
                            }
                        } catch (exception: Exception) {
                            // Background failures are only logged and never reach errorCallback.
                            Timber.tag("EC_WeexLauncher").e(LogCreator.create(exception))
                        }
                    }
                } else {
                    //3. 本地无缓存
                    Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 非本地小程序-本地没有缓存"))
                    // With no cache, any failure here goes to errorCallback through catch.
                    val result = getCardMpDetailFromNetwork()
                    solveCardActionsFromInitConfigs(this, result, false)
                }
            }.flowOn(Dispatchers.IO)
                    .catch {
                        // catch handles only exceptions thrown upstream of it, not exceptions
                        // thrown in resultCallback.
                        it.printStackTrace()
                        //加载失败后逻辑
                        errorCallback?.invoke(convertErrorDescription(it))
                        //通过实现该接口，将转换后的异常反馈给调用者
                    }
                    .collect {
                        resultCallback?.invoke(it)
                    }
        }
    }


    /**
     * 从网络获取小程序配置信息
     * @return 网络获取的配置信息，用于传递给命令执行处理逻辑做下一步的判断
     */
    private suspend fun getCardMpDetailFromNetwork(): ECAppletCardDetailEntity {
        // Sends appkey plus editiontype "1". Status code 1 with a non-null custom returns the
        // detail; anything else throws with the status text.
        val result = ECNetworkRepository.api.getCardMpDetail(
            JsonObject().apply {
                addProperty("appkey", appId)
                addProperty("editiontype","1")
            }
        ).run {
            if (this.status.code == 1) {
                this.custom ?: throw Exception(this.status.text)
            } else {
                throw Exception(this.status.text)
            }
        }
        // Runs on the IO dispatcher, because this is called from the flow body.
        appletCardDetailListener?.invoke(result)
        return result
    }


    /**
     * 根据获得的配置详情数据，来进行后续的操作流程
     * @param isSilent 是否为静默更新，静默更新时不回调进度和地址
     */
    private suspend fun solveCardActionsFromInitConfigs(
            flowCollector: FlowCollector<String>,
            detailEntity: ECAppletCardDetailEntity,
            isSilent: Boolean) {

        Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> " + if (isSilent) "静默更新逻辑" else "实时更新逻辑"))

        //1. 检查downloadUrl, version, md5等信息，更新到本地初始化数据库
        updateCardDetailConfigs(detailEntity)

        //2. 下载
        val filePath = ECDownloader.downloadToCustomPath(detailEntity.downloadurl, ECAppletConstants.Launcher.EC_TMP_FOLDER, "${appId}.zip") {
            //如果是静默加载，那么不应该对用户进行可见性反馈
            if (!isSilent) {
                downloadProgressListener?.invoke(it)
            }

        }

        //3. MD5校验
        val isMd5Checked = isHashCheckSuccess(detailEntity.md5)
        // A mismatch throws; where it ends up depends on the caller: cache fallback, a log line,
        // or errorCallback.
        if (!isMd5Checked) {
            throw Exception(EpointUtil.getApplication().getString(R.string.ec_error_applet_resource_not_correct))
        }

        //4. 解压 tmp.zip -> tmp/file
        val zipOutputPath = ECUnZipper.unzip(filePath, appId) {
            //如果是静默加载，那么不应该对用户进行可见性反馈
            if (!isSilent) {
                unzipProgressListener?.invoke(it)
            }
        }

        //5.更新数据库中plugin.json的config
        initConfig(zipOutputPath)
        // Reread because initConfig replaced "config". If the package has no plugin.json, the
        // previous config is read instead.
        val config = ECKVRepository.from(checkLocalForAppId(appId)).query("config")
        val configEntity = Gson().fromJson(config, ECConfigBean::class.java)
        //6.  tmp/file -> EC_APPLET_FOLDER/$appId/version
        val directToPath = "${ECAppletConstants.Launcher.EC_APPLET_FOLDER}$appId/${configEntity.version}"
        // For example, appId "demo" with version "1.2" copies into EC_APPLET_FOLDER + "demo/1.2".
        ECFileUtil.syncCopyFolder(zipOutputPath, directToPath)


        //7. 正常解析并建立缓存
        if (!isSilent) {
            // isLocal false, so the URL points into the versioned folder just copied.
            val readyUrl = dispatchUrlWhenConfigReady(configEntity, false)
            //告诉上层返回解析好的路由
            flowCollector.emit(readyUrl)
        }

        //8. 删除zipPath的文件夹（去除zip文件）
        try {
            // Failure is only printed, since the files were already copied; the zip under
            // EC_TMP_FOLDER is not touched here.
            ECFileUtil.syncRemoveFolder(zipOutputPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 从解压好的文件夹内寻找初始化配置配置文件
     * @param unzippedFilePath 从文件目录路径，初始化数据库缓存
     */
    private suspend fun initConfig(unzippedFilePath: String?) {
        unzippedFilePath.also {
            // A null or empty path returns without changing the store.
            if (it.isNullOrEmpty()) return
            //找到plugin.json
            val configFile = File(it + "/plugin.json")
            // Without plugin.json the existing config stays, yet completion is still logged.
            if (configFile.exists() && configFile.isFile) {
                //初始化数据库
                val configContent = configFile.readText()
                // Delete then insert, so "config" holds exactly the file's text.
                ECKVRepository.from(checkLocalForAppId(appId)).delete("config")
                ECKVRepository.from(checkLocalForAppId(appId)).insert("config", configContent)
            }
            Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 初始化Config信息完成"))
        }

    }

    /**
     * 更新数据库目前的版本信息
     */
    private suspend fun updateCardDetailConfigs(detailEntity: ECAppletCardDetailEntity?) {
        // A null detail leaves the store unchanged.
        if (detailEntity != null) {
            Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 初始化数据库写入平台参数"))
            detailEntity.params?.apply {
                this.keySet().forEach { key ->
                    //参数值可作为模板字符串，由templateParamsFun替换
                    val templateStr = this.get(key)?.asString ?: ""
                    templateParamsFun?.invoke(templateStr)?.let {
                        // This writes into params in place, so the later Gson serialization of
                        // detailEntity carries the substituted values too.
                        this.addProperty(key, it)
                    }
                }
                //更新参数缓存，表名后缀为_detail
                ECKVRepository.from("${appId}_detail").replaceJson(this)
            }
            val detailStr = Gson().toJson(detailEntity)
            if (detailStr.isNullOrEmpty()) return

            val element = JsonParser.parseString(detailStr)
            if (element != null && element.isJsonObject) {
                val jsonObject = element.asJsonObject

                // Each top-level field becomes its own key. Primitives are stored as their plain
                // string (version 1.2 stays 1.2); objects and arrays are stored as JSON text.
                // These keys sit beside "config" and do not replace it.
                jsonObject.keySet().forEach { key ->
                    val value = jsonObject[key]
                    ECKVRepository.from(checkLocalForAppId(appId)).insert(key, if (value.isJsonPrimitive) value.asString else value.toString())
                }
            }
        }
    }


    /**
     * 检验下载文件的md5
     */
    private fun isHashCheckSuccess(portMd5: String?): Boolean {
        Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> 开始校验hash"))
        // A missing expected hash counts as a failure, never as a skip.
        val result = if (portMd5.isNullOrEmpty()) {
            false
        } else {
            val file = File("${ECAppletConstants.Launcher.EC_TMP_FOLDER}/${appId}.zip")
            if (file.exists() && file.isFile) {
                val localMd5 = MD5Util.getFileMD5(file)
                // Exact string equality, so the two hashes must match in letter case as well.
                portMd5 == localMd5
            } else {
                false
            }
        }
        Timber.tag("EC_WeexLauncher").v(LogCreator.create("$appId >> hash校验${if (result) "" else "未"}通过"))
        return result
    }

    /**
     * 把config文件解析好后，返回要加载的地址
     * @param isLocal 是否为本地加载模式
     */
    private fun dispatchUrlWhenConfigReady(configBean: ECConfigBean, isLocal: Boolean): String {
        // Reset from the argument on every dispatch, then possibly set true again below.
        local = isLocal
        //处理消息逻辑
        appletConfigListener?.invoke(configBean)
        //处理路由链接逻辑
        //1. 判断是否是本地构建，如果是，那么去掉appId及pageUrl中的.local后缀
        appId.apply {
            if (this.contains(".local") || pageUrl?.contains(appId + ".local") == true) {
                local = true
                appId = appId.replace(".local", "")
                pageUrl = pageUrl?.replace(appId + ".local", appId)
            }
        }

        //2. 判断是否是需要打开二级路由页面，例如h5://appId/xxx.html
        var url = pageUrl
        // Only h5 URLs for this appId that contain ".html" are used directly; others fall through
        // to indexURL.
        if (!url.isNullOrEmpty() && url.startsWith("h5://${appId}")) {
            val subUrlRouter = url.replace("h5://${appId}", "")
            if (subUrlRouter.contains(".html")) {
                url = url.replace("h5://", "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}")
                url = url.replaceFirst(appId, withVersionSuffix(appId, local, configBean.version))

                Timber.tag("EC_WeexLauncher").v(LogCreator.create("协议地址有锚点路径, 直接作为地址覆盖: $url"))
                //直接把完整的地址传递给H5渲染渲染
                return url!!
            }
        }

        //3. 非二级路由页面跳转，判断indexURL是否为空，else：使用（$appId/index.js）；有：indexURL替换为本地路径（/index.html）并拼接$appId
        configBean.indexURL.also {
            Timber.tag("EC_WeexLauncher").v(LogCreator.create("协议地址没有子路径, 开始解析indexURL: $it"))


            if (it.isNullOrEmpty() || !it.startsWith("h5://") || !it.contains(".html")) {
                val defaultUrl = "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}/${withVersionSuffix(appId, local, configBean.version)}/index.js"
                Timber.tag("EC_WeexLauncher").v(LogCreator.create("indexURL为空,使用默认index.js: $defaultUrl"))

                return defaultUrl
            } else {
                var parsedUrl = it
                // Uses the isLocal argument, not the local field, so a ".local" detected above
                // does not affect this branch.
                val localPath = withVersionSuffix(appId, isLocal = isLocal, version = configBean.version) + "/"
                //正则匹配h5://xxx/，替换为本地路径
                val mpReg = Regex("h5://(.*?)/")
                parsedUrl = mpReg.replace(parsedUrl, "file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}$localPath")

                Timber.tag("EC_WeexLauncher").v(LogCreator.create("存在indexURL子路径, 正则替换为: $parsedUrl"))
                return parsedUrl
            }

        }


    }

    /**
     * local 不加版本号，没有版本号时也不加
     */
    private fun withVersionSuffix(appId: String, isLocal: Boolean, version: String?): String {
        // For example, ("demo", false, "1.2") gives "demo/1.2", while ("demo", true, "1.2") and
        // ("demo", false, null) both give "demo".
        return if (isLocal){
            //如果是构建前自带资源，非appId版本
            "$appId"
        }else if (version.isNullOrEmpty()){
            //没有版本号
            "$appId"
        } else {
            //有版本号
            "$appId/$version"
        }
    }


    /**
     * The store key depends on the mutable local field, so the same appId maps to two different
     * stores depending on the mode at call time.
     */
    private fun checkLocalForAppId(appId: String): String {
        return if (local) {
            appId + ".local"
        } else {
            appId
        }
    }


    /**
     * 把框架错误，交给第三方进行自定义UI处理
     */
    @Suppress("UnnecessaryVariable")
    private fun convertErrorDescription(error: Throwable): Throwable {
        // Only unknown-host and security exceptions get a message from resources; every other
        // throwable is passed through unchanged.
        var description = error
        if (error is UnknownHostException) {
            //把网络异常转换成带提示文案的异常
            description = Exception(EpointUtil.getApplication().getString(R.string.ec_error_network_failed))
        } else if (error is GeneralSecurityException) {
            description = Exception(EpointUtil.getApplication().getString(R.string.ec_error_security_exception))
        }
        return description
    }

}
