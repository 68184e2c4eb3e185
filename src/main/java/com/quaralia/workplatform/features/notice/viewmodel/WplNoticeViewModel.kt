/*
 * Loads notices page by page and sends two per-notice actions to the server. The first
 * getNoticeList call posts the list held by WplNoticeHelper and advances the page counter. Later
 * calls fetch page currentPageIndex through MessageApiCall, post the parsed "infolist" and advance
 * only on success. Callers read noticeListLiveData together with hasMoreLiveData to decide whether
 * to request another page. noticeLater turns a delay into minutes before sending it, and setRead
 * routes a read-status change through PluginRouter.
 */
package com.quaralia.workplatform.features.notice.viewmodel

import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.data.restapi.api.MessageApiCall
import com.quaralia.workplatform.features.notice.bean.WplNoticeInfoBean
import com.quaralia.workplatform.helper.WplNoticeHelper
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.uber.autodispose.AutoDispose
import java.util.Calendar
import java.util.HashMap

class WplNoticeViewModel : BaseViewModel() {
    /**
     * 通知列表
     */
    var noticeListLiveData = SingleLiveData<ArrayList<WplNoticeInfoBean>>()

    /**
     * 是否有下一页
     */
    var hasMoreLiveData = SingleLiveData<Boolean>()

    /**
     * 当前页号
     */
    private var currentPageIndex = 1

    /**
     * 分页每页最大个数
     */
    private val pageSize = 10

    /**
     * 获取通知列表
     */
    fun getNoticeList() {
        // 单页显示，数据由本地提供。分页时，从网络请求第二页开始
        if (currentPageIndex == 1) {
            noticeListLiveData.postValue(WplNoticeHelper.noticeList)
            // More pages are signalled only when the local list fills a whole page: 10 local
            // notices with pageSize 10 posts true, while 7 posts false.
            hasMoreLiveData.postValue(WplNoticeHelper.noticeList.size >= pageSize)
            // The counter becomes 2, so every later call takes the network branch and the local
            // list is served once per view model.
            currentPageIndex++
        } else {
            // If getAllNotice returns null, the safe calls skip the request and neither LiveData
            // is posted. AutoDispose ends the subscription with this view model.
            MessageApiCall.getAllNotice(currentPageIndex, pageSize)?.compose(Transformer.switchSchedulers())
                    ?.`as`(AutoDispose.autoDisposable(this))
                    ?.subscribe(object : DataObserver<JsonObject>() {
                        override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                            // The page index is not advanced, so the next call retries this page.
                            hasMoreLiveData.postValue(true)
                        }

                        override fun onSuccess(data: JsonObject?) {
                            // Reads the "infolist" array into beans; null data or a missing field
                            // gives a null list.
                            val noticeList: ArrayList<WplNoticeInfoBean>? =
                                    WplNoticeHelper.gson.fromJson(data?.get("infolist"),
                                            object : TypeToken<ArrayList<WplNoticeInfoBean>?>() {}.getType())

                            // A null list leaves the last posted page in place, but hasMore below
                            // still becomes false.
                            if (noticeList != null) {
                                noticeListLiveData.postValue(noticeList)
                            }

                            // A short page ends paging: 4 items against pageSize 10 posts false.
                            hasMoreLiveData.postValue((noticeList?.size ?: 0) >= pageSize)
                            currentPageIndex++
                        }

                    })
        }
    }

    /**
     * 稍后提醒。
     * @param laterTime 时间，单位分钟
     * 为1440时，取wpl_notice_remind_time的配置值，默认为8，表示第二天8点
     */
    fun noticeLater(notice: WplNoticeInfoBean, laterTime: Int) {
        var realLaterTime = laterTime
        // Only 1440 with a non-empty configured hour is replaced; any other delay is sent
        // unchanged.
        if (laterTime == 1440 && !TextUtils.isEmpty(EpointUtil.getApplication().getString(R.string.wpl_notice_remind_time))) {
            // 当前时间
            val nowTimeMills = System.currentTimeMillis()
            // 明天指定时分的时间
            val tomorrowTime = Calendar.getInstance()
            tomorrowTime.add(Calendar.DAY_OF_YEAR, 1)
            // The hour comes from the resource string and falls back to 8 if it does not parse.
            tomorrowTime.set(Calendar.HOUR_OF_DAY, StringUtil.parse2int(EpointUtil.getApplication().getString(R.string.wpl_notice_remind_time), 8))
            tomorrowTime.set(Calendar.SECOND, 0)
            tomorrowTime.set(Calendar.MINUTE, 0)
            tomorrowTime.set(Calendar.MILLISECOND, 0)
            // 明天指定时分，与当前时间的差值，（单位分钟）
            realLaterTime = StringUtil.parse2int((tomorrowTime.timeInMillis - nowTimeMills) / 60000)
        }

        // The result is ignored: both callbacks are empty, and unlike the list request this one is
        // not bound with AutoDispose.
        MessageApiCall.noticeLater(notice.messageguid ?: "", realLaterTime)?.compose(Transformer.switchSchedulers())
                ?.subscribe(object : DataObserver<JsonObject>() {
                    override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                    }

                    override fun onSuccess(data: JsonObject?) {

                    }

                })
    }

    /**
     * 通知状态设置为已读
     */
    fun setRead(notice: WplNoticeInfoBean) {
        // A null messageguid is sent as an empty string.
        val methodData = notice.messageguid ?: ""
        val params = HashMap<String, String>()
        params["method"] = "setStatusByMessageguid"
        params["messageguid"] = methodData
        params["status"] = "1"
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.serverOperation", params, null)
    }
}
