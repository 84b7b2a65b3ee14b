/*
 * Checks the static Preferences facade against the wrapper-based classes. A keyboard height set
 * through the facade lands in the main settings file and is read back by DevicePreferences.
 * Preferences.clear empties that file, while the user id in the persistent file survives.
 */
package com.galvidex.common.store

import android.app.QueuedWork
import com.galvidex.common.store.preferences.DevicePreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StaticPreferencesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aValueReachesItsFileForTheNextStoreAndClearKeepsThePersistentFile() {
        Preferences.KeyboardPrefs.setKeyboardHeight(321)
        Preferences.PersistentPrefs.AuthPrefs.setLastLoggedInUserId("u1")
        QueuedWork.waitToFinish()

        assertTrue(File(context.dataDir, "shared_prefs/com.galvidex.textfree.settings.xml").readText().contains("321"))
        assertEquals(321, DevicePreferences(SharedPreferencesWrapper(context, "com.galvidex.textfree.settings")).getKeyboardHeight())

        Preferences.clear()
        QueuedWork.waitToFinish()

        // After clear, the height falls back to the default_keyboard_height dimension, whose float
        // pixel value toInt truncates.
        assertEquals(context.resources.getDimension(com.galvidex.textfree.call.R.dimen.default_keyboard_height).toInt(),
            Preferences.KeyboardPrefs.getKeyboardHeight())
        assertEquals("u1", Preferences.PersistentPrefs.AuthPrefs.getLastLoggedInUserId())
        assertTrue(File(context.dataDir, "shared_prefs/com.galvidex.textfree.settings.persistent.xml").readText().contains("u1"))
    }
}
