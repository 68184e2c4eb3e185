/*
 * Connects an ECWebFragment to the bridge API objects held in an ECApiWrapperPackage, and turns
 * the events those APIs emit into changes to the fragment's toolbar, search bar, refresh layout,
 * WebView and state views. bindApis must run first, because it fills the nullable API fields.
 * observeActorEvents then subscribes to whichever of those fields are non-null, plus the audio and
 * location delegators. Most navigator replies go back to the page through callAliveEvent, with the
 * request's "port" attached. onActivityResult fans results out to every wrapped API, and
 * removeObservers detaches the fragment from most of the LiveData it observed.
 */
package com.quaralia.ec.view

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.base.mvvm.widget.IMultiStateLayout
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletAudioApi
import com.quaralia.ec.api.ECAppletDeviceApi
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.api.ECAppletMiniH5Api
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.api.ECAppletUIApi
import com.quaralia.ec.api.ECAppletUtilApi
import com.quaralia.ec.core.bridge.ECApiWrapperPackage
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.utils.ECFileUtil
import com.quaralia.ec.delegators.ECAudioState
import com.quaralia.ec.delegators.ECLocationState
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ui.widget.dialog.factory.ECDialogFactory
import com.quaralia.ec.util.screenshot.ScreenShot
import com.quaralia.platform.log.LogCreator
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.scwang.smart.refresh.header.ClassicsHeader

import java.io.File

import timber.log.Timber

/**
 * 持有所有API，统一观察和解绑其事件
 */
class ECFragmentApiEventDelegator(var fragment: ECWebFragment) {

    /**
     * Kept after bindApis so that onActivityResult can reach every API in the package, including
     * ones without a field of their own here.
     */
    private var wrapperPackage: ECApiWrapperPackage? = null
    /**
     * Each API field is null until bindApis runs, and stays null if the package returns null for
     * its key. Every use below goes through a safe call, so an unbound API's events are simply not
     * observed or answered.
     */
    var navigatorApi: ECAppletNavigatorApi? = null
    var uiApi: ECAppletUIApi? = null
    var deviceApi: ECAppletDeviceApi? = null
    var eventApi: ECAppletEventApi? = null
    var pageApi: ECAppletPageApi? = null
    var runtimeApi: ECAppletRuntimeApi? = null
    var ioApi: ECAppletIOApi? = null
    var miniH5Api: ECAppletMiniH5Api? = null
    var audioApi: ECAppletAudioApi? = null
    var utilApi: ECAppletUtilApi? = null
    var storageApi: ECAppletStorageApi? = null

    /**
     * Looks up each API by its string key and casts it to the nullable type. A null lookup leaves
     * the field null, but an object of another type fails the cast. This must run before
     * observeActorEvents, which only subscribes to fields that are non-null at that moment.
     */
    fun bindApis(wrapperPackage: ECApiWrapperPackage) {
        this.wrapperPackage = wrapperPackage
        eventApi = wrapperPackage.api("event") as ECAppletEventApi?
        deviceApi = wrapperPackage.api("device") as ECAppletDeviceApi?
        ioApi = wrapperPackage.api("io") as ECAppletIOApi?
        miniH5Api = wrapperPackage.api("miniH5") as ECAppletMiniH5Api?
        navigatorApi = wrapperPackage.api("navigator") as ECAppletNavigatorApi?
        pageApi = wrapperPackage.api("page") as ECAppletPageApi?
        runtimeApi = wrapperPackage.api("runtime") as ECAppletRuntimeApi?
        storageApi = wrapperPackage.api("storage") as ECAppletStorageApi?
        uiApi = wrapperPackage.api("ui") as ECAppletUIApi?
        utilApi = wrapperPackage.api("util") as ECAppletUtilApi?
        audioApi = wrapperPackage.api("audio") as ECAppletAudioApi?
    }

    /**
     * Each call registers new Observer instances with the fragment as owner. Calling it again
     * without removeObservers adds a second observer to each LiveData, and every event is then
     * handled twice.
     */
    fun observeActorEvents() {
        // Each event is a pair whose first value is an Int action code. The observer is tied to the
        // fragment's lifecycle, so it only receives events while the fragment is active.
        navigatorApi?.eventLiveData?.observe(fragment, Observer {
            // Navigator replies in this block share one shape: a success JSON from
            // ECCallbackGenerator carrying the payload, plus the request's "port" copied in, sent
            // through callAliveEvent.
            when (it.first) {
                // 直接回调 which = 0
                1 -> {
                    // A null payload ends handling of this event with no reply. The payload must
                    // also carry a "port" string, which is read before anything else.
                    val jsonPack = it.second as JsonObject? ?: return@Observer
                    val port = jsonPack["port"].asString
                    navigatorApi?.callAliveEvent(
                        ECCallbackGenerator.applySuccess(JsonObject().apply {
                            addProperty("which", 0)
                        }).also { json ->
                            json.addProperty("port", port)
                        }
                    )
                }

                // 标题栏切换
                2 -> {
                    val jsonPack = it.second as JsonObject? ?: return@Observer
                    val port = jsonPack["port"].asString
                    // position defaults to 0 when absent and picks the initially shown tab or
                    // title.
                    val paramsJson = it.second?.get("paramsJson")
                    val position = it.second?.get("position")?.asInt ?: 0

                    if (paramsJson?.isJsonObject == true) {
                        val titleWidth = paramsJson.asJsonObject["titleWidth"]?.asInt
                        // Entries of "titles" that Gson cannot read as a string become empty
                        // strings. The list therefore keeps one entry per title, and its indexes
                        // stay aligned with the "which" values sent back.
                        val tabs = paramsJson.asJsonObject.getAsJsonArray("titles")
                            .map {
                                try {
                                    it.asString
                                } catch (e: Exception) {
                                    ""
                                }
                            }
                        // The title count picks the header form: one entry gives a plain title,
                        // two give tabs, and any other count gives a dropdown.
                        if (tabs.size == 1) {
                            fragment.toolbarHelper.setTitle(tabs[0])
                            // Tapping the single title replies with which = 0, the only index.
                            fragment.toolbarBinding.toolbarTitle.setOnClickListener {
                                navigatorApi?.callAliveEvent(
                                    ECCallbackGenerator.applySuccess(JsonObject().apply {
                                        addProperty("which", 0)
                                    }).also { json ->
                                        json.addProperty("port", port)
                                    }
                                )
                            }
                        } else if (tabs.size == 2) {
                            // For two titles, the plain title view is hidden and a TabLayout is
                            // placed in the center container instead.
                            fragment.toolbarHelper.removeExtraTitle()
                            fragment.toolbarBinding.toolbarTitle.visibility = View.GONE
                            val tabLayout = TabLayout(fragment.requireContext()).apply {
                                tabs.forEach {
                                    addTab(newTab().apply { text = it })
                                    isTabIndicatorFullWidth = false
                                    setTabTextColors(
                                        ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_text_secondary),
                                        ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_text_primary)
                                    )
                                    ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_primary_blue)
                                    setTabRippleColorResource(R.color.ec_transparent)
                                }

                                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                                    override fun onTabSelected(tab: TabLayout.Tab?) {
                                        navigatorApi?.callAliveEvent(
                                            ECCallbackGenerator.applySuccess(JsonObject().apply {
                                                // which is the tab's index in the titles list. For
                                                // example, tapping the second tab sends which = 1.
                                                addProperty("which", tab?.position)
                                            }).also {
                                                it.addProperty("port", port)
                                            }
                                        )
                                        val selectedTabView = tab?.customView
                                        if (selectedTabView is TextView) {
                                            selectedTabView.textSize = 16f
                                        }
                                    }

                                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                                        val unselectedTabView = tab?.customView
                                        if (unselectedTabView is TextView) {
                                            unselectedTabView.textSize = 13f
                                        }
                                    }

                                    override fun onTabReselected(tab: TabLayout.Tab?) {
                                        // do nothing
                                    }
                                })
                                // The id lets the ConstraintSet below address this view. addTab
                                // already selected tab 0 before the listener existed, so selectTab
                                // with position 0 is a reselect and sends nothing. With position
                                // 1, onTabSelected fires at once and sends which = 1.
                                id = R.id.toolbar_center_extra
                                selectTab(getTabAt(position))
                            }

                            // Width -1 is MATCH_PARENT. The height copies the container's current
                            // measured height.
                            fragment.toolbarBinding.toolbarCenterContainer.addView(tabLayout, -1,
                                fragment.toolbarBinding.toolbarCenterContainer.measuredHeight
                            )

                            // Cloning after addView includes the new view under its id. This lets
                            // the 100 dp start and end margins be set on it and written back to
                            // the container.
                            val cons = ConstraintSet()
                            cons.clone(fragment.toolbarBinding.toolbarCenterContainer)
                            cons.setMargin(R.id.toolbar_center_extra, ConstraintSet.START, DensityUtil.dp2px(100f))
                            cons.setMargin(R.id.toolbar_center_extra, ConstraintSet.END, DensityUtil.dp2px(100f))
                            cons.applyTo(fragment.toolbarBinding.toolbarCenterContainer)
                        } else {
                            // 其余数量的标题展示为下拉多选栏
                            fragment.toolbarHelper.removeExtraTitle()
                            // The dropdown form shows a down arrow at the end of the title. The
                            // padding of 8 is in pixels, not dp.
                            fragment.toolbarBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ec_ic_arrow_down_dark),
                                null
                            )
                            fragment.toolbarBinding.toolbarTitle.compoundDrawablePadding = 8

                            // Inside the popup listener, position is the picked index and shadows
                            // the outer one. The title shows the picked entry and which carries
                            // the same index, so picking the third item sends which = 2.
                            val dropdownMenu = ECDialogFactory.createPopup(
                                fragment.requireContext(),
                                tabs,
                                listener = { _, _, position ->
                                    fragment.toolbarHelper.setTitle(tabs[position])
                                    navigatorApi?.callAliveEvent(
                                        ECCallbackGenerator.applySuccess(JsonObject().apply {
                                            addProperty("which", position)
                                        }).also {
                                            it.addProperty("port", port)
                                        }
                                    )
                                }
                            ).also { popup ->
                                popup.setOnDismissListener {
                                    // When the popup closes, the down arrow replaces the up arrow
                                    // that was set when it opened.
                                    fragment.toolbarBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ec_ic_arrow_down_dark),
                                        null
                                    )
                                    fragment.toolbarBinding.toolbarTitle.compoundDrawablePadding = 8
                                }
                            }

                            // The title starts at tabs[position]. setTitle returns the view that
                            // takes the click, and clicking it flips the arrow up and opens the
                            // popup.
                            fragment.toolbarHelper.setTitle(tabs[position]).setOnClickListener {
                                fragment.toolbarBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    ContextCompat.getDrawable(
                                        fragment.requireContext(),
                                        R.drawable.ec_ic_arrow_up_dark
                                    ),
                                    null
                                )
                                fragment.toolbarBinding.toolbarTitle.compoundDrawablePadding = 8
                                dropdownMenu.show()
                            }
                        }
                    }
                }

                // 更改大搜索框样式
                9 -> {
                    // Here port is nullable rather than required, so a request without one gets
                    // replies whose "port" is JSON null.
                    val paramsJson = it.second?.get("paramsJson")
                    val port = it.second?.get("port")?.asString
                    if (paramsJson?.isJsonObject == true) {
                        // isShow and isSearchable count as true unless their string value is
                        // exactly "0", so missing keys show the bar and allow typing. A numeric 0
                        // also reads as "0" through Gson.
                        val shouldShowSearchBar = paramsJson.asJsonObject.get("isShow")?.asString != "0"
                        val inputEnabled = paramsJson.asJsonObject.get("isSearchable")?.asString != "0"
                        val placeholder = paramsJson.asJsonObject.get("placeholder")?.asString ?: EpointUtil.getApplication().getString(R.string.ec_please_enter)
                        val jsBridgeText = paramsJson.asJsonObject.get("keyword")?.asString

                        // The bar is restyled first. The keyword, listeners, hint and visibility
                        // below then apply to fragment.searchView as it stands after that call.
                        ECFragmentPageDelegator.updateSearchBarByPageStyle(fragment)
                        // The caret is moved to the end of the keyword. A null keyword skips the
                        // selection step.
                        fragment.searchView?.binding?.etSearch?.setText(jsBridgeText)
                        jsBridgeText?.length?.let { length ->
                            fragment.searchView?.binding?.etSearch?.setSelection(length)
                        }

                        // Each submitted search is sent back as "keyword". These handlers are
                        // registered again every time this event arrives.
                        fragment.searchView?.onSearch { keyword ->
                            navigatorApi?.callAliveEvent(
                                ECCallbackGenerator.applySuccess(JsonObject().apply {
                                    addProperty("keyword", keyword)
                                }).also { json ->
                                    json.addProperty("port", port)
                                }
                            )
                        }

                        // Cancel clears the field and reports an empty keyword, so the page
                        // receives the same reply shape as for a search.
                        fragment.searchView?.binding?.tvCancel?.setOnClickListener {
                            fragment.searchView?.binding?.etSearch?.setText("")
                            navigatorApi?.callAliveEvent(
                                ECCallbackGenerator.applySuccess(JsonObject().apply {
                                    addProperty("keyword", "")
                                }).also { json ->
                                    json.addProperty("port", port)
                                }
                            )
                        }

                        fragment.searchView?.binding?.etSearch?.hint = placeholder
                        // Both focus flags follow isSearchable. With false, the field cannot take
                        // focus by touch, so nothing can be typed into it.
                        fragment.searchView?.binding?.etSearch?.isFocusable = inputEnabled
                        fragment.searchView?.binding?.etSearch?.isFocusableInTouchMode = inputEnabled
                        fragment.searchView?.visibility = if (shouldShowSearchBar) View.VISIBLE else View.GONE
                    }
                }

                // 设置搜索框关键字
                16 -> {
                    val paramsJson = it.second?.get("paramsJson")
                    val port = it.second?.get("port")?.asString
                    if (paramsJson?.isJsonObject == true) {
                        val keyword = paramsJson.asJsonObject.get("keyword")?.asString
                        // No reply is sent when the fragment has no search view, so the page only
                        // hears back when the text was actually set.
                        if (fragment.searchView != null) {
                            fragment.searchView?.binding?.etSearch?.setText(keyword)
                            keyword?.length?.let { length ->
                                fragment.searchView?.binding?.etSearch?.setSelection(length)
                            }
                            navigatorApi?.callAliveEvent(
                                ECCallbackGenerator.applySuccess(JsonObject().apply {
                                    addProperty("keyword", keyword)
                                }).also { json ->
                                    json.addProperty("port", port)
                                }
                            )
                        }
                    }
                }

                // 获取搜索框关键字
                17 -> {
                    val paramsJson = it.second?.get("paramsJson")
                    val port = it.second?.get("port")?.asString
                    // A reply is always sent. The keyword stays empty when paramsJson is not an
                    // object or there is no search view.
                    var keyword = ""
                    if (paramsJson?.isJsonObject == true && fragment.searchView != null) {
                        keyword = fragment.searchView?.binding?.etSearch?.text.toString()
                    }
                    navigatorApi?.callAliveEvent(
                        ECCallbackGenerator.applySuccess(JsonObject().apply {
                            addProperty("keyword", keyword)
                        }).also { json ->
                            json.addProperty("port", port)
                        }
                    )
                }
            }
        })

        pageApi?.eventLiveData?.observe(fragment, Observer {
            when (it.first) {
                // 重新加载页面
                1 -> {
                    // History is cleared before the reload.
                    fragment.wvContainer.clearHistory()
                    fragment.wvContainer.reload()
                }
                // 通知外层页面报错
                3 -> {
                    Timber.tag("EC").e(LogCreator.create(it.second))

                    // Types 0, 1 and 2 select the network, server and timeout messages. Any other
                    // or missing type falls back to the generic page-load message.
                    val resId = when (it.second?.get("type")?.asInt) {
                        0 -> R.string.ec_web_error_network
                        1 -> R.string.ec_web_error_server
                        2 -> R.string.ec_web_error_request_timeout
                        else -> R.string.ec_web_error_pageload
                    }
                    // The error state is shown either way. Only an error view that implements
                    // IMultiStateLayout receives the specific message.
                    fragment.rootBinding.multiStateView.setCurrentViewState(ViewState.UNKNOWN_ERROR)
                    val resultView =
                        fragment.rootBinding.multiStateView.getViewByState(ViewState.UNKNOWN_ERROR)
                    if (resultView is IMultiStateLayout) {
                        resultView.updateDesc(EpointUtil.getApplication().getString(resId))
                    }
                }
            }
        })

        uiApi?.eventLiveData?.observe(fragment, Observer {
            when (it.first) {
                // 开启下拉刷新：此后每次下拉回调页面，不再重新加载
                1 -> fragment.rootBinding.srlRefresh.apply {
                    setEnableRefresh(true)
                    // "color" is read as an Int colour and applied only when the refresh header is
                    // a ClassicsHeader.
                    it.second?.get("color")?.let { c -> (refreshHeader as? ClassicsHeader)?.setAccentColor(c.asInt) }
                    // Each pull reports success to the refresh callback held by uiApi. The refresh
                    // indicator is ended by event 2 below.
                    setOnRefreshListener { uiApi?.refreshCallback?.invokeSuccess() }
                }
                // 停止下拉刷新
                2 -> fragment.rootBinding.srlRefresh.finishRefresh()
            }
        })

        runtimeApi?.eventLiveData?.observe(fragment, Observer {
            when (it.first) {
                // 清空网页历史、缓存和表单数据
                1 -> {
                    fragment.wvContainer.clearHistory()
                    // Passing true also removes the WebView's disk cache files, not only its
                    // memory cache.
                    fragment.wvContainer.clearCache(true)
                    fragment.wvContainer.clearFormData()
                }
                // 定位开始
                2 -> {
                    // STATE_LOCATION is shared with the location delegator observed below, so
                    // either source can switch the same reminder on or off.
                    fragment.updateRemindState(RemindState.STATE_LOCATION, true)
                }
                // 定位结束
                3 -> {
                    fragment.updateRemindState(RemindState.STATE_LOCATION, false)
                }
            }
        })

        ioApi?.eventLiveData?.observe(fragment, Observer {
            when (it.first) {
                1 -> {
                    // 截图当前网页
                    val captureType = it.second?.get("captureType")?.asInt ?: 1
                    val isRealScreenShot = captureType == 1
                    val savePath = ECFileUtil.getTempFolder()
                    val saveFolderFile = File(savePath)
                    // The temp folder is created if missing so ScreenShot has a place to write the
                    // file.
                    if (!saveFolderFile.exists()) {
                        saveFolderFile.mkdirs()
                    }
                    // Files are named by millisecond timestamp, for example 1700000000000.jpg. Two
                    // captures in the same millisecond get the same name.
                    val fileName = "${System.currentTimeMillis()}.jpg"
                    ScreenShot.getInstance().initFromH5(fragment.wvContainer as WebView, savePath, if (isRealScreenShot) "1" else "0", fileName, fragment.activity) {
                        // Here it is the ScreenShot result, which is handed to ioApi to answer the
                        // page.
                        ioApi?.screenShotCallback(it)
                    }.captureScreenWebView()
                }
            }
        })

        eventApi?.eventLiveData?.observe(fragment, Observer {
            // This LiveData emits the code itself rather than a pair, so the value is matched
            // directly.
            when (it) {
                // 网页渲染完成
                1 -> {
                    // postValue queues the switch to the content state on the main thread. The
                    // render timer is then stopped because the page has reported that it finished
                    // rendering.
                    fragment.viewModel.viewStateLiveData.postValue(ViewState.CONTENT)
                    fragment.renderTimer.cancel()
                }
            }
        })

        // Delegators come from a global register. When none is registered, no observer is added.
        // States not listed are ignored.
        ECThirdLibDelegatorRegister.audioDelegator?.provideAudioStateLiveData()?.observe(fragment, Observer {
            when (it) {
                ECAudioState.PLAYING_START -> fragment.updateRemindState(RemindState.STATE_PLAY, true)
                ECAudioState.PLAYING_STOP -> fragment.updateRemindState(RemindState.STATE_PLAY, false)
                ECAudioState.RECORDING_START -> fragment.updateRemindState(RemindState.STATE_RECORD, true)
                ECAudioState.RECORDING_STOP -> fragment.updateRemindState(RemindState.STATE_RECORD, false)
                else -> {}
            }
        })

        ECThirdLibDelegatorRegister.locationDelegator?.provideLocationStateLiveData()?.observe(fragment, Observer {
            when (it) {
                ECLocationState.STARTING -> fragment.updateRemindState(RemindState.STATE_LOCATION, true)
                ECLocationState.STOPPING -> fragment.updateRemindState(RemindState.STATE_LOCATION, false)
                else -> {}
            }
        })
    }

    /**
     * Returns null when eventApi is not bound; otherwise returns whatever eventApi.callEvent
     * returns.
     */
    fun callEvent(eventName: String, extraData: JsonObject? = null): Boolean? {
        return eventApi?.callEvent(eventName, extraData)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every wrapper in the package is asked for its API through provideApi, not only the
        // fields above. Only APIs implementing IECApiActivityResultCallable receive the result,
        // each with the same three arguments.
        wrapperPackage?.apiWrappers?.forEach {
            val api = it.value.provideApi()
            if (api is IECApiActivityResultCallable) {
                (api as IECApiActivityResultCallable).onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Removes every observer owned by the fragment from the LiveData of six APIs: ui, navigator,
     * device, page, runtime and io.
     */
    fun removeObservers() {
        uiApi?.eventLiveData?.removeObservers(fragment)
        navigatorApi?.eventLiveData?.removeObservers(fragment)
        deviceApi?.eventLiveData?.removeObservers(fragment)
        pageApi?.eventLiveData?.removeObservers(fragment)
        runtimeApi?.eventLiveData?.removeObservers(fragment)
        ioApi?.eventLiveData?.removeObservers(fragment)
    }
}
