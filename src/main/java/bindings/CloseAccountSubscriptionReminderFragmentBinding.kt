package bindings

import android.view.View
import androidx.databinding.ViewDataBinding
import com.galvidex.textfree.call.R

/**
 * The views of the close account subscription reminder's layout.
 */
class CloseAccountSubscriptionReminderFragmentBinding(root: View) : ViewDataBinding(root) {
    val goToSubscriptionButton: View = root.findViewById(R.id.go_to_subscription_button)
    val keepSubscriptionButton: View = root.findViewById(R.id.keep_subscription_button)
}
