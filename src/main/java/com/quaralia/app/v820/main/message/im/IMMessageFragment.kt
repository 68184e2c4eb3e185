/*
 * Shows the instant-messaging conversation list inside the message centre, with a status strip
 * above it for the IM connection state and the PC login state. When its view is created, it takes
 * the presenter from a parent MessageCenterFragment, builds the list and the strip, and then asks
 * the presenter to validate IM. List taps, long presses and swipe-menu taps are passed to the
 * presenter together with the row's data map. The open methods below replace list data and switch
 * the strip between its states. After the first resume, each later resume asks the presenter to
 * update IM messages.
 */
package com.quaralia.app.v820.main.message.im

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.adapter.BaseMainMessageAdapter
import com.quaralia.app.databinding.WplMessageImBinding
import com.quaralia.app.databinding.WplMessageStatusBinding
import com.quaralia.app.factory.F
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.v820.main.message.MessageCenterFragment
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.app.v820.main.message.swiperecyclerview.OnMenuItemClickListener
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.baseactivity.FrmBaseFragment
import com.quaralia.ui.baseactivity.control.NonFullStatusControl
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener
import com.quaralia.ui.widget.recyclerview.RvItemClick
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

open class IMMessageFragment : FrmBaseFragment() {
    /**
     * Keys read from the JsonObject given to dealPCStatus; each key must be present, because a
     * missing key yields null and the following asString call then throws.
     */
    companion object {
        const val state = "state" //PC端在线状态，1为在线
        const val devicestring = "devicestring" //PC端设备信息
        const val mutmobilenoti = "mutmobilenoti" //为0时追加手机消息提醒文字
    }

    /**
     * Both bindings are set in onCreateView, so touching them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WplMessageImBinding
    lateinit var messageStatusBinding: WplMessageStatusBinding

    /**
     * Stays null if the factory returns null, and then every list update below does nothing.
     */
    protected var mainMessageAdapter: SwipeMessageListAdapter? = null
    /**
     * Copied from the parent in onViewCreated; if the parent is not a MessageCenterFragment it
     * stays null and every presenter call is skipped.
     */
    protected var presenter: IMainMessage.IPresenter? = null
    protected var animation: Animation? = null
    /**
     * Lets refresh skip the first resume, because onViewCreated already triggers validateIm.
     */
    var isFirst: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = WplMessageImBinding.inflate(layoutInflater)
        // The status binding is bound to the same root as the main binding, so the status strip
        // views come from that one inflated layout.
        messageStatusBinding = WplMessageStatusBinding.bind(binding.root)
        // The binding root is handed to the base class through setLayout, while the view returned
        // is the one built by super.
        setLayout(binding.root)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as? MessageCenterFragment)?.run {
            // Done before initView so that the click handlers and the first validateIm call can
            // reach the presenter.
            this@IMMessageFragment.presenter = this.presenter
        }

        initView()
        // Runs after initView, so the adapter, the animation and the status views all exist before
        // any state callback can use them.
        presenter?.validateIm()
    }

    /**
     * 初始化UI
     */
    open fun initView() {
        //隐藏顶部导航栏
        pageControl.getNbBar().hide()
        // The status page covers flStatus and rvModule, so refreshItems can switch between the
        // empty image and the list.
        pageControl.setStatusPage(NonFullStatusControl(pageControl, binding.flStatus, binding.rvModule))
        //初始化adapter
        initRv()
        //初始化动效
        animation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation)
        messageStatusBinding.llIMState.setOnClickListener {
            reLoginIM()
        }
        messageStatusBinding.llPcState.setOnClickListener {
            goLogOutPc()
        }
        // The empty state shows from the start, until refreshItems receives a non-empty list.
        pageControl.getStatusPage().showStatus(R.mipmap.micro_message_icon_empty, EpointUtil.getApplication().getString(R.string.msg_empty))

    }

    /**
     * Acts only when the adapter is a BaseMainMessageAdapter and has data at that position;
     * otherwise the tap is ignored.
     */
    private val itemClick = object : RvItemClick.OnRvItemClickListener {

        override fun onItemClick(filterAdapter: RecyclerView.Adapter<*>?, view: View?, position: Int) {
            (filterAdapter as? BaseMainMessageAdapter)?.run {
                getItemData(position)
            }?.run {
                presenter?.onClickMessageItem(this)
            }
        }
    }
    /**
     * The tapped menu view's tag, when it is an Int, names the action for the presenter; the menu
     * closes whether or not an action was sent.
     */
    private val menuItemClick = object : OnMenuItemClickListener {
        override fun onClick(view: View, adapterPosition: Int, menuPosition: Int) {
            val tag = view.tag
            mainMessageAdapter?.getItemData(adapterPosition)?.run {
                if (this != null && tag is Int) {
                    presenter?.onClickMenu(this, tag)
                }
            }
            binding.rvModule.closeMenuNoAnim()
        }
    }
    private val itemLongClick = object : RvItemClick.OnRvItemLongClickListener {

        override fun onItemLongClick(filterAdapter: RecyclerView.Adapter<*>?, view: View?, position: Int) {
            val itemData = (filterAdapter as? BaseMainMessageAdapter)?.run {
                getItemData(position)
            }
            if (itemData != null) {
                presenter?.onLongClickMessageItem(itemData)
            }
        }
    }

    open fun initRv() {
        val mainMessageList = mutableListOf<Map<String, Any>>()
        // The adapter is built by name from the factory over an empty mutable list; the nullable
        // cast throws if the factory returns a different non-null type.
        mainMessageAdapter = F.adapter.newInstance("SwipeMessageListAdapter", mainMessageList) as SwipeMessageListAdapter?
        mainMessageAdapter?.setUnableReddotMode(true)
        mainMessageAdapter?.setItemClickListener(itemClick)
        mainMessageAdapter?.setOnMenuItemClickListener(menuItemClick)
        mainMessageAdapter?.setItemLongClickListener(itemLongClick)

        var itemAnimator: RecyclerView.ItemAnimator? = null
        // Change animations are turned off and add, remove and move durations are zero, so updates
        // from notifyItemChanged and notifyItemRemoved show at once without a cross-fade.
        itemAnimator = DefaultItemAnimator().apply {
            this.supportsChangeAnimations = false
            addDuration = 0
            removeDuration = 0
            moveDuration = 0
        }
        binding.rvModule.run {
            adapter = mainMessageAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            this.itemAnimator = itemAnimator
            addOnScrollListener(PauseRvScrollListListener())
        }


    }

    /**
     * An empty list only shows the empty state and leaves the adapter's old data as it was; a
     * non-empty list hides the status page, closes any open swipe menu and replaces all rows.
     */
    open fun refreshItems(obj: List<Map<String, Any>>) {
        mainMessageAdapter?.run {
            if (obj.isEmpty()) {
                // 添加空页面时修改binding.flStatus的顶边距
                (binding.flStatus.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // This moves the empty image below the PC strip; for example, a 48px strip
                    // gives a 48px top margin, and a GONE strip measures 0.
                    topMargin = messageStatusBinding.llPcState.height
                }
                pageControl.getStatusPage().showStatus(R.mipmap.micro_message_icon_empty, EpointUtil.getApplication().getString(R.string.msg_empty))
            } else {
                pageControl.getStatusPage().hideStatus()
                binding.rvModule.closeMenuNoAnim()
                setDataList(obj)
                notifyDataSetChanged()
                // Called with false after every full replace.
                presenter?.updateHeadPhoto(false)
            }
        }

    }

    open fun refreshListItem(dataItem: Map<String, Any>) {
        mainMessageAdapter?.run {
            // The row to update is given as its data map, not as a position.
            notifyItemChanged(dataItem)
        }
    }

    open fun removeListItem(dataItem: Map<String, Any>) {
        mainMessageAdapter?.run {
            notifyItemRemoved(dataItem)
        }
    }

    /**
     * 更新头像
     */
    open fun updateIMHeadPhoto() {
        mainMessageAdapter?.run {
            notifyDataSetChanged()
        }
    }

    /**
     * 显示PC设备状态
     */
    open fun showPcState(deskdev: String, tvText: String, mobileNotfy: String) {
        // From dealPCStatus, tvText is the login-PC string and mobileNotfy is either empty or a
        // comma plus the mobile-notify text, so the label reads "电脑端 <login> ,<notify>".
        messageStatusBinding.tvPcState.text = "电脑端 $tvText $mobileNotfy"
        messageStatusBinding.llPcState.visibility = View.VISIBLE
        messageStatusBinding.linePcState.visibility = View.VISIBLE
    }

    /**
     * 隐藏PC设备状态
     */
    open fun hidePcState() {
        messageStatusBinding.llPcState.visibility = View.GONE
        messageStatusBinding.linePcState.visibility = View.GONE
    }

    /**
     * show IM连接状态(IM连接失败)
     */
    open fun showIMErrorState() {
        // The animation is cleared and the color filter removed, because the loading states start
        // a spinner and tint it gray.
        messageStatusBinding.ivIMState.clearAnimation()
        messageStatusBinding.ivIMState.setImageResource(R.mipmap.img_im_status_error)
        messageStatusBinding.ivIMState.clearColorFilter()
        messageStatusBinding.tvIMState.setText(R.string.ccim_login_error)
        messageStatusBinding.llIMState.visibility = View.VISIBLE
        messageStatusBinding.lineIMState.visibility = View.VISIBLE
    }

    /**
     * 显示IM状态（IM重新登录）
     */
    open fun showIMReLoginState() {
        // Uses the animation loaded in initView; this state is shown right before reLoginIM calls
        // loginIM.
        messageStatusBinding.ivIMState.startAnimation(animation)
        messageStatusBinding.ivIMState.setImageResource(R.mipmap.img_loading_footer)
        messageStatusBinding.ivIMState.setColorFilter(Color.GRAY)
        messageStatusBinding.tvIMState.setText(R.string.ccim_relogin)
        messageStatusBinding.llIMState.visibility = View.VISIBLE
        messageStatusBinding.lineIMState.visibility = View.VISIBLE
    }

    /**
     * 显示IM状态（IM正在连接）
     */
    open fun showIMConingState() {
        messageStatusBinding.ivIMState.startAnimation(animation)
        messageStatusBinding.ivIMState.setImageResource(R.mipmap.img_loading_footer)
        messageStatusBinding.ivIMState.setColorFilter(Color.GRAY)
        messageStatusBinding.tvIMState.setText(R.string.im_connecting)
        messageStatusBinding.llIMState.visibility = View.VISIBLE
        messageStatusBinding.lineIMState.visibility = View.VISIBLE
    }

    /**
     * 显示IM状态（IM正在登录），正在连接时不覆盖
     */
    open fun showIMLoginState() {
        // The displayed text is compared with the connecting string, so a login update never
        // replaces a connecting message that is already on screen.
        if (TextUtils.equals(messageStatusBinding.tvIMState.text, getString(R.string.im_connecting))) {
            return
        }
        messageStatusBinding.ivIMState.startAnimation(animation)
        messageStatusBinding.ivIMState.setImageResource(R.mipmap.img_loading_footer)
        messageStatusBinding.ivIMState.setColorFilter(Color.GRAY)
        messageStatusBinding.tvIMState.setText(R.string.ccim_login)
        messageStatusBinding.llIMState.visibility = View.VISIBLE
        messageStatusBinding.lineIMState.visibility = View.VISIBLE
    }

    /**
     * 处理PC端状态
     */
    open fun dealPCStatus(jsonObject: JsonObject) {
        val loginPC: String = getString(R.string.ccim_login_pc)
        // Example: state "1" with mutmobilenoti "0" shows the strip with the notify suffix; state
        // "0", or any value other than "1", hides it whatever the other keys hold.
        val state = jsonObject[IMMessageFragment.state].asString
        val devicestring = jsonObject[IMMessageFragment.devicestring].asString
        val mutmobilenoti = if (TextUtils.equals(jsonObject[IMMessageFragment.mutmobilenoti].asString, ("0"))) {
            "," + getString(R.string.ccim_mobile_notify)
        } else {
            ""
        }
        if (TextUtils.equals(state, "1")) {
            showPcState(devicestring, loginPC, mutmobilenoti)
        } else {
            hidePcState()
        }
    }

    /**
     * IM登录成功
     */
    open fun loginSuccess() {
        //隐藏顶部状态栏
        hideIMStatus()
        //更新PC状态
        presenter?.getPCStatus()
    }

    /**
     * IM登录失败
     */
    open fun loginError() {
        // Unlike the other strip states, the failure state stops the spinner, so the strip stays
        // still until the user taps it and reLoginIM runs.
        showIMErrorState()
    }

    /**
     * 隐藏顶部状态栏
     */
    open fun hideIMStatus(): Unit? {
        messageStatusBinding.llIMState.visibility = View.GONE
        messageStatusBinding.lineIMState.visibility = View.GONE
        // The strip is hidden first, and then the presenter's updateIMMsg result is returned,
        // which is null when there is no presenter.
        return presenter?.updateIMMsg()
    }

    /**
     * IM重新登录
     */
    open fun reLoginIM() {
        // The spinner state is shown before loginIM, so the user sees progress while the login
        // runs.
        showIMReLoginState()
        presenter?.loginIM()
    }

    open fun goLogOutPc() {
        // Only when multi-device login is enabled does this route a goLogoutPC request to the IM
        // plugin's provider; both callbacks are empty, so the result is dropped.
        val enableMulti = IMAuthUtil.getInstance().enableMulti()
        if (enableMulti) {
            val params = HashMap<String?, String?>(1)
            params["method"] = "goLogoutPC"
            PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().imPluginName, "provider", "openNewPage", params, object : SimpleCallBack<JsonObject> {
                override fun onResponse(t: JsonObject?) {
                }

                override fun onFailure(errorCode: Int, errorMsg: String?, errorJson: JsonObject?) {
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches this fragment from the default EventBus when the view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        this.refresh()

    }

    open fun refresh() {
        // The first call only clears the flag; each later resume asks the presenter for an IM
        // message update.
        if (!isFirst) {
            presenter?.updateIMMsg()
        }
        isFirst = false
    }
}
