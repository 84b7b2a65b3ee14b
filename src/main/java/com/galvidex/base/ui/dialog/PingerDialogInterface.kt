package com.galvidex.base.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * Told which button of a [PingerDialog] was pressed ([android.content.DialogInterface] BUTTON_*).
 */
interface PingerDialogInterface {
    fun onDialogButtonClick(buttonId: Int, dialogFragment: DialogFragment)
}
