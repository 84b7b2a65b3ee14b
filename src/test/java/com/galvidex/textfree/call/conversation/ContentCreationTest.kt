/*
 * Drives the message composer of an open conversation under Robolectric and checks the results
 * both on screen and on a local ApiServer. setUp stores a user id, starts the server on a free
 * port, points the network config at it through a system property, creates the two accounts and
 * gives the app ME's session token. tearDown undoes this and deletes the databases. Tests reach
 * the composer's views through the fragment tree and the Compose content through semantics nodes.
 * They then poll with waitUntil, which steps the main looper 16 ms at a time until a condition
 * holds or 20 seconds pass.
 */
package com.galvidex.textfree.call.conversation

import com.galvidex.textfree.call.closeWhenIdle
import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.ConversationActivity
import com.galvidex.textfree.call.conversation.contentcreation.view.ContentCreationFragment
import com.galvidex.textfree.call.util.NativeAudioPlayerController
import com.galvidex.textfree.call.util.audio.recorder.AudioRecorder
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.json.JSONObject
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.beans.MediaItem
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.fragments.ConversationFragment
import com.galvidex.textfree.call.fragments.FullMediaViewerFragment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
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
import org.robolectric.shadows.ShadowSystemClock
import toothpick.Toothpick

/** The composer of an open conversation. */
@RunWith(RobolectricTestRunner::class)
class ContentCreationTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Toothpick hands back the already open scope for the same name, so every read reaches the
     * same bindings as the app.
     */
    private val scope get() = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var myToken: String
    private lateinit var friendToken: String
    /**
     * Set only by receivePicture; tearDown stops it when present.
     */
    private var webServer: HttpServer? = null

    @Before
    fun setUp() {
        // A stored user id, which the app reads from its settings, is written before any screen
        // opens.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        // Port 0 lets the system choose a free port; url() then carries that port.
        server = ApiServer().start(0)
        // Read by the network config, so the app's requests go to this server. The property is
        // cleared in tearDown.
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        myToken = server.addAccount(ME)
        // The app acts as ME from here on.
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(myToken)
        // The friend's token is used only by received() to read what reached the friend.
        friendToken = server.addAccount(FRIEND)
        // Runs the androidx startup initializers that a real process would run from its manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Frames come only as the test moves the clock: an endless animation (the recording's) would
        // otherwise move it on every frame.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        // Compose's main dispatcher serves the whole JVM: what it scheduled on the main looper runs before the next test.
        idle()
        // The servers stop before the databases close, so no late response is written to a closing
        // database.
        server.stop()
        webServer?.stop(0)
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
        // Deleting the database files gives the next test an empty store. The databases are closed
        // first.
        listOf(MainDatabase.NAME, "messaging", "bsm_db").forEach(app::deleteDatabase)
    }

    @Test
    fun aTypedTextIsSentAndShowsInTheConversation() {
        // The server must deliver the text to the friend, the conversation must show it with no
        // error mark, and the composer field must empty afterwards.
        val conversation = openConversation()
        val composer = composer(conversation)
        composer.requireView().findViewById<EditText>(R.id.message).setText("see you at noon")
        val send = composer.requireView().findViewById<View>(R.id.send_button)
        assertTrue(send.isShown)
        send.performClick()

        waitUntil { received().any { it.getString("text") == "see you at noon" } }
        waitForNode(conversation, "see you at noon")
        assertFalse(hasTag(conversation, "ErrorMark"))
        waitUntil { composer.getMessageTextValue().isEmpty() }
    }

    /**
     * Whitespace-only text hides the send button and leaves the record button showing. Clicking
     * send anyway must reach neither the server nor the local item table.
     */
    @Test
    fun anEmptyTextIsNotSent() {
        val composer = composer(openConversation())
        composer.requireView().findViewById<EditText>(R.id.message).setText("   ")
        val send = composer.requireView().findViewById<View>(R.id.send_button)
        assertFalse(send.isShown)
        assertTrue(composer.requireView().findViewById<View>(R.id.record_audio_button).isShown)

        send.performClick()
        // A full second of looper time gives any send that was started a chance to show up before
        // the checks.
        idle(Duration.ofSeconds(1))
        assertTrue(server.communications(myToken).isEmpty())
        assertEquals(0, itemCount())
    }

    /**
     * The Gallery provider answers image queries with id 1, and the stream registered for that id
     * serves the picture file. With the media permissions granted, the composer can list and read
     * the picture.
     */
    @Test
    fun aPictureFromTheGalleryIsUploadedAndSentWithItsCaption() {
        val picture = picture(File(app.filesDir, "picnic.png"))
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        shadowOf(app.contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) { picture.inputStream() }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val conversation = openConversation()
        val composer = composer(conversation)

        composer.requireView().findViewById<View>(R.id.attach_media_button).performClick()
        // The attach sheet is a dialog fragment under the composer. Its window appears only after
        // the looper runs, so waitFor retries both the lookup and its decor view.
        val sheet = waitFor { composer.childFragmentManager.findFragmentByTag("Attach media") as? DialogFragment }
        click(waitForNode(waitFor { sheet.dialog?.window?.decorView }, "Gallery"))
        // The gallery's preview items are searched in the conversation's own window, not in the
        // sheet's.
        click(waitForTag(conversation, "gallery_preview_item"))
        waitUntil { composer.requireView().findViewById<View>(R.id.rv_attachments).isShown }
        composer.requireView().findViewById<EditText>(R.id.message).setText("our picnic")
        composer.requireView().findViewById<View>(R.id.send_button).performClick()

        val message = waitFor { received().firstOrNull { it.has("media") } }
        assertEquals("our picnic", message.getString("text"))
        val url = message.getJSONObject("media").getString("image")
        // upload returns the stored bytes for the URL, or null. The !! fails the test if nothing
        // was uploaded there.
        assertTrue(server.upload(url)!!.isNotEmpty())
    }

    @Test
    fun anAudioMessageIsRecordedFromTheMicrophone() {
        val conversation = openConversation()
        val composer = composer(conversation)

        val recording = record(composer)

        // The recording must land in the app cache's audio directory.
        assertEquals(File(app.cacheDir, "audio"), recording.parentFile)
        // The hold in record is 1.5 s of shadowed clock time, which must yield a duration of at
        // least 1 000 ms.
        assertTrue(composer.getAudioMessageDuration() >= 1_000L)
        assertFalse(scope.getInstance(AudioRecorder::class.java).isRecording)
        // After the release the screen shows the draft with send and play controls.
        waitForTag(conversation, "ic_send_message")
        assertTrue(hasTag(conversation, "ic_play_pause_audio"))
    }

    @Test
    fun aRecordedAudioMessageIsUploadedAndSent() {
        val conversation = openConversation()
        record(composer(conversation))

        click(waitForTag(conversation, "ic_send_message"))

        val message = waitFor { received().firstOrNull { it.has("media") } }
        // Takes whichever key the media object carries first, so the check holds for any media
        // kind name.
        val url = message.getJSONObject("media").let { it.getString(it.keys().next()) }
        assertTrue(server.upload(url)!!.isNotEmpty())
    }

    @Test
    fun aRecordedAudioMessagePlaysAndPauses() {
        // Gives every source the shadowed player opens a 10 s duration and no preparation delay,
        // so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        val conversation = openConversation()
        record(composer(conversation))
        val player = scope.getInstance(NativeAudioPlayerController::class.java)

        click(waitForDescription(conversation, "Play audio message"))
        waitForDescription(conversation, "Pause audio message")
        assertTrue(player.isPlaying)

        click(waitForDescription(conversation, "Pause audio message"))
        waitForDescription(conversation, "Play audio message")
        assertFalse(player.isPlaying)
    }

    @Test
    fun aReceivedPictureOpensTheFullMediaViewer() {
        // The received picture is served from this machine before the screen opens, so the item
        // exists when the list loads.
        val url = receivePicture()
        val conversation = openConversation()

        click(waitForTag(conversation, "MediaItem"))

        val viewer = waitFor { conversation.supportFragmentManager.findFragmentByTag(ConversationFragment.MEDIA_VIEWER_TAG) as? FullMediaViewerFragment }
        // getSerializable(String) is deprecated on newer APIs; the viewer's argument is still read
        // that way here.
        @Suppress("DEPRECATION")
        assertEquals(url, (viewer.requireArguments().getSerializable("media_object") as MediaItem).mediaUrl)
        waitUntil { viewer.view?.findViewById<View>(R.id.iv_media)?.isShown == true }
    }

    /**
     * Written once per test instance on first use; receivePicture serves its bytes.
     */
    private val picture by lazy { picture(File(app.filesDir, "picnic.png")) }

    /** A picture with no text, received from the friend and kept by the sync (its media at the friend's web address). */
    private fun receivePicture(): String {
        // A loopback server on a free port that answers every path with the picture.
        val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, picture.length())
                exchange.responseBody.use { it.write(picture.readBytes()) }
            }
            start()
        }
        webServer = web
        val url = "http://127.0.0.1:${web.address.port}/media/picnic.png"
        // Room refuses database work on the main thread by default, so the insert runs on a worker
        // thread that is joined before returning.
        thread {
            val item = ConversationItem(FRIEND, 1, 1, 1, null, 1_000, url, 3).apply { serverExternalId = "picture" }
            scope.getInstance(TextfreeGateway::class.java).insertConversationItems(listOf(item), false)
        }.join()
        return url
    }

    /** Holds the record control down for a second and a half; the recorded file, given some sound (the shadowed recorder writes none). */
    private fun record(composer: ContentCreationFragment): File {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val button = composer.requireView().findViewById<View>(R.id.record_audio_button)
        // A press with down and event time 0. The release below carries event time 1 600 ms, so
        // the gesture spans 1.6 s.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle(Duration.ofMillis(100))
        // 100 ms of looper time must be enough for the press to start the recorder.
        assertTrue(scope.getInstance(AudioRecorder::class.java).isRecording)
        // Moves the shadowed system clock that the app measures the recording with, without
        // waiting in real time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_500))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1_600, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // Waits for the draft path, which is set once the release is handled. The 512 bytes
        // written run 0 to 127, then -128 to -1, twice over.
        return File(waitFor { composer.getAudioMessageDraftPath() }).apply { writeBytes(ByteArray(512) { it.toByte() }) }
    }

    /** What the friend received. */
    private fun received() = server.communications(friendToken).map { JSONObject(it) }.filter { it.getString("direction") == "in" }

    /**
     * Counts rows straight from the main database's conversation_item table, bypassing the app's
     * own queries.
     */
    private fun itemCount(): Int = scope.getInstance(MainDatabase::class.java).openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM conversation_item").use { it.moveToFirst(); it.getInt(0) }

    /**
     * Writes an 8×8 RGB PNG, with pixel (1, 1) set to 0xFF0000, over file and returns the same
     * file.
     */
    private fun picture(file: File): File = file.apply {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { setRGB(1, 1, 0xFF0000) }, "png", this)
    }

    /**
     * setup() takes the activity through create, start, resume and visible, with FRIEND as the
     * conversation's address.
     */
    private fun openConversation(): ConversationActivity = Robolectric.buildActivity(
        ConversationActivity::class.java,
        Intent(app, ConversationActivity::class.java).putExtra("address", FRIEND),
    ).setup().get()

    /**
     * The composer is a child of the conversation fragment. It may be attached before its view
     * exists, so waitFor retries until both are there.
     */
    private fun composer(activity: ConversationActivity): ContentCreationFragment = waitFor {
        (activity.supportFragmentManager.findFragmentByTag("conversation_fragment")?.childFragmentManager
            ?.findFragmentByTag("content_creation") as? ContentCreationFragment)?.takeIf { it.view != null }
    }

    /**
     * Walks up from the node to the first ancestor that carries a click action and invokes it.
     * This is needed because the unmerged tree puts text on a child of the clickable node. If no
     * ancestor has one, the walk reaches null and !! fails.
     */
    private fun click(node: SemanticsNode) {
        var clickable: SemanticsNode? = node
        while (clickable!!.config.getOrNull(SemanticsActions.OnClick) == null) clickable = clickable.parent
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Runs the main looper for the given looper time, 16 ms (one frame) by default. With frames
     * paused, this is what draws the screen anew.
     */
    private fun idle(duration: Duration = Duration.ofMillis(16)) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * Returns the first non-null value of value(), retried through waitUntil.
     */
    private fun <T : Any> waitFor(value: () -> T?): T {
        var found: T? = null
        waitUntil { found = value(); found != null }
        return found!!
    }

    /**
     * Polls until condition holds, for up to 20 s of wall time. Each try steps the looper and
     * sleeps 10 ms so that network and database threads can progress. On timeout, check throws
     * with "Timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + WAIT_MILLIS
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    private fun waitForNode(activity: ConversationActivity, text: String) = waitForNode(activity.window.decorView, text)

    private fun waitForNode(root: View, text: String): SemanticsNode = waitFor {
        nodes(root).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    }

    /**
     * Matches the test tag exactly, in any Compose root of the activity's window.
     */
    private fun waitForTag(activity: ConversationActivity, tag: String): SemanticsNode = waitFor {
        nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    /**
     * A node matches when any of its content descriptions equals description.
     */
    private fun waitForDescription(activity: ConversationActivity, description: String): SemanticsNode = waitFor {
        nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
    }

    /**
     * Checks once, without waiting.
     */
    private fun hasTag(activity: ConversationActivity, tag: String) = nodes(activity).any { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun nodes(activity: ConversationActivity) = nodes(activity.window.decorView)

    /** The semantics nodes of every Compose view under [root], laid out anew (a window gets no layout of its own here). */
    private fun nodes(root: View): List<SemanticsNode> = composeRoots(root).flatMap { owner ->
        owner.view.apply {
            // The view is measured and laid out at its current size and position, so the semantics
            // below reflect the latest composition.
            requestLayout()
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        }
        // Unmerged nodes keep texts, tags and descriptions on the node that declares them, which
        // is why click has to walk up to the clickable parent.
        owner.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
    }

    /**
     * Depth-first search that collects every Compose root under view, such as those of a dialog's
     * window.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The device's media store, holding one picture (its content is registered with the content resolver). */
    class Gallery : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.ImageColumns._ID)).apply {
                // Only the external images URI lists a row, id 1. Every other URI gets an empty
                // cursor with the same column.
                if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) addRow(arrayOf(1L))
            }

        /**
         * Every URI is reported as a PNG image.
         */
        override fun getType(uri: Uri) = "image/png"

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private companion object {
        const val ME = "5550000001"
        const val FRIEND = "5550000002"
        /**
         * Wall-clock limit for every waitUntil, in milliseconds.
         */
        const val WAIT_MILLIS = 20_000L
    }
}
