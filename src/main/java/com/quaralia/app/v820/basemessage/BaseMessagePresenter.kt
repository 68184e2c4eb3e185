/*
 * Drives one message list, where messageType 0 means message-center messages, 1 means IM messages
 * and any other value means both. It takes Observables of BaseMessageBean lists from
 * BaseMessageModel and returns the results to the fragment's callbacks. start() loads the local
 * list and then asks for updates, and for types other than 0 it also logs in to IM. onResume
 * repeats that login only once a login started by start() has succeeded. Incoming MessageEvents
 * choose by type code which part to refresh, and every refresh is held in disposables until
 * onDestory cancels it.
 */
package com.quaralia.app.v820.basemessage

import android.text.TextUtils

import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.util.FrameTrackRecord
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.control.IPageControl
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections

/**
 * 消息列表逻辑处理
 */
open class BaseMessagePresenter(var messageType:Int = 0,var control: IPageControl? = null, var view: BaseMessageFragment? = null, var isFromLogin: Int = initialFromLogin(view)) {

    companion object {
        /**
         * 通讯登录中
         */
        const val IM_LOGINING_CODE = 0

        /**
         * 通讯登录成功
         */
        const val IM_LOGIN_SUCCESS_CODE = 1

        /**
         * 通讯登录失败
         */
        const val IM_LOGIN_FAIL_CODE = 2

        /**
         * 通讯连接中
         */
        const val IM_LOGIN_CONNECTING_CODE = 4

        /**
         * Lives in the companion, so it is shared by all presenters in the process and only the
         * first 3280 event handled by any of them has an effect.
         */
        var COLD_START_APP_FLAG = false

        /**
         * Default for isFromLogin: an intent with resetTab=0 and fromlogin=1 gives 1, and
         * resetTab=1 or no view gives 0, whatever fromlogin holds.
         */
        private fun initialFromLogin(view: BaseMessageFragment?): Int {
            val resetTabFlag = view?.activity?.intent?.getIntExtra("resetTab",0) ?: 0
            return if (resetTabFlag == 1 || view == null) 0 else view.activity?.intent?.getIntExtra("fromlogin", 0) ?:0
        }
    }

    /**
     * 页面逻辑处理
     */

    var model: BaseMessageModel = BaseMessageModel()

    var disposables = CompositeDisposable()

    /**
     * Set to false when start() logs in and back to true only on login success, so onResume does
     * not start a second login while the first is pending.
     */
    var loginimOnResume: Boolean = true


    open fun start() {
        getMessageList()
        // Type 0 and the combined types request a message-center update after the local list has
        // been shown.
        if(messageType != 1) {
            onRefreshListData(model.updateCenterMessage())
        }
        if (messageType != 0) {
            loginimOnResume = false
            // isFromLogin 1 logs in with isUserLoginId true, and any other value with false.
            loginIM(isFromLogin == 1)
        }
    }



    /**
     * 重发登录监听
     */
    open fun loginIM() {
        loginIM(true)
    }

    open fun getPcState(){
        model.getPCStatus(object : SimpleCallBack<JsonObject>{
            override fun onResponse(obj: JsonObject?) {
                obj?.let {
                    // The three fields are read as strings and passed to the view unchanged.
                    val state = it.get("state").asString
                    val device = it.get("devicestring").asString
                    val mutmobilenoti = it.get("mutmobilenoti").asString
                    view?.onPcStateChange(state, device, mutmobilenoti)
                }
            }

            // On failure the view keeps its last PC state.
            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
            }
        })
    }
    open fun getMessageList(){
        when (messageType) {
            0 -> {
                getCenterMessage()
            }
            1 -> {
                getIMMessage()
            }
            else -> {
                getAllMessage()
            }
        }
    }
    open fun updateMessageList(){
        when (messageType) {
            0 -> {
                onRefreshListData(model.updateCenterMessage())
            }
            1 -> {
                onRefreshListData(model.updateIMMessage())
            }
            else -> {
                onRefreshListData(model.updateAllMessage())
            }
        }
    }
    /**
     * 设置消息置顶
     */
    open fun setMessageTop(message: BaseMessageBean){
        // Only emsgType 0 and 1 are handled, and a message of any other type is ignored.
        if(message.emsgType == 0){
            setCenterMessageTop(message)
        }else if(message.emsgType == 1){
            setIMMessageTop(message)
        }
    }
    /**
     * 设置消息免打扰
     */
    open fun setMessageBlocked(message: BaseMessageBean) {
        // Only message-center messages can be set to no-disturb.
        if(message.emsgType == 0){
            setCenterMessageBlocked(message)
        }
    }
    /**
     * 删除消息
     */
    open fun deleteMessage(message: BaseMessageBean){
        if(message.emsgType == 0){
            deleteCenterMessage(message)
        }else if(message.emsgType == 1){
            deleteIMMessage(message)
        }
    }
    /**
     * @description  标记已读
     */
    open fun ignoreMessage(message: BaseMessageBean){
        // Only IM messages can be marked read.
        if(message.emsgType == 1){
            // Like the pin, block and delete methods below, success shows the list the model
            // returns and then ends the request, and failure only ends the request so the view
            // stops waiting.
            model.ignoreIM(message,object :SimpleCallBack<ArrayList<BaseMessageBean>>{
                override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                    view?.onMessageChange(obj)
                    view?.onRequsetFinish()
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    view?.onRequsetFinish()
                }
            })
        }
    }



    fun onResume() {
        if (messageType != 0) {
            // Needs both a login that succeeded since start() and a logged-in user from
            // ICommonInfoProvider.
            if (loginimOnResume && EpointServiceLoader.get(ICommonInfoProvider::class.java).isLogin()) {
                loginIM(false)
            }
        }
    }

    fun onDestory() {
        disposables.dispose()
    }

    fun loginIM(isUserLoginId: Boolean) {
        FrameTrackRecord.getConsumerRecord()?.invoke("IM", "调用了loginIM函数，参数isUserLoginId值为$isUserLoginId")

        // Codes 0, 1, 2 and 4 passed to onloginStateChange match IM_LOGINING_CODE,
        // IM_LOGIN_SUCCESS_CODE, IM_LOGIN_FAIL_CODE and IM_LOGIN_CONNECTING_CODE.
        view?.onloginStateChange(0, "")
        val callBack = object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                FrameTrackRecord.getConsumerRecord()?.invoke("IM", "即使通讯登录成功，参数" + obj.toString())
                // 恢复页面时允许重新登录通讯
                loginimOnResume = true
                // Cleared so that any later start() on this presenter logs in with isUserLoginId
                // false.
                isFromLogin = 0

                view?.onloginStateChange(1, "")
                // With RongY auth, the PC state and the IM list are not fetched here.
                if (!IMAuthUtil.getInstance().isRongYAuth) {
                    getPcState()
                    onRefreshListData(model.updateIMMessage())
                }
                //修改通迅登录状态值
                LocalKVUtil.setConfigValue(
                    "IM_" + EpointServiceLoader.get(ICommonInfoProvider::class.java).userInfo.optString("loginid"),
                    "1"
                )
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                FrameTrackRecord.getConsumerRecord()?.invoke(
                    "IM",
                    "即使通讯登录失败，errorText: $errorText , code: $code"
                )
                // The failure text is the code and errorText joined by a space.
                view?.onloginStateChange(2, "$code $errorText")
            }

        }
        model.loginIM(isUserLoginId, callBack)
    }

    fun getIMMessage() {
        // -1 asks the model for all local messages, 0 for message-center messages and 1 for IM
        // messages.
        onRefreshListData(model.getMessageFromLocal(1));
    }

    fun getCenterMessage() {
        onRefreshListData(model.getMessageFromLocal(0));

    }

    fun getAllMessage() {
        onRefreshListData(model.getMessageFromLocal(-1));

    }

    fun setIMMessageTop(message: BaseMessageBean) {
        model.setIMMsgTopOrNot(message, object : SimpleCallBack<ArrayList<BaseMessageBean>> {
            override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                view?.onMessageChange(obj)
                view?.onRequsetFinish()
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                view?.onRequsetFinish()
            }
        })
    }

    fun setCenterMessageTop(message: BaseMessageBean) {
        model.setTipMsgTopOrNot(message, object : SimpleCallBack<ArrayList<BaseMessageBean>> {
            override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                view?.onMessageChange(obj)
                view?.onRequsetFinish()
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                view?.onRequsetFinish()
            }
        })
    }

    fun setCenterMessageBlocked(message: BaseMessageBean) {
        model.setTipMsgNoDisturb(message, object : SimpleCallBack<ArrayList<BaseMessageBean>> {
            override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                view?.onMessageChange(obj)
                view?.onRequsetFinish()
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                view?.onRequsetFinish()
            }
        })
    }

    fun deleteIMMessage(message: BaseMessageBean) {
        model.deleteIM(message, object : SimpleCallBack<ArrayList<BaseMessageBean>> {
            override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                view?.onMessageChange(obj)
                view?.onRequsetFinish()
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                view?.onRequsetFinish()
            }
        })
    }

    fun deleteCenterMessage(message: BaseMessageBean) {
        model.deleteTipMsg(message, object : SimpleCallBack<ArrayList<BaseMessageBean>> {
            override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                view?.onMessageChange(obj)
                view?.onRequsetFinish()
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                view?.onRequsetFinish()
            }
        })
    }

    fun onReceiveMsg(event: MessageEvent) {
        // Event codes 3001 to 3005 and 8193 are handled only when this list includes IM messages.
        if (messageType != 0 ) {
            if (event.type == 3001) {
                // Takes the PC state straight from the event data instead of asking the model for
                // it.
                view?.onPcStateChange(event.data.get("state").toString(),event.data.get("devicestring").toString(), event.data.get("mutmobilenoti").toString())
            } else if (event.type == 3002) {
                getPcState()
                // An empty or missing list gets a full IM update through onRefreshListData;
                // otherwise requestIMMessage(null) is called and nothing in this method refreshes
                // the view.
                if(model.messageList== null ||  model.messageList!!.isEmpty())
                    onRefreshListData(model.updateIMMessage())
                else{
                    model.requestIMMessage(null)
                }
            } else if (event.type == 3003) {
                view?.onloginStateChange(2, "")
            } else if (event.type == 3004) {
                view?.onloginStateChange(4, "")
            } else if (event.type == 3005) {
                if (IMAuthUtil.getInstance().isCCIMAuth) {
                    // Under CCIM auth, any result other than "1" sets initIMMessageError.
                    model.initIMMessageError = !TextUtils.equals(event.data.get("result").toString(), "1")
                }else if(IMAuthUtil.getInstance().isRongYAuth){

                }
            }else if (8193 == event.type){
                // Shows the model's current list again without asking for new data.
                view?.onMessageChange(model.messageList)
            }
        }
        // Topic routing is checked for every messageType: a type 2 list refreshes on both topics,
        // type 0 only on the common-message prefix and type 1 only on EpointMsgClientTopic.
        if (4099 == event.type) {
            if (event.data != null) {
                val topic = event.data["topic"].toString()
                if (topic.startsWith("topic-common-message-")) {
                    if(messageType !=  1) {
                        onRefreshListData(model.updateCenterMessage())
                    }
                } else if ("EpointMsgClientTopic" == topic) {
                    if(messageType !=  0) {
                        onRefreshListData(model.updateIMMessage())
                    }
                }
            }
        }else if (3280 == event.type) {
            // Only the first 3280 event sets isNeedTotalUpdateMessage, because COLD_START_APP_FLAG
            // stays true for the rest of the process.
            if (!COLD_START_APP_FLAG) {
                COLD_START_APP_FLAG = true
                model.isNeedTotalUpdateMessage = true
            }
        }
    }

    protected fun onRefreshListData(upstreamSource: Observable<ArrayList<BaseMessageBean>?>) {
        // The list is mapped on the io scheduler and delivered on the main thread, so sortList
        // never runs on the UI thread.
        val disposable = upstreamSource
            .observeOn(Schedulers.io()).map { list ->
                //对聊天消息排序处理
                if (messageType == 3 || messageType == 0) {
                    // Only types 0 and 3 are sorted and other types keep the model's order, and a
                    // null list passes through unsorted.
                    list?.let { sortList(it) }
                }
                list
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { list ->
                    view?.onMessageChange(list)
                    // Both success and error end with onRequsetFinish, so the view stops any
                    // loading state either way.
                    view?.onRequsetFinish()
                },
                { error ->
                    view?.onRequsetFinish()
                    // Errors are only printed, and the view keeps its previous list.
                    error.printStackTrace()
                })
        // After onDestory has disposed the composite, RxJava disposes any newly added subscription
        // at once, so later refreshes on this presenter never reach the view.
        disposables.add(disposable)
    }
    /**
     * Sorts the list in place by msgDateTime, newest first: if bean1 is older than bean2, the
     * comparator returns a positive value and bean2 comes first.
     */
    protected fun sortList(list: MutableList<BaseMessageBean>) {
        // 按消息时间倒序排列
        Collections.sort(list) { bean1: BaseMessageBean, bean2: BaseMessageBean ->
            bean2.msgDateTime.compareTo(bean1.msgDateTime)
        }
    }
}
