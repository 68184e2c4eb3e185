package com.quaralia.ec.view.weex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmFragment
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.ec.ECHelper
import com.quaralia.ec.IECExtensionApplet
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcFragmentWeexBinding
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECMultiStateServiceProvider
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout
import com.quaralia.ec.ui.widget.multistate.IECErrorLayout
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag

import timber.log.Timber

open class ECWeexFragment : BaseMvvmFragment(), IECExtensionApplet {
    companion object {
        /**
         * With a null bundle there are no arguments, so every field stays null and no appId is
         * derived.
         */
        fun newInstance(bundle: Bundle? = null): ECWeexFragment {
            val fragment = ECWeexFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    val binding by viewBindingProperty(EcFragmentWeexBinding::inflate)

    /**
     * Handed to the view model in innerObserveViewState. Assigning it after that point does not
     * reach the view model.
     */
    override var registerTemplateParamsFun: ((String) -> String)? = null

    val viewModel: ECWeexViewModel by generateViewModel { ECWeexViewModel::class.java }

    var appId: String? = null
    var pageUrl: String? = null
    var assetPath: String? = null
    var entryRouterPath: String? = null

    /**
     * Created in initView, before the observers that call bindApis on it are registered.
     */
    var apiEventDelegator: ECWeexFragmentApiEventDelegator? = null

    /**
     * Null when no provider is registered, and then the default error layout is used.
     */
    protected val multiStateServiceProvider: IECMultiStateServiceProvider? = ECServiceLoader.getNullable(IECMultiStateServiceProvider::class.java)

    lateinit var multiStateErrorLayout: IECErrorLayout

    override fun beforeInit() {
        appId = arguments?.getString("appId")
        // Removes the first U+FEFF (byte-order mark) character wherever it occurs, before the url
        // is parsed or checked for .js.
        pageUrl = arguments?.getString("pageUrl")?.replaceFirst("\ufeff", "", false)
        assetPath = arguments?.getString("assetPath")
        entryRouterPath = arguments?.getString("entryRouterPath")

        // Without an explicit appId, derive it from the host of an h5:// page url
        if (appId.isNullOrEmpty()) {
            if (!pageUrl.isNullOrEmpty()) {
                val uri = Uri.parse(pageUrl)
                if (uri.scheme == "h5") {
                    val host = uri.host
                    if (!host.isNullOrEmpty()) {
                        appId = "${host.substringBeforeLast(".")}${if (pageUrl!!.contains(".weex")) ".weex" else ""}${if (pageUrl!!.contains(".local")) ".local" else ""}"
                    }
                }
            }
        }

        Timber.tag(sGlobalTag).e(LogCreator.create("call??"))
        super.beforeInit()
    }

    override fun initView() {
        binding.wxCardView.bindWith(this)
        // Without an appId the card view gets neither an appId nor a pageUrl here. observeData
        // applies the same rule again before rendering.
        if (!appId.isNullOrEmpty()) {
            binding.wxCardView.setAppId(appId)
            binding.wxCardView.pageUrl = pageUrl
        }

        apiEventDelegator = ECWeexFragmentApiEventDelegator(this)

        // Apis are bound once the card view's message center has bound its package, which it does
        // on the script's first call.
        binding.wxCardView.initMessageCenterLiveData.observe(this) {
            if (it) {
                binding.wxCardView.messageCenter?.bindWrapperPackageLiveData?.observe(this) {
                    // Each time bindWrapperPackageLiveData emits while apiWrapperPackage is
                    // non-null, the apis are bound and actor events are observed.
                    binding.wxCardView.messageCenter?.apiWrapperPackage?.also { apiWrapperPackage ->
                        apiEventDelegator?.bindApis(apiWrapperPackage)
                        apiEventDelegator?.observeActorEvents()
                    }
                }
            }
        }

        // A custom layout is used only when the provider exists and enables it for this pageUrl.
        // If the provider returns null, the code falls back to the default grey-logo layout.
        multiStateErrorLayout = if (multiStateServiceProvider != null && multiStateServiceProvider.enableCustomErrorLayout(pageUrl)) {
            multiStateServiceProvider.provideCustomErrorLayout(requireContext()) ?: ECErrorLayout(requireContext()).also {
                it.ivIcon.setImageResource(R.drawable.ec_logo_grey)
            }
        } else {
            ECErrorLayout(requireContext()).also {
                it.ivIcon.setImageResource(R.drawable.ec_logo_grey)
            }
        }

        // Retry reruns the whole initData path, including registering the network handler again
        // under the same key.
        multiStateErrorLayout.provideRetryListener {
            initData()
        }
        // Only View implementations are added to multiStateView, and only for the UNKNOWN_ERROR
        // state. Other implementations still get the retry listener and error text.
        if (multiStateErrorLayout is View) {
            (multiStateErrorLayout as View).layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rootBinding.multiStateView.addViewByState(ViewState.UNKNOWN_ERROR, multiStateErrorLayout as View)
        }
    }

    override fun initData() {
        if (pageUrl?.contains(".js") == true) {
            Timber.tag("EC_Weex").i(LogCreator.create("straight launching ${pageUrl}"))
            val extraOptions = provideExtraOptions()

            // The state is set to CONTENT before rendering starts, so the direct path never shows
            // a loading state from this code.
            viewModel.viewStateLiveData.postValue(ViewState.CONTENT)
            arguments?.getString("originPageUrl")?.let {
                extraOptions["originPageUrl"] = it
            }
            binding.wxCardView.renderByUrl(url = pageUrl!!, options = extraOptions)
        } else {
            Timber.tag("EC_Weex").i(LogCreator.create("launching with appId: $appId"))
            viewModel.loadApplet(appId, pageUrl, assetPath)
        }
        registerNetChangeReceiver()
    }

    override fun observeViewState() {
        super.observeViewState()
        // Expects initView to have assigned the lateinit multiStateErrorLayout before an error
        // arrives. Reading it earlier throws.
        viewModel.errorLiveData.observe(this) {
            multiStateErrorLayout.updateDesc(it.message)
        }
    }

    override fun observeData() {
        // The emitted value is the url to render. The same extra options and originPageUrl as the
        // direct path are added.
        viewModel.appletResultLiveData.observe(this) {
            val extraOptions = provideExtraOptions()
            Timber.tag("EC_Weex").i(LogCreator.create("try launching: $it, extraOptions: $extraOptions"))
            viewModel.viewStateLiveData.postValue(ViewState.CONTENT)
            if (!appId.isNullOrEmpty()) {
                binding.wxCardView.setAppId(appId)
                binding.wxCardView.pageUrl = pageUrl
            }
            arguments?.getString("originPageUrl")?.let {
                extraOptions["originPageUrl"] = it
            }
            binding.wxCardView.renderByUrl(url = it, options = extraOptions)
        }
    }

    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(
            isUseEventBus = false,
            isImmersive = false
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        apiEventDelegator?.onActivityResult(requestCode, resultCode, data)
    }

    override fun isLazyLoad(): Boolean {
        // Mode 10001 always loads lazily and 10002 never does. Any other mode loads lazily unless
        // the fragment is hosted in ECWebActivity.
        return when (ECHelper.applet_load_mode) {
            10001 -> true
            10002 -> false
            else -> activity !is ECWebActivity
        }
    }

    /**
     * Returns an empty map unless entryRouterPath is set, in which case it holds an env map. The
     * map is linked, so originPageUrl, which callers add later, comes after env.
     */
    open fun provideExtraOptions(): LinkedHashMap<String, Any> {
        return linkedMapOf<String, Any>().apply {
            if (entryRouterPath != null) {
                put("env", hashMapOf<String, Any>().apply {
                    put("entry_router_path", entryRouterPath!!)
                })
            }
        }
    }

    open fun registerNetChangeReceiver() {
        ECHelper.registerNetChangeHandler(toString()) {
            binding.wxCardView.onNetworkChanged(it)
        }
    }

    /**
     * Uses the same toString() key as registerNetChangeReceiver, so the handler registered for
     * this instance is the one removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ECHelper.unRegisterNetChangeHandler(toString())
    }

    override fun innerObserveViewState(viewModel: BaseViewModel) {
        super.innerObserveViewState(viewModel)
        // Only an ECWeexViewModel gets the template function. Other view models are left
        // unchanged.
        if (viewModel is ECWeexViewModel) {
            viewModel.templateParamsFun = registerTemplateParamsFun
        }
    }
}
