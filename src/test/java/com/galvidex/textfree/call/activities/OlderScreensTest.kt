/*
 * Starts two older screens with no account set up and checks what a user would see and do on each.
 * The login history screen shows its title and closes on back. The country list marks the country
 * passed in its intent. A click on another row returns that country's code, stores it in the
 * device preferences and finishes the screen.
 */
package com.galvidex.textfree.call.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.galvidex.common.store.Preferences
import com.galvidex.textfree.call.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/** The older screens, each started by its own intent as a new user (no account) would meet it. */
@RunWith(RobolectricTestRunner::class)
class OlderScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clears every Toothpick scope after each test, so the next test's application opens fresh
     * scopes and gets no objects bound to this one.
     */
    @After
    fun tearDown() = Toothpick.reset()

    @Test
    fun loginHistoryShowsItsTitleAndBackClosesIt() {
        val activity = Robolectric.buildActivity(LoginHistoryActivity::class.java).setup().get()

        assertEquals("Login history", activity.supportActionBar!!.title)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun countryListMarksTheCurrentCountryAndReturnsAndSavesThePickedOne() {
        // US is passed as the current country, so its row is expected to carry the check mark and
        // the numbers-available label.
        val intent = Intent(app, CountryList::class.java).putExtra("extra_country_code", "US")
        val activity = Robolectric.buildActivity(CountryList::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.country_list)
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // Positions are found by label, so the test does not depend on where the adapter places
        // each country.
        val canada = names.indexOf("Canada (+1)")

        // getView builds the row outside the ListView, so its check mark and label can be read
        // even if the row is off screen.
        val row = list.adapter.getView(names.indexOf("United States (+1)"), null, list)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.check_mark).visibility)
        assertEquals("United States (+1) (numbers available)", row.findViewById<TextView>(R.id.tv_country_name).text.toString())

        // A click with no view at Canada's position. The activity must answer RESULT_OK with CA,
        // save CA as the selected country and finish.
        list.performItemClick(null, canada, canada.toLong())

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("CA", shadowOf(activity).resultIntent.getStringExtra("extra_country_code"))
        assertEquals("CA", Preferences.PersistentPrefs.DevicePrefs.getSelectedCountryCode())
        assertTrue(activity.isFinishing)
    }
}
