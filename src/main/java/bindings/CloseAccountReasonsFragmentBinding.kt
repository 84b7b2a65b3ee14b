/*
 * Looks up the close account reasons screen's views by id under the given root when constructed.
 */
package bindings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.galvidex.textfree.call.R

/**
 * The views of the close account reasons screen's layout.
 */
class CloseAccountReasonsFragmentBinding(root: View) : ViewDataBinding(root) {
    val titleText: TextView = root.findViewById(R.id.title_text)
    val closeAccountButton: View = root.findViewById(R.id.close_account_button)
    val reasonsSection: View = root.findViewById(R.id.reasons_section)
    /**
     * Typed as LinearLayout, so views can be added to it without a cast.
     */
    val reasonsContainer: LinearLayout = root.findViewById(R.id.reasons_container)
}
