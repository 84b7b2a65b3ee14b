package um

import android.content.Context
import androidx.annotation.StringRes
import javax.inject.Inject

/**
 * The app's strings, for classes that hold no Context.
 */
class StringProvider @Inject constructor(private val context: Context) {
    fun getString(@StringRes resId: Int): String = context.getString(resId)
}
