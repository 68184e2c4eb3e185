/*
 * Keeps one combined message list built from two sources: server-synced centre messages (emsgType
 * 0) and IM conversations (emsgType 1). Both are cached locally through MessageDbUtil. Each
 * Observable method does its work on the io scheduler; the update methods block on a
 * CountDownLatch until a plugin-routed request calls back, write the rows to the database, then
 * rebuild messageList from cashCenterList followed by cashIMList. The per-message actions (delete,
 * pin, mute, ignore) send a plugin request first and change the bean, the caches and the database
 * only in its success callback. The three lists are shared mutable state written both from
 * io-thread map blocks and from plugin callbacks.
 */
package com.quaralia.app.v820.basemessage

import android.text.TextUtils
import com.quaralia.app.presenter.MainMessagePresenter
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.basemessage.db.MessageDbUtil
import com.quaralia.core.net.CallbackTransformResult
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * msgPluginName is "message" when the common-info provider reports the message plugin enabled,
 * otherwise empty; requestCenterMessage treats the empty value as having no centre messages at
 * all.
 */
class BaseMessageModel(
    val gson: Gson = Gson(),
    val msgPluginName: String = if (EpointServiceLoader.get(ICommonInfoProvider::class.java)
                    .pluginEnable("message")
    ) "message" else ""
) {
    /**
     * Cleared and refilled in place rather than replaced, so every method hands back the same
     * instance and a caller holding it sees later rebuilds.
     */
    var messageList: ArrayList<BaseMessageBean>? = arrayListOf()
    /**
     * Set to null when the message plugin is disabled, which makes the let blocks that merge it
     * into messageList skip it.
     */
    private var cashCenterList: ArrayList<BaseMessageBean>? = arrayListOf()  //数据库缓存的  同步服务器的 本地消息集合
    private var cashIMList: ArrayList<BaseMessageBean>? = arrayListOf()   //数据库缓存 IM消息集合
    /**
     * Supplies the current user's info, from which loginIM reads loginid to build its config keys.
     */
    private var commonInfoProvider =
            EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * Marked volatile because it can be set on another thread and is read in updateIMMessage on an
     * io thread; it is consumed once, reset to false before the full-replace write.
     */
    @Volatile
    var isNeedTotalUpdateMessage = false  //是否需要全量更新IM消息
    //IM消息初次取值是否异常
    var initIMMessageError: Boolean = false



    /**
     * Reads the latest rows from the database, not the network: emsgtype 0 gives only centre rows,
     * 1 only IM rows, and any other value gives both with centre rows first. It also refreshes the
     * matching caches, so a later update call merges against what the database held.
     */
    fun getMessageFromLocal(emsgtype: Int): Observable<ArrayList<BaseMessageBean>?> {
        return Observable.just(1).map {
            // Clearing first means the result holds only the requested type, e.g. emsgtype 0
            // leaves IM rows out even if cashIMList still holds them.
            messageList?.clear()
            when (emsgtype) {
                0 -> {  //本地消息 //同步服务器数据
                    cashCenterList = MessageDbUtil.getLastMessageList(emsgtype)
                    cashCenterList?.let { messageList?.addAll(it) }
                }
                1 -> {  //IM消息  //同步服务器数据
                    cashIMList = MessageDbUtil.getLastMessageList(emsgtype)
                    cashIMList?.let { messageList?.addAll(it) }
                }
                else -> {
                    cashCenterList = MessageDbUtil.getLastMessageList(0)
                    cashIMList = MessageDbUtil.getLastMessageList(1)
                    cashCenterList?.let { messageList?.addAll(it) }
                    cashIMList?.let { messageList?.addAll(it) }
                }
            }
            return@map messageList
        }.subscribeOn(Schedulers.io())
    }


    /**
     * requestCenterMessage replaces cashCenterList with the fresh rows before calling back, so the
     * rebuild below merges new centre rows with whatever IM rows were cached; IM is not refetched
     * here.
     */
    fun updateCenterMessage(): Observable<ArrayList<BaseMessageBean>?> {
        return Observable.just(1).map {
            val mResult = CallbackTransformResult<ArrayList<BaseMessageBean>, JsonObject>()
            // The latch turns the asynchronous callback into a synchronous result inside map;
            // await has no timeout, so the io thread stays blocked until one of the two callbacks
            // counts down.
            val mCountDownLatch = java.util.concurrent.CountDownLatch(1)
            requestCenterMessage(object : SimpleCallBack<ArrayList<BaseMessageBean>> {
                override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                    mResult.success(obj)
                    mCountDownLatch.countDown()
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    mResult.error(code, errorText, data)
                    mCountDownLatch.countDown()
                }
            })
            mCountDownLatch.await()
            if (!mResult.isSuccess) {
                // A failed request becomes an exception thrown from map, which reaches the
                // subscriber as onError with the callback's error text.
                throw  Exception(mResult.message)
            }
            // When the message plugin is disabled, successData is the null that
            // requestCenterMessage passed back.
            MessageDbUtil.updateMessage(mResult.successData)
            messageList?.clear()
            cashCenterList?.let { messageList?.addAll(it) }
            cashIMList?.let { messageList?.addAll(it) }
            return@map messageList
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 本地网络更新 IM消息
     */
    fun updateIMMessage(): Observable<ArrayList<BaseMessageBean>?> {
        // Fetches IM conversations, stores them either as a full replacement or as an update, then
        // rebuilds messageList through dealIMExceptoin.
        return Observable.just(1).map {
            val mResult = CallbackTransformResult<ArrayList<BaseMessageBean>, JsonObject>()
            val mCountDownLatch = java.util.concurrent.CountDownLatch(1)
            requestIMMessage(object : SimpleCallBack<ArrayList<BaseMessageBean>> {
                override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                    mResult.success(obj)
                    mCountDownLatch.countDown()
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    mResult.error(code, errorText, data)
                    mCountDownLatch.countDown()
                }
            })
            mCountDownLatch.await()
            if (!mResult.isSuccess) {
                throw  Exception(mResult.message)
            }
            // The flag is cleared before the write, so one request for a full update affects
            // exactly one successful refresh; failures above leave it set for the next call.
            if (isNeedTotalUpdateMessage) {
                isNeedTotalUpdateMessage = false
                MessageDbUtil.updateTotalMessage(mResult.successData)
            } else {
                MessageDbUtil.updateMessage(mResult.successData)
            }
            // When successData is null (IM disabled or no infolist array), dealIMExceptoin is
            // skipped and messageList is returned without being rebuilt.
            mResult.successData?.let { dealIMExceptoin(it) }
            return@map messageList
        }.subscribeOn(Schedulers.io())
    }


    /**
     * requestAllMessage forwards only the IM result, so successData here holds IM rows; the centre
     * rows reach the database through cashCenterList, which requestCenterMessage filled before the
     * IM request ran.
     */
    fun updateAllMessage(): Observable<ArrayList<BaseMessageBean>?> {
        return Observable.just(1).map {
            val mResult = CallbackTransformResult<ArrayList<BaseMessageBean>, JsonObject>()
            val mCountDownLatch = java.util.concurrent.CountDownLatch(1)
            requestAllMessage(object : SimpleCallBack<ArrayList<BaseMessageBean>> {
                override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                    mResult.success(obj)
                    mCountDownLatch.countDown()
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    mResult.error(code, errorText, data)
                    mCountDownLatch.countDown()
                }
            })
            mCountDownLatch.await()
            if (!mResult.isSuccess) {
                throw  Exception(mResult.message)
            }
            MessageDbUtil.updateMessage(mResult.successData)
            // Writes the centre rows cached by requestCenterMessage during this same call.
            MessageDbUtil.updateMessage(cashCenterList)
            mResult.successData?.let { dealIMExceptoin(it) }
            return@map messageList
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Deletes a centre message type on the server through the message plugin; only on success is
     * the bean removed from messageList and cashCenterList and its rows deleted from the database
     * by typeId.
     */
    fun deleteTipMsg(message: BaseMessageBean, callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        val params = HashMap<String, String>(2)
        params["method"] = "deleteMsgByTypeId"
        params["typeid"] = message.typeId

        PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.serverOperation", params, object : SimpleCallBack<JsonObject> {
            override fun onResponse(rs: JsonObject?) {
                messageList?.remove(message)
                cashCenterList?.remove(message)
                MessageDbUtil.deleteMessageByType(message.typeId)
                callBack?.onResponse(messageList)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                callBack?.onFailure(code, errorText, data)
            }
        })
    }


    /**
     * IM deletion goes to the IM plugin's localOperation keyed by msgId and msgType, and the
     * database rows are then deleted with msgId passed to the same deleteMessageByType call.
     */
    fun deleteIM(message: BaseMessageBean, callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        val params = HashMap<String, String>(3)
        params["method"] = "deleteRecent"
        params["sequenceid"] = message.msgId
        params["usertype"] = message.msgType
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
            IMAuthUtil.getInstance().imPluginName,
            "provider",
            "localOperation",
            params,
            object :
                SimpleCallBack<JsonObject> {
                override fun onResponse(rs: JsonObject?) {
                    messageList?.remove(message)
                    cashIMList?.remove(message)
                    MessageDbUtil.deleteMessageByType(message.msgId)
                    callBack?.onResponse(messageList)
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    callBack?.onFailure(code, errorText, data)
                }
            })
    }

    /**
     * The new pin state is computed before the request but written to the bean only on success, so
     * a failed request leaves the bean and the database unchanged; istop "1" pins and "0" unpins.
     */
    fun setTipMsgTopOrNot(message: BaseMessageBean, callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        val bool = !message.isTop
        val params = HashMap<String, String>(3)
        params["method"] = "setMsgTop"
        params["typeid"] = message.typeId
        params["istop"] = if (bool) "1" else "0"

        PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.serverOperation", params, object : SimpleCallBack<JsonObject> {
            override fun onResponse(rs: JsonObject?) {
                message.isTop = bool
                MessageDbUtil.setTopMessage(message.typeId, if (message.isTop) "1" else "0")
                callBack?.onResponse(messageList)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                callBack?.onFailure(code, errorText, data)
            }
        })
    }

    /**
     * Same toggle for an IM conversation, sent as "state" keyed by msgId and msgType, and stored
     * in the database under msgId.
     */
    fun setIMMsgTopOrNot(message: BaseMessageBean, callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        val bool = !message.isTop
        val params = HashMap<String, String>(4)
        params["method"] = "setMsgTop"
        params["sequenceid"] = message.msgId
        params["usertype"] = message.msgType
        params["state"] = if (bool) "1" else "0"
        PluginRouter.getInstance().route(EpointUtil.getApplication(), IMAuthUtil.getInstance().imPluginName, "provider",
            "localOperation", params, object : SimpleCallBack<JsonObject> {
                override fun onResponse(rs: JsonObject?) {
                    message.isTop = bool
                    MessageDbUtil.setTopMessage(message.msgId, if (message.isTop) "1" else "0")
                    callBack?.onResponse(messageList)
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    callBack?.onFailure(code, errorText, data)
                }
            })
    }

    /**
     * The server flag is the inverse of the new isBlocked value: a bean with isBlocked false gives
     * bool true, sends isnodisturb "0", then stores isBlocked true and "1" in the database.
     */
    fun setTipMsgNoDisturb(message: BaseMessageBean, callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        val bool = !message.isBlocked
        val params = HashMap<String, String>(3)
        params["method"] = "setMsgNoDisturb"
        params["typeid"] = message.typeId
        params["isnodisturb"] = if (bool) "0" else "1"
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.serverOperation", params, object : SimpleCallBack<JsonObject> {
            override fun onResponse(rs: JsonObject?) {
                message.isBlocked = bool
                MessageDbUtil.setSilenceMessage(message.typeId, if (message.isBlocked) "1" else "0")
                callBack?.onResponse(messageList)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                callBack?.onFailure(code, errorText, data)
            }
        })
    }

    /**
     * On success the unread count is zeroed on the bean and written as 0 to the database;
     * messageList is returned as is, and it reflects the change if it holds this same bean
     * instance.
     */
    fun ignoreIM(message: BaseMessageBean, callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        val params = HashMap<String, String>(3)
        params["method"] = "ignoreMsg"
        params["sequenceid"] = message.msgId
        params["usertype"] = message.msgType
        PluginRouter.getInstance().route(EpointUtil.getApplication(), IMAuthUtil.getInstance().imPluginName, "provider",
            "localOperation", params, object : SimpleCallBack<JsonObject> {
                override fun onResponse(rs: JsonObject?) {
                    message.tips = "0"
                    MessageDbUtil.setTips(message.msgId, StringUtil.parse2int(message.tips, 0))
                    callBack?.onResponse(messageList)
                }

                override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                    callBack?.onFailure(code, errorText, data)
                }
            })
    }

    /**
     * 登录通讯产品
     */
    fun loginIM(isUserLoginId: Boolean, callBack: SimpleCallBack<JsonObject>?) {
        // With no IM plugin configured, the callback gets a null response at once and no login is
        // attempted.
        val pluginName = IMAuthUtil.getInstance().imPluginName
        if (!TextUtils.isEmpty(pluginName)) {
            val params = HashMap<String, String>(2)
            params["method"] = "login"
            // Credentials are sent only when isUserLoginId is true or the "IM_" config value for
            // the login id is empty; otherwise only the method is sent. E.g. loginid "abc" with an
            // empty IM_abc sends loginid "abc" and the stored "password_abc" value.
            if (isUserLoginId || TextUtils.isEmpty(
                    LocalKVUtil.getConfigValue(
                        "IM_" + commonInfoProvider.getUserInfo().optString("loginid")
                    )
                )
            ) {
                params["loginid"] = commonInfoProvider.getUserInfo().optString("loginid")
                params["password"] =
                    LocalKVUtil.getConfigValue("password_" + commonInfoProvider.getUserInfo().optString("loginid"))
            }
            PluginRouter.getInstance().route(
                EpointUtil.getApplication(),
                pluginName,
                "provider",
                "serverOperation",
                params,
                callBack
            )
        } else {
            callBack?.onResponse(null)
        }
    }

    /**
     * 获取PC，移动登录状态
     */
    fun getPCStatus(callBack: SimpleCallBack<JsonObject>?) {
        //是否支持多端登录
        val bool = IMAuthUtil.getInstance().enableMulti()
        // When multi-terminal login is not enabled, no request is made and the callback is not
        // invoked.
        if (bool) {
            val params = HashMap<String, String>(1)
            params["method"] = "getPCLoginState"
            PluginRouter.getInstance().route(EpointUtil.getApplication(), IMAuthUtil.getInstance().imPluginName, "provider",
                "serverOperation", params, callBack)
        }
    }


    /**
     * 远程请求中心消息
     */
    private fun requestCenterMessage(callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        // Fetches centre messages from the message plugin and maps each raw entry field by field
        // into a BaseMessageBean tagged emsgType 0.
        if (!TextUtils.isEmpty(msgPluginName)) {
            val params = HashMap<String, String>(1)
            params["method"] = "getLastMsg"
            PluginRouter.getInstance().route(EpointUtil.getApplication(), msgPluginName, "provider",
                "serverOperation", params, object : SimpleCallBack<JsonObject> {
                    override fun onResponse(rs: JsonObject?) {
                        // Parsed into generic maps so each field can be read with a presence
                        // check; an absent key becomes an empty string instead of failing the
                        // whole list.
                        val infolist = rs?.getAsJsonArray("infolist")
                        val tempList =
                            gson.fromJson<ArrayList<Map<String, Any>>>(infolist,
                                object : TypeToken<ArrayList<Map<String, Any>>>() {}.type)
                        val resultList = arrayListOf<BaseMessageBean>()
                        //整理消息列表
                        tempList.forEach {
                            val item = BaseMessageBean()
                            item.emsgType = 0
                            // isTop is true only when istop is present and parses to 1; isBlocked
                            // is true only when isenable is present and parses to 0, and its
                            // fallback of 1 means a missing or unparsable value counts as not
                            // blocked.
                            item.isTop = it.containsKey("istop") && 1 == StringUtil.parse2int(
                                it["istop"],
                                0
                            )
                            item.isBlocked = it.containsKey("isenable") && 0 == StringUtil.parse2int(
                                it["isenable"],
                                1
                            )
                            item.msgId = if (it.containsKey("messageguid")) "${it["messageguid"]}" else ""

                            // pushinfo holds title, content and icon; the !! makes a null result
                            // from getField throw inside this callback.
                            MainMessagePresenter.MessageDataUtil.getField<Map<String, Any>>(it, "pushinfo")!!.apply {
                                item.msgTitle = if (containsKey("title")) "${get("title")}" else ""
                                item.msgContent = if (containsKey("content")) "${get("content")}" else ""
                                item.iconUrl = if (containsKey("icon")) "${get("icon")}" else ""
                            }
                            item.msgDateTime = if (it.containsKey("sendtime")) "${it["sendtime"]}" else ""

                            // tips and status go through parse2int, so present values are stored
                            // as integer strings, while an absent key stores "" rather than "0".
                            item.tips = if (it.containsKey("tips")) "${StringUtil.parse2int(it["tips"], 0)}" else ""

                            item.status = if (it.containsKey("status")) "${StringUtil.parse2int(it["status"], 0)}" else ""
                            item.fromUsername = if (it.containsKey("fromusername")) "${it["fromusername"]}" else ""
                            item.moduleguid = if (it.containsKey("moduleguid")) "${it["moduleguid"]}" else ""
                            item.typeId = if (it.containsKey("typeid")) "${it["typeid"]}" else ""
                            item.typeName = if (it.containsKey("typename")) "${it["typename"]}" else ""
                            resultList.add(item)
                        }
                        // The cache is set before the callback so that callers that run on that
                        // callback, such as the rebuild in updateCenterMessage and the database
                        // write in updateAllMessage, see the new rows.
                        cashCenterList = resultList
                        callBack?.onResponse(resultList)
                    }

                    override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                        callBack?.onFailure(code, errorText, data)
                    }
                })
        } else {
            // With the message plugin disabled, the null cache drops centre rows from every later
            // rebuild until a successful fetch sets it again.
            cashCenterList = null
            callBack?.onResponse(null)
        }
    }


    /**
     * 请求IM消息
     */
    fun requestIMMessage(callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        // IM counts as enabled when either of the two IM auth checks passes.
        val isIMEnable = IMAuthUtil.getInstance().isCCIMAuth() || IMAuthUtil.getInstance().isRongYAuth()
        if (isIMEnable) {
            val params = HashMap<String, String>(1)
            params["method"] = "getLastMsg"
            PluginRouter.getInstance().route(EpointUtil.getApplication(),
                IMAuthUtil.getInstance().imPluginName,
                "provider",
                "localOperation",
                params,
                object : SimpleCallBack<JsonObject> {
                    override fun onResponse(rs: JsonObject?) {
                        // Only an infolist that is a JSON array is deserialized, straight into
                        // beans; anything else answers null. Unlike the centre path this does not
                        // touch cashIMList, which dealIMExceptoin sets later.
                        if (rs != null && rs.get("infolist") is JsonArray) {
                            val infolist = rs.getAsJsonArray("infolist")
                            val resultList = gson.fromJson<ArrayList<BaseMessageBean>>(infolist,
                                object : TypeToken<ArrayList<BaseMessageBean>>() {}.type)
                            callBack?.onResponse(resultList)
                        } else {
                            callBack?.onResponse(null)
                        }
                    }

                    override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                        callBack?.onFailure(code, errorText, data)
                    }
                })
        } else {
            // With IM disabled the cache is nulled so rebuilds leave IM rows out.
            cashIMList = null
            callBack?.onResponse(null)
        }
    }


    /**
     * 远程请求中心消息和IM消息
     */
    private fun requestAllMessage(callBack: SimpleCallBack<ArrayList<BaseMessageBean>>?) {
        // Runs the two requests one after the other: the centre result is kept only in
        // cashCenterList, and a centre failure stops the chain before the IM request is sent.
        requestCenterMessage(object : SimpleCallBack<ArrayList<BaseMessageBean>> {
            override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                requestIMMessage(object : SimpleCallBack<ArrayList<BaseMessageBean>> {
                    override fun onResponse(obj: ArrayList<BaseMessageBean>?) {
                        callBack?.onResponse(obj)
                    }

                    override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                        callBack?.onFailure(code, errorText, data)
                    }
                })
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                callBack?.onFailure(code, errorText, data)
            }
        })
    }


    /**
     * The parameter shadows the field, so "this." marks the field. An empty fetched list changes
     * no cache and only rebuilds messageList; a non-empty one replaces the field unless the
     * initIMMessageError branch chooses otherwise.
     */
    private fun dealIMExceptoin(cashIMList: ArrayList<BaseMessageBean>) {
        if (cashIMList.size != 0) {
            if (initIMMessageError) {
                //走了修复逻辑
                var dealValue = 0
                // Trace: cached 40 rows and fetched 10 gives dealValue 30, not above 150, so the
                // fetched list is used; a cache above 50 rows takes the else branch. The !!
                // operators throw if the field is null, as it is after IM was found disabled.
                if (this.cashIMList?.size!! <= 50) {   //代表数据库没有IM数据，bug时，清空的数据
                    dealValue = this.cashIMList?.size?.minus(cashIMList.size)!!   //获取到会话列表的差值
                    if(dealValue>150){//获取到要修复的数据
                        // Reloads IM rows from the database, which by this point already holds the
                        // fetched rows written by the caller.
                        this.cashIMList = MessageDbUtil.getLastMessageList(1)
                    }else{
                        this.cashIMList = cashIMList
                    }
                }else{
                    this.cashIMList = cashIMList
                }

            } else {
                this.cashIMList = cashIMList
            }
        }
        // Rebuild order is fixed: centre rows first, then IM rows, matching getMessageFromLocal
        // and updateCenterMessage.
        messageList?.clear()
        cashCenterList?.let { messageList?.addAll(it) }
        this.cashIMList?.let { messageList?.addAll(it) }
    }
}
