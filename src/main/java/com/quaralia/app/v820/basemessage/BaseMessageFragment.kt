/*
 * Shows one kind of message list, chosen by getMessageType(), and leaves all loading to a
 * BaseMessagePresenter that reports back through the open callbacks subclasses override. Each view
 * creation replaces the presenter and registers with EventBus again, so MessageEvents reach the
 * current presenter until onDestroy unregisters and disposes it.
 */
package com.quaralia.app.v820.basemessage

import android.os.Bundle
import android.view.View

import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.ui.baseactivity.FrmBaseFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseMessageFragment : FrmBaseFragment() {

    protected var presenter: BaseMessagePresenter? = null

    /**
     * 子类重写并返回其对应的消息类型
     * @return 0消息中心消息 1通讯消息 其他 所有消息
     */
    open fun getMessageType():Int{
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancels the old presenter's list subscriptions before it is replaced when the view is
        // created again.
        presenter?.onDestory()
        presenter = BaseMessagePresenter(getMessageType(),pageControl, this)
        //注册事件分发
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Registration must come after the presenter is assigned, because a sticky subscriber gets
        // the last sticky event during register() and onReceiveMsg forwards it through presenter.
        EventBus.getDefault().register(this)
        presenter?.start()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter?.onDestory()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: MessageEvent) {
        presenter?.onReceiveMsg(event)
    }

    open fun onPcStateChange(state: String, device: String, mutmobilenoti: String){

    }

    open fun onloginStateChange(state: Int, msg:String){

    }

    open  fun onMessageChange(messsageList: ArrayList<BaseMessageBean>?) {

    }

    open  fun onRequsetFinish(){

    }
}
