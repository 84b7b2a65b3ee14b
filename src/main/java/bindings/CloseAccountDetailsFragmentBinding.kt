/*
 * Looks up each view by id under the given root when constructed. A missing id fails at
 * construction, since findViewById's null cannot go into these non-null properties. A view of
 * another class than the one declared throws ClassCastException.
 */
package bindings

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.ui.CheckMarkTextView

/**
 * The views of the close account details screen's layout.
 */
class CloseAccountDetailsFragmentBinding(root: View) : ViewDataBinding(root) {
    val titleText: TextView = root.findViewById(R.id.title_text)
    /**
     * The four check marks are CheckMarkTextView, from the app's ui package.
     */
    val cannotReactivateCheckMark: CheckMarkTextView = root.findViewById(R.id.cannot_reactivate_check_mark)
    val loseNumberCheckMark: CheckMarkTextView = root.findViewById(R.id.lose_number_check_mark)
    val loseAccessCheckMark: CheckMarkTextView = root.findViewById(R.id.lose_access_check_mark)
    val permanentCheckMark: CheckMarkTextView = root.findViewById(R.id.permanent_check_mark)
    val continueToCloseAccountButton: View = root.findViewById(R.id.continue_to_close_account_button)
    val liveChatOptionDescription: TextView = root.findViewById(R.id.live_chat_option_description)
}
