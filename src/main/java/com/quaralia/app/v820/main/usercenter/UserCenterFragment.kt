/*
 * Shows the user center screen: a header with the user's name, avatar and department, a settings
 * list, an optional logout button and a drop-down list for switching between departments.
 * onCreateView inflates the binding and registers for EventBus messages. onViewCreated reads the
 * arguments, creates the presenter through the factory, builds the views and the settings items,
 * and then starts the presenter. The presenter reports back through showMyInfo,
 * onGetCanChangeSecondOuList and updateOuName, and EventBus messages refresh the header later on.
 * onDestroyView unregisters from EventBus and destroys the presenter.
 */
package com.quaralia.app.v820.main.usercenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.app.adapter.MineModuleAdapter
import com.quaralia.app.bean.SettingItemBean
import com.quaralia.app.databinding.WplUsercenterFragmentBinding
import com.quaralia.app.databinding.WplUsercenterItemOuBinding
import com.quaralia.app.factory.F
import com.quaralia.app.impl.IMainMine
import com.quaralia.app.util.VersionUtil
import com.quaralia.app.v820.util.ImageUtilV8
import com.quaralia.app.v820.util.parseBooleanMayNull
import com.quaralia.app.view.BaseMainFragment
import com.quaralia.app.view.ChatDeviceFragment
import com.quaralia.app.view.FileManageActivity
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workplatform.helper.WplHelperCenterHelper
import com.quaralia.workplatform.util.WplOpenUtil

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Open so that subclasses can override initData, onClick, toggleOuList and dealMiddleNoEffect. It
 * implements the view side of IMainMine, which the presenter calls.
 */
open class UserCenterFragment : BaseMainFragment(), IMainMine.IView {

    /**
     * Null until onCreateView, so every UI access goes through a safe call.
     */
    var binding: WplUsercenterFragmentBinding? = null
    var mineModuleAdapter: MineModuleAdapter? = null
    var presenter: IMainMine.IPresenter? = null
    /**
     * Read from the SHOW_LOGOUT argument. It shows or hides the logout button and is also passed
     * on to the system settings page.
     */
    var showLogout: Boolean = false
    /**
     * Set to true only when onGetCanChangeSecondOuList receives at least two departments. It is
     * passed to the system settings page under PART_TIME.
     */
    var isPartTime: Boolean = false
    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)
    /**
     * Stays 1.0 when the fragment has no arguments. With arguments it is WIDTH_RATE × 0.8, so a
     * missing WIDTH_RATE gives 1.0 × 0.8 = 0.8.
     */
    var widthRate: Double = 1.0
        protected set
    /**
     * When true, initView pins the edit and card icons to the top of the header.
     */
    var isDrawer = false

    /**
     * Rows for the settings RecyclerView. initData clears the list and fills it again.
     */
    protected val settingItems: MutableList<SettingItemBean> = LinkedList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned is the one the base class creates; the binding's root is handed to
        // setLayout instead.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = WplUsercenterFragmentBinding.inflate(layoutInflater).apply {
            setLayout(this.root)
        }
        val eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            showLogout = it.getBoolean(SHOW_LOGOUT)
            // Example: WIDTH_RATE 0.9 gives 0.72, which lies inside (0, 1), so initView scales the
            // header margins.
            widthRate = it.getDouble(WIDTH_RATE, 1.0) * 0.8
            isDrawer = it.getBoolean(IS_DRAWER)
        }
        //数据处理
        presenter = F.presenter.newInstance("MainMinePresenter", pageControl, this) as IMainMine.IPresenter?
        initView()
        // initData runs after initView has already handed settingItems to the adapter factory.
        // presenter.start comes last, so its callbacks find the binding set up.
        initData()
        presenter?.start()
    }


    open fun initData() {
        // Clearing first keeps repeated calls from adding the same rows twice.
        settingItems.clear()
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_file,
                R.mipmap.mine_icon_offlinedocument,
                getString(R.string.offline_file),
                true
            )
        )
        // The V8 user center gets help center and office setting rows. Otherwise the helper row is
        // labelled as feedback, and the helper branch of onClick opens the matching applet.
        if (VersionUtil.mbFrameVersionUserCenterIsV8()) {
            settingItems.add(SettingItemBean(R.id.setting_item_helper, R.mipmap.all_btn_help, getString(R.string.help_center)))
            settingItems.add(SettingItemBean(R.id.setting_item_office, R.mipmap.mine_btn_officesetup, getString(R.string.setting_office)))
        } else {
            settingItems.add(SettingItemBean(R.id.setting_item_helper, R.mipmap.all_btn_help, getString(R.string.feedback_title)))
        }
        settingItems.add(SettingItemBean(R.id.setting_item_setting, R.mipmap.mine_btn_systemsetup, getString(R.string.system_setting)))
        // The maintenance row is added only when WplHelperCenterHelper.enableNew() is true.
        if (WplHelperCenterHelper.enableNew()) {
            settingItems.add(SettingItemBean(R.id.setting_item_maintenance, R.mipmap.mine_btn_maintenance, getString(R.string.wpl_maintenance_title)))

        }
    }

    override fun initView() {
        pageControl?.nbBar?.hide()
        binding?.apply {
            // Margins are scaled only for a rate strictly between 0 and 1. Example: a start margin
            // of 20 px at rate 0.8 becomes 16 px, and toInt truncates any fraction.
            if (widthRate > 0 && widthRate < 1) {
                arrayOf(ivHead, ivCard, ivEdit).forEach { imageView ->
                    val params = imageView.layoutParams
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.marginEnd = (params.marginEnd * widthRate).toInt()
                        params.marginStart = (params.marginStart * widthRate).toInt()
                    }
                }
            }
            // Avatar, initials, name, edit and card all lead to the same onClick, which picks its
            // action by view id.
            ivEdit.setOnClickListener(this@UserCenterFragment::onClick)
            tvHead.setOnClickListener(this@UserCenterFragment::onClick)
            ivHead.setOnClickListener(this@UserCenterFragment::onClick)
            tvDisplayname.setOnClickListener(this@UserCenterFragment::onClick)
            ivCard.setOnClickListener(this@UserCenterFragment::onClick)
            // The logout button is shown and wired only when showLogout is set; otherwise it takes
            // no space.
            if (showLogout) {
                binding?.btnLogout?.visibility = View.VISIBLE
                binding?.btnLogout?.setOnClickListener(this@UserCenterFragment::onClick)
            } else {
                binding?.btnLogout?.visibility = View.GONE
            }

            rvSettingItem.layoutManager = LinearLayoutManager(context)
            // The adapter is created by name through the factory and fed settingItems.
            mineModuleAdapter = F.adapter.newInstance("MineModuleAdapter", settingItems) as MineModuleAdapter?
            rvSettingItem.adapter = mineModuleAdapter
            // onClick dispatches on the clicked view's id, so a row reaches a branch only if its
            // view carries one of the setting_item ids.
            mineModuleAdapter?.setItemClickListener { _, view, _ ->
                view?.let { onClick(it) }
            }
            if (isDrawer) {
                val conSet = ConstraintSet()
                conSet.clone(clMainHeader)
                // In the drawer the edit and card icons are pinned 30 dp below the top of the
                // header instead of being centred vertically.
                conSet.connect(R.id.iv_edit, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtil.dp2px(30f))
                conSet.clear(R.id.iv_edit, ConstraintSet.BOTTOM)
                conSet.connect(R.id.iv_card, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtil.dp2px(30f))
                conSet.clear(R.id.iv_card, ConstraintSet.BOTTOM)
                // Removing the display name's end constraint goes with moving the icons to the top
                // in drawer mode.
                conSet.clear(R.id.tv_displayname, ConstraintSet.END)
                conSet.applyTo(clMainHeader)
            }
            // Shortens the department text in the middle when it runs past two lines.
            dealMiddleNoEffect(tvOu)
        }
    }

    /**
     * Most branches close the drawer before navigating. The department branch only toggles the
     * list, and logout closes the drawer only after it is confirmed.
     */
    open fun onClick(view: View) {
        when (view.id) {
            R.id.iv_edit, R.id.iv_head, R.id.tv_head, R.id.tv_displayname -> {
                drawerParent?.closeDrawer()
                // The V8 user center edits personal info in an applet; older versions route to the
                // native personal info page.
                if (VersionUtil.mbFrameVersionUserCenterIsV8()) {
                    WplOpenUtil.openInnerApplet(this, getString(R.string.mini_perinfoedit))
                } else {
                    PageRouter.getsInstance().build("/activity/personalinfo")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(activity)
                }
            }
            R.id.iv_card -> {
                drawerParent?.closeDrawer()
                WplOpenUtil.openInnerApplet(this, getString(R.string.mini_mycard))
            }
            R.id.setting_item_file -> {
                drawerParent?.closeDrawer()
                FileManageActivity.go(pageControl.context);
            }
            R.id.setting_item_device -> {
                drawerParent?.closeDrawer()
                ChatDeviceFragment.clickComputer(pageControl)
            }
            R.id.setting_item_safe -> {
                drawerParent?.closeDrawer()
                PageRouter.getsInstance().build("/activity/securitysetting")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(activity)
            }
            R.id.setting_item_setting -> {
                drawerParent?.closeDrawer()
                // Passes showLogout and isPartTime to system settings as extras under the
                // companion keys.
                PageRouter.getsInstance().build("/activity/systemsetting")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .withBoolean(SHOW_LOGOUT, showLogout).withBoolean(PART_TIME, isPartTime).navigation(activity)
            }
            R.id.setting_item_maintenance -> {
                drawerParent?.closeDrawer()
                // Opens the help center applet with the maintenance page and an empty extra
                // argument.
                WplOpenUtil.openAppletWithAppId(
                    this,
                    getString(R.string.mini_helpcenter),
                    getString(R.string.mini_helpcenter_maintenance),
                    "",
                    false
                )
            }
            R.id.setting_item_feedback -> {
                drawerParent?.closeDrawer()
                WplOpenUtil.openInnerApplet(this, getString(R.string.mini_feedback))
            }
            R.id.setting_item_helper -> {
                drawerParent?.closeDrawer()
                WplOpenUtil.openInnerApplet(
                    this,
                    getString(if (VersionUtil.mbFrameVersionUserCenterIsV8()) R.string.mini_helpcenter else R.string.mini_feedback)
                )
            }
            R.id.setting_item_about -> {
                drawerParent?.closeDrawer()
                PageRouter.getsInstance().build("/activity/aboutActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(activity)
            }
            R.id.setting_item_office -> {
                drawerParent?.closeDrawer()
                WplOpenUtil.openInnerApplet(this, getString(R.string.mini_officesetting))
            }
            R.id.setting_item_login -> {
                drawerParent?.closeDrawer()
                PageRouter.getsInstance().build("/activity/loginSettingActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(activity)
            }
            // The arrow, the department text and the list container all toggle the list.
            R.id.iv_show_ous, R.id.tv_ou, R.id.fl_ou_list -> {
                toggleOuList()
            }
            R.id.btn_logout -> {
                // Logging out takes a confirmation first. Only the positive button quits the login
                // and closes the drawer; the negative action is null.
                DialogUtil.showConfirmDialog(pageControl.context, pageControl.context.getString(R.string.prompt), pageControl.context.getString(R.string.user_quit),
                    { _, _ ->
                        EpointAppManager.getInstance().quitLogin()
                        drawerParent?.closeDrawer()
                    }, null)
            }
        }
    }

    /**
     * Department text is ouName-title, for example "Sales" and "Lead" give "Sales-Lead", or just
     * ouName when title is empty. The photo URL comes from the presenter, while the other avatar
     * fields come from the provider's userInfo, where optString gives "" for a missing key.
     */
    override fun showMyInfo(userName: String?, ouName: String?, photoUrl: String?, title: String?) {
        binding?.apply {
            if (TextUtils.isEmpty(title)) {
                tvOu.text = ouName
            } else {
                tvOu.text = "$ouName-$title"
            }
            tvDisplayname.text = userName
            val userInfo: JSONObject = mCommonInfoProvider.userInfo
            ImageUtilV8.loadImageUseUrl(ivHead, tvHead, userName ?: "", userInfo.optString("src"),
                userInfo.optString("backgroundcolor"), photoUrl, parseBooleanMayNull(userInfo.optString("photoexist")))
        }
    }

    /**
     * Uses flOuList's visibility as the open or closed state. Each direction runs a 200 ms fade of
     * rvOus together with a 100 px vertical slide.
     */
    open fun toggleOuList() {
        binding?.apply {
            if (flOuList.visibility == View.VISIBLE) {

                //隐藏
                val showAnimSet = AnimatorSet()
                showAnimSet.playTogether(
                    ObjectAnimator.ofFloat(rvOus, "alpha", 1f, 0.7f, 0f),
                    ObjectAnimator.ofFloat(rvOus, "translationY", 0f, -100f)
                )
                // The container is hidden only when the fade-out ends, so the closing animation
                // stays visible.
                showAnimSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        flOuList.visibility = View.INVISIBLE
                    }
                })
                showAnimSet.setDuration(200).start()
                // The arrow turns back at once, while the list is still animating.
                ivShowOus.rotation = 0f
            } else {
                //显示
                flOuList.visibility = View.VISIBLE
                ivShowOus.rotation = 180f
                val showAnimSet = AnimatorSet()
                showAnimSet.playTogether(
                    ObjectAnimator.ofFloat(rvOus, "alpha", 0f, 0.7f, 1f),
                    ObjectAnimator.ofFloat(rvOus, "translationY", -100f, 0f)
                )
                showAnimSet.setDuration(200).start()
            }
        }
    }

    /**
     * Called with the departments the user can switch to. The list always starts closed, and
     * switching stays off for null or fewer than two entries; for example, a single department
     * hides the arrow and resets isPartTime.
     */
    override fun onGetCanChangeSecondOuList(ouList: MutableList<out Map<String, String>>?) {
        binding?.let {
            it.flOuList.visibility = View.INVISIBLE
            if (ouList == null || ouList.size < 2) {
                it.ivShowOus.visibility = View.INVISIBLE
                it.tvOu.isClickable = false
                isPartTime = false
                // Leaves only the let block, so nothing below gets wired.
                return@let
            }

            isPartTime = true
            it.ivShowOus.visibility = View.VISIBLE
            it.ivShowOus.setOnClickListener(this::onClick)
            it.tvOu.setOnClickListener(this::onClick)
            it.rvOus.layoutManager = LinearLayoutManager(context)
            // An inline adapter reads straight from ouList. Each row shows fullouname, is
            // highlighted when isLogin is "1", and shows its title only when title is not empty.
            it.rvOus.adapter = object : RecyclerView.Adapter<ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                    val viewBinding = WplUsercenterItemOuBinding.inflate(layoutInflater, parent, false)
                    val holder = ViewHolder(viewBinding)
                    viewBinding.root.setOnClickListener {
                        // layoutPosition is read at click time, so the row clicked maps to its
                        // current entry.
                        val map = ouList[holder.layoutPosition]
                        // Asks the presenter to switch to the chosen ouguid, then closes the list.
                        presenter?.changeOU(map["ouguid"])
                        toggleOuList()
                    }
                    return holder
                }

                // Each position is its own view type, so RecyclerView never reuses a holder from
                // one position for another.
                override fun getItemViewType(position: Int): Int {
                    return position
                }

                override fun getItemCount(): Int {
                    return ouList.size
                }

                override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                    val map = ouList[position]
                    val viewBinding = holder.binding
                    viewBinding.tvOuname.text = map["fullouname"]
                    // The current department is marked in blue with a check; the others are grey
                    // with the check hidden but still taking space.
                    if (TextUtils.equals(map["isLogin"], "1")) {
                        viewBinding.tvOuname.setTextColor(ContextCompat.getColor(viewBinding.tvOuname.context, R.color.blue_1C58E6))
                        viewBinding.ivCheck.visibility = View.VISIBLE
                    } else {
                        viewBinding.tvOuname.setTextColor(ContextCompat.getColor(viewBinding.tvOuname.context, R.color.grey_2E3034))
                        viewBinding.ivCheck.visibility = View.INVISIBLE
                    }
                    if (TextUtils.isEmpty(map["title"])) {
                        viewBinding.tvTitle.visibility = View.GONE
                    } else {
                        viewBinding.tvTitle.visibility = View.VISIBLE
                    }
                    viewBinding.tvTitle.text = map["title"]
                }
            }
        }
    }

    /**
     * Keeps the item binding so onBindViewHolder can reach its views.
     */
    class ViewHolder(val binding: WplUsercenterItemOuBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Reads ouname and title again from the provider's userInfo, rebuilds the header text in the
     * same ou-title form, and rebinds the department rows from their maps.
     */
    override fun updateOuName() {
        val mOuName = mCommonInfoProvider.userInfo.optString("ouname")
        val title = mCommonInfoProvider.userInfo.optString("title")
        val tvOuName = binding?.tvOu
        if (TextUtils.isEmpty(title)) {
            tvOuName?.text = mOuName
        } else {
            tvOuName?.text = "$mOuName-$title"
        }
        binding?.rvOus?.adapter?.notifyDataSetChanged()
    }

    /**
     * eventbus 消息接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(messageEvent: MessageEvent) {
        // A 36867 event whose data names "/fragment/usercenter" under "android" closes the
        // department list if it is open.
        if (messageEvent.type == 36867) {
            if (messageEvent.data != null && TextUtils.equals(messageEvent.data["android"].toString(), "/fragment/usercenter")) {
                if (binding?.flOuList?.visibility == View.VISIBLE) {
                    toggleOuList()
                }
            }
        } else if (messageEvent.type == 3134 || messageEvent.type == 4098 ||
            messageEvent.type == 28673
        ) {
            // Reloads the name and avatar from userInfo. The avatar uses the name text just set,
            // with the provider's head URL.
            binding?.let {
                val userInfo: JSONObject = mCommonInfoProvider.userInfo
                it.tvDisplayname.text = userInfo.optString("displayname")
                ImageUtilV8.loadImageUseUrl(it.ivHead, it.tvHead, it.tvDisplayname.text.toString(), userInfo.optString("src"),
                    userInfo.optString("backgroundcolor"), mCommonInfoProvider.myHeadUrl, parseBooleanMayNull(userInfo.optString("photoexist")))
                val ouname = userInfo.optString("ouname")
                val title = userInfo.optString("title")
                val outext = if (TextUtils.isEmpty(title)) ouname else "$ouname-$title"
                // ouChangedSuccess is called only when the displayed department text differs from
                // the new department text.
                if (!TextUtils.equals(it.tvOu.text.toString(), outext)) {
                    it.tvOu.text = outext
                    presenter?.ouChangedSuccess()
                }
            }
        } else if (messageEvent.type == 4113) {
            // A 4113 event only refreshes the department text and the rows.
            updateOuName()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val eventBus = EventBus.getDefault()
        // Matches the registration made in onCreateView.
        eventBus.unregister(this)
        pageControl = null
        presenter?.onDestroy()
    }

    /**
     * Adds a layout listener that shortens the text in the middle while it has more than `lines`
     * lines. The listener stays attached, so it checks again on each global layout.
     */
    open fun dealMiddleNoEffect(tv: TextView, lines: Int = 2) {
        val vto = tv.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (vto.isAlive && tv.lineCount > lines) {
                    // getLineEnd(lines) is the end offset of line index `lines`, which with the
                    // default 2 is the third line.
                    val lineEndIndex = tv.layout.getLineEnd(lines)
                    val text = tv.text
                    // Example: lineEndIndex 40 gives lastArea (40 − 4) / 2 = 18. The text keeps
                    // its first 15 characters, then "...", then its last 15 characters.
                    val lastArea = (lineEndIndex - 4) / 2
                    tv.text = (text.subSequence(0, lastArea - 3).toString() + "..."
                            + text.subSequence(text.length - lastArea + 3, text.length).toString())
                }
            }
        })
    }

    /**
     * Keys shared by the fragment's arguments and the extras sent to system settings.
     */
    companion object {
        const val SHOW_LOGOUT = "show_logout"
        const val PART_TIME = "part_time"
        const val WIDTH_RATE = "width_rate"
        const val IS_DRAWER = "is_drawer"
    }
}
