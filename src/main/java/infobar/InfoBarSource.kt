package infobar

import android.content.Context
import javax.inject.Inject

/** The texts of the info bars, read from the app's string resources. */
class InfoBarSource @Inject constructor(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)

    fun getString(id: Int, vararg args: Any?): String = context.getString(id, *args)
}
