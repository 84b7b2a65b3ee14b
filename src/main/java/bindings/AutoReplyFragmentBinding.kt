/*
 * Finds each view once by its id under the given root, taking ids from the resources package's R.
 */
package bindings

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.databinding.ViewDataBinding
import resources.R

/**
 * The views of an auto reply's editing layout (`auto_reply_fragment`).
 */
class AutoReplyFragmentBinding(root: View) : ViewDataBinding(root) {
    val labelEditText: EditText = root.findViewById(R.id.label_edit_text)
    val clearLabelButton: ImageButton = root.findViewById(R.id.clear_label_button)
    /**
     * Exposed to Java as a public field rather than through a getter.
     */
    @JvmField
    val variantOnlyView: View = root.findViewById(R.id.variant_only_view)
    /**
     * A ViewStub, whose layout appears only once it is inflated.
     */
    val replyStub: ViewStub = root.findViewById(R.id.reply_stub)
    val deleteReplyButton: Button = root.findViewById(R.id.delete_reply_button)
}
