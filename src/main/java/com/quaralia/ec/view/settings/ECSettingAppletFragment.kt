/*
 * Shows a list of authority switches for one app and stores each switch change in that app's
 * database. initView sets up the RecyclerView and the adapter's checked listener. initData asks
 * the view model for the authorities of the "appId" argument, and observeData shows either the
 * list or the empty text. Turning a switch on opens a permission dialog, and turning it off writes
 * "0" at once. Every write runs as a flow inside lifecycleScope, and a failed write sets the
 * switch back to off.
 */
package com.quaralia.ec.view.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmFragment
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.databinding.EcFragmentSettingAppletBinding
import com.quaralia.ec.ui.widget.dialog.ECPermissionDialog
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ECSettingAppletFragment : BaseMvvmFragment() {

    companion object {
        /**
         * The bundle should carry an "appId" string, which both initView and initData read.
         */
        fun newInstance(bundle: Bundle? = null): ECSettingAppletFragment {
            return ECSettingAppletFragment().apply {
                this.arguments = bundle
            }
        }
    }

    /**
     * The inflated root is added into the base fragment's rootBinding.flContainer, so this layout
     * is shown inside the base container and is not the fragment's own root.
     */
    val binding: EcFragmentSettingAppletBinding by FragmentViewBindingProperty { fragment: Fragment ->
        EcFragmentSettingAppletBinding.inflate(LayoutInflater.from(fragment.context)).apply {
            rootBinding.flContainer.addView(root)
        }
    }

    internal val viewModel: ECSettingAppletViewModel by generateViewModel { ECSettingAppletViewModel::class.java }

    internal val adapter: ECAuthoritySettingAdapter = ECAuthoritySettingAdapter()

    override fun initView() {
        initToolbar()
        // 样式初始化
        val appId = arguments?.getString("appId")
        binding.rvContainer.apply {
            layoutManager = LinearLayoutManager(this@ECSettingAppletFragment.context)
            adapter =  this@ECSettingAppletFragment.adapter
        }
        // The database key is built from the bean's fields, so apiName "a" with methodName "b"
        // gives "ec_authority_a.b".
        adapter.authorityCheckedListener = { bean, checkView, isChecked ->
            val id = "ec_authority_" + bean.apiName + "." + bean.methodName
            if (isChecked) {
                // The allow button stores "1" and leaves the switch on. The cancel button stores
                // "0" and turns it off. Cancelling the dialog without pressing a button turns the
                // switch off and writes nothing.
                ECPermissionDialog.Builder(context)
                        .setTitle(bean.title)
                        .setContent(bean.content)
                        .setAllowButton { _, _ ->
                            lifecycleScope.launch{
                                // A null appId throws inside the flow builder, so the catch block
                                // receives the error and the switch goes back to off.
                                flow {
                                    ECDbRepository.from(appId!!).insert(id, "1")
                                    this.emit(Unit)
                                }.catch {
                                    // TODO 数据库异常
                                    checkView.isChecked = false
                                }.collect {

                                }
                            }
                        }
                        .setCancelButton { _, _ ->
                            lifecycleScope.launch{
                                flow {
                                    ECDbRepository.from(appId!!).insert(id, "0")
                                    this.emit(Unit)
                                }.catch {
                                    // TODO 数据库异常
                                    it.printStackTrace()
                                    checkView.isChecked = false
                                }.collect {
                                    // The switch is cleared after the "0" write, and also when
                                    // the write fails.
                                    checkView.isChecked = false
                                }
                            }
                        }
                        .create().also {
                            it.setOnCancelListener {
                                checkView.isChecked = false
                            }
                        }.show()
            } else {
                // Turning a switch off needs no confirmation and stores "0" directly for the same
                // key.
                lifecycleScope.launch{
                    flow {
                        ECDbRepository.from(appId!!).insert(id, "0")
                        this.emit(Unit)
                    }.catch {
                        // TODO 数据库异常
                        checkView.isChecked = false
                    }.collect {

                    }
                }
            }

        }
    }

    /**
     * The left toolbar view pops the host only when the host is an ECWebActivity. With any other
     * host, the press does nothing.
     */
    private fun initToolbar() {
        toolbarHelper.setBackgroundColor(Color.WHITE)
        toolbarHelper.enableDivider(true)
        toolbarHelper.setTitle(getString(R.string.ec_settings))
        toolbarHelper.addLeftView(ECPrimeAuxiliaryView(context, false, true, true).apply {
            setOnLeftListener {
                (activity as? ECWebActivity)?.pop()
            }
        }, R.id.toolbar_left_a)
    }

    override fun initData() {
        // The appId may be null here, because it is passed to the view model as read from the
        // arguments.
        viewModel.queryAuthorities(arguments?.getString("appId"))
    }

    override fun observeData() {
        viewModel.getAuthorityListLiveData().observe(this) {
            // A non-empty list replaces the adapter's data with a mutable copy. An empty list only
            // swaps visibility, so the adapter keeps whatever items it showed before.
            if(it.size > 0){
                adapter.setNewInstance(it.toMutableList())
                binding.rvContainer.visibility = View.VISIBLE
                binding.ecTvEmpty.visibility = View.GONE
            }else{
                binding.rvContainer.visibility = View.GONE
                binding.ecTvEmpty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Asks the base fragment for an immersive status bar with light text.
     */
    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(
                immersionBar = true,
                lightFont = true,
        )
    }
}
