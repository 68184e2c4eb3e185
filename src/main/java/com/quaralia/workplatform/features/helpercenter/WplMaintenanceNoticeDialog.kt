/*
 * Shows the maintenance notices held in WplHelperCenterHelper.maintenanceList in a dialog 90% of
 * the screen wide. A layout listener caps the dialog's height at 80% of the screen and fixes the
 * list's height so that the list scrolls. Closing the dialog asks the ViewModel to mark every
 * listed notice as read, which also clears the shared list, and then dismisses.
 */
package com.quaralia.workplatform.features.helpercenter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.R
import com.quaralia.app.databinding.WplDialogMaintenanceNoticeBinding
import com.quaralia.app.factory.F
import com.quaralia.core.util.EpointUtil
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment
import com.quaralia.workplatform.helper.WplHelperCenterHelper
import android.os.Bundle

class WplMaintenanceNoticeDialog() : FrmBaseDialogFragment() {
    private lateinit var binding: WplDialogMaintenanceNoticeBinding
    /**
     * Created lazily and scoped to this fragment, so the ViewModel is first built when the close
     * button is clicked.
     */
    private val maintenanceViewModel by lazy {
        ViewModelProvider(this).get(WplMaintenanceNoticeViewModel::class.java)
    }

    private var maintenanceAdapter: WplMaintenanceNoticeAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WplDialogMaintenanceNoticeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initParams() {
        this.width = EpointUtil.getApplication().resources.displayMetrics.widthPixels * 0.9f
    }

    @SuppressLint("SetTextI18n")
    override fun initView(rootView: View) {
        dialog?.window?.let {
            val layoutParams = it.attributes
            layoutParams.windowAnimations = R.style.Animation_AppCompat_Dialog
            it.attributes = layoutParams
            //当整个弹窗高超过屏幕百分之80时，设置recyclerview高固定，让它显示不全，可以滚动
            binding.root.viewTreeObserver.addOnGlobalLayoutListener {
                // Example on a 2000-pixel-high screen: the cap is 1600. A root 1800 pixels high
                // makes the window 1600 high, and with a 120-pixel title the list becomes 1480
                // high.
                if (binding.root.height > EpointUtil.getApplication().resources.displayMetrics.heightPixels * 0.8f) {
                    layoutParams.height =
                        (EpointUtil.getApplication().resources.displayMetrics.heightPixels * 0.8f).toInt()
                    it.attributes = layoutParams
                    val params = (binding.rvMaintenance.layoutParams)
                    //根据弹窗最大高度设置recyclerview固定高
                    params.height = layoutParams.height - binding.tvMaintenanceTitle.height
                }
            }

        }
        //初始化列表
        binding.rvMaintenance.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        // The custom divider is applied only when a context exists and the drawable resolves;
        // otherwise the decoration keeps its default divider.
        context?.let {
            ContextCompat.getDrawable(
                it, R.drawable.wpl_divider_12
            )
        }?.apply {
            itemDecoration.setDrawable(this)
        }
        binding.rvMaintenance.addItemDecoration(itemDecoration)
        //适配器初始化
        maintenanceAdapter = F.adapter.newInstance(
            "WplMaintenanceNoticeAdapter",
            *arrayOf(WplHelperCenterHelper.maintenanceList)
        )
        binding.rvMaintenance.adapter = maintenanceAdapter
        binding.viewMaintenanceClose.setOnClickListener {
            // Marks the notices as read before dismissing. Reopening the dialog afterwards reads
            // the list the ViewModel has just cleared.
            maintenanceViewModel.setMaintenanceRead()
            dismiss()
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "maintain_dialog")
    }
}
