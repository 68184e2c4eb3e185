/*
 * Shows notice messages inside MessageCenterFragment as a swipeable list and forwards every tap,
 * long press and swipe-menu choice to the parent's presenter. The presenter is borrowed from the
 * parent in onViewCreated, then the list is built and the presenter is asked for fresh data. That
 * data comes back through refreshItems, refreshListItem and removeListItem. Each of these swaps
 * between the list and an empty-state page. Message events delivered on the main thread are also
 * handed to the presenter, and every resume asks it again for fresh data.
 */
package com.quaralia.app.v820.main.message.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.quaralia.app.R
import com.quaralia.app.adapter.BaseMainMessageAdapter
import com.quaralia.app.databinding.WplMessageNoticeBinding
import com.quaralia.app.factory.F
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.v820.main.message.MessageCenterFragment
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.app.v820.main.message.swiperecyclerview.OnMenuItemClickListener
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.EpointUtil
import com.quaralia.ui.baseactivity.FrmBaseFragment
import com.quaralia.ui.baseactivity.control.NonFullStatusControl
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener
import com.quaralia.ui.widget.recyclerview.RvItemClick

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoticeMessageFragment : FrmBaseFragment() {
    protected var animation: Animation? = null
    protected var mainMessageAdapter: SwipeMessageListAdapter? = null
    /**
     * Never created here; it stays null unless the parent is a MessageCenterFragment, and then
     * every presenter call in this class does nothing.
     */
    protected var presenter: IMainMessage.IPresenter? = null
    lateinit var binding: WplMessageNoticeBinding
    /**
     * Cleared by the first refresh, which runs from onResume.
     */
    var isFirst: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The binding's root is given to the base fragment through setLayout, while the view
        // returned is the one the base fragment built.
        binding = WplMessageNoticeBinding.inflate(layoutInflater)
        setLayout(binding.root)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local copy lets the `is` check smart-cast the value, which the parentFragment property
        // itself cannot.
        val parentFragment = parentFragment
        if (parentFragment is MessageCenterFragment) {
            presenter = parentFragment.presenter
        }
        // The presenter must be assigned before the list is built, so the updateTipMsg call that
        // follows finds the adapter ready for its results.
        initView()
        presenter?.updateTipMsg()
    }

    fun initView() {
        pageControl.nbBar.hide()
        // The status page switches between the flStatus container and the list.
        pageControl.statusPage = NonFullStatusControl(pageControl, binding.flStatus, binding.rvModule)
        initRv()
        animation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation)
    }

    fun initRv() {
        //item普通点击事件
        val itemClick = RvItemClick.OnRvItemClickListener { adapter, _, position ->
            val data = if (adapter is BaseMainMessageAdapter) adapter.getItemData(position) else null
            // Items from adapters that are not BaseMainMessageAdapter, or positions with no data,
            // are ignored.
            if (data != null) {
                presenter?.onClickMessageItem(data)
            }
        }
        //滑动Item菜单
        val menuItemCLick = OnMenuItemClickListener { view, adapterPosition, _ ->
            val data = mainMessageAdapter?.getItemData(adapterPosition)
            // The menu button's tag must be an Int naming the action; any other tag is ignored,
            // but the menu still closes.
            val menuTag = view.tag
            if (menuTag is Int && data != null)
                presenter?.onClickMenu(data, menuTag)
            binding.rvModule.closeMenu()
        }

        //item长按事件
        val longClick = RvItemClick.OnRvItemLongClickListener { adapter, _, position ->
            val data = if (adapter is BaseMainMessageAdapter) adapter.getItemData(position) else null
            if (data != null) {
                presenter?.onLongClickMessageItem(data)
            }
        }

        // Built by name through the factory with an empty list; if the factory gives null, the
        // refresh methods do nothing.
        mainMessageAdapter = F.adapter.newInstance("SwipeMessageListAdapter", ArrayList<Any>()) as SwipeMessageListAdapter?

        mainMessageAdapter?.isUnableReddotMode = true //不显示小红点
        mainMessageAdapter?.setItemClickListener(itemClick)
        mainMessageAdapter?.setOnMenuItemClickListener(menuItemCLick)
        mainMessageAdapter?.setItemLongClickListener(longClick)
        val itemAnimator = DefaultItemAnimator()
        // Turning off change animations and zeroing the durations makes rows update at once,
        // without cross-fades.
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.addDuration = 0
        itemAnimator.removeDuration = 0
        itemAnimator.moveDuration = 0
        binding.rvModule.adapter = mainMessageAdapter
        binding.rvModule.layoutManager = LinearLayoutManager(context)
        binding.rvModule.setHasFixedSize(true)
        binding.rvModule.isNestedScrollingEnabled = false
        binding.rvModule.itemAnimator = itemAnimator
        binding.rvModule.addOnScrollListener(PauseRvScrollListListener())
    }

    fun refreshItems(obj: List<Map<String, Any>>) {
        if (mainMessageAdapter == null) {
            return
        }
        if (obj.isEmpty()) {
            // An empty list shows the empty-message icon and text instead of rows.
            pageControl.statusPage.showStatus(R.mipmap.load_icon_wxx, EpointUtil.getApplication().getString(R.string.msg_empty))
        } else {
            pageControl.statusPage.hideStatus()
            // An open swipe menu is closed without animation before the rows are rebound, so it
            // does not stay open on a row that now shows other data.
            binding.rvModule.closeMenuNoAnim()
            mainMessageAdapter?.dataList = obj
            mainMessageAdapter?.notifyDataSetChanged()
        }
    }

    fun refreshListItem(dataItem: Map<String, Any>) {
        // The adapter finds the row from the data item itself, not from a position.
        mainMessageAdapter?.notifyItemChanged(dataItem)
    }

    fun removeListItem(dataItem: Map<String, Any>) {
        mainMessageAdapter?.notifyItemRemoved(dataItem)
        // A null showingDatas gives null == 0, which is false, so it counts as non-empty and the
        // status page is hidden.
        val isEmpty = mainMessageAdapter?.showingDatas?.size == 0
        if (isEmpty) {
            pageControl?.statusPage?.showStatus(R.mipmap.load_icon_wxx, EpointUtil.getApplication().getString(R.string.msg_empty))
        } else {
            pageControl?.statusPage?.hideStatus()
        }
    }

    /**
     * Delivered on the main thread, so the presenter may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: MessageEvent) {
        presenter?.dealReceivedMessage(event)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Together with onViewCreated, this means updateTipMsg runs twice the first time the
        // fragment is shown.
        refresh()
    }

    fun refresh() {
        presenter?.updateTipMsg()
        isFirst = false
    }
}
