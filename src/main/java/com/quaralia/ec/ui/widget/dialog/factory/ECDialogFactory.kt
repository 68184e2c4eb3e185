package com.quaralia.ec.ui.widget.dialog.factory

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean
import com.quaralia.ec.ui.widget.popup.ECMultiSelectPopup

/**
 * Builds the dialogs of the applet pages: the "more" sheet of an applet or an H5 page, whose
 * title row leads to the about page, and the drop-down of a multi-title toolbar.
 */
object ECDialogFactory {

    fun createMoreTool(
        context: Context,
        name: String?,
        icon: String?,
        fixedItems: List<ECToolDialogBean>?,
        popItems: List<ECToolDialogBean>?,
        ecAboutCallback: () -> Unit
    ): ECMoreToolDialog = ECMoreToolDialog(context)
        .title(name)
        .image(icon)
        .setStaticData(fixedItems)
        .setDynamicData(popItems)
        .titleListener { ecAboutCallback() }

    fun createH5MoreTool(
        context: Context,
        name: String?,
        icon: String?,
        pageUrl: String?,
        popItems: List<ECToolDialogBean>?,
        ecAboutCallback: () -> Unit
    ): ECMoreToolDialog = ECMoreToolDialog(context)
        .title(name)
        .image(icon)
        .pageUrl(pageUrl)
        .setDynamicData(popItems)
        .titleListener { ecAboutCallback() }

    fun createPopup(
        context: Context,
        items: List<String>,
        listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit
    ): ECMultiSelectPopup = ECMultiSelectPopup(context)
        .setData(items)
        .itemClickListener { adapter, view, position -> listener(adapter, view, position) }
}
