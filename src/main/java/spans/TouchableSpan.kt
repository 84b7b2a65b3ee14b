package spans

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * A clickable span in the given color, underlined or not, that hands the click to the listener.
 */
class TouchableSpan(
    private val listener: View.OnClickListener,
    private val underlined: Boolean,
    @ColorInt private val color: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underlined
    }
}
