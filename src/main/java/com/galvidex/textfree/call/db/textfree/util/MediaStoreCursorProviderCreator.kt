/*
 * Supplies the MediaStoreCursorProvider for the running Android version: the Bundle-query subclass
 * from Oreo on, and the string-query subclass before it. Each get opens the application's
 * Toothpick scope and fetches the instance from it, so reuse follows the chosen subclass's
 * @Singleton binding.
 */
package com.galvidex.textfree.call.db.textfree.util

import android.app.Application
import com.galvidex.base.util.SdkChecker
import javax.inject.Provider
import toothpick.InjectConstructor
import toothpick.Toothpick

@InjectConstructor
class MediaStoreCursorProviderCreator(
    private val sdkChecker: SdkChecker,
    private val application: Application
) :
    Provider<MediaStoreCursorProvider> {

    override fun get(): MediaStoreCursorProvider {
        val scope = Toothpick.openScope(application)
        return if (sdkChecker.isOreoOrLater())
            scope.getInstance(MediaStoreCursorProviderAboveOS8::class.java)
        else
            scope.getInstance(MediaStoreCursorProviderBelowOS8::class.java)
    }
}
