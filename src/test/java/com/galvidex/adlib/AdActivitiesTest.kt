/*
 * Runs three ad library activities under Robolectric: the in-ad browser, the full-screen ad and
 * the video player. A local HTTP server answers every path with 200 and records each path it gets,
 * so the video's tracker calls can be checked in order. Each test builds its activity from an
 * intent and drives it with key presses, clicks or the main looper, then destroys it.
 */
package com.galvidex.adlib

import adlib.AdInfo
import adlib.FullScreenWebViewStore
import adlib.R
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import com.galvidex.adlib.activities.AdLibBrowser
import com.galvidex.adlib.activities.FullScreenAdActivity
import com.galvidex.adlib.activities.INAVideoPlayer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AdActivitiesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because the server's handler thread adds paths while the test thread reads the
     * list.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())

    // Answers the tracking URLs (the web view and media player of Robolectric fetch nothing).
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The root context catches every path. The paths are recorded in the order they arrive.
        createContext("/") { exchange ->
            calls += exchange.requestURI.path
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }
    /**
     * Port 0 lets the system choose a free port, and the URLs are built from the port actually
     * bound.
     */
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun tearDown() {
        // Stopping with no delay frees the port at once after each test.
        server.stop(0)
    }

    @Test
    fun theAdBrowserOpensThePageGoesBackClosesAndHandsAStoreLinkToAndroid() {
        val intent = Intent(app, AdLibBrowser::class.java).putExtra("url", "$base/landing.html")
            .putExtra("ad_info", AdInfo("net", "ad1", "udid", "$base/click"))
        val controller = Robolectric.buildActivity(AdLibBrowser::class.java, intent).setup()
        val browser = controller.get()
        val webView = browser.findViewById<WebView>(R.id.browser)
        assertEquals("$base/landing.html", shadowOf(webView).lastLoadedUrl)

        // While the web view has history, BACK is consumed and goes back one page instead of
        // closing the browser.
        shadowOf(webView).setCanGoBack(true)
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // With no history left, a full BACK press (down, then up) finishes the activity.
        shadowOf(webView).setCanGoBack(false)
        browser.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        browser.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(browser.isFinishing)

        // A second browser is opened because the first one is already finishing.
        val second = Robolectric.buildActivity(AdLibBrowser::class.java, intent).setup().get()
        val client = shadowOf(second.findViewById<WebView>(R.id.browser)).webViewClient
        // A market: link is taken over (true) and handed to Android as an ACTION_VIEW intent with
        // the same data, and the browser then finishes.
        assertTrue(client.shouldOverrideUrlLoading(second.findViewById(R.id.browser), "market://details?id=com.example.game"))
        val started = shadowOf(second).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=com.example.game", started.dataString)
        assertTrue(second.isFinishing)
        controller.destroy()
    }

    @Test
    fun theFullScreenAdShowsItsContentAndCloses() {
        val ad = WebView(app).apply { loadData("<p>ad</p>", "text/html", null) }
        // The ad's web view is handed over through the store. The activity takes it out (the
        // store's webView becomes null) and puts it in its own container.
        FullScreenWebViewStore.getInstance().setWebView(ad)
        val controller = Robolectric.buildActivity(
            FullScreenAdActivity::class.java,
            Intent(app, FullScreenAdActivity::class.java).putExtra("is_mraid", true),
        ).setup()
        val activity = controller.get()
        assertSame(activity.findViewById<ViewGroup>(R.id.webview_container), ad.parent)
        assertNull(FullScreenWebViewStore.getInstance().webView)

        activity.findViewById<android.view.View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
        controller.destroy()
        // Destroying the activity also destroys the ad's web view, so the store does not leave it
        // running.
        assertTrue(shadowOf(ad).wasDestroyCalled())
    }

    @Test
    fun theVideoPlayerPlaysTheVideoAndReportsItsStartAndEnd() {
        // Registers a 1000 ms video with no preparation delay, so the shadow media player can play
        // this url.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$base/ad.mp4"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val trackers = """{"Video_Start_Trackers":["$base/start"],"Video_Finish_Trackers":["$base/finish"]}"""
        val intent = Intent(app, INAVideoPlayer::class.java).putExtra("video_url", "$base/ad.mp4")
            .putExtra("ad_type", "FULL_SCREEN").putExtra("extra_content", trackers)
        val controller = Robolectric.buildActivity(INAVideoPlayer::class.java, intent).setup()

        // Two seconds of main looper time play the one-second video through to its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val end = System.currentTimeMillis() + 10_000
        // The tracker requests reach the server on other threads, so the test polls for up to 10 s
        // for /finish before it checks the order.
        while (!calls.contains("/finish") && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("/start", "/finish"), calls.toList())

        // Clicking the view with id 3 must finish the player.
        controller.get().findViewById<android.view.View>(3).performClick()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}
