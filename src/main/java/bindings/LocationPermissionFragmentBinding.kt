package bindings

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import resources.R

/**
 * The views of the location permission screen's layout.
 */
class LocationPermissionFragmentBinding(root: View) : ViewDataBinding(root) {
    val btnContinue: Button = root.findViewById(R.id.btn_continue)
}
