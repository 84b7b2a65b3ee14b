/*
 * Looks up the deny screen's views by id under the given root, using the resources package's R,
 * once when constructed.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import resources.R

/**
 * The views of the deny screen's layout.
 */
class DenyPermissionFragmentBinding(root: View) : ViewDataBinding(root) {
    val imageView: ImageView = root.findViewById(R.id.image_view)
    val titleTv: TextView = root.findViewById(R.id.title_tv)
    val reasonTv: TextView = root.findViewById(R.id.reason_tv)
    /**
     * The button and its label are separate views, with the label typed as TextView so its text
     * can be set.
     */
    val permissionsBtn: View = root.findViewById(R.id.permissions_btn)
    val permissionsBtnLabel: TextView = root.findViewById(R.id.permissions_btn_label)
    val closeBtn: View = root.findViewById(R.id.close_btn)
}
