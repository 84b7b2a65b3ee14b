package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import resources.R

/**
 * The views of the pre-permission screens' layout: the user's number, the texts of the permission and "okay".
 */
class PrePermissionFragmentLayoutBinding(root: View) : ViewDataBinding(root) {
    val trialStartedHeader: TextView = root.findViewById(R.id.trial_started_header)
    val trialStartedParagraphHeader: TextView = root.findViewById(R.id.trial_started_paragraph_header)
    val secondParagraphHeader: TextView = root.findViewById(R.id.second_paragraph_header)
    val firstPermission: TextView = root.findViewById(R.id.first_permission)
    val okayBtn: Button = root.findViewById(R.id.okay_btn)
    val finalParagraphText: TextView = root.findViewById(R.id.final_paragraph_text)
}
