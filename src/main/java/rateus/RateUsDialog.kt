/*
 * Builds the rate-us dialog from the arguments that Factory.create stores. onCreateDialog adds a
 * five-star bar in whole-star steps and up to two optional buttons. Star picks and button clicks
 * are passed to every fragment of the host activity that implements Listener, and a cancel can be
 * reported as the negative button.
 */
package rateus

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvidex.base.ui.dialog.PingerDialogInterface

/**
 * The rate-us prompt: a title, a message and five stars. A picked rating and the pressed buttons are told to
 * the activity's fragments that are [Listener]s; with notifyCancel, cancelling counts as the negative button.
 */
class RateUsDialog : DialogFragment() {

    interface Listener : PingerDialogInterface {
        fun onStarRatingSelected(rating: Int, dialog: DialogFragment?)
    }

    object Factory {
        fun create(
            title: String?,
            message: String?,
            neutralTitle: String?,
            negativeTitle: String?,
            notifyCancel: Boolean,
        ): RateUsDialog = RateUsDialog().apply {
            // The texts go into the arguments Bundle rather than fields, so a dialog that the
            // system recreates after a configuration change shows the same texts.
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_NEUTRAL, neutralTitle)
                putString(KEY_NEGATIVE, negativeTitle)
                putBoolean(KEY_NOTIFY_CANCEL, notifyCancel)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val stars = RatingBar(requireContext()).apply {
            numStars = 5
            stepSize = 1f
            // Only changes made by the user are reported, and the float rating is cut to an int,
            // so 3.0 becomes 3.
            setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) listeners().forEach { it.onStarRatingSelected(rating.toInt(), this@RateUsDialog) }
            }
        }
        val onClick = DialogInterface.OnClickListener { _, which -> notifyButton(which) }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setView(stars)
        // A button whose title was passed as null is left out of the dialog entirely.
        args.getString(KEY_NEUTRAL)?.let { builder.setNeutralButton(it, onClick) }
        args.getString(KEY_NEGATIVE)?.let { builder.setNegativeButton(it, onClick) }
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // With notifyCancel set, a cancel such as a back press reaches the listeners as a click on
        // BUTTON_NEGATIVE, the same as tapping that button.
        if (requireArguments().getBoolean(KEY_NOTIFY_CANCEL)) {
            notifyButton(DialogInterface.BUTTON_NEGATIVE)
        }
    }

    private fun notifyButton(which: Int) {
        listeners().forEach { it.onDialogButtonClick(which, this) }
    }

    /**
     * Gives an empty list when the dialog has no activity, so ratings and clicks are then not
     * delivered to anyone.
     */
    private fun listeners(): List<Listener> =
        activity?.supportFragmentManager?.fragments?.filterIsInstance<Listener>().orEmpty()

    private companion object {
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_NEUTRAL = "neutral"
        const val KEY_NEGATIVE = "negative"
        const val KEY_NOTIFY_CANCEL = "notify_cancel"
    }
}
