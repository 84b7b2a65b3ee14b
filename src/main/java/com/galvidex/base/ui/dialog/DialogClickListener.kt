package com.galvidex.base.ui.dialog

import android.content.DialogInterface

/**
 * Told when a dialog's button is pressed.
 */
interface DialogClickListener {
    fun onClick(dialog: DialogInterface)
}
