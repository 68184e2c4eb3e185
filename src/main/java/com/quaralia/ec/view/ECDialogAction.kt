package com.quaralia.ec.view

import com.quaralia.ec.ui.widget.dialog.factory.ECDialog

/** What a button of an [ECDialog] does. */
interface ECDialogAction {
    operator fun invoke(dialog: ECDialog)
}
