/*
 * Opens ConversationActivity, and in one test InboxActivity, under Robolectric against a local
 * ApiServer, and checks what the Compose screen shows and what tapping it does. Data reaches the
 * screen in one of two ways: through the server plus a sync request, or by inserting items through
 * TextfreeGateway on a worker thread. Screen content is read from the semantics tree of the first
 * Compose root under a window, laid out again on each read. Every wait polls through waitUntil,
 * stepping the main looper by 16 ms and sleeping 10 ms per try. Local HttpServer instances serve
 * pages and media and are stopped in finally blocks.
 */
package com.galvidex.textfree.call.conversation

import com.galvidex.textfree.call.closeWhenIdle
import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.textfree.call.activities.ConversationActivity
import com.galvidex.textfree.call.activities.InboxActivity
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ContactAction
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter
import com.galvidex.textfree.call.util.NativeAudioPlayerController
import com.sun.net.httpserver.HttpServer
import dao.InboxDao
import entities.ContactAddressEntity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.text.DateFormat
import java.time.Duration
import java.util.Date
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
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
import toothpick.Toothpick

/** Each test runs in a JVM of its own (the pom's conversation-N executions): a Compose screen each. */
@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Toothpick hands back the already open scope for the same name, so each read reaches the same
     * bindings.
     */
    private val scope get() = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var myToken: String
    private lateinit var friendToken: String

    @Before
    fun setUp() {
        // The app reads the user id from its settings, so it is stored before any screen opens.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        // Port 0 lets the system choose a free port; the system property passes the resulting url
        // to the app's network config.
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        myToken = server.addAccount(ME)
        // The app acts as ME; friendToken lets the test send as the friend and read the friend's
        // side.
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(myToken)
        friendToken = server.addAccount(FRIEND)
        // The process lifecycle lets requests run while the app is in the foreground.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun tearDown() {
        server.stop()
        // The property is cleared so it cannot point a later test at this stopped server.
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
        // The databases are closed first, then their files are deleted, so the next test starts
        // with an empty store.
        listOf(MainDatabase.NAME, "messaging", "bsm_db").forEach(app::deleteDatabase)
    }

    @Test
    fun tappingAThreadOpensItsItemsOldestFirstAndMarksItRead() {
        // The friend writes first and ME replies, so the received message is the older one.
        server.sendMessage(friendToken, ME, "are you there?")
        // Keeps the two sends at least 5 ms apart, so the order checked below does not rest on
        // equal times.
        Thread.sleep(5)
        server.sendMessage(myToken, FRIEND, "here I am")
        // Polls the stored item texts until both messages are in the database.
        sync { it.size == 2 }
        val inboxController = Robolectric.buildActivity(InboxActivity::class.java).setup()
        val inbox = inboxController.get()
        // The inbox row shows FRIEND's address. The walk climbs from that text to the clickable
        // row.
        var row: SemanticsNode? = waitForNode(inbox.window.decorView, FRIEND)
        while (row!!.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent
        row.config[SemanticsActions.OnClick].action!!.invoke()
        // Robolectric records the started intent instead of launching it. The intent is reused
        // below to open the conversation exactly as the inbox asked.
        val next = shadowOf(inbox).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, next.component!!.className)
        inboxController.pause().stop()

        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, next).setup().get()
        val received = waitForNode(conversation.window.decorView, "are you there?")
        val sent = waitForNode(conversation.window.decorView, "here I am")
        val day = waitForNode(conversation.window.decorView, "Today")
        // The day header must sit above both messages, and the older received message above the
        // newer sent one.
        assertTrue(day.boundsInRoot.top < received.boundsInRoot.top && received.boundsInRoot.top < sent.boundsInRoot.top)
        // A received message sits on the left, a sent one on the right.
        assertTrue(received.boundsInRoot.left < sent.boundsInRoot.left)
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(itemTimestamp("here I am")))
        waitForNode(conversation.window.decorView, time)

        // The thread must end up read in the inbox, and every one of ME's communications on the
        // server must carry myStatus READ.
        waitUntil {
            val thread = runBlocking { scope.getInstance(InboxDao::class.java).getAll() }
            !scope.getInstance(ConversationInboxItemConverter::class.java).convert(thread).single().isUnread &&
                server.communications(myToken).all { it["myStatus"] == "READ" }
        }
    }

    @Test
    fun aMessageWithALinkShowsThePreviewOfItsPage() {
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The page carries an og:title and an og:image on the same local server. Only /page has a
        // handler there.
        page.createContext("/page") { exchange ->
            val html = """<html><head><meta property="og:title" content="Our picnic">
                <meta property="og:image" content="http://127.0.0.1:${page.address.port}/picnic.png"></head></html>""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.sendResponseHeaders(200, html.size.toLong())
            exchange.responseBody.use { it.write(html) }
        }
        page.start()
        try {
            // The link has to be inside a message from the friend for the preview to be built from
            // it.
            server.sendMessage(friendToken, ME, "look: http://127.0.0.1:${page.address.port}/page")
            sync { it.size == 1 }

            val conversation = openConversation()
            waitForNode(conversation.window.decorView, "Our picnic")
            // With wait left on, waitForTag only returns true; a missing tag ends in the timeout.
            assertTrue(waitForTag(conversation.window.decorView, "Link Preview Image"))
        } finally {
            page.stop(0)
        }
    }

    @Test
    fun aFailedOutgoingItemShowsItsErrorMark() {
        // The two items differ in text, timestamp and last argument. Exactly one ErrorMark must
        // show, and it must sit above the "sent" item at 2 000, so it belongs with the earlier
        // item.
        insert(ConversationItem(FRIEND, 1, 1, 2, "not sent", 1_000, null, 15))
        insert(ConversationItem(FRIEND, 1, 1, 2, "sent", 2_000, null, 1))

        val conversation = openConversation()
        waitForNode(conversation.window.decorView, "sent")
        // Filters the whole unmerged tree, so every ErrorMark on the screen is counted.
        val marks = composeRoot(conversation.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .filter { it.config.getOrNull(SemanticsProperties.TestTag) == "ErrorMark" }
        assertEquals(1, marks.size)
        assertTrue(marks.single().boundsInRoot.top < waitForNode(conversation.window.decorView, "sent").boundsInRoot.top)
    }

    @Test
    fun theContactIsBlockedAndFavouritedFromTheConversationMenuWhichThenOffersTheOpposite() {
        // Contact permissions are granted up front, so the menu actions can reach the device
        // contacts if they need to.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
        val contactDao = scope.getInstance(ContactDao::class.java)
        // Makes sure FRIEND has a contact row, so getContactByAddress below never returns null.
        runBlocking { contactDao.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = FRIEND)) }
        insert(ConversationItem(FRIEND, 1, 1, 1, "hi", 1_000, null, 3))

        val conversation = openConversation()
        // Waiting for the message ensures the screen has loaded before the menu is used.
        waitForNode(conversation.window.decorView, "hi")
        select(conversation, ContactAction.BLOCK)
        waitUntil { runBlocking { contactDao.getContactByAddress(FRIEND)!!.isBlocked } }
        select(conversation, ContactAction.FAVORITE)
        waitUntil { runBlocking { contactDao.getContactByAddress(FRIEND)!!.isFavorite } }
        // The menu offers the opposite of each at once, without leaving the screen.
        select(conversation, ContactAction.UNBLOCK)
        // Both reverse actions are picked before one combined wait, so the menu must offer each
        // one as soon as the previous action is stored.
        select(conversation, ContactAction.UNFAVORITE)
        waitUntil { runBlocking { contactDao.getContactByAddress(FRIEND)!!.let { !it.isBlocked && !it.isFavorite } } }
    }

    @Test
    fun aMissedCallAndAVoicemailShowTheirRows() {
        // Two items that differ in the third argument and in the media URL. The missed call at 1
        // 000 must sit above the voicemail at 2 000.
        insert(ConversationItem(FRIEND, 1, 3, 1, null, 1_000, null, 3))
        insert(ConversationItem(FRIEND, 1, 4, 1, null, 2_000, "http://127.0.0.1/voicemail.mp3", 5))

        val conversation = openConversation()
        val call = waitForNode(conversation.window.decorView, "Missed call")
        val voicemail = waitForNode(conversation.window.decorView, "Voicemail")
        assertTrue(call.boundsInRoot.top < voicemail.boundsInRoot.top)
        // Checked once without waiting: neither row may carry an error mark.
        assertFalse(waitForTag(conversation.window.decorView, "ErrorMark", wait = false))
    }

    @Test
    fun aVoicemailsTranscriptionWithANumberOffersCallAndTextAndTextOpensThatNumbersConversation() {
        insert(ConversationItem(FRIEND, 1, 4, 1, "Call me back at 415-555-0100", 1_000, "http://127.0.0.1/voicemail.mp3", 5))

        val conversation = openConversation()
        waitForNode(conversation.window.decorView, "Voicemail")
        // The transcription node itself must carry the click action, because config[...] fails
        // when the key is absent.
        waitForNode(conversation.window.decorView, "Call me back at 415-555-0100").config[SemanticsActions.OnClick].action!!.invoke()
        waitForNode(conversation.window.decorView, "Call")
        waitForNode(conversation.window.decorView, "Text").config[SemanticsActions.OnClick].action!!.invoke()

        var opened: Intent? = null
        // nextStartedActivity returns null until an activity is started, so the loop polls until
        // the Text action has started one.
        waitUntil { opened = shadowOf(conversation).nextStartedActivity; opened != null }
        assertEquals(ConversationActivity::class.java.name, opened!!.component!!.className)
        // The number read from the transcription, 415-555-0100, must arrive in E.164 form: +1
        // followed by 4155550100.
        assertEquals("+14155550100", opened!!.getStringExtra("address"))
    }

    @Test
    fun holdingAReceivedMessageOpensItsMenuWhoseCopyTextPutsTheTextOnTheClipboard() {
        insert(ConversationItem(FRIEND, 1, 1, 1, "copy me", 1_000, null, 3))

        // Frames run one a step, so that the menu's opening animation ends.
        ShadowChoreographer.setPaused(true)
        // 16 ms matches idle()'s step, so each poll runs one frame.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
        val conversation = openConversation()
        val text = waitForNode(conversation.window.decorView, "copy me")
        val view = composeRoot(conversation.window.decorView)!!.view
        // Both events share this down time so they form one gesture. While the test waits between
        // them, each idle moves the uptime clock on, and the held press becomes a long press.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) = view.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, text.boundsInRoot.center.x, text.boundsInRoot.center.y, 0)
                .apply { source = InputDevice.SOURCE_TOUCHSCREEN },
        )
        touch(MotionEvent.ACTION_DOWN)
        // The menu is a window of its own.
        val menu = { WindowManagerGlobal.getInstance().viewRootNames.map { WindowManagerGlobal.getInstance().getRootView(it) }.last() }
        waitUntil { menu() != conversation.window.decorView }
        // The finger is lifted only after the menu is open, so the release ends the held press.
        touch(MotionEvent.ACTION_UP)
        var item: SemanticsNode? = waitForNode(menu(), "Copy text")
        while (item!!.config.getOrNull(SemanticsActions.OnClick) == null) item = item.parent
        item.config[SemanticsActions.OnClick].action!!.invoke()

        val clipboard = app.getSystemService(ClipboardManager::class.java)
        waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "copy me" }
    }

    @Test
    fun aReceivedPictureIsSavedToTheDeviceFromItsMenu() {
        // An 8×8 black PNG; the saved file must equal these bytes exactly.
        val picture = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val web = serve(picture)
        try {
            // External storage reports as mounted while the picture is saved.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            insert(ConversationItem(FRIEND, 1, 1, 1, null, 1_000, "http://127.0.0.1:${web.address.port}/picnic.png", 3))
            // Frames come only as the test moves the clock (the picture's loading animation runs on).
            ShadowChoreographer.setPaused(true)

            val conversation = openConversation()
            waitForTag(conversation.window.decorView, "MediaItem")
            // waitForTag only reports presence, so the node is fetched again and its long-click
            // action is invoked directly.
            nodes(conversation.window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == "MediaItem" }
                .config[SemanticsActions.OnLongClick].action!!.invoke()
            // The menu is a window of its own.
            val menu = { WindowManagerGlobal.getInstance().viewRootNames.map { WindowManagerGlobal.getInstance().getRootView(it) }.last() }
            waitUntil { menu() != conversation.window.decorView }
            var item: SemanticsNode? = waitForNode(menu(), "Save")
            while (item!!.config.getOrNull(SemanticsActions.OnClick) == null) item = item.parent
            item.config[SemanticsActions.OnClick].action!!.invoke()

            // Expects the file under the app's external Pictures directory, with the same name as
            // the last segment of the URL.
            val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picnic.png")
            waitUntil { saved.isFile && saved.readBytes().contentEquals(picture) }
            // The save must also end with the "Media saved" toast.
            waitUntil { ShadowToast.getTextOfLatestToast() == "Media saved" }
        } finally {
            web.stop(0)
        }
    }

    @Test
    fun aReceivedAudioMessageShowsItsBubbleAndPlays() {
        // Gives every source the shadowed player opens a 10 s duration and no preparation delay,
        // so play can start on 64 empty bytes.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        val web = serve(ByteArray(64))
        try {
            insert(ConversationItem(FRIEND, 1, 1, 1, null, 1_000, "http://127.0.0.1:${web.address.port}/hello.m4a", 3))
            val root = openConversation().window.decorView

            // The description sits on a child of the clickable node, so the walk climbs to the
            // node that handles the click.
            var play: SemanticsNode? = waitForDescription(root, "Play audio message")
            while (play!!.config.getOrNull(SemanticsActions.OnClick) == null) play = play.parent
            play.config[SemanticsActions.OnClick].action!!.invoke()
            waitForDescription(root, "Pause audio message")
            assertTrue(scope.getInstance(NativeAudioPlayerController::class.java).isPlaying)
        } finally {
            web.stop(0)
        }
    }

    /** A web server on this machine that answers every request with [body]. */
    private fun serve(body: ByteArray) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /** Syncs the communications the server holds until [stored] holds for the stored threads. */
    private fun sync(stored: (List<String>) -> Boolean) {
        // Asks for one sync; the wait below then reads the database until the predicate holds.
        scope.getInstance(CommunicationsModel::class.java).requestSync(true)
        waitUntil { stored(itemTexts()) }
    }

    /**
     * Returns each message_text of conversation_item in row order, read straight from the main
     * database.
     */
    private fun itemTexts(): List<String> =
        scope.getInstance(MainDatabase::class.java).openHelper.readableDatabase.query("SELECT message_text FROM conversation_item")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /**
     * The timestamp of the first row whose text equals text. A missing row makes getLong on the
     * empty cursor fail.
     */
    private fun itemTimestamp(text: String): Long =
        scope.getInstance(MainDatabase::class.java).openHelper.readableDatabase
            .query("SELECT timestamp FROM conversation_item WHERE message_text = ?", arrayOf(text))
            .use { it.moveToFirst(); it.getLong(0) }

    /** Stores [item] as the sync stores what it fetches, under a server id of its own (off the main thread, as Room asks). */
    private fun insert(item: ConversationItem) = thread {
        item.serverExternalId = "item${item.timestamp}"
        scope.getInstance(TextfreeGateway::class.java).insertConversationItems(listOf(item), false)
    }.join()

    private fun openConversation(): ConversationActivity = Robolectric.buildActivity(
        ConversationActivity::class.java,
        Intent(app, ConversationActivity::class.java).putExtra("address", FRIEND),
    ).setup().get()

    /** Picks [action] from the conversation's menu once the menu offers it. */
    private fun select(activity: ConversationActivity, action: ContactAction) {
        waitUntil {
            activity.invalidateOptionsMenu()
            shadowOf(activity).optionsMenu?.findItem(action.ordinal) != null
        }
        // Clicks through the shadow the item just found, by the same ordinal.
        shadowOf(activity).clickMenuItem(action.ordinal)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /**
     * Same polling as elsewhere. what is called only on timeout, to add detail to the "Timed out"
     * message.
     */
    private fun waitUntil(what: () -> String = { "" }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + WAIT_MILLIS
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out ${what()}" }
            idle()
            Thread.sleep(10)
        }
    }

    /** The node showing [text], once it shows (the screen is laid out on each try: a second window gets no layout of its own here). */
    private fun waitForNode(root: View, text: String): SemanticsNode {
        var found: SemanticsNode? = null
        waitUntil({ "for \"$text\" among ${nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }}" }) {
            found = nodes(root).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            found != null
        }
        return found!!
    }

    private fun waitForDescription(root: View, description: String): SemanticsNode {
        var found: SemanticsNode? = null
        waitUntil {
            found = nodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
            found != null
        }
        return found!!
    }

    /**
     * With wait true, this waits for the tag and returns true or times out. With false, it checks
     * once and may return false.
     */
    private fun waitForTag(root: View, tag: String, wait: Boolean = true): Boolean {
        val shows = { nodes(root).any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        if (wait) waitUntil(condition = shows)
        return shows()
    }

    private fun nodes(root: View): List<SemanticsNode> {
        // Only the first Compose root under root is read; a view with none yields an empty list.
        val owner = composeRoot(root) ?: return emptyList()
        owner.view.apply {
            // The view is measured and laid out at its current size and position, so the semantics
            // reflect the latest composition. A second window does not get that layout by itself
            // here.
            requestLayout()
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        }
        // Unmerged nodes keep each text, tag and description on the node that declares it. This is
        // why clicks walk up to the clickable parent.
        return owner.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
    }

    /**
     * Depth-first search that returns the first Compose root in child order, or null when the tree
     * has none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private companion object {
        const val ME = "5550000001"
        /**
         * ME and FRIEND are the two accounts created on the server in setUp.
         */
        const val FRIEND = "5550000002"
        /** How long a test waits for the screen: the items are read on other threads, on a shared machine. */
        const val WAIT_MILLIS = 20_000L
    }
}
