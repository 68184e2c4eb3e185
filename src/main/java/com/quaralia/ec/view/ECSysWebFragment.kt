/*
 * Fragment that shows the bundle's pageUrl value as the content of an editable HTML page in a
 * system WebView. The page sits under a white toolbar whose left control finishes the host
 * activity. initView inflates the binding into the base container and sets up the toolbar;
 * initData builds the page and loads it. The arguments come from newInstance.
 */
package com.quaralia.ec.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater

import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmFragment
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcFragmentSyswebBinding
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView

class ECSysWebFragment : BaseMvvmFragment() {

    // <editor-fold defaultstate="collapsed" desc="属性">
    lateinit var binding: EcFragmentSyswebBinding
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="生命周期">
    override fun initView() {
        // The binding is created and attached here; initData reads binding.wvSys, so it depends on
        // this having run.
        binding = EcFragmentSyswebBinding.inflate(LayoutInflater.from(context))
        rootBinding.flContainer.addView(binding.root)
        initToolbar()
    }

    override fun initData() {


        // Read untyped from the Bundle; any non-null value is inserted into the page through its
        // string form, without escaping, so HTML in it renders as markup inside an editable div.
        val pageUrl = arguments?.get("pageUrl")

        // Wrap the passed content in an editable HTML page
        val html = if (arguments == null || pageUrl == null) {
            ""
        } else {
            "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0,user-scalable=no\" name=\"viewport\"/></head><body ><div contenteditable=\"true\">$pageUrl</div></body></html>"
        }
        // With a null base URL the WebView uses about:blank as the base; when no pageUrl was
        // passed, the empty string gives a blank page.
        binding.wvSys.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun observeData() {

    }

    companion object {

        /**
         * The bundle, possibly null, becomes the arguments; initData reads its pageUrl entry.
         */
        fun newInstance(bundle: Bundle? = null): ECSysWebFragment {
            val fragment = ECSysWebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    // </editor-fold>

    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(isHideStatus = true, isTokenInvalid = true)
    }
    // <editor-fold defaultstate="collapsed" desc="初始化">

    private fun initToolbar() {
        with(toolbarHelper) {
            setBackgroundColor(Color.WHITE)
            enableDivider(false)
            setTitle(getString(R.string.ec_sysweb_title))
            // The auxiliary view's left action finishes the whole host activity rather than only
            // removing this fragment.
            addLeftView(
                ECPrimeAuxiliaryView(
                    context,
                    false,
                    true,
                    true
                ).apply {
                    setOnLeftListener {
                        activity?.finish()
                    }
                },
                R.id.toolbar_left_a,
            )

        }
    }
    // </editor-fold>

}
