package uitext

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** The text of the string resource [textRes], as the fragment shows it. */
fun Fragment.getUiText(@StringRes textRes: Int): String = getString(textRes)
