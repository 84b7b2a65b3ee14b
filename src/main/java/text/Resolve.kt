package text

import android.content.Context
import androidx.annotation.StringRes

/** The text of the string resource [textRes]. */
fun resolve(context: Context, @StringRes textRes: Int): String = context.getString(textRes)
