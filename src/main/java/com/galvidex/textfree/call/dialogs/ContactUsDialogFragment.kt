/*
 * Builds the support dialog from the text stored in its arguments. It routes each button, and the
 * dismissal, to the host activity, but only when that activity implements Listener.
 */
package com.galvidex.textfree.call.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvidex.textfree.call.R

/**
 * Shows the support information to send when contacting support, with "copy" and "e-mail"; the
 * host activity is its [Listener].
 */
class ContactUsDialogFragment : DialogFragment() {

    interface Listener {
        fun onCopyClicked(debugInfo: String)
        fun onEmailClicked(debugInfo: String)
        fun onDismissed()
    }

    /**
     * The text is read from the arguments on every use, so it survives recreation. Missing
     * arguments give an empty message.
     */
    private val debugInfo: String
        get() = arguments?.getString(KEY_DEBUG_INFO).orEmpty()

    /**
     * Both buttons pass the same text. If the activity is not a Listener, a button only closes the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.contact_support)
            .setMessage(debugInfo)
            .setPositiveButton(R.string.email) { _, _ -> (activity as? Listener)?.onEmailClicked(debugInfo) }
            .setNeutralButton(R.string.copy) { _, _ -> (activity as? Listener)?.onCopyClicked(debugInfo) }
            .create()

    /**
     * This also runs after either button, because a button press dismisses the dialog. The host
     * therefore hears the click first and onDismissed after it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? Listener)?.onDismissed()
    }

    companion object {
        private const val KEY_DEBUG_INFO = "debug_info"

        /**
         * The text is kept in the arguments bundle, which the fragment manager restores with the
         * fragment.
         */
        fun newInstance(debugInfo: String) = ContactUsDialogFragment().apply {
            arguments = Bundle().apply { putString(KEY_DEBUG_INFO, debugInfo) }
        }
    }
}
