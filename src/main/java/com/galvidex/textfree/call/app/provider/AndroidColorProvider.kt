/*
 * Turns color resource ids into color ints using the injected Application.
 */
package com.galvidex.textfree.call.app.provider

import android.app.Application
import androidx.core.content.ContextCompat
import colors.ColorProvider
import javax.inject.Inject

/**
 * The colors of the app's resources.
 */
class AndroidColorProvider @Inject constructor(private val application: Application) : ColorProvider {
    /**
     * ContextCompat applies the application's theme where the platform supports themed colors.
     */
    override fun getColor(colorId: Int): Int = ContextCompat.getColor(application, colorId)
}
