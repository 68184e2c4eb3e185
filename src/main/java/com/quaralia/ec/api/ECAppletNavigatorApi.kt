/*
 * Connects web-page requests for the navigation bar, status bar and search bar to the hosting
 * fragment or activity. Each handler checks the lifecycle owner's type and then does one of two
 * things: it changes the toolbar directly, or it posts an (event code, JSON) pair on eventLiveData
 * for an observer to act on. It then reports back through the supplied callback. Handlers that
 * take a port store their callback in callbackPool under that port, so later clicks or search
 * results can reach the page through callAliveEvent. A later registration on the same port
 * replaces the earlier callback.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.view.BaseControlFragment
import com.quaralia.core.util.EpointUtil.getApplication
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * 导航栏相关接口
 */
open class ECAppletNavigatorApi : IECApi {
    /**
     * These codes are the first element of the pairs posted on eventLiveData, and observers switch
     * on them. The JSON second element carries "port" plus the caller's raw params under
     * "paramsJson".
     */
    companion object {
        // 设置title
        const val SET_TITLE = 1

        // 设置多title
        const val SET_MULTI_TITLE = 2

        // 设置搜索栏
        const val SET_SEARCH_BAR = 9

        // 设置搜索内容
        const val SET_SEARCH_WORD = 16
        //  获取搜索词
        const val GET_SEARCH_WORD = 17
    }


    /**
     * Carries the work the handlers pass to an observer; it is fed with postValue, so observers
     * receive each pair asynchronously rather than inside the handler call.
     */
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject>>()

    // 返回事件回调池
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()

    // 用于存储需要进行searchWord回调的port
    val searchWordPortSet = HashSet<String>()

    // 长期监听事件池
    private val longTermEventPool = HashMap<String, Pair<String, (JsonObject) -> Unit>>()


    /**
     * 显示标题栏
     */
    open fun show(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Only BaseControlFragment exposes the toolbar binding, so any other owner, including a
        // plain Activity, receives the failure message.
        if (lifecycleOwner is BaseControlFragment) {
            lifecycleOwner.toolbarBinding.toolbarContainer.visibility = View.VISIBLE
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 隐藏标题栏
     */
    open fun hide(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner is BaseControlFragment) {
            lifecycleOwner.toolbarBinding.toolbarContainer.visibility = View.GONE
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 隐藏返回按钮
     */
    open fun hideBackBtn(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner is BaseControlFragment) {
            // Looks the view up by the id toolbar_left_a, the same id setLeftBtn adds its view
            // under; if no such view exists, nothing is hidden but success is still reported.
            val leftView = lifecycleOwner.toolbarHelper.toolbarBinding.leftContainer.findViewById<View>(R.id.toolbar_left_a)
            if (leftView != null) {
                leftView.visibility = View.GONE
            }
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 设置标题栏
     */
    open fun setTitle(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing title becomes the empty string, so the toolbar title is cleared rather than
        // kept.
        val title = params?.get("title")?.asString ?: ""
        val subTitle = params?.get("subTitle")?.asString
        // clickable is read here with asInt and again at the storage check with asString; a JSON
        // value of 1 or "1" gives 1 and "1" respectively, so both checks agree for either form.
        val clickable = params?.get("clickable")?.asInt
        val direction = params?.get("direction")?.asString
        if (lifecycleOwner is ECWebFragment) {
            // Keeps the fragment from later replacing this title with the page's HTML title tag.
            lifecycleOwner.allowLoadTitleFromHtmlTag = false
            lifecycleOwner.toolbarHelper.setTitle(title)
            if (!subTitle.isNullOrEmpty()) {
                lifecycleOwner.toolbarHelper.setSubTitle(subTitle)
            }
            if (clickable == 1) {
                val titleTextView = lifecycleOwner.toolbarBinding.toolbarTitle
                titleTextView.compoundDrawablePadding = DensityUtil.dp2px(8f)
                // The arrow points up only when direction is exactly "top"; any other value, or
                // none, gives the down arrow, placed at the end side of the title.
                titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(lifecycleOwner.requireContext(), if (direction == "top") R.drawable.ec_ic_arrow_up_dark else R.drawable.ec_ic_arrow_down_dark), null)
                // Looks up callbackPool at click time, so the click reaches whichever callback is
                // stored for the port then, not necessarily this call's.
                titleTextView.setOnClickListener {
                    if (!port.isNullOrEmpty()) {
                        callbackPool[port]?.invokeSuccess()
                    }
                }
            }
            // With a clickable title, the callback is held pending until a title click; otherwise
            // success is reported at once.
            if (!port.isNullOrEmpty() && params?.get("clickable")?.asString == "1") {
                callbackPool[port] = callback
            } else {
                callback?.invokeSuccess()
            }
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 设置多层标题
     */
    open fun setMultiTitle(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                      callback: ((JsonObject) -> Unit)?) {
        // A port is required because the result is delivered later through callbackPool.
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        if (lifecycleOwner is ECWebFragment) {
            try {
                val titleJson = params?.get("titles")
                // titles must be a non-empty JSON array; an object, a string, a missing key or []
                // all fail here.
                if (titleJson !is JsonArray || titleJson.size() == 0) {
                    callback?.invokeFail("titles not valid")
                    return
                }
                lifecycleOwner.allowLoadTitleFromHtmlTag = false
                val invokeParamsJson = JsonObject()
                // The whole params object is wrapped, not just the titles, so the observer sees
                // every field the page sent.
                invokeParamsJson.add("paramsJson", params)
                invokeParamsJson.addProperty("port", port)
                eventLiveData.postValue(
                    Pair(
                        SET_MULTI_TITLE,
                        invokeParamsJson
                    )
                )
                // The observer answers through this stored callback once it handles the posted
                // pair.
                callbackPool[port] = callback
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.invokeFail(e.toString())
            }
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * hook返回事件
     */
    open fun hookBackBtn(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                    callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        val registerParams = JsonObject()
        // The back-button hook is registered through the "event" API wrapper under the key
        // "OnClickNbBack", and that wrapper answers the callback. If wrapperPackage or the wrapper
        // is null, the call is skipped and the callback is not invoked.
        registerParams.addProperty("key", "OnClickNbBack")
        registerParams.addProperty("port", port)
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wrapperPackage?.provideApiWrapper("event")?.invoke(
                port,
                "registerEvent",
                registerParams,
                callback
            )
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * hook系统返回事件，注意仅仅是hook，不会直接进行返回操作
     */
    open fun hookSysBack(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                    callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        val registerParams = JsonObject()
        // Uses "OnClickBack" rather than the toolbar's "OnClickNbBack", so the system back key and
        // the toolbar back button are hooked separately.
        registerParams.addProperty("key", "OnClickBack")
        registerParams.addProperty("port", port)
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.wrapperPackage?.provideApiWrapper("event")?.invoke(
                port,
                "registerEvent",
                registerParams,
                callback
            )
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 设置左侧按钮
     */
    open fun setLeftBtn(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                   callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        if (lifecycleOwner is ECWebFragment) {
            // The view is added under toolbar_left_a, so it takes the back button's slot. A click
            // sends {"port": port} to callAliveEvent, which strips the port and passes an empty
            // object to the stored callback.
            lifecycleOwner.toolbarHelper.addLeftView(ECPrimeAuxiliaryView(lifecycleOwner.requireContext(), false, true, true).apply {
                setOnLeftListener {
                    val retParams = JsonObject().apply {
                        addProperty("port", port)
                    }
                    callAliveEvent(retParams)
                }
            }, R.id.toolbar_left_a)
        }
        // The callback is stored even when the owner is not an ECWebFragment, and no failure is
        // reported in that case; it fires only on clicks.
        callbackPool[port] = callback
    }

    /**
     * 设置右侧按钮
     */
    open fun setRightBtn(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                    callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        val text = params?.get("text")?.asString
        val imageUrl = params?.get("imageUrl")?.asString
        // which 0 selects slot a and 1 selects slot b; any other value, for example 2 or -1,
        // selects slot c.
        val which = params?.get("which")?.asInt ?: 0
        val btnWidth = params?.get("btnWidth")?.asFloat
        // The button is shown unless isShow reads exactly "0"; a missing key shows it, and a
        // number 0 reads as "0" and hides it.
        val isShow = params?.get("isShow")?.asString != "0"
        if (lifecycleOwner is ECWebFragment) {
            // 右侧按钮id
            val rightBtnId = when (which) {
                0 -> R.id.toolbar_right_a
                1 -> R.id.toolbar_right_b
                else -> R.id.toolbar_right_c
            }
            if (isShow) {
                // The slot is made visible before any new view is added; if both imageUrl and text
                // are empty, only the existing view in that slot is shown.
                lifecycleOwner.toolbarHelper.toolbarBinding.rightContainer.findViewById<View>(rightBtnId)?.visibility =
                    View.VISIBLE
                // imageUrl takes priority, so text is ignored whenever an image URL is given.
                if (!imageUrl.isNullOrEmpty()) {
                    lifecycleOwner.toolbarHelper.addRightView(
                        ImageView(lifecycleOwner.context).apply {
                            // Loading is delegated; if no image delegator is registered, the
                            // ImageView stays empty.
                            ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
                                getApplication(),
                                imageUrl,
                                this,
                                null,
                                null
                            )
                            // The icon is tinted with the title's default text color unless
                            // isImageAlwaysOriginal is 1.
                            if (params?.get("isImageAlwaysOriginal")?.asInt != 1) {
                                // 图标色默认与title字体色保持一致
                                setColorFilter(lifecycleOwner.toolbarHelper.toolbarBinding.toolbarTitle.textColors.defaultColor)
                            }
                        },
                        rightBtnId,
                        btnWidth
                    ).setOnClickListener {
                        val retParams = JsonObject().apply {
                            addProperty("port", port)
                        }
                        callAliveEvent(retParams)
                    }
                } else if (!text.isNullOrEmpty()) {
                    // For example, "#FF0000" parses to red, and a missing textColor yields null.
                    // An unparseable string throws IllegalArgumentException, which reports failure
                    // and returns before the callback is stored.
                    val textColor = try {
                        params?.get("textColor")?.asString.let {
                            if (it != null) Color.parseColor(it) else null
                        }
                    } catch (e: IllegalArgumentException) {
                        callback?.invokeFail(e.toString())
                        return
                    }
                    lifecycleOwner.toolbarHelper.addRightTextView(
                        text,
                        rightBtnId,
                        btnWidth,
                        textColor
                    ).setOnClickListener {
                        val retParams = JsonObject().apply {
                            addProperty("port", port)
                        }
                        callAliveEvent(retParams)
                    }
                }
            } else {
                // INVISIBLE keeps the slot's space, so the other right-side buttons do not shift.
                lifecycleOwner.toolbarHelper.toolbarBinding.rightContainer.findViewById<View>(rightBtnId)?.visibility =
                    View.INVISIBLE
            }
        }
        // No immediate success is sent on this path; the stored callback is invoked only by later
        // button clicks.
        callbackPool[port] = callback
    }

    /**
     * 显示状态栏
     */
    open fun showStatusBar(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A fragment that is not attached has no activity, which leads to the failure branch
        // below.
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            else -> null
        }
        if (activity != null) {
            DeviceUtil.setStatusBarVisibility(activity, true)
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 隐藏状态栏
     */
    open fun hideStatusBar(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            else -> null
        }
        if (activity != null) {
            DeviceUtil.setStatusBarVisibility(activity, false)
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
        }
    }

    /**
     * 设置搜索栏
     */
    open fun setSearchBar(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                     callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // The owner's type is not checked here; the observer of SET_SEARCH_BAR does the work and
        // answers through the stored callback.
        searchWordPortSet.add(port)
        callbackPool[port] = callback
        eventLiveData.postValue(
            Pair(
                SET_SEARCH_BAR,
                JsonObject().apply {
                    addProperty("port", port)
                    // If params is null, Gson stores JsonNull under "paramsJson" rather than
                    // omitting the key.
                    add("paramsJson", params)
                }
            )
        )
    }

    /**
     * 设置搜索词
     */
    open fun setSearchWord(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                      callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        eventLiveData.postValue(
            Pair(
                SET_SEARCH_WORD,
                JsonObject().apply {
                    addProperty("port", port)
                    add("paramsJson", params)
                }
            )
        )
        searchWordPortSet.add(port)
        callbackPool[port] = callback
    }

    /**
     * 获取SearchWord
     */
    open fun getSearchWord(lifecycleOwner: LifecycleOwner, port: String?, params: JsonObject?,
                      callback: ((JsonObject) -> Unit)?) {
        if (port.isNullOrEmpty()) {
            callback?.invokeFail(getApplication().getString(R.string.ec_error_empty_port))
            return
        }
        // No result is returned here; the callback waits in callbackPool for the search word to be
        // reported under this port.
        eventLiveData.postValue(
            Pair(
                GET_SEARCH_WORD,
                JsonObject().apply {
                    addProperty("port", port)
                    add("paramsJson", params)
                }
            )
        )
        searchWordPortSet.add(port)
        callbackPool[port] = callback
    }

    /**
     * 调用返回事件（可多次调用）
     */
    open fun callAliveEvent(backParams: JsonObject, eventName: Int? = null) {
        // A port is used only when present and not JSON null; a numeric port is turned into its
        // string form by asString.
        val port = if (backParams.has("port") && !backParams.get("port").isJsonNull) backParams.get(
            "port"
        ).asString else null
        if (port != null) {
            // Removing "port" changes the caller's object, so the callback sees only the other
            // fields; for example, {"port":"p1","keyword":"a"} reaches the callback as
            // {"keyword":"a"}.
            backParams.remove("port")
            val callback = callbackPool[port]
            // An unknown port or a null stored callback does nothing. The entry is left in place,
            // so the same port can be answered again.
            callback?.invoke(backParams)
        }
    }

    /**
     * 调用长期监听事件
     */
    open fun callLongTermEvent(
        eventKey: String?,
        extraData: JsonObject? = null,
    ): Boolean {
        // An empty key, or a key with no registration, returns false without invoking anything.
        return if (eventKey.isNullOrEmpty() || longTermEventPool[eventKey] == null) {
            false
        } else {
            // When extraData is given it is modified in place: "ecLongTermPort" is set to the port
            // stored with the key before the data is delivered.
            val data = extraData ?: JsonObject()
            data.addProperty("ecLongTermPort", longTermEventPool[eventKey]?.first)
            longTermEventPool[eventKey]?.second?.invokeSuccess(
                data
            )
            false
        }
    }
}
