package extensions

import android.widget.TextView
import androidx.annotation.DrawableRes

/** Shows [drawableRes] before the text (on the left in left-to-right languages). */
fun TextView.setDrawableToTheStart(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
}
