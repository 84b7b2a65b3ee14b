/*
 * Turns the activity-wide conversation view model's items into Compose rows and keeps them
 * current. onViewCreated subscribes to the view model and to the request service. onResume reloads
 * the items and the recipient and marks the thread read, and a stored message triggers another
 * reload. The screen is a Compose list above a container holding the composer child fragment,
 * which is given this conversation's address, thread and sender kind. The toolbar state feeds a
 * reducer whose available contact actions become the options menu; picking one changes the
 * contact, waits for that, then reloads.
 */
package com.galvidex.textfree.call.fragments

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import callitems.CallEventUiModel
import com.galvidex.base.ui.dialog.DialogSpec
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.net.requests.Request
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.beans.ConversationItem as ConversationBean
import com.galvidex.textfree.call.beans.MediaItem
import com.galvidex.textfree.call.beans.MediaProgress
import com.galvidex.textfree.call.conversation.contentcreation.view.ContentCreationFragmentFactory
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory.MessageSenderType
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationCommand
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationRecipient
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationSubtitleProvider
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationTitleProvider
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationViewModel
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ContactAction
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ConversationViewState
import com.galvidex.textfree.call.conversation.presentation.viewmodel.reducers.ConversationInfoReducer
import com.galvidex.textfree.call.conversation.view.ConversationItemProviderImpl
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.holder.conversation.converters.TextMessageItemConverter
import com.galvidex.textfree.call.holder.conversation.converters.VoicemailEventItemConverter
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider
import com.galvidex.utilities.media.MediaUtils
import conversationitems.ComposeItem
import conversationitems.DayItemType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.AudioMessageUiModel
import messages.CommunicationsActions.CommunicationsAction
import no.ConversationItem
import no.ConversationCallItem
import no.ConversationTextItem
import no.InboundCallConversationItem
import no.OutboundCallConversationItem
import rm.AdsActivity
import uimodels.VoicemailEventType

/**
 * The items of one conversation (the thread [KEY_THREAD_ID] of the address [KEY_ADDRESS], or a
 * group's, [KEY_GROUP_ID]), oldest first, each drawn by [ConversationItemProviderImpl] with a day
 * separator above the first item of each day. Opening it marks the conversation read, here and on
 * the server; its menu blocks or unblocks, favourites or unfavourites the contact.
 */
class ConversationFragment : PingerFragment() {

    /** The screen that hosts the conversation. */
    interface Host {
        /**
         * The fragment is found only when the host is a FragmentActivity that added it under TAG.
         * In any other case the call does nothing.
         */
        fun refreshConversation() {
            ((this as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(TAG) as? ConversationFragment)?.refresh()
        }
    }

    /** Told of the keyboard's action key. */
    interface ActionListener {
        fun onNoAction()
        fun onKeyboardAction()
        fun onSendAction()
    }

    /** Told what happens in the conversation. */
    interface EventListener {
        fun onConversationItemSelected(conversationItem: ConversationBean)
        fun onAdsAboveKeyboardHeightChanged(height: Int)
    }

    /**
     * Injected fields are lateinit, so reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var permissionChecker: PermissionChecker
    @Inject
    lateinit var conversationItemProvider: ConversationItemProviderImpl
    @Inject
    lateinit var textMessageItemConverter: TextMessageItemConverter
    @Inject
    lateinit var voicemailEventItemConverter: VoicemailEventItemConverter
    @Inject
    lateinit var textfreeGateway: TextfreeGateway
    @Inject
    lateinit var mediaUtils: MediaUtils
    @Inject
    lateinit var communicationsModel: CommunicationsModel
    @Inject
    lateinit var contactDao: ContactDao
    @Inject
    lateinit var titleProvider: ConversationTitleProvider
    @Inject
    lateinit var subtitleProvider: ConversationSubtitleProvider
    @Inject
    lateinit var conversationIntentProvider: ConversationIntentProvider
    @Inject
    lateinit var contentCreationFragmentFactory: ContentCreationFragmentFactory

    private var host: Host? = null
    /**
     * The view model is scoped to the activity, so other fragments of that activity asking for it
     * get the same instance. The factory cast throws ClassCastException if the host activity is
     * not an AdsActivity.
     */
    private val viewModel: ConversationViewModel by activityViewModels { (requireActivity() as AdsActivity).viewModelFactory }
    /**
     * This is Compose state read inside setContent, so each assignment from the items observer
     * recomposes the list.
     */
    private val rows = mutableStateOf<List<ComposeItem>>(emptyList())
    /**
     * Empty until the first toolbar state is reduced, so the menu starts with no items.
     */
    private var availableActions: Set<ContactAction> = emptySet()

    /**
     * A missing argument gives -1 for the thread, and the next line gives 0 for the group.
     */
    val threadId: Long get() = arguments?.getLong(KEY_THREAD_ID, -1L) ?: -1L
    private val groupId: Long get() = arguments?.getLong(KEY_GROUP_ID, 0L) ?: 0L
    /**
     * 2 marks a group conversation and 0 a normal one. Only a positive group id counts: group 7
     * gives 2, while group 0 or -1 gives 0. contentCreationArguments branches on this value.
     */
    val conversationMode: Int get() = if (groupId > 0) 2 else 0
    val displayName: String? get() = arguments?.getString(KEY_DISPLAY_NAME)

    /** The conversation's address: the one given, else its thread's. */
    val address: String by lazy {
        // Evaluated once on first read, then fixed for the fragment's life. The thread lookup runs
        // only when no address argument was given, and a thread without an address yields an empty
        // string.
        arguments?.getString(KEY_ADDRESS) ?: textfreeGateway.getThreadAddress(threadId).orEmpty()
    }

    fun getContactAddress(): String = address

    fun setCallbacks(host: Host) {
        this.host = host
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Turns the options menu on, so onCreateOptionsMenu and onOptionsItemSelected are called
        // for this fragment.
        setHasOptionsMenu(true)
        val items = ComposeView(requireContext()).apply {
            setContent {
                val listState = rememberLazyListState()
                val items = rows.value
                // Keyed on the row count, so the list jumps to the last row when rows are added or
                // removed. Going from 10 to 11 rows scrolls to index 10. An update that keeps the
                // count leaves the scroll position alone.
                LaunchedEffect(items.size) {
                    if (items.isNotEmpty()) listState.scrollToItem(items.size - 1)
                }
                LazyColumn(state = listState) {
                    itemsIndexed(items) { index, item ->
                        conversationItemProvider.CommunicationItem(item, index, items, showTimestamps = true)
                    }
                }
            }
        }
        // The list gets height 0 with weight 1, so it takes whatever height the composer container
        // below it leaves.
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(items, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            // This id is the target of the child transaction in onViewCreated, so the container
            // must already be in the returned view.
            addView(FrameLayout(context).apply { id = R.id.content_creation_container })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the observers, so the provider already has the view model when the first rows
        // are drawn.
        conversationItemProvider.setViewModel(viewModel)
        // Every observer uses viewLifecycleOwner, so it stops with the view and is registered
        // again for a new view.
        viewModel.conversationItems.observe(viewLifecycleOwner) { rows.value = toRows(it) }
        viewModel.toolbarState.observe(viewLifecycleOwner) { state -> updateAvailableActions(state) }
        viewModel.commands.observe(viewLifecycleOwner) { it.consume(::handleCommand) }
        viewModel.dialogs.observe(viewLifecycleOwner, ::showDialog)
        viewModel.messages.observe(viewLifecycleOwner) { it.consume { text -> Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show() } }
        // Results with these two codes reach onRequestCompleted. onDestroyView removes this
        // listener again.
        requestService.addListener(MEDIA_PROGRESS, this)
        requestService.addListener(MESSAGE_STORED, this)
        // After recreation, the fragment manager restores the composer under its tag. Adding it
        // again would put a second composer in the container.
        if (childFragmentManager.findFragmentByTag(CONTENT_CREATION_TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.content_creation_container, contentCreationFragmentFactory.createFragment(contentCreationArguments()), CONTENT_CREATION_TAG)
                .commit()
        }
    }

    /** The composer writes to this conversation's address (or group), by the sender of its kind. */
    private fun contentCreationArguments() = Bundle().apply {
        // GROUP with the group id when conversationMode is 2; otherwise NORMAL without it.
        putSerializable("sender_type", if (conversationMode == 2) MessageSenderType.GROUP else MessageSenderType.NORMAL)
        putString("contact_address_e164", address)
        putLong("thread_id", threadId)
        if (conversationMode == 2) putLong("group_id", groupId)
        // False when the argument is missing.
        putBoolean("enable_draft", arguments?.getBoolean("enable_draft") == true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen reloads the items and the recipient
        // and marks newly received items read.
        refresh()
        markRead()
    }

    override fun onDestroyView() {
        // Removes the listener registered in onViewCreated before the view goes away, and releases
        // the item provider.
        requestService.removeListener(this, true)
        conversationItemProvider.release()
        super.onDestroyView()
    }

    override fun onRequestCompleted(req: Request, res: Message) {
        // Only a stored message reloads. A MediaProgress in the result is passed on whatever the
        // code, so progress changes without a full reload.
        if (res.what == MESSAGE_STORED) refresh()
        (res.obj as? MediaProgress)?.let(viewModel::onMediaProgress)
    }

    /** Loads the conversation's items again, and who it is with. */
    fun refresh() {
        // Reloads through the view model with PAGE_SIZE (100); the rows change when
        // conversationItems is observed again.
        viewModel.loadConversationItems(address, groupId, PAGE_SIZE, null)
        lifecycleScope.launch {
            // The contact and gateway lookups run on the IO dispatcher. The view model is then
            // called on the main thread, where lifecycleScope resumes.
            val recipient = withContext(Dispatchers.IO) {
                val contact = contactDao.getContactByAddress(address)
                // Without a stored contact, the recipient has id 0 and every flag false. The name
                // comes from the gateway's contact, else the displayName argument, else an empty
                // string.
                ConversationRecipient(
                    address = address,
                    contactId = contact?.id ?: 0L,
                    displayName = textfreeGateway.getContact(address)?.displayName ?: displayName.orEmpty(),
                    isContact = contact != null,
                    isFavorite = contact?.isFavorite == true,
                    isBlocked = contact?.isBlocked == true,
                )
            }
            viewModel.onConversationRecipientsLoaded(listOf(recipient), false, isContactPermissionGranted())
        }
    }

    /** Marks the conversation's received items read, then tells the server (PUT /2.0/communications/status). */
    private fun markRead() {
        lifecycleScope.launch {
            // markThreadRead returns how many items it changed, and the server is told only when
            // that count is positive. For example, 3 unread items lead to one status update and 0
            // lead to none. The view model is told in both cases.
            val marked = withContext(Dispatchers.IO) { textfreeGateway.markThreadRead(address) }
            if (marked > 0) communicationsModel.updateStatus(CommunicationsAction.READ, null)
            viewModel.onConversationMarkedAsRead()
        }
    }

    private fun toRows(items: List<ConversationItem>): List<ComposeItem> = buildList {
        // A day separator goes before the first item and before every item flagged as starting a
        // new day. For example, items A and B of one day, then C of the next, give Day, A, B, Day,
        // C.
        items.forEachIndexed { index, item ->
            val model = item.conversationItemModel
            if (index == 0 || item.previousItemBoundary) add(DayItemType(model.date))
            // Each item becomes one row, by the first branch its class matches. Inbound calls
            // whose entity method equals METHOD_MISSED_CALL read as missed, other inbound calls as
            // incoming, and outbound calls show their own type and time text.
            when (item) {
                is OutboundCallConversationItem -> add(CallEventUiModel("${item.callTypeText} ${item.callTimeText}", model.messageTime))
                is InboundCallConversationItem -> add(
                    CallEventUiModel(
                        if (model.entity.method == METHOD_MISSED_CALL) getString(R.string.missed_call) else getString(R.string.incoming_call),
                        model.messageTime
                    )
                )
                // A voicemail shows with its transcription, when it has one.
                is ConversationTextItem -> add(
                    voicemailEventItemConverter.toUiModel(model.entity, VoicemailEventType.INBOUND_VOICEMAIL).let { voicemail ->
                        if (item.transcript.isEmpty()) voicemail else voicemail.copy(
                            transcription = voicemailEventItemConverter
                                .toUiModel(model.entity, VoicemailEventType.INBOUND_VOICEMAIL_TRANSCRIPTION).transcription
                        )
                    }
                )
                is ConversationCallItem -> add(voicemailEventItemConverter.toUiModel(model.entity, VoicemailEventType.INBOUND_VOICEMAIL_TRANSCRIPTION))
                // A message whose media is an audio file shows as an audio message.
                else -> add(textMessageItemConverter.toUiModel(model.entity).let { text ->
                    val media = text.textItemModel
                    // The path is cut at the first '?' before its mime type is asked, so a.m4a?t=1
                    // is looked up as a.m4a. An unknown (null) or non-audio type keeps the text
                    // row.
                    if (mediaUtils.getMimeType(media.filePath.substringBefore('?'))?.startsWith("audio/") != true) text
                    else AudioMessageUiModel(
                        media.filePath, media.direction, media.id, timestampText = media.timeStamp,
                        isExclamationMarkVisible = text.isExclamationMarkVisible, conversationItemModel = media
                    )
                })
            }
        }
    }

    private fun updateAvailableActions(state: ConversationViewState) {
        lifecycleScope.launch {
            // The reducer is rebuilt for each toolbar state with the current contact permission,
            // and only its availableActions are kept. invalidateOptionsMenu then makes the menu be
            // rebuilt from them.
            availableActions = ConversationInfoReducer(
                state.recipients, titleProvider, subtitleProvider, isContactPermissionGranted(), false
            ).reduce(state).availableActions
            requireActivity().invalidateOptionsMenu()
        }
    }

    @Deprecated("The options menu of a fragment")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Each item's id is its action's ordinal, which onOptionsItemSelected maps back.
        // MENU_ACTIONS sets the menu's order, and actions that are not available are left out.
        MENU_ACTIONS.forEach { (action, label) ->
            if (action in availableActions) menu.add(Menu.NONE, action.ordinal, Menu.NONE, label)
        }
    }

    @Deprecated("The options menu of a fragment")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only a conversation with exactly one recipient can be changed. No toolbar state, or
        // several recipients, leaves the item unhandled.
        val recipient = viewModel.toolbarState.value?.recipients?.singleOrNull() ?: return false
        // getOrNull turns an id that matches no action into null, which falls to the else branch
        // and returns false.
        val change = when (ContactAction.entries.getOrNull(item.itemId)) {
            ContactAction.BLOCK -> viewModel.blockContact(recipient.address, recipient.contactId)
            ContactAction.UNBLOCK -> viewModel.unblockContact(recipient.address, recipient.contactId)
            // One branch serves both actions: the new value is true only for FAVORITE, and an
            // empty display name is replaced by the address.
            ContactAction.FAVORITE, ContactAction.UNFAVORITE -> viewModel.setFavoriteValue(
                item.itemId == ContactAction.FAVORITE.ordinal,
                recipient.displayName.ifEmpty { recipient.address },
                recipient.address,
                recipient.contactId
            )
            else -> return false
        }
        // Once the change is stored, the contact is read again and the menu offers the opposite.
        lifecycleScope.launch { change.join(); refresh() }
        // The change job is awaited inside the coroutine, so the menu callback returns at once and
        // reports the item handled.
        return true
    }

    private fun handleCommand(command: ConversationCommand) {
        // OpenMedia puts the viewer over android.R.id.content with a back stack entry, so Back
        // closes it and returns here. Calls and links go through openUrl, and both error commands
        // show the same plain dialog.
        when (command) {
            is ConversationCommand.OpenUrl -> openUrl(command.url)
            is ConversationCommand.OpenMedia -> requireActivity().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, FullMediaViewerFragment.newInstance(MediaItem(command.itemId, command.url)), MEDIA_VIEWER_TAG)
                .addToBackStack(MEDIA_VIEWER_TAG)
                .commit()
            is ConversationCommand.CallNumber -> openUrl("tel:${command.phoneNumberE164}")
            is ConversationCommand.CallUnavailable -> showDialog(DialogSpec(command.message.getText(requireContext())))
            is ConversationCommand.ShowMessageError -> showDialog(DialogSpec(command.message.getText(requireContext())))
            is ConversationCommand.OpenContact ->
                startActivity(conversationIntentProvider.getConversationIntent(requireContext(), command.contact))
        }
    }

    /**
     * If no app handles the uri's scheme, the url is only logged and the user sees nothing.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            pingerLogger.info("Nothing opens $url")
        }
    }

    private fun showDialog(spec: DialogSpec) {
        // The message falls back to the body. The single button's label falls back to the right
        // label, then the left, then OK. The button has no listener, so it only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(spec.title)
            .setMessage(spec.message ?: spec.body)
            .setCancelable(spec.isCancelable)
            .setPositiveButton(spec.rightButtonLabel ?: spec.leftButtonLabel ?: getString(R.string.ok), null)
            .show()
    }

    /**
     * Asked with the CONTACTS permission group. The answer goes to the view model with the loaded
     * recipient, and to the reducer.
     */
    private fun isContactPermissionGranted() = permissionChecker.isGranted(Manifest.permission_group.CONTACTS)

    fun onHardKeyboardFocus() {
    }

    fun onSoftKeyboardStateChanged(softKeyboardUp: Boolean) {
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    companion object {
        /**
         * The tag that the host's refreshConversation looks up.
         */
        const val TAG = "conversation_fragment"
        /**
         * The composer child's tag, checked in onViewCreated before adding it.
         */
        const val CONTENT_CREATION_TAG = "content_creation"
        /**
         * Used both as the viewer's fragment tag and as its back stack entry name.
         */
        const val MEDIA_VIEWER_TAG = "full_media_viewer"
        const val KEY_THREAD_ID = "thread_id"
        const val KEY_ADDRESS = "address"
        const val KEY_GROUP_ID = "group_id"
        const val KEY_DISPLAY_NAME = "display_name"
        /**
         * Passed to every reload of the conversation items.
         */
        private const val PAGE_SIZE = 100
        /**
         * Compared with an inbound call entity's method in toRows.
         */
        private const val METHOD_MISSED_CALL = 3
        /**
         * A request code this fragment registers for in onViewCreated; its results carry media
         * progress to the view model.
         */
        private const val MEDIA_PROGRESS = 4038
        /** The composer stored a message it sends. */
        private const val MESSAGE_STORED = 2015
        /**
         * Sets both which contact actions can appear and the order they take in the menu.
         */
        private val MENU_ACTIONS = listOf(
            ContactAction.FAVORITE to R.string.favorite,
            ContactAction.UNFAVORITE to R.string.unfavorite,
            ContactAction.BLOCK to R.string.block,
            ContactAction.UNBLOCK to R.string.unblock,
        )
    }
}
