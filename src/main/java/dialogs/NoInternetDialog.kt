package dialogs

import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.ui.dialog.PingerDialog
import com.galvidex.textfree.call.R

/**
 * The dialog telling that there is no connection; it offers help when support is enabled.
 */
fun getNoInternetDialog(dialogHelper: DialogHelper, cancelable: Boolean, supportEnabled: Boolean): PingerDialog.Builder {
    val dialog = dialogHelper.createDialog()
        .setTitle(R.string.no_internet_title)
        .setMessage(R.string.no_internet_message)
        .setCancelable(cancelable)
    if (supportEnabled) dialog.setCancelButtonTextId(R.string.help)
    return dialog
}
