/*
 * Shows a full-screen, undimmed dialog pinned to the top, listing string options through a select
 * adapter. Callers chain setData and the listener setters after construction, and each setter
 * returns the same dialog. Tapping an item marks that position as selected, redraws the list,
 * forwards the tap to the caller's listener and closes the dialog. Tapping the bar or bottom views
 * only closes it.
 */
package com.quaralia.ec.ui.widget.popup

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcMultiSelectPopBinding
import com.quaralia.ec.ui.widget.dialog.factory.ECSelectAdapter

class ECMultiSelectPopup : AppCompatDialog {

    /**
     * All three constructors repeat the same setup, so any change to the window or list setup has
     * to be made in each of them.
     */
    constructor(context: Context?) : super(context) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
        // A dim amount of zero plus clearing the dim flag leaves the screen behind the dialog
        // undarkened.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setGravity(Gravity.TOP)
        // Width and height match the parent, so the layout with its bar and bottom views fills the
        // window instead of wrapping its content.
        window?.attributes = window?.attributes?.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.rvMenuList.layoutManager = LinearLayoutManager(this.context)
        // Selection starts at position 0 before any data is set, and itemClickListener later moves
        // it to the tapped position.
        adapter.setSelectNum(0)
        binding.rvMenuList.adapter = adapter
        binding.bar.setOnClickListener {
            dismiss()
        }
        binding.bottom.setOnClickListener {
            dismiss()
        }
    }

    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setGravity(Gravity.TOP)
        window?.attributes = window?.attributes?.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.rvMenuList.layoutManager = LinearLayoutManager(this.context)
        adapter.setSelectNum(0)
        binding.rvMenuList.adapter = adapter
        binding.bar.setOnClickListener {
            dismiss()
        }
        binding.bottom.setOnClickListener {
            dismiss()
        }
    }

    constructor(
        context: Context?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0f)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setGravity(Gravity.TOP)
        window?.attributes = window?.attributes?.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.rvMenuList.layoutManager = LinearLayoutManager(this.context)
        adapter.setSelectNum(0)
        binding.rvMenuList.adapter = adapter
        binding.bar.setOnClickListener {
            dismiss()
        }
        binding.bottom.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Lazy, so the layout is inflated on first use in a constructor body with the dialog's
     * context, which exists only once the superclass constructor has run.
     */
    private val binding by lazy {
        EcMultiSelectPopBinding.bind(View.inflate(context, R.layout.ec_multi_select_pop, null))
    }
    private val adapter = ECSelectAdapter()
    private var cancelListener: View.OnClickListener? = null

    fun setData(data: List<String>?): ECMultiSelectPopup {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        adapter.setNewInstance(data?.toMutableList())
        return this
    }

    fun itemClickListener(listener: OnItemClickListener): ECMultiSelectPopup {
        // The steps run in this order: the selection is updated and every row is redrawn, then the
        // caller's listener gets the adapter, view and position it was given, and then the dialog
        // closes.
        adapter.setOnItemClickListener { adapter1, view, position ->
            adapter.setSelectNum(position)
            adapter.notifyDataSetChanged()
            listener.onItemClick(adapter1, view, position)
            dismiss()
        }
        return this
    }

    fun longClickListener(listener: OnItemLongClickListener): ECMultiSelectPopup {
        adapter.setOnItemLongClickListener(listener)
        return this
    }

    fun childClickListener(listener: OnItemChildClickListener): ECMultiSelectPopup {
        adapter.setOnItemChildClickListener(listener)
        return this
    }

    fun cancelListener(listener: View.OnClickListener?): ECMultiSelectPopup {
        cancelListener = listener
        return this
    }

}
