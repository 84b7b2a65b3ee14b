package dialogs

import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.ui.dialog.PingerDialog

/**
 * The dialog shown when a request could not reach the server: no connection, or a failure with a connection; it
 * offers help when the app has a support page.
 */
object NoInternetDialogFactory {

    @JvmStatic
    fun create(dialogHelper: DialogHelper, isNetworkAvailable: Boolean, supportLink: String?): PingerDialog.Builder {
        val dialog = getNoInternetDialog(dialogHelper, true, !supportLink.isNullOrEmpty())
        return if (isNetworkAvailable) dialog.setTitle(com.galvidex.textfree.call.R.string.request_failed_title) else dialog
    }
}
