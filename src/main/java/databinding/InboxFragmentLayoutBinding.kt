package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.ViewDataBinding
import resources.R

/**
 * The views of the inbox fragment's layout: the Compose view that shows the inbox screen.
 */
class InboxFragmentLayoutBinding(root: View) : ViewDataBinding(root) {
    val composeView: ComposeView = root.findViewById(R.id.compose_view)
}
