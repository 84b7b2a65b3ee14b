package com.galvidex.base.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * Told of a dialog's buttons ([PingerDialogInterface]), and of its being cancelled or dismissed.
 */
interface DialogButtonListener : PingerDialogInterface {
    fun onCancel(dialog: DialogFragment)

    fun onDismiss(dialog: DialogFragment)
}
