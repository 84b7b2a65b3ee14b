package alerts

import androidx.fragment.app.DialogFragment
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.textfree.call.R
import dialogs.getNoInternetDialog

/**
 * The dialog of a request that could not reach the server: the no-connection dialog, titled as a failed request
 * when there was a connection (an alert type other than 0).
 */
object NetworkErrorDialog {

    @JvmStatic
    fun newInstance(alertType: Int, requestId: Int): DialogFragment {
        val dialog = getNoInternetDialog(DialogHelper(), true, false)
        if (alertType != 0) dialog.setTitle(R.string.request_failed_title)
        return dialog.build()
    }
}
