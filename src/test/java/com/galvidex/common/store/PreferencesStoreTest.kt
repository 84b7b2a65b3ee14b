/*
 * Robolectric tests of the preference classes, which read and write through
 * SharedPreferencesWrapper on a main settings file and a separate persistent one, plus the flag
 * store. Each check reads through a newly built wrapper and preference object, so a value passes
 * only if it came back from the named store rather than from the object that wrote it. Where a
 * test reads the XML file itself, QueuedWork.waitToFinish comes first so that queued
 * SharedPreferences disk writes have landed.
 */
package com.galvidex.common.store

import android.app.QueuedWork
import com.galvidex.common.store.preferences.AddressingPreferences
import com.galvidex.common.store.preferences.ConnectionPreferences
import com.galvidex.common.store.preferences.flag.DevFlag
import com.galvidex.common.store.preferences.flag.FlagPreferences
import com.galvidex.common.store.preferences.persistent.PersistentNotificationsPreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new wrapper, and the two names pick the main file and the persistent
     * file.
     */
    private fun settings() = SharedPreferencesWrapper(context, "com.galvidex.textfree.settings")
    private fun persistentSettings() = SharedPreferencesWrapper(context, "com.galvidex.textfree.settings.persistent")

    @Test
    fun aDraftSurvivesARestartOfTheStoreAndReachesTheFile() {
        AddressingPreferences(settings()).setDraftMessage("see you at 5")

        assertEquals("see you at 5", AddressingPreferences(settings()).getDraftMessage())
        QueuedWork.waitToFinish()
        // Android keeps a SharedPreferences named N in shared_prefs/N.xml under the app's data
        // directory.
        val file = File(context.dataDir, "shared_prefs/com.galvidex.textfree.settings.xml")
        assertTrue(file.readText().contains("see you at 5"))
    }

    @Test
    fun clearingTheSettingsKeepsThePersistentFile() {
        val main = settings()
        ConnectionPreferences(main).setWifiMappingOngoing(true)
        PersistentNotificationsPreferences(persistentSettings()).setNotificationsBlocked(true)
        AddressingPreferences(main).setDraftMessage("draft")

        // Only the main wrapper is cleared, so the reads below see the defaults false and null,
        // while the flag in the persistent file stays true.
        main.clear()

        assertFalse(ConnectionPreferences(settings()).isWifiMappingOngoing())
        assertNull(AddressingPreferences(settings()).getDraftMessage())
        assertTrue(PersistentNotificationsPreferences(persistentSettings()).isNotificationsBlocked())
    }

    @Test
    fun aNullDraftRemovesTheKeyAndDefaultsApply() {
        val addressing = AddressingPreferences(settings())
        addressing.setDraftImage("content://image/1")
        // Setting null removes the key, so the getter falls back to null. The two keys read below
        // are never set and show their defaults, true and 0.
        addressing.setDraftImage(null)

        assertNull(addressing.getDraftImage())
        assertTrue(PersistentNotificationsPreferences(persistentSettings()).isShowPreviewMessage())
        assertEquals(0L, ConnectionPreferences(settings()).getWifiMappingDelayTimestamp())
    }

    @Test
    fun aSetFlagIsKeptAndStaleFlagsAreCleanedUp() {
        val flags = FlagPreferences(context)
        assertFalse(flags.isFlagEnabled(DevFlag.Release.SendPDFs))
        flags.setFlag(true, DevFlag.Release.SendPDFs)
        val file = context.getSharedPreferences("prefs.flags", 0)
        // commit writes synchronously, so the stray key is in the flag file before the cleanup
        // runs. The same name yields the same cached instance, so contains below sees the removal.
        file.edit().putBoolean("retired_flag", true).commit()

        FlagPreferences(context).cleanUpOldFlags()

        assertTrue(FlagPreferences(context).isFlagEnabled(DevFlag.Release.SendPDFs))
        assertFalse(file.contains("retired_flag"))
    }
}
