/*
 * Checks that the microphone-permission info bar is stored as a row in the bsm_info table while
 * RECORD_AUDIO is missing, and that the row is removed once a permission result grants it. The
 * controller and the permission requester both come from the application's Toothpick scope. The
 * test then polls the BSM Room database directly, because the controller writes to it in the
 * background. Tear-down closes that database and deletes the "bsm_db" file, so each test starts
 * with no rows.
 */
package com.galvidex.textfree.call.util

import com.galvidex.textfree.call.closeWhenIdle
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.permissions.PermissionRequester
import com.galvidex.textfree.call.util.helpers.InfoBarController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class TextfreeInfobarControllerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This comes from the same application scope as the controller, so the polling reads the same
     * database the controller writes to.
     */
    private val database = Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java)

    @After
    fun tearDown() {
        // The database is closed before the file is deleted, so no open connection still points at
        // the removed file.
        database.closeWhenIdle()
        app.deleteDatabase("bsm_db")
    }

    @Test
    fun microphoneBarIsCreatedWithoutThePermissionAndDeletedOnceARequestGrantsIt() {
        val controller = Toothpick.openScope(app).getInstance(InfoBarController::class.java)

        // The test has not granted RECORD_AUDIO at this point, so this call should insert the bar
        // row.
        controller.showMicrophonePermissionRequiredInfobarIfNeeded()
        assertEquals("Calls need the microphone permission.", awaitMicrophoneBar(present = true))

        // The shadow grant makes later permission checks report RECORD_AUDIO as held. The
        // following call then delivers a granted result to the requester, which is what should
        // lead to the row being deleted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Toothpick.openScope(app).getInstance(PermissionRequester::class.java).onRequestPermissionsResult(
            Robolectric.buildActivity(Activity::class.java).get(), 1,
            arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED),
        )
        // A null result means no row with the microphone backend id is left.
        assertEquals(null, awaitMicrophoneBar(present = false))
    }

    /** The controller works on the I/O dispatcher: waits up to 5 s for the bar to (dis)appear; gives its text. */
    private fun awaitMicrophoneBar(present: Boolean): String? {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            val message = database.openHelper.readableDatabase
                .query("SELECT message FROM bsm_info WHERE backend_id = 'microphone_permission_required_id'")
                .use { if (it.moveToFirst()) it.getString(0) else null }
            // The loop returns as soon as the row's presence matches the request, or when the
            // deadline has passed. On a timeout it returns the last value it read, so the caller's
            // assertEquals fails and shows that value.
            if ((message != null) == present || System.currentTimeMillis() > deadline) return message
            Thread.sleep(20)
        }
    }
}
