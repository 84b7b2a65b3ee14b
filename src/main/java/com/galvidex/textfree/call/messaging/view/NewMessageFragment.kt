/*
 * Implements a new-message screen: the user types a name or number, picks matching contacts (shown
 * as chips) or an unmatched number, and the host activity is handed conversation extras to open.
 * User input arrives through the listener interfaces the fragment implements and is sent to
 * NewMessageViewModel as actions. The view model replies with ContactsState, which dispatchState
 * turns into list data, chips, hint and title, and with one-shot NewMessageEvents, which
 * handleEvent turns into dialogs, navigation or an opened conversation. The binding must be
 * inflated and the view model created before any handler runs, and the host must implement
 * OnMessageFragmentCallbacks.
 */
package com.galvidex.textfree.call.messaging.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.galvidex.base.mvi.observeInLifecycle
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.ui.utils.CustomTypefaceSpan
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.beans.BaseProfile
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.beans.Recipient
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import com.galvidex.textfree.call.contacts.view.SearchablePingerFragment
import com.galvidex.textfree.call.messaging.viewmodel.ContactsState
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageAction
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageEvent
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageViewModel
import com.galvidex.textfree.call.ui.AvatarBubble
import com.galvidex.textfree.call.ui.SearchEditText
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider
import com.galvidex.utilities.ScreenUtils
import com.galvidex.utilities.keyboard.KeyboardUtils
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import com.galvidex.utilities.phonenumber.ShortCodeUtils

import adapters.ContactRowAdapter
import app.R
import conversation.ConversationRecipientType
import databinding.NewMessageBinding
import extensions.getColorFromAttr
import strings.resolveString
import contactquery.ContactsQuery as ContactSearchParams
import contactquery.ContactsQueryType as ContactSearchType
import theme.R as ThemeR

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The fragment is its own listener for the search field, the chips popup, the unmatched-number row
 * and the keyboard switch. onViewCreated wires all of them, so none fire before the view model and
 * binding exist.
 */
class NewMessageFragment : SearchablePingerFragment(),
    TextWatcher,
    AvatarBubble.AvatarBubbleClickListener,
    SearchEditText.OnSoftKeyboardPressedListener,
    View.OnFocusChangeListener,
    TextView.OnEditorActionListener,
    View.OnClickListener,
    View.OnTouchListener {

    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var profile: BaseProfile

    @Inject
    lateinit var phoneNumberHelper: PhoneNumberHelper

    @Inject
    lateinit var conversationIntentProvider: ConversationIntentProvider

    @Inject
    lateinit var shortCodeUtils: ShortCodeUtils

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var groupUtils: GroupUtils

    @Inject
    lateinit var permissionChecker: PermissionChecker

    @Inject
    lateinit var screenUtils: ScreenUtils

    @Inject
    lateinit var textConverter: TextConverter

    @Inject
    lateinit var crashlyticsLogger: CrashlyticsLogger

    @Inject
    lateinit var phoneNumberFormatter: PhoneNumberFormatter

    @Inject
    lateinit var keyboardUtils: KeyboardUtils

    /**
     * Content of avatarBubbleWindow. It shows the tapped chip's formatted number and carries that
     * Contact in its tag, so a tap on the bubble knows which contact to remove.
     */
    lateinit var avatarBubble: AvatarBubble

    lateinit var avatarBubbleWindow: PopupWindow

    /**
     * Set in onAttach from the host activity. It receives the conversation extras built by every
     * open* method and by handleInitialArguments.
     */
    private lateinit var callbacks: OnMessageFragmentCallbacks

    protected lateinit var newMessageViewModel: NewMessageViewModel
    lateinit var newMessageBinding: NewMessageBinding

    /**
     * Set to true in onViewCreated. Each tap on the keyboard switch flips it, and the search
     * field's input type and the switch label are chosen from the new value.
     */
    private var numericKeyboard = false

    /**
     * The chip currently drawn in the highlight colour. A backspace on an empty field removes this
     * contact only if it is already the last chip; otherwise the backspace just highlights the
     * last chip.
     */
    private var selectedContact: Contact? = null

    /**
     * True from a backspace on an empty field until any other soft key. While it is true, each new
     * state re-highlights the last chip, so repeated backspaces keep removing chips one by one.
     */
    private var deletePending = false

    interface OnMessageFragmentCallbacks {
        fun onStartConversation(extras: Bundle?)
    }

    /**
     * Rebuilds the screen from a view model state. The chip step compares the chips on screen with
     * state.selectedContacts. With 2 chips and 3 selected, the input is cleared and the third chip
     * is appended (addContactChip skips existing tags). With 3 chips and 2 selected, every chip is
     * removed and the 2 are re-added.
     */
    private fun dispatchState(state: ContactsState) {
        with(newMessageBinding) {
            contactsList.setData(getSearchQuery(), state.contactItems)

            getSearchInput().setHint(
                if (state.selectedContacts.isNotEmpty()) {
                    R.string.add_more_for_group
                } else {
                    R.string.name_or_number
                }
            )
        }

        with(activity as? AppCompatActivity) {
            this?.supportActionBar?.setTitle(
                if (state.selectedContacts.size > 1) {
                    R.string.search_for_groups_title
                } else {
                    R.string.search_screen_header_text
                }
            )
        }

        // Passing false drops the contact-list condition, so the unmatched-number row shows for
        // any short code or valid phone number in the query.
        val showCallOrText = shouldShowCallOrText(getSearchQuery(), false)

        updateUnmatchedNumberView(showCallOrText)

        if (newMessageBinding.selectedContactsContainer.childCount < state.selectedContacts.size) {
            getSearchInput().text.clear()
            // Delayed so the scroll runs after the new chip has been laid out and the container's
            // width includes it.
            newMessageBinding.selectedContactsScroll.postDelayed(
                {
                    scrollToEnd()
                },
                100
            )
        } else if (newMessageBinding.selectedContactsContainer.childCount >= state.selectedContacts.size) {
            newMessageBinding.selectedContactsContainer.removeAllViews()
        }

        state.selectedContacts.forEach {
            addContactChip(it)
        }

        // After a backspace removed a chip, the new last chip is highlighted at once, so the next
        // backspace removes it without a separate selecting press.
        if (deletePending) {
            getLastContactChip()?.let {
                selectContact(it)
            }
        }

        // When the list is already visible, setContactsVisible returns early. When it is hidden,
        // it becomes visible only if the search text is non-empty.
        setContactsVisible(newMessageBinding.contactsList.visibility == View.VISIBLE)
    }

    private fun scrollToEnd() {
        newMessageBinding.selectedContactsScroll.fullScroll(View.FOCUS_RIGHT)
    }

    private fun onContactChipClicked(contact: Contact, view: View) {
        showAvatarBubble(view, contact)
    }

    /**
     * Two-step delete. The first backspace on an empty field highlights the last chip; a backspace
     * while that chip is already selected dispatches RemoveContact. With no chips, only
     * deletePending changes.
     */
    private fun onBackspaceOnEmpty() {
        deletePending = true

        getLastContactChip()?.let { contact ->
            getSearchInput().isCursorVisible = false

            if (contact == selectedContact) {
                newMessageViewModel.dispatch(NewMessageAction.RemoveContact(contact))
            } else {
                selectContact(contact)
            }
        }
    }

    protected fun clearSelection() {
        selectContact(null)
    }

    /**
     * Returns null for a blank query. Otherwise the no-results message embeds the formatted query,
     * and the bold span covers the last (number length + 1) characters. For example, a
     * 30-character message holding a 14-character number is bolded from index 15 to 30. The
     * offsets assume the number ends the message.
     */
    private fun buildUnmatchedNumberText(): Spannable? {
        val font = ResourcesCompat.getFont(requireContext(), ThemeR.font.aileron_bold)
        val typefaceSpan = CustomTypefaceSpan(font)
        return if (getSearchQuery().isNotBlank()) {
            val validPhoneNumberInputDisplay = phoneNumberFormatter.format(getSearchQuery())
            val unmatchedText = formatNoResultsText(validPhoneNumberInputDisplay)
            val spannable = SpannableString(unmatchedText)
            spannable.setSpan(
                typefaceSpan,
                unmatchedText.length - validPhoneNumberInputDisplay.length - 1,
                unmatchedText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable
        } else {
            null
        }
    }

    /**
     * Hides the list before clearing the text, because the resulting afterTextChanged can only
     * make the list visible when the text is non-empty.
     */
    private fun clearSearchInput() {
        newMessageBinding.contactsList.visibility = View.INVISIBLE
        getSearchInput().setText("")
    }

    private fun formatNoResultsText(text: String): String {
        return getString(R.string.search_for_contacts_no_results_text_only, text)
    }

    /**
     * Every event first resets the search field and hides the list, then performs its action.
     * Conversation-opening events end in callbacks.onStartConversation.
     */
    private fun handleEvent(event: NewMessageEvent) {
        clearSearchInput()

        when (event) {
            is NewMessageEvent.ShowMessage -> {
                showDialog(resolveString(event.message))
            }
            is NewMessageEvent.OpenNewConversation -> {
                openConversationWithText()
            }
            is NewMessageEvent.OpenContact -> {
                openConversation(event.contact)
            }
            is NewMessageEvent.OpenAddresses -> {
                openConversationWithAddresses(event.recipientType, event.recipients)
            }
            is NewMessageEvent.ShowConfirm -> {
                // The confirm callback runs only on the positive button; the negative button just
                // closes the dialog.
                dialogHelper
                    .createDialogBuilder()
                    .setTitle(resolveString(event.message))
                    .setPositiveButton(resolveString(event.positiveText)) {
                        event.onConfirm()
                    }
                    .setNegativeButton(resolveString(event.negativeText))
                    .show(parentFragmentManager)
            }
            is NewMessageEvent.NavigateTo -> {
                activity?.let {
                    navigationHelper.navigateTo(
                        it,
                        event.destination,
                        event.data,
                        event.options
                    )
                }
            }
        }
    }

    /**
     * Recolours every chip: the one whose tagged Contact equals the argument gets the primary
     * button colour, all others the normal text colour. Null un-highlights all chips and clears
     * selectedContact. A non-null contact that matches no chip leaves selectedContact as it was.
     */
    private fun selectContact(contact: Contact?) {
        for (i in 0 until newMessageBinding.selectedContactsContainer.childCount) {
            // Every child of the container must be a TextView tagged with a Contact, as
            // addContactChip creates them; any other child would fail these casts.
            val view = newMessageBinding.selectedContactsContainer.getChildAt(i) as TextView
            val c = view.tag as Contact

            if (c == contact) {
                selectedContact = contact
                view.setTextColor(requireContext().getColorFromAttr(ThemeR.attr.colorButtonPrimary))
            } else {
                view.setTextColor(requireContext().getColorFromAttr(ThemeR.attr.colorText))
            }
        }

        if (contact == null) {
            selectedContact = null
        }
    }

    /**
     * Runs once from onActivityCreated. With no arguments bundle nothing happens. A non-empty E164
     * address in the arguments jumps straight into that conversation, forwarding any pre-typed
     * text, attachment and audio from the same bundle. Otherwise an empty conversation is opened.
     */
    private fun handleInitialArguments() {
        val activity = activity ?: return

        arguments?.let { bundle ->
            val address = bundle.getString("conversation.address_E164")

            if (!address.isNullOrEmpty()) {
                // The address is parsed and reformatted to E164, so the same normalized value is
                // used for the intent's names and for the StartConversation action.
                val parsed = phoneNumberHelper.parse(address)
                val validE164 = phoneNumberHelper.formatE164(parsed)

                val messageText =
                    bundle.getString("conversation.text")
                val attachmentPath =
                    bundle.getString("conversation.attachment_path")
                val audioAttachmentPath =
                    bundle.getString("conversation.audio_path")
                val audioDuration =
                    bundle.getLong("conversation.total_duration")

                val intent = conversationIntentProvider.getConversationIntent(
                    context = activity,
                    isGroup = false,
                    groupName = validE164,
                    addressBarName = validE164,
                    contactName = null,
                    contactId = -1,
                    imageId = -1,
                    preTypedText = messageText,
                    preTypedAttachmentPath = attachmentPath,
                    outgoingMessage = false,
                    messageType = 0,
                    autoSendMessageCode = null,
                    openKeyboard = false,
                    openReportSpamDialog = false,
                    permanentConnectedNumber = "",
                    inlineThreadId = 0,
                    audioAttachmentPath = audioAttachmentPath,
                    audioDuration = audioDuration
                )

                callbacks.onStartConversation(intent.extras)

                // Dispatched after the host was told to start the conversation, so the view model
                // also learns which number was chosen.
                newMessageViewModel.dispatch(NewMessageAction.StartConversation(validE164))
            } else {
                // No address given: open an empty conversation
                openConversationWithText()
            }
        }
    }

    /**
     * A short code always qualifies. Otherwise the text must be a valid phone number and, when
     * requireAtLeastOneContact is true, the list must hold at least one non-contact row. By
     * default that requirement follows the contacts permission.
     */
    private fun shouldShowCallOrText(
        searchInputText: String = getSearchQuery(),
        requireAtLeastOneContact: Boolean = hasContactsPermission()
    ): Boolean {
        return shortCodeUtils.isShortCode(searchInputText) ||
            (!requireAtLeastOneContact || hasNonContactItems) &&
            phoneNumberValidator.isValidPhoneNumber(searchInputText)
    }

    private fun showDialog(
        title: String,
        message: String? = null,
        positiveText: String? = null
    ) {
        dialogHelper
            .createDialogBuilder()
            .setTitle(title)
            .setMessage(message)
            .setPositiveText(positiveText)
            .show(parentFragmentManager)
    }

    /**
     * Opens a conversation with one picked contact. The draft text, attachment and audio come from
     * the fragment arguments, as in the other open* methods.
     */
    private fun openConversation(contact: Contact) {
        val ctx = activity ?: return
        val messageText = arguments?.getString("conversation.text")
        val attachmentPath = arguments?.getString("conversation.attachment_path")
        val audioAttachmentPath = arguments?.getString("conversation.audio_path")
        val audioDuration = arguments?.getLong("conversation.total_duration")
        val intent = conversationIntentProvider.getContactConversationIntent(
            ctx,
            contact,
            messageText,
            attachmentPath,
            audioAttachmentPath = audioAttachmentPath,
            audioDuration = audioDuration
        )

        callbacks.onStartConversation(intent.extras)
    }

    /**
     * Does nothing when the fragment has no arguments. openKeyboard is true here because no
     * recipient is set yet and the user will type one.
     */
    private fun openConversationWithText() {
        val ctx = activity ?: return
        arguments?.let { bundle ->
            val messageText = bundle.getString("conversation.text")
            val attachmentPath = arguments?.getString("conversation.attachment_path")
            val audioAttachmentPath = arguments?.getString("conversation.audio_path")
            val audioDuration = arguments?.getLong("conversation.total_duration")

            val intent = conversationIntentProvider.getConversationIntent(
                context = ctx,
                isGroup = false,
                groupName = null,
                addressBarName = null,
                contactName = null,
                contactId = -1,
                imageId = -1,
                preTypedText = messageText,
                preTypedAttachmentPath = attachmentPath,
                outgoingMessage = false,
                messageType = 0,
                autoSendMessageCode = null,
                openKeyboard = true,
                openReportSpamDialog = false,
                permanentConnectedNumber = "",
                inlineThreadId = 0,
                audioAttachmentPath = audioAttachmentPath,
                audioDuration = audioDuration
            )

            callbacks.onStartConversation(intent.extras)
        }
    }

    /**
     * Used for OpenAddresses events, where the view model has already built the recipient list and
     * its conversation type.
     */
    private fun openConversationWithAddresses(
        type: ConversationRecipientType,
        addresses: java.util.ArrayList<Recipient>
    ) {
        val ctx = activity ?: return
        val messageText = arguments?.getString("conversation.text")
        val attachmentPath = arguments?.getString("conversation.attachment_path")
        val audioAttachmentPath = arguments?.getString("conversation.audio_path")
        val audioDuration = arguments?.getLong("conversation.total_duration")

        val intent = conversationIntentProvider.getRecipientsConversationIntent(
            ctx,
            type,
            addresses,
            messageText,
            attachmentPath,
            audioAttachmentPath = audioAttachmentPath,
            audioDuration = audioDuration
        )

        callbacks.onStartConversation(intent.extras)
    }

    /**
     * Starts the list hidden. It becomes visible only through setContactsVisible, and a row tap is
     * forwarded to the view model as SelectContact.
     */
    protected open fun setupContactList() {
        with(newMessageBinding.contactsList) {
            setAdapter(
                ContactRowAdapter(
                    null,
                    null,
                    false,
                    groupUtils,
                    textConverter,
                    phoneNumberFormatter
                )
            )

            visibility = View.INVISIBLE

            setItemClickListener {
                onContactRowClicked(it)
            }

            setLogger(crashlyticsLogger)
            setAddressesAreVisible(true)
        }
    }

    /**
     * True when any row in the list is not a contact. shouldShowCallOrText uses this when it
     * requires a contact-list match.
     */
    val hasNonContactItems: Boolean
        get() = newMessageBinding.contactsList.containsItem {
            !it.isContact
        }

    protected val isSearchEmpty: Boolean
        get() = getSearchQuery().isEmpty()

    /**
     * Unlike shouldShowCallOrText, this ignores the list contents. afterTextChanged uses it, so
     * the unmatched row follows only the format of the query.
     */
    protected val hasValidSearchInput: Boolean
        get() = getSearchQuery().run {
            shortCodeUtils.isShortCode(this) || phoneNumberValidator.isValidPhoneNumber(this)
        }

    /**
     * Only an ACTION_DOWN delete on an empty field takes the chip-delete path and keeps
     * deletePending. Any other key resets it, which stops automatic re-highlighting.
     */
    override fun onSoftKeyboardPressed(event: KeyEvent) {
        when (event.keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                if (event.action == KeyEvent.ACTION_DOWN && getSearchInput().text.isEmpty()) {
                    onBackspaceOnEmpty()
                    return
                }
            }
        }

        deletePending = false
    }

    /**
     * The bubble's tag is set in showAvatarBubble, so it always names the contact whose chip
     * opened it.
     */
    override fun onAvatarBubbleClick(bubble: AvatarBubble) {
        val contact = bubble.tag as Contact
        newMessageViewModel.dispatch(NewMessageAction.RemoveContact(contact))
    }

    override fun onAvatarBubbleDismiss(bubble: AvatarBubble) {
        clearSelection()
        avatarBubbleWindow.dismiss()
    }

    fun onContactRowClicked(contactRowItem: ContactRowItem) {
        newMessageViewModel.dispatch(NewMessageAction.SelectContact(contactRowItem))
    }

    /**
     * Highlights the chip, scrolls the chip row so the chip is on screen, then opens the popup
     * just below it. With a 1080 px screen, x = 1000 and a width of 200, the right edge is 1200,
     * so the row scrolls right by 120. A negative x scrolls left by that amount. The popup uses
     * the coordinates measured before the smooth scroll.
     */
    protected fun showAvatarBubble(view: View, contact: Contact) {
        selectContact(contact)

        val array = IntArray(2)
        view.getLocationOnScreen(array)
        val xLoc = array[0]

        if (xLoc < 0) {
            newMessageBinding.selectedContactsScroll.smoothScrollBy(array[0], 0)
        } else {
            val rightLoc = xLoc + view.measuredWidth
            val diff = rightLoc - screenUtils.getScreenWidth()

            if (diff > 0) {
                val scroll = screenUtils.getScreenWidth() - rightLoc
                newMessageBinding.selectedContactsScroll.smoothScrollBy(-scroll, 0)
            }
        }

        with(avatarBubble) {
            visibility = View.VISIBLE
            text = phoneNumberFormatter.format(contact.phoneNumberE164)
            tag = contact
            setArrowLocation(array[0], view.measuredWidth / 2)
        }

        avatarBubbleWindow.showAtLocation(
            view,
            Gravity.TOP or Gravity.START,
            array[0],
            array[1] + view.height
        )
    }

    /**
     * A hidden row also loses its click listener, so only a visible row can start a conversation
     * through onClick. The text is set only for a non-blank query.
     */
    protected fun updateUnmatchedNumberView(visible: Boolean) {
        newMessageBinding.unmatchedNumberContainer.run {
            // @formatter:off
            if (visible) {
                visibility = View.VISIBLE
                setOnClickListener(this@NewMessageFragment)
            } else {
                visibility = View.GONE
                setOnClickListener(null)
            }
            // @formatter:on

            if (!visible) return

            buildUnmatchedNumberText()?.let {
                if (it.isNotEmpty()) {
                    findViewById<TextView>(R.id.unmatched_number_text)
                        .text = buildUnmatchedNumberText()
                }
            }
        }
    }

    override fun getContactsView(): View {
        return newMessageBinding.contactsList
    }

    /**
     * Without the contacts permission no load is dispatched and the list keeps its last data. The
     * query sends the current search text and whether it is empty.
     */
    open fun requestContacts() {
        if (permissionChecker.isGranted("android.permission-group.CONTACTS")) {
            newMessageViewModel.dispatch(
                NewMessageAction.LoadContacts(
                    ContactSearchParams(
                        ContactSearchType.ALL_ADDRESSABLE_GROUPS_AND_CONTACTS,
                        getSearchQuery(),
                        isSearchEmpty,
                        false,
                        false
                    )
                )
            )
        }
    }

    /**
     * Early return when the list is asked to be visible and already is. Otherwise the list is
     * shown only with the contacts permission and either an explicit request or non-empty search
     * text. In every other case the search field regains focus and a visible cursor.
     */
    protected open fun setContactsVisible(visible: Boolean) {
        if (visible && newMessageBinding.contactsList.visibility == View.VISIBLE) return

        val visibleAndQueryIsEmpty = permissionChecker.isGranted("android.permission-group.CONTACTS") &&
            (visible || getSearchInput().text.toString().isNotEmpty())

        newMessageBinding.contactsList.visibility = if (visibleAndQueryIsEmpty) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        with(getSearchInput()) {
            isCursorVisible = true
            requestFocus()
        }
    }

    override fun getSearchInput(): EditText {
        return newMessageBinding.etSearchContacts
    }

    /**
     * A contact already present (found by its tag) gets no second chip. The stored display name is
     * shown only with the contacts permission and when that name is not itself a phone number;
     * otherwise the formatted E164 number is shown. Adding a chip hides the search cursor.
     */
    @SuppressLint("SetTextI18n")
    protected open fun addContactChip(contact: Contact) {
        if (newMessageBinding.selectedContactsContainer.findViewWithTag<View>(contact) == null) {
            val chip = TextView(context)
            chip.setTextColor(requireContext().getColorFromAttr(ThemeR.attr.colorText))
            chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_size_16sp))

            val displayName = if (permissionChecker.isGranted("android.permission-group.CONTACTS") &&
                !phoneNumberValidator.isValidPhoneNumber(contact.displayName)
            ) {
                contact.displayName
            } else {
                phoneNumberFormatter.format(contact.phoneNumberE164)
            }

            chip.text = "$displayName, "
            chip.tag = contact
            chip.setOnClickListener {
                onContactChipClicked(contact, it)
            }

            newMessageBinding.selectedContactsContainer.addView(chip)

            getSearchInput().isCursorVisible = false
        }
    }

    /**
     * Returns null when there are no chips, because index -1 gives no child.
     */
    private fun getLastContactChip(): Contact? {
        return newMessageBinding.selectedContactsContainer
            .getChildAt(newMessageBinding.selectedContactsContainer.childCount - 1)?.tag as? Contact
    }

    /**
     * Any edit drops the chip highlight. With the permission, the list is shown only for non-empty
     * text, reloaded for the new query and scrolled back to its top.
     */
    override fun afterTextChanged(editable: Editable) {
        clearSelection()

        if (permissionChecker.isGranted("android.permission-group.CONTACTS")) {
            updateFragmentsVisibility()

            requestContacts()

            newMessageBinding.contactsList.scrollToPosition(0)
        }

        updateUnmatchedNumberView(hasValidSearchInput)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    /**
     * The default false shows the list only if the search text is non-empty.
     */
    fun updateFragmentsVisibility(contactsVisible: Boolean = false) {
        setContactsVisible(contactsVisible)
    }

    /**
     * Fails fast, because every conversation-opening path calls callbacks and would otherwise
     * break later.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        callbacks = try {
            activity as OnMessageFragmentCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnMessageFragmentCallbacks")
        }
    }

    /**
     * Returns false so the touch still reaches the field's normal handling (cursor placement,
     * click).
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        when (view?.id) {
            R.id.et_search_contacts -> {
                getSearchInput().requestFocus()
            }
        }
        return false
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.unmatched_number_container -> {
                // Starts a conversation with the raw query text; the view model receives it
                // unformatted.
                newMessageViewModel.dispatch(getSearchQuery().run { NewMessageAction.StartConversation(this) })
            }

            // Tapping the search field shows the list, clears the chip highlight and opens the
            // keyboard with the cursor visible.
            R.id.et_search_contacts -> {
                setContactsVisible(true)
                clearSelection()

                getSearchInput().run {
                    requestFocus()
                    uiHandler.showKeyboard(requireActivity(), this)
                    isCursorVisible = true
                }
            }

            R.id.keyboard_switch -> {
                toggleKeyboardMode()
            }
        }
    }

    /**
     * The flag, the input type and the label change together on each tap. Because onViewCreated
     * sets the flag to true without setting an input type, the first tap sets it to false, applies
     * TYPE_CLASS_NUMBER and shows keyboard_switch_letters.
     */
    private fun toggleKeyboardMode() {
        numericKeyboard = !numericKeyboard
        getSearchInput().setInputType(
            if (numericKeyboard) InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS else InputType.TYPE_CLASS_NUMBER
        )
        newMessageBinding.keyboardSwitch.text =
            if (numericKeyboard) {
                resources.getString(R.string.keyboard_switch_numbers)
            } else {
                resources.getString(R.string.keyboard_switch_letters)
            }
    }

    /**
     * Every editor action only hides the keyboard. Returning true consumes it, so the IME's
     * default action does not run.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        keyboardUtils.hideKeyboard(activity)
        return true
    }

    @SuppressLint("NonConstantResourceId")
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (view.id) {
            R.id.et_search_contacts -> {
                newMessageBinding.keyboardSwitch.isEnabled = hasFocus
            }
        }
    }

    fun hasContactsPermission(): Boolean {
        return permissionChecker.isGranted("android.permission-group.CONTACTS")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every method that touches newMessageBinding depends on this assignment, so none may run
        // before onCreateView.
        newMessageBinding = DataBindingUtil.inflate(inflater, R.layout.new_message_fragment_layout, container, false)
        return newMessageBinding.root
    }

    /**
     * Runs after onViewCreated, so the view model exists when handleInitialArguments dispatches
     * StartConversation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getSearchInput().hint = getString(R.string.name_or_number)
        handleInitialArguments()
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.search_screen_header_text)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the collectors and listeners below, which all use it.
        newMessageViewModel = ViewModelProvider(this, viewModelFactory)[NewMessageViewModel::class.java]

        val edit = getSearchInput()

        with(edit) {
            setOnEditorActionListener(this@NewMessageFragment)
            addTextChangedListener(this@NewMessageFragment)
            setOnTouchListener(this@NewMessageFragment)
            setOnClickListener(this@NewMessageFragment)
            setOnFocusChangeListener(this@NewMessageFragment)

            // Backspace detection for chip deletion works only when the field is a SearchEditText.
            if (this is SearchEditText) {
                setOnSoftKeyboardPressedListener(this@NewMessageFragment)
            }
            requestFocus()
        }

        avatarBubble =
            LayoutInflater.from(activity).inflate(R.layout.new_message_search_avatar_layout, null, false) as AvatarBubble
        avatarBubble.setAvatarBubbleClickListener(this)

        // Focusable and outside-touchable with a transparent background, so a tap outside closes
        // the bubble and it draws only its own layout.
        avatarBubbleWindow = PopupWindow(activity)

        avatarBubbleWindow.run {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.transparent, null)))
            contentView = avatarBubble
        }

        newMessageBinding.keyboardSwitch.setOnClickListener(this)

        numericKeyboard = true

        setupContactList()

        // State is collected in the fragment's lifecycleScope with collectLatest, so only the
        // newest state is applied. Events are observed against the view lifecycle and each one is
        // consumed once.
        lifecycleScope.launch {
            newMessageViewModel.state.collectLatest { state ->
                dispatchState(state)
            }
        }

        newMessageViewModel.events
            .onEach { event ->
                event.consume { notification ->
                    handleEvent(notification)
                }
            }
            .observeInLifecycle(viewLifecycleOwner)

        // Load contacts for the initial query
        requestContacts()
    }
}
