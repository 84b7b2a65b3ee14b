/*
 * Creates an object from a class name stored in a string resource, by reflection, and returns it
 * typed as the caller's T. Any failure in looking up the name, loading the class or instantiating
 * it is logged and reported through an assertion. In those cases the method returns null instead
 * of throwing.
 */
package com.galvidex.textfree.call.util.helpers

import android.content.Context

import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.util.DxIgnore

import e7.Assertions
import e7.BuildConfig

import java.util.logging.Level

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LegacyDynamicComponentFactory @Inject constructor(
    private val context: Context,
    private val pingerLogger: PingerLogger
) {

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> initDynamicComponent(componentNameRes: Int): T? {
        var argumentsContainerInstance: T? = null
        // Declared outside the try block so the failure message can name the class. It stays null
        // if getString itself threw.
        var componentFullName: String? = null
        try {
            componentFullName = context.getString(componentNameRes)
            pingerLogger.logMessage("initDynamicComponent with class: $componentFullName")
            // Class.forName needs a fully qualified class name. newInstance needs a public
            // no-argument constructor.
            val componentClazz = Class.forName(componentFullName)
            val componentInstance = componentClazz.newInstance() as T

            Assertions.assertTrue(
                BuildConfig.DEBUG && componentInstance::class.java.isAnnotationPresent(DxIgnore::class.java),
                "Dynamic component must be annotated with DxIgnore: $componentFullName"
            )

            argumentsContainerInstance = componentInstance
        } catch (e: Exception) {
            pingerLogger.logException(Level.SEVERE, e)
            Assertions.assertTrue(false, "Cannot find dynamic component: $componentFullName")
        }

        return argumentsContainerInstance
    }
}
