/*
 * Dialog action that passes the fragment's appId and pageUrl to forceLaunch, then dismisses the
 * dialog.
 */
package com.quaralia.ec.view

import com.quaralia.ec.ui.widget.dialog.factory.ECDialog

internal class ForceLaunchAction(private val fragment: ECWebFragment) : ECDialogAction {

    override fun invoke(dialog: ECDialog) {
        // requires appId to be nonnull.
        fragment.viewModel.forceLaunch(fragment.appId!!, fragment.pageUrl)
        DismissECDialog(dialog)
    }
}
