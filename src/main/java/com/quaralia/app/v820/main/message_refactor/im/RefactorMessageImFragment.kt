/*
 * Shows the IM page of the message center inside a pull-to-refresh wrapper, with a status strip
 * above it for IM login and PC login. The parent center fragment drives login and PC callbacks,
 * and these update the strip and rename the IM tab between its normal and loading titles. Pulling
 * to refresh asks the parent to reload notices, then stops the spinner after one second.
 * initLayout must run before initView and the callbacks, because it creates messageStatusBinding
 * and the animation that they use.
 */
package com.quaralia.app.v820.main.message_refactor.im

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.quaralia.app.R
import com.quaralia.app.databinding.WplMessageImBinding
import com.quaralia.app.databinding.WplMessageStatusBinding
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.v820.main.message_refactor.RefactorMessageCenterFragment
import com.quaralia.app.v820.main.message_refactor.RefactorMessageItemFragment
import com.quaralia.app.v820.widget.tablist.TabStyle
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.widget.refresh.CustomRefreshLayout
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import timber.log.Timber

open class RefactorMessageImFragment : RefactorMessageItemFragment() {
    /**
     * Spinner loaded in initLayout; it stays null until then, and the login and re-login states
     * start it on the status icon.
     */
    protected var animation: Animation? = null

    lateinit var messageStatusBinding : WplMessageStatusBinding

    lateinit var customRefreshLayout: CustomRefreshLayout
    /**
     * The status strip is bound from the same root view that the refresh layout wraps, so both
     * bindings point at one view tree.
     */
    override fun initLayout() {
        binding = WplMessageImBinding.inflate(layoutInflater);
        customRefreshLayout = CustomRefreshLayout(context);
        customRefreshLayout.setBackgroundResource(R.color.base_bg);
        customRefreshLayout.addView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customRefreshLayout.setOnRefreshListener {
            // The upstream-most subscribeOn places the map, and so refreshNoticeData, on the main
            // thread; delay then waits 1000 ms before finishRefresh runs on the main thread again.
            val disposable = Observable.just(1).map<Unit> {
                (parentFragment as? RefactorMessageCenterFragment)?.refreshNoticeData();
            }.subscribeOn(AndroidSchedulers.mainThread()).delay(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                customRefreshLayout.finishRefresh();
            }, { e ->
                Timber.tag(sGlobalTag).d(LogCreator.create(e.message));
            })
            // The disposable is tracked, so a refresh still waiting on its delay can be cleared
            // with the fragment's other subscriptions.
            compositeDisposable.add(disposable)
        }
        animation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation);
        messageStatusBinding = WplMessageStatusBinding.bind(binding.root)
        setLayout(customRefreshLayout)
    }

    override fun initView() {
        super.initView()
        // The IM strip starts out non-clickable and becomes tappable only when login state 2
        // (error) arrives.
        messageStatusBinding.llIMState.isClickable = false;
        messageStatusBinding.llIMState.setOnClickListener {
            // Clickability is turned off before re-login so that repeated taps cannot start
            // several logins; the next state-2 callback turns it back on.
            messageStatusBinding.llIMState.isClickable = false;
            reLoginIM()
        };
        messageStatusBinding.llPcState.setOnClickListener {
            goLogOutPc()
        }
    }
    override fun getMessageType(): Int {
        return 1;
    }

    /**
     * Any state other than 0, 1 or 2 leaves the title and the strip unchanged.
     */
    override fun onloginStateChange(state: Int, msg: String) {
        when (state) {
            0 -> {
                setTopTitle(0);
                hideIMStatus();
            }
            1 -> {
                setTopTitle(1);
                hideIMStatus();
            }
            2 -> {
                setTopTitle(2);
                messageStatusBinding.llIMState.isClickable = true;
                showIMErrorState();
            }
        }
    }

    override fun onPcStateChange(state: String, device: String, mutmobilenoti: String) {
        // A second part is added only when mutmobilenoti is "0": a full-width comma plus the
        // mobile-notify text; otherwise that part is empty.
        if (TextUtils.equals(state, "1")) {
            val pcState = getString(R.string.ccim_login_pc)
            showPcState(device, pcState, if ("0" == mutmobilenoti) "，" + getString(R.string.ccim_mobile_notify) else "");
        } else {
            hidePcState();
        }
    }

    /**
     * Rebuilds the parent's tab titles, swapping the IM title for its loading title on state 0 and
     * back on state 1. For example, with titles [A, IM], state 0 gives [A, IM-loading] and state 1
     * restores [A, IM], while state 2 changes nothing. It returns quietly if the parent is not a
     * RefactorMessageCenterFragment or has no tabStyle.
     */
    open fun setTopTitle(state: Int) {
        var refactorMessageCenterFragment = (parentFragment as? RefactorMessageCenterFragment) ?: return;
        var changeTitle = false
        var tabStyle = refactorMessageCenterFragment.tabStyle
        val list = LinkedList<String>()
        for (title in tabStyle?.titleList ?: return) {
            if (title == getString(R.string.msg_im_title)) {
                when (state) {
                    0 -> {
                        list.add(getString(R.string.msg_im_title_loading))
                        changeTitle = true
                    }
                    else -> list.add(title)
                }
            } else if (title == getString(R.string.msg_im_title_loading)) {
                when (state) {
                    1 -> {
                        list.add(getString(R.string.msg_im_title))
                        changeTitle = true
                    }
                    else -> list.add(title)
                }
            } else {
                list.add(title)
            }
        }
        // The tab view is refreshed only when a title was actually swapped, so repeated calls with
        // the same state leave the tabs alone.
        if (changeTitle) {
            tabStyle?.titleList = list
            refactorMessageCenterFragment.binding.tabCustom.setTabData(tabStyle as TabStyle)
            refactorMessageCenterFragment.binding.tabCustom.indicatorCheckNotify()
        }
    }

    /**
     * 登出pc端
     */
    open fun goLogOutPc() {
        // Logging out the PC session is only routed to the IM plugin when multi-device login is
        // enabled; otherwise a tap does nothing.
        if (IMAuthUtil.getInstance().enableMulti()) {
            val map = mapOf("method" to "goLogoutPC");
            // The plugin's result is ignored, because both callbacks are empty, so a failure gives
            // no feedback here.
            PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().imPluginName, "provider", "openNewPage", map, object : SimpleCallBack<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                }

                override fun onFailure(code: Int, message: String?, data: JsonObject?) {
                }

            })
        }
    }

    /**
     * 重新登录im
     */
    open fun reLoginIM() {
        // The spinner is shown first, so the strip shows progress while loginIM runs; if presenter
        // is null, only the spinner appears.
        showIMReLoginState()
        presenter?.loginIM();
    }

    open fun hideIMStatus() {
        messageStatusBinding.llIMState.visibility = View.GONE;
        messageStatusBinding.lineIMState.visibility = View.GONE;
    }

    open fun showPcState(deskdev: String, tvText: String, mobileNotfy: String) {
        val wpl_im_multi_pc = getString(R.string.wpl_im_multi_pc)
        // Text is the multi-PC label, then the pc-state text, then the optional mobile-notify
        // part, joined with no separator.
        messageStatusBinding.tvPcState.text = "$wpl_im_multi_pc$tvText$mobileNotfy";
        messageStatusBinding.llPcState.visibility = View.VISIBLE;
        messageStatusBinding.linePcState.visibility = View.VISIBLE;
    }

    open fun hidePcState() {
        messageStatusBinding.llPcState.visibility = View.GONE;
        messageStatusBinding.linePcState.visibility = View.GONE;
    }

    /**
     * im登录错误
     */
    open fun showIMErrorState() {
        // Stops any spinner started by the login or re-login states before the static error icon
        // is shown.
        messageStatusBinding.ivIMState.clearAnimation();
        messageStatusBinding.ivIMState.setImageResource(R.mipmap.img_im_status_error);
        messageStatusBinding.ivIMState.clearColorFilter();
        messageStatusBinding.tvIMState.setText(R.string.ccim_login_error);
        messageStatusBinding.llIMState.visibility = View.VISIBLE;
        messageStatusBinding.lineIMState.visibility = View.VISIBLE;
    }

    open fun showIMReLoginState() {

        // Same layout as showIMLoginState; only the label differs, marking a retry started by the
        // user.
        messageStatusBinding.ivIMState.startAnimation(animation);
        messageStatusBinding.ivIMState.setImageResource(R.mipmap.img_loading_footer);
        messageStatusBinding.ivIMState.setColorFilter(Color.GRAY);
        messageStatusBinding.tvIMState.setText(R.string.ccim_relogin);
        messageStatusBinding.llIMState.visibility = View.VISIBLE;
        messageStatusBinding.lineIMState.visibility = View.VISIBLE;
    }

    open fun showIMLoginState() {
        messageStatusBinding.ivIMState.startAnimation(animation);
        messageStatusBinding.ivIMState.setImageResource(R.mipmap.img_loading_footer);
        messageStatusBinding.ivIMState.setColorFilter(Color.GRAY);
        messageStatusBinding.tvIMState.setText(R.string.ccim_login);
        messageStatusBinding.llIMState.visibility = View.VISIBLE;
        messageStatusBinding.lineIMState.visibility = View.VISIBLE;
    }
}
