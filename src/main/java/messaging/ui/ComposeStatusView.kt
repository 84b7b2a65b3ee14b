/*
 * Shows a message compose status either as text or, for the exact string "!", as an alert.
 */
package messaging.ui

import android.view.View
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import databinding.MessageComposeBinding

class ComposeStatusView(
    private val binding: MessageComposeBinding,
    isOnNewMessageScreen: Boolean,
    textConverter: TextConverter,
    phoneNumberFormatter: PhoneNumberFormatter
) : BaseMessageView(binding.getRoot(), isOnNewMessageScreen, textConverter, phoneNumberFormatter) {

    fun showStatus(status: String?) {
        // Null leaves the previous status and visibility untouched.
        if (status == null) return
        binding.statusText.setText(status)
        // Only exactly "!" hides the text and shows the alert, while "12" shows the text and hides
        // the alert.
        val isOverLimit = "!" == status
        binding.statusAlert.setVisibility(if (isOverLimit) View.VISIBLE else View.GONE)
        binding.statusText.setVisibility(if (isOverLimit) View.GONE else View.VISIBLE)
    }
}
