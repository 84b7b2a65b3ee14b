/*
 * Reads string resources through the injected Context, either plain or formatted.
 */
package com.galvidex.textfree.call.app.provider

import android.content.Context
import javax.inject.Inject
import um.StringProvider

/**
 * The strings of the app's resources.
 */
class AndroidStringProvider @Inject constructor(private val context: Context) : StringProvider {
    override fun getString(resId: Int): String = context.getString(resId)

    /**
     * The spread operator passes args as separate format arguments, not as one array filling the
     * first placeholder.
     */
    override fun format(resId: Int, vararg args: Any?): String = context.getString(resId, *args)
}
