package com.quaralia.ec.view

import com.quaralia.ec.ui.widget.dialog.factory.ECDialog

/**
 * Stateless singleton; other dialog actions reuse it to close the dialog.
 */
internal object DismissECDialog : ECDialogAction {

    /**
     * Should be invoked to only dismiss the dialog
     */
    override fun invoke(dialog: ECDialog) = dialog.dismiss()
}
