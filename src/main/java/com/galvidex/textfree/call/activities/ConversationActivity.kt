/*
 * Hosts one conversation screen: it installs a conversation fragment under the fixed tag
 * "conversation_fragment" and forwards lifecycle, keyboard, focus and activity-result callbacks to
 * it. Each forward looks the fragment up again by tag, so a missing fragment makes the forward do
 * nothing. On creation the fragment's arguments come from the launching intent, and keyboard
 * events come from an observable view in the layout. While resumed, the activity observes the view
 * model's toolbar state to keep the action bar title and subtitle current, and records the open
 * conversation in a shared cache that onPause clears. Back presses go first to a nested back
 * stack, then to the base handler, and finally to the Up path.
 */
package com.galvidex.textfree.call.activities

import android.Manifest
import android.app.KeyguardManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.transition.Fade
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.galvidex.common.app.startup.StartupAware
import com.galvidex.common.app.startup.StartupHandler
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.conversation.VisibleConversationCache
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationViewModel
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ConversationViewState
import com.galvidex.textfree.call.fragments.ConversationFragment
import com.galvidex.textfree.call.keyboard.ObservableView
import com.galvidex.textfree.call.util.FlavoredLinkHandler
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.utilities.keyboard.KeyboardUtils
import com.galvidex.voice.ConnectionQuality
import javax.inject.Inject
import java.util.logging.Level
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.conversation.presentation.viewmodel.UiIntent
import keyboardlisteners.HardKeyboardListener
import keyboardlisteners.KeyboardObserver
import keyboardlisteners.SoftKeyboardListener
import navigation.MainNavigation
import rm.AdsActivity
import uo.ConversationFragmentProvider
import yf.TextResolver

class ConversationActivity : AdsActivity(), ConversationFragment.Host, ConversationFragment.ActionListener, ConversationFragment.EventListener, StartupAware, FlavoredLinkHandler.Callback, SoftKeyboardListener, HardKeyboardListener {
    @Inject
    lateinit var conversationFragmentProvider: ConversationFragmentProvider
    @Inject
    lateinit var groupUtils: GroupUtils
    @Inject
    lateinit var keyboardUtils: KeyboardUtils
    @Inject
    lateinit var requestService: RequestService
    @Inject
    lateinit var visibleConversationCache: VisibleConversationCache
    /**
     * Last quality received in a message with what 2037; the options menu is rebuilt only when a
     * different value arrives.
     */
    private var connectionQuality: ConnectionQuality? = null
    /**
     * Kept across recreation through onSaveInstanceState and onRestoreInstanceState under the key
     * "group_color".
     */
    private var groupColor = 0
    /**
     * Widest measured width of the temporary group-title view so far; it only grows, so later
     * ellipsizing never uses a narrower width than one already seen.
     */
    private var titleWidth = 0
    private lateinit var observableView: ObservableView
    private lateinit var keyboardManager: KeyboardObserver

    private val conversationViewModel: ConversationViewModel by viewModels { viewModelFactory }
    /**
     * Held in a field so that onPause removes the same observer instance that onResume adds.
     */
    private val conversationObserver = Observer<ConversationViewState> { onConversationHeaderChanged(it) }
    /**
     * Last subtitle pushed to the action bar; null until the first view state, so the first state
     * is always applied.
     */
    private var subtitle: String? = null
    /**
     * Last title applied through applyTitle; the group path stores the ellipsized text here rather
     * than the full title.
     */
    private var title: String? = null

    /**
     * Null when no fragment is attached, and null is not equal to 2, so the plain title path is
     * used.
     */
    private val fragmentMode: Int?
        get() = findConversationFragment()?.conversationMode

    companion object

    /**
     * With z true, a new fragment is always built from intent.extras and any "old_arguments"
     * bundle is ignored. With z false, an existing fragment is reused and only gets its callbacks
     * set again. Without a fragment, "old_arguments" is preferred over the extras.
     */
    private fun loadConversationFragment(z: Boolean) {
        intent.putExtra("enable_draft", true)
        val bundleExtra = intent.getBundleExtra("old_arguments")
        if (intent != null && bundleExtra == null && intent.extras == null) {
            mainNavigation.navigate(this, MainNavigation.Options(clearTop = true, singleTop = true))
            crashlyticsLogger.logException(AssertionError("olderArgs and getIntent().getExtras() were null!"), "Couldn't find a valid bundle to display the conversation")
            finish()
        }
        var fragment = findConversationFragment()
        if (z || fragment == null) {
            val provider = conversationFragmentProvider
            // For example, z false with an "old_arguments" bundle present gives that bundle; z
            // true gives intent.extras.
            val args = (if (z) null else bundleExtra) ?: intent.extras

            fragment = provider.create(args)

            // The tag must match findConversationFragment, or every forwarded callback would find
            // nothing.
            supportFragmentManager.beginTransaction().apply {
                replace(
                    R.id.conversation_fragment,
                    fragment,
                    "conversation_fragment"
                )
                commit()
            }
        }
        // Runs for both new and reused fragments, so after onNewIntent the fragment reports back
        // to this activity.
        fragment.setCallbacks(this)
    }

    /**
     * Uses the first two components of the view state; each is resolved to a string, with null
     * becoming "". The action bar is touched only when a value differs from the one stored last.
     */
    private fun onConversationHeaderChanged(viewState: ConversationViewState) {
        val (primaryTitle, secondaryTitle) = viewState
        val myTitle = primaryTitle?.let { TextResolver.resolve(baseContext, it) }.orEmpty()
        if (title == null || title != myTitle) {
            applyConversationTitle(myTitle)
        }
        val mySubTitle = secondaryTitle?.let { TextResolver.resolve(baseContext, it) }.orEmpty()
        if (subtitle == null || subtitle != mySubTitle) {
            subtitle = mySubTitle
            setActionBarSubtitle(mySubTitle)
        }
    }

    /**
     * Must run after setContentView, because the observable view is looked up in the inflated
     * layout. The same view serves as both the soft and hard keyboard source.
     */
    private fun initKeyboardManager() {
        observableView = findViewById(R.id.observable_view)
        keyboardManager = observableView

        keyboardManager.addSoftKeyboardListener(this)
        keyboardManager.hardKeyboardListener = this
    }

    /**
     * The isInitialized guard covers onDestroy after an onCreate that never reached
     * initKeyboardManager. The soft listener is removed only when the current hard listener also
     * implements SoftKeyboardListener, which this activity does.
     */
    private fun releaseKeyboardManager() {
        if (::keyboardManager.isInitialized) {
            val hardKeyboardListener = keyboardManager.hardKeyboardListener
            if (hardKeyboardListener is SoftKeyboardListener) {
                keyboardManager.removeSoftKeyboardListener(hardKeyboardListener)
            }

            keyboardManager.hardKeyboardListener = null
        }
    }

    private fun applyTitle(actionBar: ActionBar, title: String) {
        // Update title for app bar
        actionBar.title = title

        // Remember the applied title
        this.title = title
    }

    private fun setActionBarTitle(title: String) {
        // Does nothing when there is no support action bar; the update itself runs inside
        // runSafely.
        supportActionBar?.run {
            runSafely {
                applyTitle(this, title)
            }
        }
    }

    private fun applySubtitle(actionBar: ActionBar, subtitle: String) {
        actionBar.subtitle = subtitle
    }

    private fun setActionBarSubtitle(subtitle: String) {
        supportActionBar?.run {
            runSafely {
                applySubtitle(this, subtitle)
            }
        }
    }

    /**
     * For group conversations, show as many names as can fit in the toolbar.
     * @param title the full title of the group
     */
    private fun setMultiLineTitle(title: String) {
        if (!title.isBlank()) {
            // if there isn't any commas, there aren't multiple names in the title
            if (title.contains(",")) {
                // Create a TextView used to measure the available title width
                val multiLineTitleTextView = layoutInflater.inflate(R.layout.toolbar_title, toolbar, false) as TextView
                // Set the actionbar title to nothing, because we're going to use our own textview
                toolbar?.title = ""
                toolbar?.addView(multiLineTitleTextView)

                // Runs on layout passes of the temporary view, because measuredWidth is zero
                // before layout. Each pass ellipsizes the title, applies it and removes the view
                // from the toolbar.
                multiLineTitleTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The measured width is only available after layout
                        val displayWidth = multiLineTitleTextView.measuredWidth

                        // Keep the widest width seen so far
                        if (titleWidth < displayWidth) {
                            titleWidth = displayWidth
                        }

                        // Fit as many comma separated names as the width allows
                        val ellipsizedTitle = TextUtils.commaEllipsize(
                            title,
                            multiLineTitleTextView.paint,
                            titleWidth.toFloat(),
                            multiLineTitleTextView.context.getString(R.string.plus_number, 1),
                            multiLineTitleTextView.context.getString(R.string.plus_number)
                        )

                        // When the names do not fit in titleWidth, commaEllipsize drops trailing
                        // names and appends a count built from the plus_number strings.
                        setActionBarTitle(ellipsizedTitle.toString())
                        // The listener stays registered until the measured width reaches 250
                        // pixels; narrower widths leave it attached to update the title again.
                        if (titleWidth >= 250) {
                            multiLineTitleTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }

                        // Remove the measuring view from the toolbar
                        toolbar?.removeView(multiLineTitleTextView)
                    }
                })

                // The text is set after the listener is registered, so the first layout measures
                // the full comma-separated title.
                multiLineTitleTextView.text = title
            } else {
                setActionBarTitle(title)
            }
        }
    }

    private fun applyConversationTitle(title: String) {
        // Mode 2 is a group conversation
        if (fragmentMode != 2) {
            setActionBarTitle(title)
        } else {
            setMultiLineTitle(title)
        }
    }

    private fun findConversationFragment() =
        supportFragmentManager.findFragmentByTag("conversation_fragment") as? ConversationFragment

    override fun onConversationItemSelected(conversationItem: ConversationItem) {
        refreshConversation()
    }

    override fun onHardKeyboardFocus() {
        pingerLogger.log(Level.INFO, "onHardKeyboardFocus")
        findConversationFragment()?.onHardKeyboardFocus()
    }

    override fun canDisplayActiveCallBadge(): Boolean {
        return true
    }

    override fun clearNotifications(): Boolean {
        return true
    }

    /**
     * Only events with exactly one pointer reach the normal dispatch. A null or multi-pointer
     * event returns false, and an IndexOutOfBoundsException from dispatch is logged and also
     * yields false.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if (ev != null && ev.pointerCount == 1) {
                return super.dispatchTouchEvent(ev)
            }
        } catch (e: IndexOutOfBoundsException) {
            crashlyticsLogger.logException(e, "IndexOutOfBoundsException in ConversationActivity.dispatchTouchEvent $ev")
        }

        return false
    }

    override fun isHomeButtonEnabled(): Boolean {
        return true
    }

    /**
     * Hides the keyboard before finishing. When this activity is the task root, it first opens the
     * main screen with clearTop and singleTop so that leaving the conversation does not close the
     * task. It then sends request 2082 and tells the view model about the Up navigation.
     */
    override fun homeButtonPressed() {
        keyboardUtils.hideKeyboard(this)

        if (isTaskRoot) {
            mainNavigation.navigate(this, MainNavigation.Options(clearTop = true, singleTop = true))
        }

        finish()
        requestService.sendMessage(2082)
        conversationViewModel.onNavigateUp()
    }

    /**
     * Registers this activity on the request service for message ids 4008 and 4009, in addition to
     * the listeners set up by the base class.
     */
    override fun initListeners() {
        super.initListeners()
        requestService.addListener(4008, this)
        requestService.addListener(4009, this)
    }

    override fun runStartupHandler(handler: StartupHandler) {
        handler.handle(this)
    }

    override fun onSoftKeyboardStateChanged(softKeyboardUp: Boolean) {
        pingerLogger.log(Level.INFO, "onSoftKeyboardStateChanged, softKeyboardUp=$softKeyboardUp")
        findConversationFragment()?.onSoftKeyboardStateChanged(softKeyboardUp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findConversationFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // A missing fragment at any level of this chain makes fm null, which skips straight to
        // handleBackPressed.
        val fm = findConversationFragment()?.childFragmentManager?.findFragmentByTag("content_creation")?.childFragmentManager
        // The nested "content_creation" fragment gets the back press first; when
        // fm.popBackStackImmediate() returns true, handling stops there. Otherwise
        // handleBackPressed runs, and if it declines, the press is treated like Up.
        if (fm == null || !fm.popBackStackImmediate()) {
            if (!handleBackPressed()) {
                homeButtonPressed()
            }
        }
    }

    override fun onCancel(dialogFragment: DialogFragment) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Assumes initKeyboardManager has already run in onCreate; the lateinit field would throw
        // otherwise.
        keyboardManager.handleConfigurationChanged(newConfig)
    }

    override fun onCreate(bundle: Bundle?) {
        val window = window
        // Window features must be requested before super.onCreate and setContentView add content.
        // Both transitions fade over 400 ms.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.exitTransition = Fade(Fade.OUT).setDuration(400L)
        window.enterTransition = Fade(Fade.IN).setDuration(400L)

        super.onCreate(bundle)

        val intent = intent
        // A non-null bundle means the activity is being recreated from saved state rather than
        // freshly launched.
        if (intent != null && bundle != null) {
            // reset the animation timing extras of the intent
            intent.putExtra("inbox_to_conversation_start_time", 0L)
            intent.putExtra("inbox_to_conversation_start_time_current_millis", 0L)
        }
        setContentView(R.layout.conversation)

        // Passes false so that a fragment restored by the fragment manager is reused. The keyboard
        // setup comes after this, once the layout exists.
        loadConversationFragment(false)
        initKeyboardManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseKeyboardManager()
    }

    override fun onDismiss(dialogFragment: DialogFragment) {
    }

    override fun onNewIntent(intent: Intent) {
        // Intent does not override equals, so this compares references and is true for any newly
        // delivered Intent object. It must be computed before setIntent replaces the current
        // intent.
        val newVersion = intent != getIntent()

        super.onNewIntent(intent)
        // We need to set the intent on the activity so that getIntent() will return the new intent
        setIntent(intent)
        loadConversationFragment(newVersion)
    }

    override fun onPause() {
        super.onPause()
        // Undoes what onResume registers: the visible-conversation entry and the toolbar observer.
        visibleConversationCache.clear()
        conversationViewModel.toolbarState.removeObserver(conversationObserver)
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the fragment 10 ms after the restart, inside runSafelyDelayed.
        runSafelyDelayed({ findConversationFragment()?.refresh() }, 10)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        groupColor = savedInstanceState.getInt("group_color")
    }

    override fun onResume() {
        super.onResume()

        val intent = intent
        // The "end_call" extra is checked on every resume while the current intent carries it.
        if (intent != null && intent.getBooleanExtra("end_call", false)) {
            voiceManager.endCall()
        }

        // only mark the conversation as visible while in the foreground and the screen is unlocked
        if (isActivityInForeground) {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                findConversationFragment()?.let {
                    // A group conversation (mode 2) without a thread id (threadId 0 or below) asks
                    // for a group header built from its single address. It is then cached with
                    // mode 0; for example, mode 2 and threadId 0 become a cache entry of (0,
                    // address, 0).
                    if (it.conversationMode == 2 && it.threadId <= 0) {
                        conversationViewModel.onIntent(UiIntent.Conversation.LoadGroupHeader(listOf(it.address), it.displayName, it.permissionChecker.isGranted(Manifest.permission_group.CONTACTS)))
                        visibleConversationCache.setVisibleConversation(0, it.address, it.threadId)
                    } else {
                        visibleConversationCache.setVisibleConversation(it.conversationMode, it.address, it.threadId)
                    }
                }
            }
        }

        // Re-attached on every resume after onPause removed it, tied to this activity as lifecycle
        // owner.
        conversationViewModel.toolbarState.observe(this, conversationObserver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("group_color", groupColor)
    }

    override fun onSuccessMessage(message: Message): Boolean {
        // Message 2037 carries a ConnectionQuality in obj. It is always consumed by returning
        // true, and the menu is invalidated only on a change; every other message id goes to the
        // base class.
        if (message.what == 2037) {
            val quality = message.obj as ConnectionQuality
            if (quality != connectionQuality) {
                connectionQuality = quality
                supportInvalidateOptionsMenu()
            }

            return true
        }

        return super.onSuccessMessage(message)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        findConversationFragment()?.onWindowFocusChanged(hasFocus)
    }

    fun runChangePasswordTask(){
        // Builds a background task with restartOnSuccess set to true from the injected
        // dependencies, and starts it right away.
        val task =  TFActivity.BackgroundTask(this, abTestManager, true,
                reason = "Back from Change Password on Teams Accounts",
                restartOnSuccess = true,
                persistentUserPreferences = persistentUserPreferences,
                crashlyticsLogger = crashlyticsLogger,
                persistentApplicationPreferences = persistentApplicationPreferences,
                logAggregator = logAggregator,
                bsmGateway = bsmGateway,
                sessionHelper = sessionHelper,
                firebaseAnalyticsEventsLogger = firebaseAnalyticsEventsLogger) ;
        task.execute();
    }

    override fun onNoAction() {
    }

    override fun onKeyboardAction() {
        handleKeyboardAction()
    }

    override fun onSendAction() {
        handleSendAction()
    }

    override fun onAdsAboveKeyboardHeightChanged(height: Int) {
        // The height is logged in dp and passed unchanged to updateAdsAboveKeyboardHeight.
        pingerLogger.debug("AdsAboveKeyboard Conversation Height changed to: ${height}dp")
        updateAdsAboveKeyboardHeight(height)
    }

}
