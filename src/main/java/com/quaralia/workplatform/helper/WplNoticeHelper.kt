/*
 * Keeps the queue of forced notices and drives their floating display and auto-hide countdown.
 * Notices enter noticeList from a server fetch in getNotice or from a push payload in
 * dealPushNotice, and each change posts true to noticeVisibleLiveData so observers redraw.
 * openNotice drops the chosen notice, refills the floating subset in showNoticeList and opens its
 * target. The start, pause and continue calls share countDownDisposable and lastTime, so pausing
 * keeps the elapsed seconds and continuing resumes from them; when the countdown finishes it posts
 * false.
 */
package com.quaralia.workplatform.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.quaralia.app.R
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.workplatform.data.restapi.api.MessageApiCall
import com.quaralia.workplatform.features.notice.bean.WplNoticeInfoBean
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 弹窗中心
 */
object WplNoticeHelper {

    /**
     * Holds the running countdown; autoClose replaces it and pauseAutoClose disposes it.
     */
    var countDownDisposable: Disposable? = null
    /**
     * Posts true when notices change and should show, and false when the countdown completes.
     */
    var noticeVisibleLiveData = SingleLiveData<Boolean>()

    val gson: Gson = Gson()

    /**
     * Newest first: pushed notices go in at index 0, and a non-empty server fetch replaces the
     * whole list, pushed ones included.
     */
    val noticeList: ArrayList<WplNoticeInfoBean> = ArrayList()

    /**
     * The notices shown as floating items; openNotice refills it from noticeList.
     */
    val showNoticeList: ArrayList<WplNoticeInfoBean> = ArrayList()

    /**
     * Last second the countdown emitted. With countDownTime 5 and a pause after emitting 2,
     * continuing runs intervalRange(2, 3), which emits 2, 3 and 4.
     */
    var lastTime: Long = 0
    //悬浮的弹窗条数
    const val FLOAT_NOTICE_SIZE: Int = 3
    //弹窗标识extra
    const val EXTEA_NOTICE_TAG: String = "noticeTag"

    var pageUrlTag: String? = ""

    // 弹窗功能是否开启
    fun isNoticeOpen(): Boolean {
        // Enabled only when the resource string is exactly "1".
        return EpointUtil.getApplication().getString(R.string.wpl_forcenotice_open) == "1"
    }

    // 悬浮弹窗时间
    val countDownTime: Int by lazy {
        // Read once per process; 5 is the default passed to parse2int.
        StringUtil.parse2int(LocalKVUtil.getConfigValue("notice-disappear-time"), 5)
    }

    /**
     * 获取最新弹窗
     */
    fun getNotice() {

        if (!isNoticeOpen()) return

        // Requests page 1 with a page size of 10.
        MessageApiCall.getAllNotice(1, 10)
            ?.compose(Transformer.switchSchedulers())
            ?.subscribe(object : DataObserver<JsonObject>() {
                override fun onSuccess(data: JsonObject?) {
                    // Gson returns null for a missing "infolist" or null data, and the check below
                    // handles that.
                    val infoList = gson.fromJson<java.util.ArrayList<WplNoticeInfoBean>>(
                        data?.get("infolist"),
                        object : TypeToken<ArrayList<WplNoticeInfoBean>>() {}.type
                    )
                    // An empty or missing result leaves the current list untouched.
                    if (!infoList.isNullOrEmpty()) {
                        noticeList.clear()
                        noticeList.addAll(infoList)
                        noticeVisibleLiveData.postValue(true)
                    }
                }

                // Errors are ignored and the current list is kept.
                override fun onError(code: Int, errorMsg: String, info: JsonObject) {

                }
            })
    }

    /**
     * 处理push弹窗消息  true：属于弹窗消息   false：不属于
     */
    fun dealPushNotice(noticeStr: String): Boolean {
        if (!isNoticeOpen()) return false

        val noticeInfoBean = WplNoticeInfoBean()

        // Parsing and the title and content reads sit outside the try, so malformed text throws
        // out to the caller.
        val jsonObject = JsonParser.parseString(noticeStr).asJsonObject

        if (!jsonObject["title"].isJsonNull)
            noticeInfoBean.typename = jsonObject["title"].asString
        if (!jsonObject["content"].isJsonNull)
            noticeInfoBean.pushinfo.title = jsonObject["content"].asString

        try {
            // A missing key or non-string value inside customContent throws; the catch swallows
            // it, and the method returns false.
            if (jsonObject.has("customContent") && !jsonObject["customContent"].isJsonNull) {
                val custom = jsonObject["customContent"].asJsonObject
                if (custom["forcenotice"].asString == "1") {
                    noticeInfoBean.messageguid = custom["messageguid"].asString
                    noticeInfoBean.pushinfo.urltype = custom["urltype"].asString
                    noticeInfoBean.pushinfo.url = custom["url"].asString
                    noticeList.add(0, noticeInfoBean)
                    noticeVisibleLiveData.postValue(true)
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 打开弹窗逻辑
     */
    fun openNotice(lifecycleOwner: LifecycleOwner, notice: WplNoticeInfoBean) {
        // 移除弹窗
        noticeList.remove(notice)
        // 如果关闭的是悬浮框 增加一条
        if (showNoticeList.contains(notice)) {
            showNoticeList.remove(notice)
            // Takes noticeList[2] into slot 2. This fits when showNoticeList holds the first three
            // entries of noticeList: removing one leaves two shown, and noticeList[2] is the first
            // not yet shown.
            if (noticeList.size >= FLOAT_NOTICE_SIZE) {
                showNoticeList.add(FLOAT_NOTICE_SIZE - 1, noticeList[FLOAT_NOTICE_SIZE - 1])
            }
            noticeVisibleLiveData.postValue(true)
        }

        WplOpenUtil.openNotice(
            lifecycleOwner,
            notice.pushinfo.url,
            notice.pushinfo.androidenter,
            notice.pushinfo.urltype,
            notice.pushinfo.params
        )
    }

    // 开始倒计时
    fun startAutoClose() {
        // Resets the elapsed seconds so a fresh countdown runs the full countDownTime.
        lastTime = 0
        autoClose()
    }

    // 暂停倒计时
    fun pauseAutoClose() {
        // Leaves lastTime as it is so continueAutoClose can resume from it.
        countDownDisposable?.dispose()
    }

    // 继续倒计时
    fun continueAutoClose() {
        autoClose()
    }

    private fun autoClose() {
        // Disposes any earlier countdown so only one runs at a time.
        countDownDisposable?.let {
            if (!it.isDisposed)
                countDownDisposable?.dispose()
        }
        // Emits from lastTime up to countDownTime - 1 at one-second steps with no initial delay.
        // It is bound to the process lifecycle, so it stops when the app process lifecycle ends.
        countDownDisposable = Observable.intervalRange(
            lastTime, countDownTime - lastTime,
            0, 1, TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .doOnNext { lastTime = it }
            .doOnComplete {
                lastTime = 0
                noticeVisibleLiveData.postValue(false)
            }.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get())))
            .subscribe()
    }

}
