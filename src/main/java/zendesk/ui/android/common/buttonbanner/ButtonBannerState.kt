/*
 * Holds the banner's display values: type, plain or styled text, visibility, colour ints and an
 * animation flag, mostly nullable with defaults.
 */
package zendesk.ui.android.common.buttonbanner

import android.text.Spanned
import androidx.annotation.ColorInt

data class ButtonBannerState internal constructor(
    val viewType: ViewType? = null,
    val text: String? = "",
    val isVisible: Boolean? = false,
    @ColorInt val textColor: Int? = null,
    @ColorInt val iconColor: Int? = null,
    @ColorInt val backgroundColor: Int? = null,
    @ColorInt val buttonsBackgroundColor: Int? = null,
    val styledText: Spanned? = null,
    val shouldAnimate: Boolean = false
)
