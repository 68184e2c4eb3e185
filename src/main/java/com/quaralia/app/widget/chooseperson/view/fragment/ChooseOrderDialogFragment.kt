/*
 * A bottom sheet that shows what is already chosen in ChoosePersonActivity (people, departments,
 * groups and discussion groups), lets the user remove entries or clear them all, and sends the
 * result back. initView docks the window at the bottom and then runs initData, initBinding,
 * initEvent and resetView in that order. initData copies the activity's selections into four local
 * lists and builds one adapter over each list. Deleting an item in any adapter calls resetView,
 * which recounts the lists for the summary line. Complete merges discussion groups back into the
 * group list and passes everything to the activity.
 */
package com.quaralia.app.widget.chooseperson.view.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.R
import com.quaralia.app.databinding.WplChooseOrderFragmentBinding
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderBaseAdapter
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderChatGroupAdapter
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderOuAdapter
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderPersonAdapter
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean
import com.quaralia.app.widget.chooseperson.bean.OUBean
import com.quaralia.app.widget.chooseperson.bean.UserBean
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson
import com.quaralia.app.widget.chooseperson.util.ChooseMovement
import com.quaralia.app.widget.chooseperson.util.DataSyncUtil
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity
import com.quaralia.core.util.EpointUtil
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener
import java.util.LinkedList

/**
 * 选人组件 -》查看已选人员、部门、群组的底部弹窗
 */
open class ChooseOrderDialogFragment : FrmBaseDialogFragment() {
    
    /**
     * Taken from the host activity in initData; its isOuOnly() picks the title and the department
     * adapter's mode.
     */
    protected var builder: IChoosePerson.IBuilder? = null

    protected var personAdapter: ChooseOrderPersonAdapter? = null
    protected var ouAdapter: ChooseOrderOuAdapter? = null
    protected var chatRoomAdapter: ChooseOrderChatGroupAdapter? = null
    protected var chatGroupAdapter: ChooseOrderChatGroupAdapter? = null

    /**
     * Working copies of the activity's selections, filled in initData; the activity receives them
     * only in setResultDataToActivity.
     */
    protected var choosedOu: ArrayList<OUBean> = ArrayList()
    protected var choosedUser: ArrayList<UserBean> = ArrayList()
    protected var choosedChatGroup: ArrayList<ChatGroupBean> = ArrayList()
    protected var choosedChatRoom: ArrayList<ChatGroupBean> = ArrayList()

    /**
     * Stays null until initBinding runs, so later code reaches views through safe calls.
     */
    var binding: WplChooseOrderFragmentBinding? = null

    companion object {
        @JvmField
        var heightRatio = 0.88
    }

    override fun initParams() {
        layoutId = R.layout.wpl_choose_order_fragment
        height = (EpointUtil.getApplication().resources.displayMetrics.heightPixels * heightRatio).toFloat()
    }

    /**
     * initData must run before initBinding because it creates the adapters that initBinding
     * attaches. If the order were swapped, the RecyclerViews would get null adapters. resetView
     * runs last because it needs the binding.
     */
    override fun initView(view: View) {
        val window = dialog?.window
        if (window != null) {
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            attributes.windowAnimations = R.style.bottomSheet_animation
            window.attributes = attributes
        }
        initData()
        initBinding(view)
        initEvent()
        resetView()
    }

    open fun initEvent() {
        binding?.apply {
            tvCancel.setOnClickListener(this@ChooseOrderDialogFragment::onClick)
            tvComplete.setOnClickListener(this@ChooseOrderDialogFragment::onClick)
            llEmptySelected.setOnClickListener(this@ChooseOrderDialogFragment::onClick)
        }
    }

    open fun initBinding(view: View) {
        val binding = WplChooseOrderFragmentBinding.bind(view)
        this.binding = binding
        binding.rlTitle.visibility = View.VISIBLE
        // The title reads as departments only when the builder is in department-only mode; a null
        // builder falls back to the person title.
        if (builder?.isOuOnly() == true) {
            binding.tvTitle.text = getString(R.string.choose_ou_checked)
        } else {
            binding.tvTitle.text = getString(R.string.choose_person_checked)
        }

        binding.apply {
            // Each list's own vertical scrolling is turned off. The same setup is repeated for all
            // four RecyclerViews.
            chooseOrderOuRv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            chooseOrderOuRv.adapter = ouAdapter
            chooseChatRoomRv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            chooseChatRoomRv.adapter = chatRoomAdapter
            chooseChatGroupRv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            chooseChatGroupRv.adapter = chatGroupAdapter
            chooseOrderPersonRv.addOnScrollListener(PauseRvScrollListListener())
            chooseOrderPersonRv.setHasFixedSize(true)
            chooseOrderPersonRv.setNestedScrollingEnabled(false)
            chooseOrderPersonRv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            chooseOrderPersonRv.adapter = personAdapter
            // Only the person list gets ItemTouchHelper handling, through ChooseMovement over
            // choosedUser and personAdapter; the other three lists have none.
            val callback = ChooseMovement(choosedUser, personAdapter)
            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(chooseOrderPersonRv)
        }
        this.binding = binding
    }

    open fun initData() {
        val activity = activity
        if (activity is ChoosePersonActivity) {
            // When the activity has no builder, a new one is made for it, so builder is non-null
            // whenever the host is ChoosePersonActivity.
            this.builder = activity.builder ?: ChoosePersonActivity.Builder.newInstance(activity)
            choosedUser.addAll(activity.choosedUser)
            choosedOu.addAll(activity.choosedOuBean)
            // 没有 groupid 的为讨论组，其余为群组
            for (chatList in activity.choosedChatGroup) {
                // TextUtils.isEmpty returns true for both null and "", so an entry with either
                // kind of groupid goes to choosedChatRoom.
                if (TextUtils.isEmpty(chatList.groupid)) {
                    choosedChatRoom.add(chatList)
                } else {
                    choosedChatGroup.add(chatList)
                }
            }
        }

        // The same listener is shared by all four adapters; holder and position are ignored, and
        // the summary is rebuilt from the list sizes.
        val itemDeleteListener = ChooseOrderBaseAdapter.OnItemDeleteListener { holder, position ->
            resetView()
        }

        // With no context the adapters stay null, and the lists show nothing.
        context?.apply {
            personAdapter = ChooseOrderPersonAdapter(this, choosedUser)
            personAdapter?.setItemDeleteListener(itemDeleteListener)
            ouAdapter = ChooseOrderOuAdapter(this, choosedOu)
            ouAdapter?.setOuOnly(builder?.isOuOnly() == true)
            ouAdapter?.setItemDeleteListener(itemDeleteListener)
            chatRoomAdapter = ChooseOrderChatGroupAdapter(this, choosedChatRoom)
            chatRoomAdapter?.setItemDeleteListener(itemDeleteListener)
            chatGroupAdapter = ChooseOrderChatGroupAdapter(this, choosedChatGroup)
            chatGroupAdapter?.setItemDeleteListener(itemDeleteListener)
        }
    }

    open fun resetView() {
        // If all four lists are empty, the empty-state view is shown, the second title bar is
        // hidden, and the method returns before building a summary.
        if (choosedOu.size > 0 || choosedUser.size > 0 || choosedChatGroup.size > 0 || choosedChatRoom.size > 0) {
            binding?.llMissMap?.visibility = View.GONE
        } else {
            binding?.rlTitle2?.visibility = View.GONE
            binding?.llMissMap?.visibility = View.VISIBLE
            return
        }
        // Parts are added in a fixed order (people, departments, groups, discussion groups), and
        // empty categories are skipped. For example, 3 users and 2 groups give "3<person
        // label>,2<group label>" after the selected prefix.
        val linkedList = LinkedList<String>()
        if (choosedUser.size > 0) {
            linkedList.add(choosedUser.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_person))
        }
        if (choosedOu.size > 0) {
            linkedList.add(choosedOu.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_dept))
        }
        if (choosedChatGroup.size > 0) {
            linkedList.add(choosedChatGroup.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_group))
        }
        if (choosedChatRoom.size > 0) {
            linkedList.add(choosedChatRoom.size.toString() + getString(R.string.wpl_choose_preson_bottom_selected_discussion_group))
        }

        val content = linkedList.joinToString(",")
        binding?.tvContentTitle?.text = getString(R.string.wpl_choose_preson_bottom_selected) + content
    }

    open fun onClick(v: View) {
        // Matches the clicked view by equality against the bound views; a null binding matches
        // nothing.
        when (v) {
            binding?.tvCancel -> {
                dismiss()
            }
            binding?.tvComplete -> {
                setResultDataToActivity()
                dismiss()
            }
            binding?.llEmptySelected -> {
                // The four lists are cleared only after the user confirms, followed by resetView
                // and a full refresh of every adapter.
                DialogUtil.showConfirmDialog(activity, getString(R.string.confirm), getString(R.string.choose_person_confrim_clear), true, { dialog, which ->
                    DataSyncUtil.clearChoosed(choosedUser)
                    DataSyncUtil.clearChoosed(choosedOu)
                    DataSyncUtil.clearChoosed(choosedChatGroup)
                    DataSyncUtil.clearChoosed(choosedChatRoom)
                    resetView()
                    personAdapter?.notifyDataSetChanged()
                    ouAdapter?.notifyDataSetChanged()
                    chatRoomAdapter?.notifyDataSetChanged()
                    chatGroupAdapter?.notifyDataSetChanged()
                }, null)
            }
        }
    }

    open fun setResultDataToActivity() {
        // Reverses the split made in initData, so the activity gets groups and discussion groups
        // in one list. It is only called just before dismiss, on Complete.
        choosedChatGroup.addAll(choosedChatRoom)
        val activity = activity
        // If the host is not ChoosePersonActivity, the selections are not passed back anywhere.
        if (activity is ChoosePersonActivity) {
            activity.setOrderData(choosedOu, choosedUser, choosedChatGroup)
        }
    }
}
