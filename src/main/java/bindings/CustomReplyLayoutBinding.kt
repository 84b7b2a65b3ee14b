package bindings

import android.view.View
import androidx.databinding.ViewDataBinding
import com.galvidex.textfree.call.ui.FormValidationEditText
import resources.R

/**
 * The views of a custom auto reply's text layout (`custom_reply_layout`).
 */
class CustomReplyLayoutBinding(root: View) : ViewDataBinding(root) {
    val automatedTextReply: FormValidationEditText = root.findViewById(R.id.automated_text_reply)
}
