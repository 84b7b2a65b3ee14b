/*
 * Hosts the inbox screen, built in Compose inside a data-bound layout, and connects it to
 * InboxViewModel. While the fragment is started it collects view-model state, which updates the
 * count listener and logs load timing. It handles one-shot commands by showing dialogs or
 * navigating, and sends intents to the view model from lifecycle callbacks. Impression markers for
 * text items are queued and sent in batches, and each item id is sent once per fragment instance.
 * A two-step rating flow first shows a star dialog, then a text dialog, and routes their buttons
 * by dialog tag.
 */
package com.galvidex.textfree.call.inbox.view

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.base.mvi.observeInLifecycle
import com.galvidex.base.ui.dialog.PingerDialog as DialogBuilder
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.ui.theme.PingerTheme
import com.galvidex.base.viewmodel.ScopedViewModelFactoryProvider
import com.galvidex.common.logger.LogAggregator
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.persistent.PersistentRateUsPreferences
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.configuration.BulkEditConfigurationProvider
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.inbox.navigation.InboxNavigationIntentProvider
import com.galvidex.textfree.call.inbox.util.BSMImpressionListener
import com.galvidex.textfree.call.inbox.util.BSMMessageMarker
import com.galvidex.textfree.call.inbox.view.composables.InboxScreen
import com.galvidex.textfree.call.inbox.viewmodel.InboxEvent
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxState
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.logging.DataWarehouseLogUtil
import com.galvidex.textfree.call.logging.LogUtil
import com.galvidex.textfree.call.util.extensions.android.getBooleanArgument
import com.galvidex.textfree.call.util.extensions.android.getLongArgument
import com.galvidex.textfree.call.util.extensions.android.removeArgument
import com.galvidex.textfree.call.util.helpers.InfoBarController
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.util.helpers.RateUsHelper
import inbox.ConversationInboxItem as InboxCallItem
import inbox.InboxItem
import inbox.InboxTextItem
import javax.inject.Inject
import app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import databinding.InboxFragmentLayoutBinding
import toothpick.Toothpick
import rateus.RateUsDialog
import diagnostics.BuildFlags
import reporting.ErrorReporter
import analytics.AnalyticsEventNames
import text.resolve

/**
 * Subclasses can override handleCommand, onItemSelectionChanged and onInboxItemClicked; commands
 * that the base handleCommand does not match are ignored here.
 */
abstract class InboxFragment : PingerFragment(), RateUsDialog.Listener {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var inboxViewModel: InboxViewModel

    /**
     * A value of 0 means there is no pending load measurement; logLoadTimeAndReset sets it back to
     * 0 after logging once.
     */
    private var inboxLoadStartMillis = 0L
    /**
     * When this is above 0 it is logged before the load timer, as "Inbox Refresh".
     */
    private var inboxRefreshStartMillis = 0L

    /**
     * The star count the user chose in the star dialog, kept for the follow-up text dialog
     * handlers; it stays 0 until a rating arrives.
     */
    private var selectedStarRating = 0
    private var countListener: OnCountChangedListener? = null
    /**
     * Holds markers whose impression was already sent, keyed by item id; nothing removes entries,
     * so each id is sent at most once per fragment instance.
     */
    private val itemsByThreadId = mutableMapOf<String, BSMMessageMarker>()
    /**
     * Markers queued since the last flush; because this is a set, an equal marker queued twice is
     * held only once.
     */
    private val pendingItems = mutableSetOf<BSMMessageMarker>()

    protected lateinit var binding: InboxFragmentLayoutBinding

    @Inject
    lateinit var inboxItemUiModelConverter: InboxItemUiModelConverter

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var logUtil: LogUtil

    @Inject
    lateinit var logAggregator: LogAggregator

    @Inject
    lateinit var dataWarehouseLogUtil: DataWarehouseLogUtil

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var pingerLogger: PingerLogger

    @Inject
    lateinit var rateUsHelper: RateUsHelper

    @Inject
    lateinit var persistentRateUsPreferences: PersistentRateUsPreferences

    @Inject
    lateinit var infobarController: InfoBarController

    @Inject
    lateinit var bsmImpressionListener: BSMImpressionListener

    @Inject
    lateinit var bulkEditConfigurationProvider: BulkEditConfigurationProvider

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var inboxNavigationIntentProvider: InboxNavigationIntentProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts the load timer at view creation, so the logged "Inbox Load" duration spans from
        // inflation to the first state applied.
        inboxLoadStartMillis = SystemClock.elapsedRealtime()

        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.inbox_fragment_layout,
            container,
            false
        )

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any deletion confirmation still showing under DELETION_TAG when the fragment
        // is destroyed.
        dialogHelper.dismiss(parentFragmentManager, DELETION_TAG)
    }

    /**
     * Button and dialog tag pick the handler together: a negative click on the star dialog counts
     * as cancelling it, and the text dialog handles both negative and positive. Any other pairing
     * does nothing. Star choices arrive through onStarRatingSelected, not here.
     */
    override fun onDialogButtonClick(which: Int, dialogFragment: DialogFragment) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                when (dialogFragment.tag) {
                    RATE_US_WITH_STARS_TAG -> handleRatingStarsCancelled(dialogFragment)
                    RATE_US_WITH_TEXT_TAG -> handleRatingTextDismissed(dialogFragment)
                }
            }

            DialogInterface.BUTTON_POSITIVE -> {
                when (dialogFragment.tag) {
                    RATE_US_WITH_TEXT_TAG -> handleRatingTextConfirmed(dialogFragment)
                }
            }
        }
    }

    /**
     * Runs after the text dialog that follows a star choice is confirmed; it logs the rating and
     * then branches on it.
     */
    private fun handleRatingTextConfirmed(dialog: DialogFragment) {
        dialog.dismissAllowingStateLoss()
        dataWarehouseLogUtil.logRateUsFeedback(selectedStarRating)

        // Ratings 1 to 4, and 0 if no star was stored, open a feedback email whose subject the
        // helper builds from the rating. For example, 3 gives the subject for 3 with the title
        // "feedback for <app name>".
        if (selectedStarRating <= 4) {
            pingerLogger.verbose("Contact us tapped")
            val subject = rateUsHelper.getFeedbackSubject(selectedStarRating)
            val title = getString(R.string.feedback_for, getString(R.string.app_name))
            navigationHelper.sendFeedbackEmail(requireActivity(), subject, title)
        } else {
            // Only a five-star confirmation reaches this branch; it stores rate-us state 3 and
            // marks the app as rated before tracking the click.
            persistentRateUsPreferences.updateRateUsState(3)
            rateUsHelper.markRated()

            analyticsWrapper
                .track(AnalyticsEventNames.FIVE_STARS_RATE_APP_CLICKED, Braze)
                .send()
        }
    }

    private fun handleRatingStarsCancelled(dialog: DialogFragment) {
        // Logs -1 as the star rating to record that the star dialog was cancelled without a
        // choice.
        logUtil.logStarRating(-1)
        dialog.dismissAllowingStateLoss()
    }

    private fun handleRatingTextDismissed(dialog: DialogFragment) {
        dialog.dismissAllowingStateLoss()
        dataWarehouseLogUtil.logRateUsDismissed(selectedStarRating)

        // The "no thanks" analytics event is sent only when the stored rating is 5; lower ratings
        // log only the dismissal.
        if (selectedStarRating == 5) {
            analyticsWrapper
                .track(AnalyticsEventNames.FIVE_STARS_NO_THANKS_CLICKED, Braze)
                .send()
        }
    }

    /**
     * Runs on every state emission. Missing arguments default to 0 and false, and the view model
     * receives them each time.
     */
    private fun trackLoginStartTime() {
        val args = arguments
        val loginStartMillis = args.getLongArgument(LOGIN_START_TIME, 0L)
        val currentMillis = args.getLongArgument(LOGIN_START_TIME_CURRENT_MS, 0L)
        val startedFromLogin = args.getBooleanArgument(STARTED_FROM_LOGIN_KEY, false)

        inboxViewModel.recordPresentation(
            loginStartMillis,
            currentMillis,
            startedFromLogin,
        )

        // Removing the two timing arguments means later emissions read 0 for both.
        args.removeArgument(LOGIN_START_TIME, 0L)
        args.removeArgument(LOGIN_START_TIME_CURRENT_MS, 0L)

        logLoadTimeAndReset()
    }

    /**
     * The refresh timer wins over the load timer. Each timer is zeroed once it is used, so a
     * duration is logged once. For example, a load start of 1000 is logged as "Inbox Load" on the
     * first state; on the next state both timers are 0 and nothing is logged.
     */
    private fun logLoadTimeAndReset() {
        val startMillis: Long
        val eventName: String?
        if (inboxRefreshStartMillis > 0L) {
            eventName = "Inbox Refresh"
            startMillis = inboxRefreshStartMillis

            inboxRefreshStartMillis = 0
        } else if (inboxLoadStartMillis > 0L) {
            eventName = "Inbox Load"
            startMillis = inboxLoadStartMillis

            inboxLoadStartMillis = 0
        } else {
            eventName = null
            startMillis = 0
        }

        eventName?.let { logAggregator.logDuration(startMillis, it) }
    }

    private fun showRateUsIfNeeded() {
        // Runs on each onStart and on a RateUsPrompt command; the stored state is set to 2 before
        // the star dialog is shown.
        if (persistentRateUsPreferences.shouldShowRateUs()) {
            persistentRateUsPreferences.updateRateUsState(2)
            showRateUsDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears any item selection each time the fragment pauses.
        inboxViewModel.dispatch(InboxIntent.SelectionIntent(false))
    }

    override fun onResume() {
        super.onResume()

        // Sends impressions queued while the fragment was away, then resumes banners and checks
        // the info, network and system bars. ResumeIntent is dispatched before LoadInboxIntent.
        flushPendingItems()
        infobarController.resumeBanners()
        infobarController.showPendingInfoBars()
        infobarController.checkNetworkBar()
        infobarController.checkSystemBar()

        inboxViewModel.dispatch(InboxIntent.ResumeIntent)
        inboxViewModel.dispatch(InboxIntent.LoadInboxIntent)
    }

    override fun onStart() {
        super.onStart()

        showRateUsIfNeeded()
        infobarController.startMonitoring()
    }

    override fun onStop() {
        super.onStop()
        // Flushes on stop so that markers collected while visible are not kept until the next
        // resume.
        flushPendingItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the scope chain application, then activity, then this fragment; the view-model
        // factory is built from the innermost scope.
        val scope = Toothpick.openScopes(requireContext().applicationContext, requireActivity(), this)
        inboxViewModel = ViewModelProvider(
            this,
            ScopedViewModelFactoryProvider.createFactory(scope)
        )[InboxViewModel::class.java]

        lifecycleScope.launch {
            // Collection is cancelled whenever the lifecycle drops below STARTED and restarts when
            // it is started again, so state is applied only while visible.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                inboxViewModel.state.collect { applyViewState(it) }
            }
        }

        // Each command is taken through its consume scope and passed to handleCommand; observation
        // is bound to the view lifecycle, not the fragment lifecycle.
        inboxViewModel
            .commands
            .onEach { consumeScope ->
                consumeScope.consume { command -> handleCommand(command) }
            }
            .observeInLifecycle(viewLifecycleOwner)

        binding.composeView.setContent {
            PingerTheme {
                // The Compose screen reports back to this fragment: taps go to onInboxItemClicked,
                // display changes go to onItemSelectionChanged, and scroll stops trigger a delayed
                // flush.
                InboxScreen(
                    inboxViewModel = inboxViewModel,
                    inboxItemUIModelConverter = { inboxItemUiModelConverter.convert(it) },
                    onItemClicked = { onInboxItemClicked(it) },
                    onItemDisplayStateChanged = { inboxItem, selected ->
                        onItemSelectionChanged(inboxItem, selected)
                    },
                    onScrollStopped = {
                        // Send pending impressions after a short delay
                        CoroutineScope(Dispatchers.Main).launch {
                            // Waits 200 ms after scrolling stops before flushing, so markers
                            // queued by the last visible items are included in the batch.
                            delay(200)
                            flushPendingItems()
                        }
                    },
                )
            }
        }
    }

    private fun applyViewState(viewState: InboxState) {
        // Login timing is forwarded on every emission, but the load or refresh duration is logged
        // only once, because logLoadTimeAndReset zeroes its timer.
        trackLoginStartTime()
        countListener?.onCountChanged(viewState.count)
    }

    protected open fun handleCommand(command: InboxEvent) {
        when (command) {
            is InboxEvent.NavigateTo -> navigationHelper.navigate(
                activity = requireActivity(),
                intent = command.intent,
            )

            // Shows a progress dialog under LOADING_DIALOG_TAG.
            InboxEvent.ShowLoading -> dialogHelper
                .builder(DialogBuilder.Type.PROGRESS)
                .setTag(LOADING_DIALOG_TAG)
                .show(parentFragmentManager)

            is InboxEvent.InboxCallItemAction -> showDeleteConfirmation(
                threadId = command.threadId,
                threadName = command.threadName,
                onDeletionConfirmed = { InboxIntent.DeleteConversationIntent(command.threadId) },
            )

            is InboxEvent.ShowErrorDialog -> context?.let {
                // The title is optional and resolved only when present; the whole branch is
                // skipped when the fragment has no context.
                val title = command.title?.let { title -> resolve(it, title) }
                val message = resolve(it, command.message)

                dialogHelper
                    .createBuilder()
                    .setMessage(message)
                    .setTitle(title)
                    .show(parentFragmentManager)
            }

            is InboxEvent.InboxTextItemAction -> showDeleteConfirmation(
                threadId = command.itemId,
                threadName = command.threadName,
                onDeletionConfirmed = { InboxIntent.DeleteBsmItemIntent(command.itemId) },
            )

            is InboxEvent.RateUsPrompt -> showRateUsIfNeeded()

            // Left to the host's fragment (the permission prompt).
            else -> Unit
        }
    }

    /**
     * T lets call items pass their threadId and text items pass their itemId. The lambda builds
     * the delete intent only when Delete is pressed. Cancel and dismiss both dispatch
     * ViewAppearedIntent with the same id.
     */
    private fun <T> showDeleteConfirmation(
        threadId: T,
        threadName: String,
        onDeletionConfirmed: () -> InboxIntent,
    ) {
        // The thread name is put into the message format string, so a thread named "Sam" gives the
        // delete message with "Sam" filled in.
        val deletionMessage = String.format(getString(R.string.delete_conversation_message), threadName)

        dialogHelper
            .createBuilder()
            .setMessage(deletionMessage)
            .setPositiveButton(R.string.button_delete) { dialog ->
                inboxViewModel.dispatch(onDeletionConfirmed())
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog ->
                inboxViewModel.dispatch(InboxIntent.ViewAppearedIntent(threadId))
                dialog.dismiss()
            }
            .setOnDismissListener {
                inboxViewModel.dispatch(InboxIntent.ViewAppearedIntent(threadId))
            }
            .setTag(DELETION_TAG)
            .show(parentFragmentManager)
    }

    private fun showRateUsDialog() {
        val appName = getString(R.string.app_name)
        val title = resources.getString(R.string.rate_application, getString(R.string.app_name))
        val message = resources.getString(R.string.rate_message, appName)
        val noThanks = resources.getString(R.string.no_thanks)
        val rateUsAppStar = RateUsDialog.Factory.create(
            title = title,
            message = message,
            neutralTitle = null,
            negativeTitle = noThanks,
            notifyCancel = true,
        )
        // The star dialog is tagged RATE_US_WITH_STARS_TAG, which both onStarRatingSelected and
        // onDialogButtonClick check before acting.
        dialogHelper.show(rateUsAppStar, parentFragmentManager, RATE_US_WITH_STARS_TAG)
        analyticsWrapper
            .track(AnalyticsEventNames.RATE_POPUP_SHOWN, Braze)
            .send()
    }

    override fun onStarRatingSelected(rating: Int, dialog: DialogFragment?) {
        val dialogOrigin = dialog?.tag
        val activity = activity
        // Ignores the callback when the dialog is null, when the dialog is not the star dialog, or
        // when the fragment is detached from its activity.
        if (dialog == null || RATE_US_WITH_STARS_TAG != dialogOrigin || activity == null) {
            return
        }

        dialog.dismissAllowingStateLoss()
        selectedStarRating = rating
        logUtil.logStarRating(selectedStarRating)
        val noThanks = getString(R.string.no_thanks)
        var title: String? = null
        var message: String? = null
        var positiveBtnText: String = ""
        var event: String? = null
        val appName = getString(R.string.app_name)
        // The rating chooses the texts: 0 to 2 gives contact support, 3 or 4 gives send feedback,
        // and exactly 5 gives rate app. Any other value leaves the title and message null, the
        // button text empty and the event null, so no event is tracked.
        when {
            rating <= 2 -> {
                title = getString(R.string.rate_title_star_lvl_1_4)
                message = getString(R.string.rate_message_star_lvl_1_2)
                positiveBtnText = getString(R.string.contact_support)
                event = AnalyticsEventNames.lowRatingContactSupport
            }

            rating <= 4 -> {
                title = getString(R.string.rate_title_star_lvl_1_4)
                message = getString(R.string.rate_message_star_lvl_3_4)
                positiveBtnText = getString(R.string.send_feedback)
                event = AnalyticsEventNames.midRatingSendFeedback
            }

            rating == 5 -> {
                title = getString(R.string.rate_application, getString(R.string.app_name))
                message = getString(R.string.rate_message_star_lvl_5, appName)
                positiveBtnText = getString(R.string.rate_application, getString(R.string.app_name))
                event = AnalyticsEventNames.highRatingRateApp
            }
        }

        val ratingAlertDialog = dialogHelper
            .createBuilder()
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(positiveBtnText)
            .setNegativeButton(noThanks)
            .setTag(RATE_US_WITH_TEXT_TAG)

        // This dialog is shown on the activity's fragment manager, unlike the other dialogs here,
        // which use parentFragmentManager.
        ratingAlertDialog.show(activity.supportFragmentManager)

        if (!event.isNullOrEmpty()) {
            analyticsWrapper
                .track(event, Braze)
                .send()
        }
    }

    /**
     * Call items open a group call intent when groupId is set and a single call intent otherwise.
     * Text items log the click through the view model before opening. Any other item type is
     * reported as an error and nothing is opened.
     */
    open fun onInboxItemClicked(inboxItem: InboxItem) {
        if (inboxItem is InboxCallItem) {
            val intent = if (inboxItem.groupId == null) {
                inboxNavigationIntentProvider.callIntent(requireContext(), inboxItem)
            } else {
                inboxNavigationIntentProvider.groupCallIntent(requireContext(), inboxItem)
            }

            startActivity(intent)
        } else if (inboxItem is InboxTextItem) {
            inboxViewModel.logClickingOnBsmMessage(inboxItem)
            val intent = inboxNavigationIntentProvider.textIntent(requireContext(), inboxItem)

            startActivity(intent)
        } else ErrorReporter.report(
            BuildFlags.conversationErrors,
            "invalid conversation item type"
        )
    }

    /**
     * The listener set here receives the count from each applied state.
     */
    fun setCountListener(listener: OnCountChangedListener) {
        countListener = listener
    }

    /**
     * Drops markers whose id was already sent, empties the queue, then records and sends the rest.
     * For example, with pending markers for A and B and A already sent, only B is sent, and the
     * queue ends up empty.
     */
    private fun flushPendingItems() {
        val toSend = pendingItems.filterNot {
            itemsByThreadId.containsKey(it.itemId)
        }
        pendingItems.clear()

        for (marker in toSend) {
            itemsByThreadId[marker.itemId] = marker
            bsmImpressionListener.sendImpression(marker)
        }
    }

    /**
     * Only selected text items queue a marker, with null metadata turned into an empty value.
     * Deselecting an item does not remove a marker that is already queued.
     */
    protected open fun onItemSelectionChanged(inboxItem: InboxItem, selected: Boolean) {
        when (inboxItem) {
            is InboxTextItem -> if (selected) {
                pendingItems += BSMMessageMarker(
                    brazeMetadata = inboxItem.brazeMetadata.orEmpty(),
                    itemId = inboxItem.itemId,
                    mostRecentMessageId = inboxItem.mostRecentMessageId,
                )
            }
        }
    }

    interface OnCountChangedListener {
        fun onCountChanged(count: Int)
    }

    /**
     * Holds the tags used to find dialogs and the argument keys read by trackLoginStartTime.
     */
    companion object {
        private const val DELETION_TAG = "deletion_dialog_tag"
        private const val LOADING_DIALOG_TAG = "loading_dialog"
        private const val RATE_US_WITH_STARS_TAG = "rate_us_with_stars"
        private const val RATE_US_WITH_TEXT_TAG = "rate_us_with_text"
        private const val LOGIN_START_TIME = "login_start_time"
        private const val LOGIN_START_TIME_CURRENT_MS = "login_start_time_current_milis"
        private const val STARTED_FROM_LOGIN_KEY = "started_from_login"
    }
}
