/*
 * Drives TextfreeApplicationInitializer.runInitialization from a stored last version code and
 * pending-setup flag. It checks what is saved and which RequestService messages (1064, 1065) are
 * sent. A fresh install saves the version and install time and, with a dev server URL, adds an
 * info bar. An upgrade sends 1064 once, even when initialization runs twice, and a pending setup
 * sends 1065 once and clears its flag. Work that happens on worker threads is awaited by polling
 * against a deadline.
 */
package com.galvidex.textfree.call.app

import android.os.Looper
import android.os.Message
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.store.Preferences
import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import com.galvidex.textfree.call.db.bsm.BSMGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ApplicationInitializerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)
    private val versions = scope.getInstance(PersistentApplicationPreferences::class.java)

    private fun runInitialization() = scope.getInstance(TextfreeApplicationInitializer::class.java).runInitialization()

    /**
     * Registers one listener for each id and returns the live list it fills, so the caller reads
     * it after idling the main looper.
     */
    private fun messagesSent(vararg ids: Int): List<Int> {
        val sent = mutableListOf<Int>()
        val listener = RequestListener { _, message: Message -> sent += message.what }
        ids.forEach { RequestService.getInstance().addListener(it, listener) }
        return sent
    }

    @Test
    fun aFreshInstallOnADevServerSavesTheVersionAndAddsTheServerInfoBar() {
        // Last code 0 is a fresh install; the 1 saved afterwards is the package's version code, as
        // the upgrade test shows by setting 121.
        versions.setLastVersionCode(0)
        // The dev server URL is set only around the call and cleared in finally, so it does not
        // leak into later tests.
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, "http://dev.example.test")
        try {
            runInitialization()
        } finally {
            System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        }

        assertEquals(1, versions.getLastVersionCode())
        assertTrue(scope.getInstance(PersistentCommunicationPreferences::class.java).getInstallTimestamp() > 0)
        // The bar is added on a worker thread; the database is read off the main thread too.
        val bsmGateway = scope.getInstance(BSMGateway::class.java)
        var added = false
        // Polls every 50 ms for up to 5 seconds, and join keeps the test from asserting before the
        // poll has ended.
        thread {
            val deadline = System.currentTimeMillis() + 5000
            while (!added && System.currentTimeMillis() < deadline) {
                added = bsmGateway.hasInfoBar("other_server_client_generated_id")
                if (!added) Thread.sleep(50)
            }
        }.join()
        assertTrue(added)
    }

    @Test
    fun anUpgradeFromAnOlderVersionRunsTheUpgradeStepsOnceSendsTheUpgradeMessageAndSavesTheNewVersion() {
        // Installed code 121 over a stored 120 makes this an upgrade.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 121
        versions.setLastVersionCode(120)
        // A registration id is stored so the upgrade can move it to the old slot, as the asserts
        // below check.
        Preferences.GcmPrefs.setGcmRegistrationId("gcm-1")
        val sent = messagesSent(1064, 1065)

        // The second run sees 121 already saved, so it must send nothing more.
        runInitialization()
        runInitialization()
        // Runs what the main looper has queued, so the listeners have been called before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1064), sent)
        assertEquals(121, versions.getLastVersionCode())
        // The steps run on a worker thread: the push id is retired on every upgrade, the international numbers
        // are queried again after one from below 171.
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 seconds, taking the re-query flag as the sign that the
        // upgrade steps have run.
        while (!Preferences.PersistentPrefs.AppStatePrefs.shouldRequeryIntlNumbers() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("gcm-1", Preferences.GcmPrefs.getGcmRegistrationIdOld())
        assertNull(Preferences.GcmPrefs.getGcmRegistrationId())
        assertTrue(Preferences.PersistentPrefs.AppStatePrefs.shouldRequeryIntlNumbers())
    }

    @Test
    fun aPendingSetupRunsOnceAndIsCleared() {
        val preferences = scope.getInstance(ApplicationPreferences::class.java)
        // Pending setup with no version change, so only 1065 is expected; the flag is cleared by
        // the first run, so the second sends nothing.
        preferences.setPendingSetup(true)
        val sent = messagesSent(1064, 1065)

        runInitialization()
        runInitialization()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1065), sent)
        assertFalse(preferences.isPendingSetup())
    }
}
