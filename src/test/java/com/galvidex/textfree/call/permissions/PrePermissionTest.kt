/*
 * Covers the contacts pre-permission screen against Robolectric's permission shadows, with no
 * server; logIn stores user id "1" and a phone number before each test. answer clicks Okay and
 * feeds back one identical result per requested permission. requestContacts calls the
 * RequestContactsPermission use case with a callback that sets a flag, and returns a closure that
 * reads that flag. Tests check the granted, denied and rationale paths, the last two ending in
 * Android's app-details settings screen.
 */
package com.galvidex.textfree.call.permissions

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.PhoneContactsPrePermissionActivity
import com.galvidex.textfree.call.fragments.DenyPermissionFragment
import com.galvidex.textfree.call.permissions.usecases.RequestContactsPermission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/**
 * The contacts pre-permission screen, its deny screen, and the contacts permission request.
 */
@RunWith(RobolectricTestRunner::class)
class PrePermissionTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Order matters: the requests are compared as lists, with WRITE_CONTACTS first.
     */
    private val contacts = arrayOf(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)

    @Before
    fun logIn() {
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, "1").commit()
        // This raw number is expected back in the header, formatted as "(415) 555-0100".
        Toothpick.openScope(app).getInstance(UserPreferences::class.java).setPhoneNumber("4155550100")
    }

    private fun openScreen() = Robolectric.buildActivity(PhoneContactsPrePermissionActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** "Okay", then Android's answer to the request it was asked. */
    private fun PhoneContactsPrePermissionActivity.answer(result: Int) {
        findViewById<TextView>(R.id.okay_btn).performClick()
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(contacts.toList(), request.requestedPermissions.toList())
        // IntArray fills every slot with the same result, so a denial here is [DENIED, DENIED].
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(contacts.size) { result })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun allowedContactsCloseTheScreen() {
        val screen = openScreen()
        assertEquals("(415) 555-0100", screen.findViewById<TextView>(R.id.trial_started_header).text.toString())
        assertEquals("Access to your contacts", screen.findViewById<TextView>(R.id.first_permission).text.toString())

        screen.answer(PackageManager.PERMISSION_GRANTED)

        assertTrue(screen.isFinishing)
    }

    @Test
    fun deniedContactsShowTheDenyScreenWhoseButtonOpensTheAppSettings() {
        val screen = openScreen()

        screen.answer(PackageManager.PERMISSION_DENIED)

        // A denial is expected to leave a DenyPermissionFragment in the pre_permission_fragment
        // container.
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.pre_permission_fragment) is DenyPermissionFragment)
        assertEquals("Contacts permission denied", screen.findViewById<TextView>(R.id.title_tv).text.toString())
        screen.findViewById<View>(R.id.permissions_btn).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Uri.fromParts gives "package:" followed by the app's package name, which is the form the
        // details settings screen takes.
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)
        screen.findViewById<View>(R.id.close_btn).performClick()
        assertTrue(screen.isFinishing)
    }

    private fun requestContacts(screen: PhoneContactsPrePermissionActivity): () -> Boolean {
        // Captured by the lambda below, so a callback that runs during requestContacts or the idle
        // that follows is still seen when the result is read.
        var granted = false
        Toothpick.openScope(app).getInstance(RequestContactsPermission::class.java).requestContacts({ granted = true }, screen)
        shadowOf(Looper.getMainLooper()).idle()
        return { granted }
    }

    @Test
    fun contactsRequestRunsAtOnceWhenAllowedAndAsksAndroidOtherwise() {
        val screen = openScreen()
        // Without the permission the callback must not run; the use case asks Android instead, and
        // the shadow records that request.
        assertFalse(requestContacts(screen)())
        assertEquals(contacts.toList(), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(*contacts)
        // Once the permissions are granted, the same call runs the callback by the time the looper
        // is idle, so the flag reads true.
        assertTrue(requestContacts(screen)())
    }

    @Test
    fun contactsRequestThatAndroidWouldExplainOffersTheAppSettings() {
        val screen = openScreen()
        // Only READ_CONTACTS is marked for a rationale, and that is enough for the use case to
        // show its dialog instead of requesting.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)

        assertFalse(requestContacts(screen)())

        // No request reached Android at all.
        assertNull(shadowOf(screen).lastRequestedPermission)
        // single() fails on zero or several dialog fragments, so exactly one dialog is shown.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        assertEquals("Textfree needs the contacts permission to add a contact. Allow it in the app's settings.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
