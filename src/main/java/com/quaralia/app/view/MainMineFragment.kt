/*
 * Shows the signed-in user's profile panel: display name, organisation unit, avatar, a fixed list
 * of setting rows, an optional logout button and a drop-down list of other units the user can
 * switch to. onActivityCreated inflates the binding, registers on the EventBus, reads the logout
 * flag, builds the presenter, wires the views in initView and only then calls presenter.start, so
 * presenter callbacks such as showMyInfo and onGetCanChangeSecondOuList find the binding and
 * listeners in place. Every click, from the header views and from setting rows, goes through
 * onClick, which dispatches on view id. EventBus messages refresh the avatar, name and unit in
 * place, and onDestroyView unregisters and releases the presenter.
 */
package com.quaralia.app.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.adapter.MineModuleAdapter
import com.quaralia.app.bean.SettingItemBean
import com.quaralia.app.databinding.WplMineFragmentBinding
import com.quaralia.app.databinding.WplMineItemOuBinding
import com.quaralia.app.factory.F
import com.quaralia.app.impl.IMainMine.IPresenter
import com.quaralia.app.impl.IMainMine.IView
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.io.ImageUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.sso.bean.TokenBean
import com.quaralia.sso.model.Rx2SsoModel
import com.quaralia.sso.model.SsoModel
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workplatform.util.WplOpenUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

@Deprecated(message = "use UserCenterFragment instead")
open class MainMineFragment : BaseMainFragment(), IView {

    /**
     * Created in onActivityCreated by initPresenter; null before that, so every use goes through a
     * safe call.
     */
    var presenter: IPresenter? = null

    /**
     * Read from the SHOW_LOGOUT argument and false when it is missing; decides whether btnLogout
     * is shown and is forwarded to the system settings page.
     */
    var showLogout = false
    /**
     * Set once the view is inflated; every view access goes through binding?.let or a null check,
     * so callbacks arriving before inflation do nothing.
     */
    var binding: WplMineFragmentBinding? = null
    /**
     * Shared source of the token JSON, the user info JSON and the head-image URL used by the token
     * methods, updateOuName and the event handler.
     */
    private val mCommonInfoProvider =
        EpointServiceLoader.get(ICommonInfoProvider::class.java)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view is built here rather than in onCreateView and handed to setLayout from the base
        // fragment.
        val binding = WplMineFragmentBinding.inflate(
            layoutInflater
        )
        setLayout(binding.root)
        this.binding = binding
        // Registered before the presenter starts, so messages posted while start runs are already
        // delivered; matched by unregister in onDestroyView.
        EventBus.getDefault().register(this)
        (arguments?.get(SHOW_LOGOUT) as Boolean?)?.let { showLogout = it }
        // initView must run before start so that the binding, listeners and setting adapter exist
        // when the presenter calls back.
        presenter = initPresenter()
        initView()
        presenter?.start()
    }

    /**
     * Looks the presenter up by the name "MainMinePresenter" through the factory, passing the page
     * control and this view; the result is cast to IPresenter, so a factory returning another type
     * fails here.
     */
    open fun initPresenter(): IPresenter {
        return F.presenter.newInstance(
            "MainMinePresenter",
            pageControl,
            this
        ) as IPresenter
    }

    override fun initView() {
        pageControl?.nbBar?.hide()
        binding?.let { binding ->
            binding.tvHead.setOnClickListener(this::onClick)
            binding.ivHead.setOnClickListener(this::onClick)
            binding.tvDisplayname.setOnClickListener(this::onClick)
            binding.ivCard.setOnClickListener(this::onClick)
            // flOuList is the overlay holding the unit list; tapping it routes to toggleOuList
            // through onClick.
            binding.flOuList.setOnClickListener(this::onClick)
            if (showLogout) {
                binding.btnLogout.visibility = View.VISIBLE
                binding.btnLogout.setOnClickListener(this::onClick)
            } else {
                binding.btnLogout.visibility = View.GONE
            }
            binding.rvSettingItem.layoutManager =
                LinearLayoutManager(context)
            // Built from the companion settingItems list, so every instance shows the same rows,
            // fixed when that list is first read.
            val adapter = F.adapter.newInstance(
                "MineModuleAdapter",
                settingItems
            ) as MineModuleAdapter
            binding.rvSettingItem.adapter = adapter
            // Row clicks reuse onClick, which can only route a row if the clicked view carries one
            // of the setting_item ids.
            adapter.setItemClickListener { baseQuickAdapter, view, i ->
                if (view != null) {
                    onClick(view)
                }
            }
        }
    }

    /**
     * Single dispatcher matched on view id. Every navigation branch closes the hosting drawer if
     * there is one; toggling the unit list and logout leave it open. Branches that dereference
     * pageControl with !! need it non-null, and onDestroyView sets it to null.
     */
    open fun onClick(view: View) {
        val viewId = view.id
        // All three header views open personal info with a slide-in transition.
        if (viewId == R.id.tv_head || viewId == R.id.iv_head || viewId == R.id.tv_displayname) {
            PageRouter.getsInstance()
                .build("/activity/personalinfo")
                .withTransition(
                    R.anim.frm_slide_in_from_right,
                    R.anim.frm_slide_out_to_left
                )
                .navigation(activity)
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.iv_card) {
            // Opens the inner applet named by the mini_mycard string resource.
            WplOpenUtil.openInnerApplet(
                this,
                getString(R.string.mini_mycard)
            )
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.setting_item_file) {
            FileManageActivity.go(pageControl!!.context)
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.setting_item_device) {
            ChatDeviceFragment.clickComputer(pageControl!!)
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.setting_item_safe) {
            PageRouter.getsInstance().build("/activity/securitysetting")
                .navigation(pageControl!!.context)
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.setting_item_setting) {
            PageRouter.getsInstance().build("/activity/systemsetting").withTransition(
                R.anim.frm_slide_in_from_right,
                R.anim.frm_slide_out_to_left
            ).withBoolean(SHOW_LOGOUT, showLogout).navigation(activity)
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.setting_item_feedback) {
            WplOpenUtil.openInnerApplet(
                this,
                getString(R.string.mini_feedback)
            )
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.setting_item_about) {
            PageRouter.getsInstance().build("/activity/aboutActivity")
                .navigation()
            drawerParent?.closeDrawer()
        } else if (viewId == R.id.iv_show_ous || viewId == R.id.tv_ou || viewId == R.id.fl_ou_list) {
            toggleOuList()
        } else if (viewId == R.id.btn_logout) {
            // quitLogin runs only from the confirm action; the cancel action is null.
            DialogUtil.showConfirmDialog(
                pageControl!!.context,
                pageControl!!.context.getString(R.string.prompt),
                pageControl!!.context.getString(R.string.user_quit),
                { dialog, which ->
                    EpointAppManager.getInstance().quitLogin()
                },
                null
            )
        }
    }

    /**
     * Blanks the access token in two places: the provider's token JSON, which is then persisted
     * under key_userToken, and the tokenBean field of the Rx2SsoModel singleton. That field is
     * looked up as a declared field of SsoModel and opened with setAccessible, so the singleton
     * must be an SsoModel instance for get to succeed.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class, JSONException::class)
    open fun expireAccessToken() {
        val token = mCommonInfoProvider.token
        // put overwrites the key with an empty string rather than removing it.
        token.put("access_token", "")
        val instance = Rx2SsoModel.getInstance()
        val declaredField = SsoModel::class.java.getDeclaredField("tokenBean")
        declaredField.setAccessible(true)
        (declaredField.get(instance) as TokenBean).access_token = ""

        // The in-memory bean is changed first, then the edited JSON is written back to local
        // storage.
        LocalKVUtil.setConfigValue(
            "key_userToken",
            token.toString()
        )
    }

    /**
     * Same steps as expireAccessToken, but refresh_token is also blanked in both the JSON and the
     * bean.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class, JSONException::class)
    open fun expireRefreshToken() {
        val token = mCommonInfoProvider.token
        token.put("access_token", "")
        token.put("refresh_token", "")
        val instance = Rx2SsoModel.getInstance()
        val declaredField = SsoModel::class.java.getDeclaredField("tokenBean")
        declaredField.setAccessible(true)
        val tokenBean = declaredField.get(instance) as TokenBean
        tokenBean.access_token = ""
        tokenBean.refresh_token = ""
        LocalKVUtil.setConfigValue(
            "key_userToken",
            token.toString()
        )
    }

    /**
     * Called by the presenter with the user's details; title is not shown, and the head image and
     * head text view are both handed to ImageUtil together with the name and possibly null
     * photoUrl.
     */
    override fun showMyInfo(
        displayname: String,
        ouname: String,
        photoUrl: String?,
        title: String?
    ) {
        binding?.let { binding ->
            binding.tvDisplayname.text = displayname
            binding.tvOu.text = ouname
            ImageUtil.showUserHead(
                binding.ivHead,
                binding.tvHead,
                displayname,
                photoUrl
            )
        }
    }

    /**
     * Uses flOuList's visibility as the open or closed state. Closing fades rvOus from 1 through
     * 0.7 to 0 while moving it up 100 px over 200 ms, and hides flOuList only when the animation
     * ends, so the fade stays visible. Opening shows flOuList first, then plays the reverse,
     * moving rvOus from -100 back to 0. The arrow is rotated to 180 when open and 0 when closed.
     */
    open fun toggleOuList() {
        binding?.let { binding ->
            if (binding.flOuList.getVisibility() == View.VISIBLE) {
                val set = AnimatorSet()
                set.playTogether(
                    ObjectAnimator.ofFloat(
                        binding.rvOus,
                        "alpha",
                        1f,
                        .7f,
                        0f
                    ),
                    ObjectAnimator.ofFloat(
                        binding.rvOus,
                        "translationY",
                        0f,
                        -100f
                    )
                )
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.flOuList.setVisibility(View.INVISIBLE)
                    }
                })
                set.setDuration(200).start()
                binding.ivShowOus.setRotation(0f)
            } else {
                binding.flOuList.setVisibility(View.VISIBLE)
                binding.ivShowOus.setRotation(180f)
                val set = AnimatorSet()
                set.playTogether(
                    ObjectAnimator.ofFloat(
                        binding.rvOus,
                        "alpha",
                        0f,
                        .7f,
                        1f
                    ),
                    ObjectAnimator.ofFloat(
                        binding.rvOus,
                        "translationY",
                        -100f,
                        0f
                    )
                )
                set.setDuration(200).start()
            }
        }
    }

    /**
     * Starts with the list closed. With two or more units the arrow and unit name become toggles
     * and rvOus gets an adapter over ouList; with null, empty or a single unit the arrow is hidden
     * and tvOu made unclickable. For example, a list of three maps shows three rows, and the one
     * whose isLogin is "1" is highlighted and checked.
     */
    override fun onGetCanChangeSecondOuList(ouList: List<Map<String, String>>?) {
        binding?.let { binding ->
            binding.flOuList.setVisibility(View.INVISIBLE)
            if (ouList != null && ouList.size >= 2) {
                binding.ivShowOus.setVisibility(View.VISIBLE)
                binding.ivShowOus.setOnClickListener(this::onClick)
                binding.tvOu.setOnClickListener(this::onClick)
                binding.rvOus.setLayoutManager(
                    LinearLayoutManager(
                        context
                    )
                )
                binding.rvOus.setAdapter(object :
                    RecyclerView.Adapter<ViewHolder>() {
                    override fun onCreateViewHolder(
                        viewgroup: ViewGroup,
                        i: Int
                    ): ViewHolder {
                        // This local binding is the row binding and shadows the fragment's binding
                        // inside the adapter.
                        val binding = WplMineItemOuBinding.inflate(
                            layoutInflater, viewgroup, false
                        )
                        val viewHolder = ViewHolder(binding)
                        // layoutPosition is read at click time, not at creation, so the click maps
                        // to the row currently shown; the row's ouguid goes to presenter.changeOU
                        // and the list then closes.
                        binding.root.setOnClickListener { v: View? ->
                            val map =
                                ouList[viewHolder.layoutPosition]
                            presenter?.changeOU(
                                map["ouguid"] as String?
                            )
                            toggleOuList()
                        }
                        return viewHolder
                    }

                    override fun onBindViewHolder(
                        viewHolder: ViewHolder,
                        i: Int
                    ) {
                        val map = ouList[i]
                        val binding = viewHolder.binding
                        binding.tvOuname.text = map["fullouname"]
                        // TextUtils.equals treats a missing isLogin as unequal, so only rows with
                        // exactly "1" count as the current unit.
                        if (TextUtils.equals(
                                map["isLogin"],
                                "1"
                            )
                        ) {
                            binding.tvOuname.setTextColor(
                                Color.parseColor(
                                    "#1C58E6"
                                )
                            )
                            binding.ivCheck.setVisibility(View.VISIBLE)
                        } else {
                            // Both branches set the colour and the check mark, so a rebound holder
                            // never keeps another state.
                            binding.tvOuname.setTextColor(
                                ContextCompat.getColor(
                                    binding.tvOuname.context,
                                    R.color.grey_2E3034
                                )
                            )
                            binding.ivCheck.setVisibility(View.INVISIBLE)
                        }
                    }

                    override fun getItemCount(): Int {
                        return ouList.size
                    }

                    // Returning the position makes each row its own view type, so a holder is
                    // never reused for a different position.
                    override fun getItemViewType(position: Int): Int {
                        return position
                    }
                })
            } else {
                binding.ivShowOus.setVisibility(View.INVISIBLE)
                binding.tvOu.setClickable(false)
            }
        }
    }

    /**
     * optString yields an empty string when ouname is missing; every row is then rebound if rvOus
     * has an adapter.
     */
    override fun updateOuName() {
        val newOu = mCommonInfoProvider.userInfo.optString("ouname")
        binding?.tvOu?.text = newOu
        if (null != binding) {
            binding!!.rvOus.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach tvOuname and ivCheck without lookups.
     */
    open class ViewHolder(binding: WplMineItemOuBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: WplMineItemOuBinding = binding

    }

    /**
     * Delivered on the main thread, so views can be touched directly. Type 36867 with an "android"
     * path of /fragment/mainsetting closes the unit list if it is open; types 4098 and 28673
     * refresh avatar, name and unit from the provider; 4113 only updates the unit name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(event: MessageEvent) {
        if (36867 == event.type) {
            if (event.data != null) {
                // A missing "android" key gives null, whose toString is "null", so the path check
                // fails and nothing happens.
                val path = event.data["android"]
                if (TextUtils.equals(
                        path.toString(),
                        "/fragment/mainsetting"
                    )
                ) {
                    if (binding?.flOuList?.getVisibility() == View.VISIBLE) {
                        toggleOuList()
                    }
                }
            }
        } else if (4098 == event.type || 28673 == event.type) {
            binding?.let { binding ->
                val myHeadUrl = mCommonInfoProvider.myHeadUrl
                // The head view's tag is compared with the current URL, so the image is reloaded
                // only when the URL differs.
                if (!TextUtils.equals(
                        binding.ivHead.getTag().toString(),
                        myHeadUrl
                    )
                ) {
                    ImageUtil.showUserHead(
                        binding.ivHead, binding.tvHead,
                        binding.tvDisplayname.text.toString(),
                        myHeadUrl, -1, 0
                    )
                }
                binding.tvDisplayname.text =
                    mCommonInfoProvider.userInfo.optString("displayname")
                val newOu =
                    mCommonInfoProvider.userInfo.optString("ouname")
                // ouChangedSuccess is called only when the shown unit name actually changes, so
                // repeated events with the same unit do not notify the presenter again.
                if (!TextUtils.equals(
                        binding.tvOu.text.toString(),
                        newOu
                    )
                ) {
                    binding.tvOu.text = newOu
                    presenter?.ouChangedSuccess()
                }
            }
        } else if (4113 == event.type) {
            updateOuName()
        }
    }

    /**
     * Unregisters from the EventBus to pair with onActivityCreated, clears pageControl and lets
     * the presenter release itself; the presenter and binding fields stay set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        pageControl = null
        presenter?.onDestroy()
    }

    companion object {

        /**
         * Argument key read in onActivityCreated and reused when forwarding the flag to system
         * settings.
         */
        const val SHOW_LOGOUT: String = "show_logout"

        /**
         * Built once per process on first access and shared by every instance. The rows are file,
         * device, safety, feedback, about and settings, in that order; the device row is included
         * only if either IM auth flag is true at that moment, and later changes to those flags do
         * not alter the list. Labels come from the application context when the list is first
         * built.
         */
        val settingItems: List<SettingItemBean> by lazy {
            mutableListOf<SettingItemBean>().apply {
                add(
                    SettingItemBean(
                        R.id.setting_item_file,
                        R.mipmap.my_icon_mobilefile,
                        EpointUtil.getApplication().getString(R.string.phone_file)
                    )
                )

                if (IMAuthUtil.getInstance().isCCIMAuth || IMAuthUtil.getInstance().isRongYAuth)
                    add(
                        SettingItemBean(
                            R.id.setting_item_device,
                            R.mipmap.personal_btn_device,
                            EpointUtil.getApplication().getString(R.string.org_mypc)
                        )
                    )

                add(
                    SettingItemBean(
                        R.id.setting_item_safe,
                        R.mipmap.personal_btn_safe,
                        EpointUtil.getApplication().getString(R.string.set_account_save)
                    )
                )

                add(
                    SettingItemBean(
                        R.id.setting_item_feedback,
                        R.mipmap.personal_btn_help,
                        EpointUtil.getApplication().getString(R.string.feedback_title)
                    )
                )

                add(
                    SettingItemBean(
                        R.id.setting_item_about,
                        R.mipmap.my_icon_about,
                        EpointUtil.getApplication().getString(R.string.about_title)
                    )
                )

                add(
                    SettingItemBean(
                        R.id.setting_item_setting,
                        R.mipmap.personal_btn_setting,
                        EpointUtil.getApplication().getString(R.string.system_setting)
                    )
                )
            }
        }
    }
}
