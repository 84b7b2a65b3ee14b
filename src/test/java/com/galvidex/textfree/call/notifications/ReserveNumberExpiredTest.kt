/*
 * Sends the reserve-number-expired broadcast to the app's own package and checks the resulting
 * notification, ID 4, whose tap opens the area codes screen in registration mode. alarm sets the
 * stored user id and the profile's phone number first, because the tests expect a notification
 * only when a user is logged in without a number.
 */
package com.galvidex.textfree.call.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import assignnumber.AssignNumberMode
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.AreaCodesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class ReserveNumberExpiredTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so it reads the notification manager of the current test's application each time.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun tearDown() = Toothpick.reset()

    /** The alarm's broadcast as Android delivers it, with the user [userId] (none: logged out) of the number [number]. */
    private fun alarm(userId: String?, number: String?) {
        // Writing null through putString removes the key, which is how the logged-out case is
        // made.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, userId).commit()
        Toothpick.openScope(app).getInstance(FlavorProfile::class.java).setPhoneNumber(number)
        app.sendBroadcast(Intent("com.galvidex.textfree.NOTIFICATION_RESERVE_NUMBER_EXPIRED").setPackage(app.packageName))
        // Idling the main looper delivers the queued broadcast before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAlarmTellsAUserWithoutANumberThatTheReservedOneExpiredAndOpensTheAreaCodes() {
        alarm("1", null)

        val notification = notifications.getNotification(4)
        assertEquals(app.getString(R.string.assign_number_expired_title), notification.extras.getCharSequence("android.title").toString())
        assertEquals(app.getString(R.string.assign_number_expired), notification.extras.getCharSequence("android.text").toString())
        // The shadow of the content PendingIntent exposes the Intent it wraps, so its target and
        // extras can be checked.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(AreaCodesActivity::class.java.name, opened.component!!.className)
        assertEquals(AssignNumberMode.REGISTRATION, opened.getSerializableExtra("flow_type"))
        assertTrue(opened.getBooleanExtra("extra_entry_point_from_notification", false))
    }

    @Test
    fun theAlarmLeavesAUserWithANumberOrNoUserAlone() {
        // Both cases run in one test and are checked together, so a notification from either one
        // fails it.
        alarm("1", "+15550000001")
        alarm(null, null)

        assertTrue(notifications.allNotifications.isEmpty())
    }
}
