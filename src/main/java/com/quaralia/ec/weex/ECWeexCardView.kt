/*
 * Hosts one Weex card inside a FrameLayout: it shows an animated letter placeholder until Weex
 * hands over its root view, then keeps an optional skeleton overlay and a debug error overlay
 * above that content. `launch` resolves the app id from the URL and passes it to
 * `ECWeexCardLauncher`, whose callbacks feed the progress, detail, config and error LiveData and
 * finally call `renderByUrl`. `renderByUrl` draws the skeleton, rebuilds the `WXSDKInstance` and
 * its "ejs" message module through `hotReloadWeexInstance`, and then starts rendering. Lifecycle
 * events from an outer owner attached with `bindWith` are forwarded to the Weex instance and to
 * this view's own registry. `bindWith` must run before `lifecycle` or `lifecycleScope` is used,
 * because the registry is created only there.
 */
package com.quaralia.ec.weex

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Html
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.IECApplet
import com.quaralia.ec.IECExtensionApplet
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.core.bridge.ECApiWrapperPackage
import com.quaralia.ec.core.launcher.ECWeexCardLauncher
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.quaralia.ec.ui.skeleton.ECSkeletonLayout
import com.quaralia.ec.ui.widget.toast.ECToastUtil
import com.quaralia.platform.log.LogCreator
import com.google.gson.JsonObject
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.WXSDKManager
import com.taobao.weex.common.CustomTypeModuleFactory
import com.taobao.weex.common.WXRenderStrategy
import com.taobao.weex.dom.binding.JSONUtils
import com.taobao.weex.utils.WXLogUtils

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 用于承载 weex 卡片的视图
 */
open class ECWeexCardView : FrameLayout, LifecycleOwner, IECApplet,
    IECExtensionApplet {
    /**
     * Guards `bindWith` so that a second call does not add a second pair of lifecycle observers.
     */
    private var isBoundWithLifecycle: Boolean = false
    override var pageUrl: String? = null
    override var assetPath: String? = null
    private var appId: String? = null
    /**
     * Maps a template string to a new string. When it is still null at launch, it is filled from
     * `ECAppletStorageApi.templateFnMap` using the app id.
     */
    override var registerTemplateParamsFun: ((weex: String) -> String)? = null
    private var renderListener: IWXRenderListener? = null
    private var skeletonView: ECSkeletonLayout? = null
    /**
     * Replaced with a fresh instance on every hot reload and set to null by `destroyWeexInstance`,
     * so every use goes through a safe call.
     */
    internal var sdkInstance: WXSDKInstance? = null
    var messageCenter: ECWeexMessageModule? = null
    var instanceFactory: CustomTypeModuleFactory<ECWeexMessageModule>? = null
    /**
     * Stays null until `bindWith` runs. `getLifecycle` dereferences it with `!!`, so any lifecycle
     * access before binding throws.
     */
    private var mLifecycle: LifecycleRegistry? = null
    /**
     * Held weakly so that this view does not keep the outer owner, usually an activity, from being
     * collected.
     */
    private var outerLifecycleRef: WeakReference<LifecycleOwner>? = null
    private var launchStartTime: Long = -1
    /**
     * Set just before rendering starts. In debug builds `onRenderSuccess` subtracts it from the
     * current time to show the render duration on screen.
     */
    private var renderStartTime: Long = -1
    val progressPercentLiveData: SingleLiveData<Float> = SingleLiveData()
    val appletCardDetailLiveData: SingleLiveData<ECAppletCardDetailEntity> = SingleLiveData()
    val appletConfigLiveData: SingleLiveData<ECConfigBean> = SingleLiveData()
    val errorLiveData: SingleLiveData<Exception> = SingleLiveData()
    val initMessageCenterLiveData: SingleLiveData<Boolean> = SingleLiveData()
    /**
     * Filled from the query string of a ".js?" render URL and passed to Weex as the "extra_params"
     * option. It is cleared before each parse, and LinkedHashMap keeps the keys in URL order.
     */
    val extraParams: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Every constructor first adds the placeholder and then creates a Weex instance. Only the
     * lifecycle-owner constructor also binds the lifecycle.
     */
    constructor(context: Context) : super(context) {
        createBaseViewLoading()
        sdkInstance = WXSDKInstance(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        createBaseViewLoading()
        sdkInstance = WXSDKInstance(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        createBaseViewLoading()
        sdkInstance = WXSDKInstance(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        createBaseViewLoading()
        sdkInstance = WXSDKInstance(context)
    }

    /**
     * Binds the view to the given owner at once, so `lifecycleScope` can be used right after
     * construction.
     */
    constructor(context: Context, lifecycleOwner: LifecycleOwner) : super(context) {
        createBaseViewLoading()
        sdkInstance = WXSDKInstance(context)
        bindWith(lifecycleOwner)
    }

    /**
     * weex的首次加载效果
     */
    private fun createBaseViewLoading() {
        val loadingText = "Epoint"
        // Splitting on the empty string yields empty pieces at both ends. The filter leaves one
        // string per character, so a six-letter text gives six views.
        val letters = loadingText.splitToSequence("").filter { it.isNotEmpty() }.toList()
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val letterRow = LinearLayout(this.context)
        letterRow.orientation = LinearLayout.HORIZONTAL
        letterRow.gravity = Gravity.CENTER
        letterRow.layoutParams = lp
        // `stopBaseViewLoading` finds the row by this tag, and `removeAllViews` uses it to skip
        // the row.
        letterRow.tag = 9999

        fun createTextView(message: String): TextView {
            val textView = TextView(this.context)
            textView.setPadding(10, 5, 10, 5)
            textView.text = message
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            textView.paint.isFakeBoldText = true
            textView.setTextColor(Color.parseColor("#999999"))
            return textView
        }

        for (index in letters.indices) {
            val letter = letters[index]
            val letterView = createTextView(letter)
            // The tags run 1000, 1001, …, so the animation loop below can find each letter by its
            // index.
            letterView.tag = 1000 + index
            letterRow.addView(letterView)
        }

        // The row is attached before animating because `findViewWithTag` searches only views
        // already in this hierarchy.
        this.addView(letterRow)

        for (index in letters.indices) {
            // Each letter moves 10 pixels up and back forever. `REVERSE` makes the return trip run
            // the same path backwards.
            val translateAnimation = TranslateAnimation(0.0F, 0.0F, 0.0F, -10.0F)
            translateAnimation.repeatMode = Animation.REVERSE
            translateAnimation.repeatCount = Animation.INFINITE
            translateAnimation.fillAfter = true
            translateAnimation.interpolator = AccelerateDecelerateInterpolator()
            val tv = this.findViewWithTag<TextView>(1000 + index)
            // The duration shrinks by 12 ms per letter, so index 0 takes 800 ms and index 5 takes
            // 740 ms, and the letters drift out of phase into a wave.
            translateAnimation.duration = (800 - index * 12).toLong()
            tv.startAnimation(translateAnimation)
        }
    }

    /**
     * Does nothing once the row is gone, so repeated calls from the render and exception callbacks
     * are harmless.
     */
    private fun stopBaseViewLoading() {
        val letterRow = this.findViewWithTag<LinearLayout>(9999)
        if (null != letterRow) {
            for (index in 0 until letterRow.childCount) {
                val textView = letterRow.getChildAt(index)
                // Animations are cancelled before the row is removed, so no infinite animation
                // outlives its view.
                textView.animation.cancel()
            }
            this.removeView(letterRow)
        }
    }

    override fun getLifecycle(): LifecycleRegistry {
        return mLifecycle!!
    }

    /**
     * Only the first call has any effect, because later calls return at once. The registry uses
     * the outer owner as its provider, and every outer event is copied to it before being mapped
     * to the matching Weex activity callback.
     */
    fun bindWith(outerLifecycleOwner: LifecycleOwner) {
        if (isBoundWithLifecycle) return

        isBoundWithLifecycle = true
        if (null == mLifecycle) {
            mLifecycle = LifecycleRegistry(outerLifecycleOwner)
            outerLifecycleRef = WeakReference(outerLifecycleOwner)
        }
        outerLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            mLifecycle?.handleLifecycleEvent(event)
            when (event) {
                Lifecycle.Event.ON_START -> {
                    sdkInstance?.onActivityStart()
                }

                Lifecycle.Event.ON_CREATE -> {
                    sdkInstance?.onActivityCreate()
                }

                Lifecycle.Event.ON_RESUME -> {
                    sdkInstance?.onActivityResume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    sdkInstance?.onActivityPause()
                }

                Lifecycle.Event.ON_STOP -> {
                    sdkInstance?.onActivityStop()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    sdkInstance?.onActivityDestroy()
                    // On destroy the instance is told first and then torn down together with its
                    // message module and log watcher.
                    destroyWeexInstance()
                }

                else -> {
                }
            }
        })
        // This observer is attached to this view's own registry and logs each forwarded event
        // under a tag that includes the app id.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                Timber.tag("EC_Lifecycle_weex_" + (appId ?: "")).i(LogCreator.create(event.name))
            }
        })
    }

    fun getOuterLifecycleOwner(): LifecycleOwner? {
        return outerLifecycleRef?.get()
    }

    /**
     * 获取中心分发点
     */
    fun getECApiWrapperPackage(): ECApiWrapperPackage? {
        // Null until the message module has been built by the factory in `hotReloadWeexInstance`.
        return messageCenter?.apiWrapperPackage
    }

    /**
     * 注册渲染监听
     */
    fun registerRenderListener() {
        // The listener is created only while none exists. `unregisterRenderListener` clears it, so
        // it is rebuilt after each hot reload. The JS log watcher is attached in the same step.
        if (null == renderListener) {
            renderListener = object : IWXRenderListener {
                override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
                    // This goes through the overridden `removeAllViews`, so the skeleton, the
                    // placeholder row and an active error view survive. The Weex root is inserted
                    // at index 0 so those overlays stay drawn above it.
                    removeAllViews()
                    if (null != view) {
                        addView(view, 0)
                    }
                    stopBaseViewLoading()
                }

                /**
                 * 被渲染结束的时候回调
                 */
                override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                    if (EpointUtil.getDebug()) {
                        val duration = System.currentTimeMillis() - renderStartTime
                        // Fixed tag that lets a later render reuse the same duration label instead
                        // of adding another one.
                        val perfId = 1000_08_0001
                        val renderDuration: TextView =
                            this@ECWeexCardView.findViewWithTag(perfId) ?: TextView(
                                context
                            ).apply {
                                setTextSize(10f)
                                setTextColor(Color.RED)
                                gravity = Gravity.END
                                tag = perfId

                                this@ECWeexCardView.addView(this)
                            }
                        renderDuration.text =
                            EpointUtil.getApplication().getString(R.string.ec_render_duration, duration)
                    }
                    // weex脚本执行完毕，可以删除骨架屏了
                    Handler().postDelayed({
                        skeletonView?.finishSkeleton()
                    }, 200L)

                    // A successful render or refresh after a JS error removes the error overlay.
                    // `hasJsException` itself stays set until the instance is destroyed.
                    if (hasJsException) {
                        findViewWithTag<TextView>(errControlTag)?.let {
                            this@ECWeexCardView.removeView(it)
                        }
                    }
                }

                /**
                 * 更新的时候的回调
                 */
                override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                    if (hasJsException) {
                        findViewWithTag<TextView>(errControlTag)?.let {
                            this@ECWeexCardView.removeView(it)
                        }
                    }
                }

                /**
                 * 在渲染出现异常的时候回调
                 */
                override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {
                    // The error is posted to observers first. Then the skeleton and placeholder
                    // are cleared, just as on success, so the card does not stay in a loading
                    // state.
                    errorLiveData.postValue(Exception(msg))

                    // 渲染出错，同样结束骨架屏
                    Handler().postDelayed({
                        skeletonView?.finishSkeleton()
                    }, 200L)

                    stopBaseViewLoading()

                    showErrorViewOrThrowException(msg)
                }
            }

            renderListener?.let { sdkInstance?.registerRenderListener(it) }
            WXLogUtils.setJsLogWatcher(jsWatcher)
        }
    }

    /**
     * Set by `jsWatcher` on any error-level JS log and reset only in `destroyWeexInstance`. While
     * it is set, `removeAllViews` keeps the error overlay.
     */
    var hasJsException = false

    fun showErrorViewOrThrowException(errMsg: String?) {
        // The global callback, when one is set, receives every non-null message. The on-screen
        // overlay appears only when Weex reports a debuggable APK.
        if (ECWeexHelper.onWeexJSException != null && errMsg != null) {
            ECWeexHelper.onWeexJSException?.invoke(errMsg)
        }
        if (WXEnvironment.isApkDebugable()) {
            showErrorView(errMsg)
        }
    }

    /**
     * Builds HTML from the message: the first line becomes an orange italic heading and each other
     * line a white paragraph. Any later line that equals the first line also gets the heading
     * style, because `indexOf` returns the first match.
     */
    fun showErrorView(errMsg: String?) {
        val template = "<div style=\"\">\${template}</div>"
        var htmlContent: String
        if (errMsg.isNullOrEmpty()) {
            htmlContent = template.replace("\${template}", "未知报错")
        } else {
            var format = ""
            errMsg.split("\n").forEach {
                format += if (errMsg.split("\n").indexOf(it) == 0) {
                    "<h1 style=\"margin: 0px; padding: 0px; font-size: 14px; caret-color: rgb(61, 75, 100); color: rgb(61, 75, 100);\"><font color=\"#FF9900\" style=\"font-family: Verdana; font-style: italic; text-decoration: underline;\">$it</font></h1></br>"
                } else {
                    "<p style=\"margin: 0px; padding: 0px; caret-color: rgb(61, 75, 100); color: rgb(61, 75, 100); font-family: &quot;Microsoft YaHei&quot;, Tahoma, Verdana; text-align: left;\"><h4><font color=\"#FFFFFF\" size=\"20pt\" >$it</font><h4></p>"
                }
            }
            htmlContent = template.replace("\${template}", format)
        }
        // From API 24 the compact HTML mode is used. Older versions get the same markup after
        // `convertHtmlText` has rewritten its `rgb()` colors.
        val htmlContentSpanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                htmlContent,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            // 低版本不支持 rgb() 颜色，转换为十六进制
            Html.fromHtml(convertHtmlText(htmlContent))
        }
        // The overlay is created only once and found again by `errControlTag`. It covers the card
        // from 250 dp below the top, on a translucent dark background.
        val tv: TextView = findViewWithTag<TextView>(errControlTag) ?: TextView(context).apply {
            this.tag = errControlTag
            textSize = DensityUtil.dp2px(6f).toFloat()
            setPadding(20, 100, 20, 0)
            height = DensityUtil.dp2px(100f).toInt()
            setBackgroundColor(Color.parseColor("#99333333"))

            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.topMargin = DensityUtil.dp2px(250f).toInt()
            addView(this, params)
        }

        tv.text = htmlContentSpanned
    }

    /**
     * Matches `rgb(a, b, c);` with exactly one space after each comma, as in the style strings
     * above. Group 1 holds the three numbers.
     */
    private val htmlRGBFindRegex = Regex("rgb\\((\\d+, \\d+, \\d+)\\);")
    /**
     * Replaces each matched `rgb(...);` text, including its semicolon, with the hex color from
     * `convertColor`. Matches are collected from the original text, so replacing one cannot hide
     * another.
     */
    private fun convertHtmlText(text: String): String {
        var result = text
        htmlRGBFindRegex.findAll(text).forEach {
            if (it.groupValues.size == 2) {
                result = result.replace(it.groupValues[0], convertColor(it.groupValues[1], it.groupValues[0]))
            }

        }
        return result
    }

    /**
     * Example: "61, 75, 100" splits into 61, 75 and 100, which become 3d, 4b and 64, giving
     * "#3D4B64". A value below 16, such as 5, gets a leading 0 and becomes "05". Input without
     * exactly three parts, or any part that fails to parse, returns `defaultValue` unchanged.
     */
    private fun convertColor(source: String, defaultValue: String): String {
        var outPutColorStr = defaultValue
        val rgb = source.split(",").map { it.trim() }.toList()
        if (rgb.size == 3) {
            try {
                outPutColorStr = StringBuilder().apply {
                    append("#")
                    rgb.forEachIndexed { index, s ->
                        val value = Integer.toHexString(Integer.parseInt(s))
                        append(if (value.length == 1) 0 else "")
                        append(value)
                    }
                }.toString()
                outPutColorStr = outPutColorStr.uppercase()
            } catch (_: Throwable) {
            }
        }

        return outPutColorStr
    }

    /**
     * Attached in `registerRenderListener` and removed in `destroyWeexInstance`. Log callbacks may
     * arrive off the main thread, so the error display is posted to the UI thread.
     */
    val jsWatcher = object : WXLogUtils.JsLogWatcher {
        @Synchronized
        override fun onJsLog(level: Int, log: String) {
            if (level == Log.ERROR) {
                hasJsException = true
                WXSDKManager.getInstance().postOnUiThread({
                    showErrorViewOrThrowException(log)
                }, 0)
            }
        }
    }

    /**
     * Shared tag for the error overlay. It is used by `showErrorView`, by the render callbacks
     * that remove the overlay, and by `removeAllViews`.
     */
    val errControlTag = 1000_08_0000
    /**
     * Clearing the field lets the next `registerRenderListener` call build and attach a new
     * listener.
     */
    fun unregisterRenderListener() {
        renderListener = null
        sdkInstance?.registerRenderListener(null)
    }

    /**
     * 启动微应用
     *
     * @param pageUrl 微应用地址
     */
    fun launch(pageUrl: String?) {
        // 记录开始初始化的时间
        launchStartTime = System.currentTimeMillis()
        // A null or empty URL returns before the app id changes. `launchStartTime` has already
        // been updated at that point.
        if (pageUrl.isNullOrEmpty()) {
            return
        }
        // 统一weex的appId来源：优先取host
        appId = Uri.parse(pageUrl).host ?: pageUrl
        if (null == this.registerTemplateParamsFun) {
            this.registerTemplateParamsFun = ECAppletStorageApi.templateFnMap[this.appId]
        }
        // Needs `lifecycleScope`, so `bindWith` must have run. Download progress is scaled into
        // the first 99 units, unzip progress is added on top of 99, and the final card URL always
        // reaches `renderByUrl`.
        ECWeexCardLauncher(this.lifecycleScope, appId!!, templateParamsFun = registerTemplateParamsFun)
            .downloadListener {
                progressPercentLiveData.postValue(it.getPercent() / 100 * 99)
            }.unzipListener {
                progressPercentLiveData.postValue(it.getPercent() / 100 + 99)
            }.errorListener {
                errorLiveData.postValue(Exception(it.message))
            }.appletCardDetailListener {
                appletCardDetailLiveData.postValue(it)
            }.configListener {
                appletConfigLiveData.postValue(it)
            }.cardLaunch { url ->
                Timber.tag("EC_WeexLauncher").v(LogCreator.create(url))
                // 无论如何都需要render
                renderByUrl(url = url)
            }
    }

    /**
     * 销毁当前weex实例并重新创建，同时注册消息模块
     */
    fun hotReloadWeexInstance() {
        // The old module and instance must be destroyed before the new ones exist, because
        // `destroyWeexInstance` reads `sdkInstance` for the module id and then sets it to null.
        destroyWeexInstance()

        sdkInstance = WXSDKInstance(context)
        registerRenderListener()
        // The factory is tied to the new instance id. Each built module is bound to this view's
        // lifecycle, stored in `messageCenter`, and announced through `initMessageCenterLiveData`
        // on the main thread.
        instanceFactory = object : CustomTypeModuleFactory<ECWeexMessageModule>(
            ECWeexMessageModule::class.java,
            sdkInstance?.mInstanceId
        ) {
            override fun buildInstance(): ECWeexMessageModule {
                messageCenter = super.buildInstance().apply { bindLifecycle(this@ECWeexCardView) }
                lifecycleScope.launch(Dispatchers.Main) {
                    initMessageCenterLiveData.value = true
                }
                return messageCenter!!
            }
        }

        // Registers the factory under the "ejs" name so the new instance builds its message module
        // through it.
        WXSDKEngine.registerModule("ejs", instanceFactory, false)
    }

    /**
     * 销毁消息模块及当前weex实例
     */
    fun destroyWeexInstance() {
        // The module is unregistered while `sdkInstance` still holds its id. Only then is the
        // instance destroyed and cleared. Calling this with nothing set up is harmless, since
        // every step tolerates null.
        messageCenter?.destroy()
        unregisterRenderListener()
        WXSDKEngine.unregisterModule("ejs", sdkInstance?.instanceId, false)
        sdkInstance?.destroy()
        sdkInstance = null
        hasJsException = false
        WXLogUtils.removeJsLogWatcher(jsWatcher)
    }

    fun renderWeexSkeleton(pathName: String) {
        //检测骨架屏
        if (ECHelper.applet_enable_skeleton) {
            val skeletonFile =
                File(
                    pathName.split("/").dropLast(1).drop(1).drop(1).joinToString("/") + "/weex_skeleton_config.json"
                )
            var text = ""
            //有骨架屏配置则读取
            if (skeletonFile.exists() && skeletonFile.isFile) {
                text = skeletonFile.readText()
            }
            //有配置内容才渲染
            if (text.isNotEmpty()) {
                val jsonObject =
                    JSONUtils.toJSON(text)
                val animated = jsonObject["animated"] as String?
                val skeletonModules = jsonObject["skeletonModules"] as JSONArray?
                val modules: MutableList<MutableMap<String, Any>> =
                    mutableListOf<MutableMap<String, Any>>()
                    // A missing or empty "animated" value means animated. Any other value is
                    // animated only when it equals "1", ignoring case.
                    val isAnimated = if (!animated.isNullOrEmpty()) {
                        animated.equals("1", ignoreCase = true)
                    } else {
                        true
                    }
                     if (null != skeletonModules) {
                         for (index in 0 until skeletonModules.size) {
                             val jsModule = skeletonModules[index] as JSONObject
                             val module: MutableMap<String, Any> = HashMap()
                             for (key in jsModule.keys) {
                                 // Every entry of each module object is copied into a plain map. A
                                 // null value would throw here.
                                 module[key] = jsModule[key]!!
                             }
                             modules.add(module)
                         }
                     } else {
                         Timber.tag("EC_Skeleton").i(LogCreator.create("当前没有骨架屏配置参数"))
                     }
                     
                    // Without "skeletonModules" the skeleton is still built, with an empty module
                    // list.
                    skeletonView = ECSkeletonLayout.instance.buildIn(context, this, isAnimated, modules)
                }
            }
    }

    /**
     * The skeleton is drawn and the timer started before the instance is rebuilt. When
     * `needHotReload` is false the current instance is reused as it is.
     */
    fun renderByUrl(
        pageName: String? = null,
        url: String,
        options: MutableMap<String, Any>? = null,
        jsonInitData: String? = null,
        flag: WXRenderStrategy = WXRenderStrategy.APPEND_ASYNC,
        needHotReload: Boolean = true
    ) {
        renderWeexSkeleton(url)
        renderStartTime = System.currentTimeMillis()
        if (needHotReload) {
            hotReloadWeexInstance()
        }
        if (url.contains(".js?")) {
            try {
                val uri = Uri.parse(url).apply {
                    extraParams.clear()
                    queryParameterNames?.forEach { queryKey ->
                        getQueryParameter(queryKey)?.let { value ->
                            extraParams[queryKey] = value
                        }
                    }
                }

                val realUrl = url.substringBefore("?")
                // When the caller passes options, that same map is changed by adding
                // "extra_params".
                val realOptions = options ?: mutableMapOf()
                realOptions["extra_params"] = extraParams
                Timber.tag(withTagSuffix("EC_LoadingUrl")).i(LogCreator.create(realUrl))
                Timber.tag(withTagSuffix("EC_LoadingUrl_Extra")).i(LogCreator.create(realOptions))

                sdkInstance?.renderByUrl(pageName, realUrl, realOptions, jsonInitData, flag)
            } catch (err: Throwable) {
                err.printStackTrace()
                sdkInstance?.renderByUrl(
                    pageName,
                    url,
                    options,
                    jsonInitData,
                    flag
                )
            }
        } else {
            Timber.tag(withTagSuffix("EC_LoadingUrl")).i(LogCreator.create(url))
            Timber.tag(withTagSuffix("EC_LoadingUrl_Extra")).i(LogCreator.create(options))
            sdkInstance?.renderByUrl(pageName, url, options, jsonInitData, flag)
        }
    }

    /**
     * 设置圆角并按轮廓裁剪
     */
    fun setCornerRadius(radius: Float) {
        // The outline is read from the view's current size whenever it is requested, so the
        // rounded clip follows later size changes.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }

    fun callEvent(eventKey: String, extraData: JsonObject? = null) {
        // Does nothing when the message module or its "event" API is not available yet.
        messageCenter?.apiWrapperPackage?.api<ECAppletEventApi>("event")?.let {
            it.callEvent(eventKey, extraData)
        }
    }

    fun render(template: String) {
        sdkInstance?.render(template)
    }

    fun setAppId(appId: String?) {
        this.appId = appId
    }

    override fun provideAppId(): String {
        return appId ?: ""
    }

    /**
     * With app id "demo", "EC_LoadingUrl" becomes "EC_LoadingUrl_weex_demo". Without an app id it
     * becomes "EC_LoadingUrl_weex".
     */
    private fun withTagSuffix(suffix: String): String {
        return if (appId.isNullOrEmpty()) "${suffix}_weex" else "${suffix}_weex_$appId"
    }

    /**
     * Works only when the context is an AppCompatActivity. It finishes that activity and routes to
     * the given URL with forced loading. When the current pageUrl contains "istab", a toast is
     * shown instead and nothing restarts.
     */
    override fun forceLaunch(appid: String, pageUrl: String) {
        if (context is AppCompatActivity) {
            if (this.pageUrl.isNullOrEmpty()) {
                (context as AppCompatActivity).finish()
                // 加载传入的pageUrl
                ECRouterHelper(context as AppCompatActivity)
                    .pageUrl(pageUrl)
                    .forceLoad(true)
                    .route()
            } else {
                // istab页面不允许重加载
                if (!this.pageUrl!!.contains("istab")) {
                    (context as AppCompatActivity).finish()
                    // 加载传入的pageUrl
                    ECRouterHelper(context as AppCompatActivity)
                        .pageUrl(pageUrl)
                        .forceLoad(true)
                        .route()
                } else {
                    ECToastUtil.toastShort("首页模式下的应用无法重启，请手动杀掉app重启应用", 5000)
                }
            }
        }
    }

    /**
     * The loop runs from the last child to the first, so removing a child never shifts an index
     * still to be visited. The skeleton, the placeholder row and, while a JS error is flagged, the
     * error overlay are kept.
     */
    override fun removeAllViews() {
        // 倒序遍历，避免移除子view后下标错位
        for (index in childCount - 1 downTo 0) {
            val child = getChildAt(index)
            if (hasJsException && child.tag == errControlTag) {
                // continue
            } else if (child == skeletonView) {
                // continue
            }else if (child.tag == 9999) {
                // continue
            } else {
                removeView(child)
            }
        }
    }

    /**
     * Each entry of the map becomes a numeric property of a JSON object, which is sent to the card
     * as the "OnNetChanged" event.
     */
    override fun onNetworkChanged(rlt: java.util.HashMap<String, Int>) {
        val netInfo = JsonObject()
        rlt.entries.forEach { (key, value) ->
            netInfo.addProperty(key, value)
        }
        callEvent("OnNetChanged", netInfo)
    }

    override fun onActivityFinish() {
        callEvent("OnPageDestroy")
    }
}
