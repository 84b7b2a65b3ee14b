/*
 * Robolectric tests for the event-delivery service and the receiver that starts it. The first test
 * runs a local HttpServer on a free loopback port. The server records each request path, answers
 * /seen with 200 and anything else with 500. The test queues one event for each path in
 * EventStorage, starts EventService, and then polls until an alarm is scheduled, which it treats
 * as the end of the delivery round. The second test calls StartServiceReceiver with and without an
 * active network.
 */
package tv.melsadex.teadsevent

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.Date
import o.Event
import o.EventConstants
import o.EventStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.melsadex.teadsevent.service.EventService

@RunWith(RobolectricTestRunner::class)
class EventServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because the server's handler thread appends paths while the test thread reads
     * them.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())

    // Answers /seen with 200 and anything else with 500.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            calls += exchange.requestURI.path
            // A length of -1 sends no body, and close ends the exchange so the client's request
            // completes.
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/seen") 200 else 500, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun queuedEventsAreDeliveredAndAFailedOneIsRetriedLater() {
        val storage = EventStorage.getInstance(app)
        val now = Date()
        // Port 0 let the OS pick a free port, so each URL takes it from server.address.port.
        val failing = Event(2, "http://127.0.0.1:${server.address.port}/broken", now)
        storage.update(Event(1, "http://127.0.0.1:${server.address.port}/seen", now))
        storage.update(failing)

        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(EventService::class.java, Intent()).create().startCommand(0, 1)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Delivery does not finish on the test thread, so the loop checks every 20 ms for up to 10
        // seconds and fails with the paths seen so far if no alarm is scheduled.
        val end = System.currentTimeMillis() + 10_000
        while (alarms.peekNextScheduledAlarm() == null) {
            assertTrue("events not delivered: $calls", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }

        assertEquals(setOf("/seen", "/broken"), calls.toSet())
        // The event answered with 200 is removed from storage.
        assertNull(storage.getEvent(1))
        assertEquals(1, failing.tryCount)
        // After one failed try, the next attempt is lastTryDate plus RETRY_DELAY_1, and the
        // scheduled alarm fires at exactly that time.
        assertEquals(EventConstants.RETRY_DELAY_1, failing.nextDate.time - failing.lastTryDate.time)
        assertEquals(failing.nextDate.time, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
    }

    @Test
    fun theReceiverStartsTheServiceOnlyWhenOnline() {
        StartServiceReceiver().onReceive(app, Intent())
        // With the default shadow network the receiver treats the device as online and starts
        // EventService.
        assertEquals(EventService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the same call starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        StartServiceReceiver().onReceive(app, Intent())
        assertNull(shadowOf(app).nextStartedService)
    }
}
