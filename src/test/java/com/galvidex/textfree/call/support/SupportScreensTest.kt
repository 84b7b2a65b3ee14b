/*
 * Drives the support screens under Robolectric against a local ApiServer. The log tests send
 * ServerLogger's messages through WriteIntoLogIntentService into files under filesDir/logs. They
 * then upload them with sendLogsToServer or LogUploadRunnable and read back the gzip archive the
 * server received. Other tests check the texts of GCMSupportScreen, and the reports that
 * ErrorReportsSupportScreen saves in ErrorReportsRepository. The rest open the support menu,
 * either after SupportLogin or directly with user type 1, and check its rows, the screens they
 * start and the performance test dialog. waitUntil polls, because most of these effects arrive off
 * the main thread.
 */
package com.galvidex.textfree.call.support

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.galvidex.adlib.activities.AdsSupportScreen
import com.galvidex.background.activities.RestrictionWSActivity
import com.galvidex.common.app.PingerApplication
import com.galvidex.textfree.call.activities.CallSettings
import com.galvidex.textfree.call.activities.DbHelperActivity
import com.galvidex.textfree.call.activities.ExtraOptionsActivity
import com.galvidex.textfree.call.activities.PTAPIPreferenceActivity
import com.galvidex.textfree.call.activities.Servers
import com.galvidex.textfree.call.activities.SubscriptionsActivity
import com.galvidex.textfree.call.activities.Support
import com.galvidex.textfree.call.activities.SupportLogin
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.supportmenu.SupportActivity
import android.widget.TextView
import apiserver.ApiServer
import com.galvidex.common.app.WriteIntoLogIntentService
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.logger.ServerLogger
import com.galvidex.common.store.Preferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.GCMSupportScreen
import com.galvidex.textfree.call.errorreports.domain.ErrorReportsRepository
import com.galvidex.textfree.call.support.errorreport.ErrorReportsSupportScreen
import core.LogUploadRunnable
import java.io.File
import java.util.zip.GZIPInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import toothpick.Toothpick
import util.DateFormatter

/**
 * The support screens: the support menu, the log upload to the server replacement, the GCM information and the error
 * reports.
 */
@RunWith(RobolectricTestRunner::class)
class SupportScreensTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        // Every request in these tests goes to the local server through this property, which
        // tearDown clears.
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
    }

    /**
     * Same polling as the other screen tests, but with a 10 second limit.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /**
     * The uploaded archive is gzip data. This inflates it and reads the bytes as UTF-8 text.
     */
    private fun gunzip(bytes: ByteArray) = GZIPInputStream(bytes.inputStream()).readBytes().decodeToString()

    @Test
    fun loggedMessagesAreUploadedToTheServerAndDeletedOnceTaken() {
        // log does not write the file itself. It starts WriteIntoLogIntentService, which
        // Robolectric only records, so the test runs that service by hand below.
        ServerLogger.log("hello from the app\n")
        val write = shadowOf(app).nextStartedService
        assertEquals(WriteIntoLogIntentService::class.java.name, write.component?.className)
        // Feeds the recorded intent through the service's create and start steps, with flags 0 and
        // start id 1.
        Robolectric.buildService(WriteIntoLogIntentService::class.java, write).create().startCommand(0, 1)
        val logs = File(app.filesDir, "logs")
        // The write lands in a file whose name ends in _appLog.log.
        waitUntil("the message is written") { logs.listFiles()?.any { it.name.endsWith("_appLog.log") } == true }

        // Sending appends a line that names the source, as the expected text shows.
        ServerLogger.sendLogsToServer(ServerLogger.SOURCE_CONTACT_US)

        waitUntil("the server has the log") { server.logs().isNotEmpty() }
        val (name, bytes) = server.logs().entries.single()
        // The archive name is four, two and two digits joined by dashes, followed by
        // _appLog_1.zip.
        assertTrue(name, name.matches(Regex("\\d{4}-\\d{2}-\\d{2}_appLog_1\\.zip")))
        assertEquals("hello from the app\nLogs sent: Contact us tapped\n", gunzip(bytes))
        // After the server has taken it, neither the archive nor the log file is left, so the
        // directory is empty.
        waitUntil("the uploaded archive is deleted") { logs.listFiles()!!.isEmpty() }
    }

    @Test
    fun logFilesAreKeptWhenTheServerCannotBeReached() {
        // Nothing answers on port 1 of the loopback address, so the upload fails to connect.
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:1")
        ServerLogger.writeIntoLogFile("kept\n", "appLog")

        // upload reports the failure as false, and the archive made for it stays behind as the
        // only .zip file.
        assertFalse(LogUploadRunnable("test").upload())
        assertEquals(1, File(app.filesDir, "logs").listFiles()!!.count { it.name.endsWith(".zip") })
    }

    @Test
    fun gcmScreenShowsTheStoredPushCountersAndTimes() {
        // Only these two values are stored. The poll counter and the last received time stay unset
        // and show as 0 and Never.
        Preferences.GcmPrefs.setGcmCounter(3)
        Preferences.GcmPrefs.setLastRegisteredGcm(1_700_000_000_000)

        val screen = Robolectric.buildActivity(GCMSupportScreen::class.java).setup().get()

        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        assertEquals("GCM messages: 3", text(R.id.gcm_counter))
        assertEquals("Polls: 0", text(R.id.poll_counter))
        assertEquals("Last GCM received: Never", text(R.id.last_GCM))
        assertEquals("Last GCM registration: " + DateFormatter.format(1_700_000_000_000), text(R.id.last_registered_GCM))
        // The screen stays open even though there was no support login first.
        assertFalse("no log in is needed", screen.isFinishing)
        assertEquals("GCM information", screen.supportActionBar!!.title)
    }

    @Test
    fun errorReportsScreenSavesTheNumberOfReportsAsked() {
        val screen = Robolectric.buildActivity(ErrorReportsSupportScreen::class.java).setup().get()
        val repository = Toothpick.openScope(app).getInstance(ErrorReportsRepository::class.java)
        val start = System.currentTimeMillis()

        // Asks for 2 current reports, then 1 older report, using the two buttons.
        screen.findViewById<EditText>(R.id.number_of_reports).setText("2")
        screen.findViewById<Button>(R.id.add_error_reports_btn).performClick()
        screen.findViewById<EditText>(R.id.number_of_older_reports).setText("1")
        screen.findViewById<Button>(R.id.add_older_error_reports_btn).performClick()

        // Saving is asynchronous, so the test waits until all three reports are there.
        waitUntil("three reports are kept") { repository.getErrorReports().size == 3 }
        // The repository lists the older report first, then the two new ones in the order they
        // were made.
        val (older, first, second) = repository.getErrorReports()
        // The older report lies about a day back: 24*60*60*1000 = 86,400,000 ms before start, with
        // 1000 ms of slack.
        assertTrue(older.timestamp < start - 24 * 60 * 60 * 1000 + 1000)
        // The two new reports are 100 to 1000 ms apart, and the first is at least 100 ms after the
        // clicks began.
        assertTrue(second.timestamp - first.timestamp in 100L..1000L)
        assertTrue(first.timestamp >= start + 100)
        // Ids 1 to 3 are spread across reports from both buttons, in no fixed order.
        assertEquals(setOf(1L, 2L, 3L), setOf(older.id, first.id, second.id))
        // The field is emptied after a successful click.
        assertEquals("", screen.findViewById<EditText>(R.id.number_of_reports).text.toString())
    }

    @Test
    fun errorReportsScreenRefusesTextThatIsNoNumber() {
        val screen = Robolectric.buildActivity(ErrorReportsSupportScreen::class.java).setup().get()

        screen.findViewById<EditText>(R.id.number_of_reports).setText("two")
        screen.findViewById<Button>(R.id.add_error_reports_btn).performClick()

        assertEquals("The text must be a number", ShadowToast.getTextOfLatestToast())
        // The field is emptied even for bad text. The sleep gives any stray save time to land
        // before the check that nothing was kept.
        assertEquals("", screen.findViewById<EditText>(R.id.number_of_reports).text.toString())
        Thread.sleep(100)
        assertTrue(Toothpick.openScope(app).getInstance(ErrorReportsRepository::class.java).getErrorReports().isEmpty())
    }

    /**
     * Builds each row's view through the adapter and reads its title, which gives the menu's
     * labels in order.
     */
    private fun rows(menu: Support): List<String> {
        val list = menu.findViewById<ListView>(android.R.id.list)
        return (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.tv_sl_title).text.toString()
        }
    }

    /**
     * Clicks a row as the list itself would, with the position used as the id.
     */
    private fun openRow(menu: Support, position: Int) =
        menu.findViewById<ListView>(android.R.id.list).performItemClick(null, position, position.toLong())

    /**
     * Opens the menu directly with user type 1. This menu has 13 rows, against the single Logs row
     * reached through SupportLogin.
     */
    private fun pingerUserMenu(): Support = Robolectric.buildActivity(
        SupportActivity::class.java, Intent(app, SupportActivity::class.java).putExtra(Support.KEY_USERTYPE, 1)
    ).setup().get()

    @Test
    fun supportLoginLeadsToTheSupportMenuWhoseLogsRowUploadsTheLogs() {
        // Turned on so that the menu's GCM line reads enabled.
        Preferences.AppConfigPrefs.setGcmActive(true)
        val login = Robolectric.buildActivity(SupportLogin::class.java).setup().get()
        login.findViewById<Button>(R.id.support_continue).performClick()
        // The menu is built from the intent the login started, so it receives whatever extras the
        // login put there.
        val menu = Robolectric.buildActivity(SupportActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        val pinger = PingerApplication.getInstance()
        assertEquals(listOf("Logs"), rows(menu))
        fun text(id: Int) = menu.findViewById<TextView>(id).text.toString()
        assertEquals("Version ${pinger.versionName} (${pinger.versionCode})", text(R.id.app_version_number))
        assertEquals("Version code: ${pinger.versionCode}", text(R.id.app_version_code))
        assertEquals("GCM: enabled", text(R.id.gcm_state))
        assertEquals("Support", menu.supportActionBar!!.title)

        // Row 0 is Logs. Tapping it uploads the file just written, and a "Logs sent" toast
        // follows.
        ServerLogger.writeIntoLogFile("before the upload\n", "appLog")
        openRow(menu, 0)

        waitUntil("the server has the log") { server.logs().isNotEmpty() }
        assertTrue(gunzip(server.logs().values.single()).startsWith("before the upload\n"))
        waitUntil("the outcome is shown") { ShadowToast.getTextOfLatestToast() == "Logs sent" }
    }

    @Test
    fun pingerUserMenuRowsOpenTheirScreens() {
        val menu = pingerUserMenu()

        assertEquals(13, rows(menu).size)
        // Maps rows 1 to 9 to the screen each should start. The assertion message is the row's
        // title, so a failure names the row.
        val screens = mapOf(
            1 to Servers::class.java, 2 to AdsSupportScreen::class.java, 3 to GCMSupportScreen::class.java,
            4 to PTAPIPreferenceActivity::class.java, 5 to CallSettings::class.java, 6 to DbHelperActivity::class.java,
            7 to RestrictionWSActivity::class.java, 8 to SubscriptionsActivity::class.java, 9 to ExtraOptionsActivity::class.java
        )
        for ((position, screen) in screens) {
            openRow(menu, position)
            assertEquals(rows(menu)[position], screen.name, shadowOf(menu).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun performanceTestStoresTheCallsAskedForAndRefusesNumbersOutOfRange() {
        val menu = pingerUserMenu()
        // Row 11 opens the performance test dialog, which is added once the looper has been idled.
        openRow(menu, 11)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(menu.supportFragmentManager.findFragmentByTag("performanceTestDialog")!!.isAdded)
        val gateway = Toothpick.openScope(app).getInstance(TextfreeGateway::class.java)

        // Both values must be whole numbers from 1 to 99. "100" is out of range and "ten" is not a
        // number, and each gives the same toast.
        menu.onGenerateButtonClicked("100", "5")
        assertEquals("Enter numbers from 1 to 99", ShadowToast.getTextOfLatestToast())
        // Reset, so the second toast check cannot pass on the first toast.
        ShadowToast.reset()
        menu.onGenerateButtonClicked("ten", "5")
        assertEquals("Enter numbers from 1 to 99", ShadowToast.getTextOfLatestToast())
        // With 2 and 30, the gateway comes to know 5550000002 but not 5550000003.
        menu.onGenerateButtonClicked("2", "30")

        waitUntil("the calls are stored") { gateway.isAddressKnown("5550000002") }
        assertFalse(gateway.isAddressKnown("5550000003"))
        waitUntil("the loading dialog closes") { menu.supportFragmentManager.findFragmentByTag("loading_dialog") == null }
    }
}
