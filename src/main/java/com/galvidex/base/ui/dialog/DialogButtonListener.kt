package com.galvidex.base.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * A screen told about the buttons of its [PingerDialog]s, and about a dialog cancelled or dismissed.
 */
interface DialogButtonListener : PingerDialogInterface {
    fun onCancel(dialog: DialogFragment)

    fun onDismiss(dialog: DialogFragment)
}
