package com.quaralia.ec.ui.widget.dialog.factory

/** The single-choice list of the select dialogs and popups. */
typealias ECSelectAdapter = ECSingleSelectAdapter
