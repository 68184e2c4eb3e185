/*
 * Marks every stored maintenance notice as read in one request. It collects their ids into a JSON
 * array, clears the shared list and sends the ids through MaintenanceApiCall.noticeRead on
 * switched schedulers, with no handling of the outcome.
 */
package com.quaralia.workplatform.features.helpercenter

import androidx.lifecycle.ViewModel
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.workplatform.data.restapi.api.MaintenanceApiCall
import com.quaralia.workplatform.helper.WplHelperCenterHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class WplMaintenanceNoticeViewModel : ViewModel() {
    /**
     * 一键已读通知接口
     */
    fun setMaintenanceRead() {
        val dataArr = WplHelperCenterHelper.maintenanceList
        //将展示的通知内容的id装进数组
        if (dataArr != null) {
            val idArr = JsonArray()
            for (data in dataArr) {
                idArr.add(data.id)
            }
            // The list is cleared before the request is made, whatever the request's outcome.
            WplHelperCenterHelper.maintenanceList = null
            val noticeObservable = MaintenanceApiCall.noticeRead(idArr, "0", 1)
            // If noticeRead returns null, nothing is subscribed, even though the list has already
            // been cleared.
            noticeObservable?.compose(Transformer.switchSchedulers())?.subscribe(object :
                DataObserver<JsonObject>() {
                override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                }

                override fun onSuccess(data: JsonObject?) {
                }

            })

        }
    }
}
