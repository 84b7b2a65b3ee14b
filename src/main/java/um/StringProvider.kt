package um

import androidx.annotation.StringRes

/**
 * The app's strings, for classes that hold no Context.
 */
interface StringProvider {
    fun getString(@StringRes resId: Int): String

    fun format(@StringRes resId: Int, vararg args: Any?): String

    fun getFormattedString(@StringRes resId: Int, vararg args: Any?): String = format(resId, *args)

    fun getString(@StringRes resId: Int, vararg args: Any?): String = format(resId, *args)
}
