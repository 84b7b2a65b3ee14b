/*
 * Shows a searchable contact list and, when the search text is a dialable number or short code, a
 * call-or-text row for it. Typing in the search field builds a ContactsQuery that is handed to
 * ContactsViewModel. The view model's state flow is rendered into the list, and its one-off
 * commands are routed to navigation, dialog and calling helpers. Clicking the call-or-text row
 * checks for emergency and own numbers before it inserts an unmatched contact and opens a
 * conversation for it. The view model must be obtained in onViewCreated before any search text,
 * state or command arrives, and the keyboard visibility flag survives recreation through the saved
 * instance state.
 */
package com.galvidex.textfree.call.contacts.view

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import com.galvidex.base.mvi.FlowObserver
import com.galvidex.base.permissions.PermissionHelper
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.ui.utils.CustomTypefaceSpan
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.ui.ToastManager
import com.galvidex.common.util.FragmentMarker
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.R
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.model.ContactItem
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import com.galvidex.textfree.call.contacts.viewmodel.ContactsCommand
import com.galvidex.textfree.call.contacts.viewmodel.ContactsIntent
import com.galvidex.textfree.call.contacts.viewmodel.ContactsState
import com.galvidex.textfree.call.contacts.viewmodel.ContactsViewModel
import com.galvidex.textfree.call.keyboard.KeyboardManager
import com.galvidex.textfree.call.keyboard.ObservableView
import com.galvidex.textfree.call.ui.ContactListItemDecoration
import com.galvidex.textfree.call.ui.FontType
import com.galvidex.textfree.call.util.calling.EmergencyCallHandler
import com.galvidex.textfree.call.util.extensions.android.applyFont
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider
import com.galvidex.textfree.call.util.navigation.ConversationStarter
import com.galvidex.utilities.keyboard.KeyboardUtils
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import com.galvidex.utilities.phonenumber.ShortCodeUtils

import adapters.ContactRowAdapter
import contactlist.DragDropCallback
import contactquery.ContactsQuery
import contactquery.ContactsQueryType
import databinding.ContactsFragmentLayoutBinding
import favorites.FavoriteContacts
import keyboardmanager.KeyboardManagerBuilder
import selection.ContactSelectionErrorListener
import strings.resolveString

import io.github.inflationx.calligraphy3.TypefaceUtils

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Subclasses tune this screen by overriding the open flags, the click and unmatched-contact hooks,
 * setupContactsList and isDragEnabled. The fragment is its own editor action, click, favorites and
 * selection error listener.
 */
@FragmentMarker
open class ContactsFragment : SearchablePingerFragment(),
    TextView.OnEditorActionListener,
    View.OnClickListener,
    FavoriteContacts.Listener,
    ContactSelectionErrorListener {

    /**
     * The view binding for this fragment
     */
    protected lateinit var binding: ContactsFragmentLayoutBinding

    /**
     * The main contacts view model
     */
    protected lateinit var contactsViewModel: ContactsViewModel

    @Inject
    lateinit var conversationIntentProvider: ConversationIntentProvider

    @Inject
    lateinit var conversationStarter: ConversationStarter

    @Inject
    lateinit var crashlyticsLogger: CrashlyticsLogger

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var emergencyCallHandler: EmergencyCallHandler

    @Inject
    lateinit var groupUtils: GroupUtils

    @Inject
    lateinit var keyboardUtils: KeyboardUtils

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var permissionChecker: PermissionChecker

    @Inject
    lateinit var permissionHelper: PermissionHelper

    @Inject
    lateinit var phoneNumberFormatter: PhoneNumberFormatter

    @Inject
    lateinit var phoneNumberHelper: PhoneNumberHelper

    @Inject
    lateinit var shortCodeUtils: ShortCodeUtils

    @Inject
    lateinit var textConverter: TextConverter

    @Inject
    lateinit var toastManager: ToastManager

    /**
     * Used in onViewCreated to obtain contactsViewModel, which every later step of the screen
     * relies on.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The manager to handle keyboard show/hide
     */
    protected lateinit var keyboardManager: KeyboardManager

    /**
     * Whether to show the keyboard when focused on the fragment.
     */
    protected var showKeyboard = false

    /**
     * Each of these three flags is passed unchanged into every ContactsQuery built by
     * updateContacts, so a subclass that overrides one changes what the view model is asked to
     * load.
     */
    open val shouldExcludeGroups: Boolean = true

    open val shouldExcludeNonNative: Boolean = false

    @Suppress("MemberVisibilityCanBePrivate")
    open val shouldGroupContactsInList: Boolean = true

    /**
     * Passed to the ContactRowAdapter only once, in setupContactsList; changing it after the list
     * is set up does not reach the existing adapter.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open val showContactListHeadings: Boolean = false

    /**
     * Forwards drag and drop moves of the contact list to the view model
     */
    protected open val dragDropHandler: DragDropCallback.Handler
        get() = DragDropCallback.Handler { fromPosition, toPosition, id ->
            contactsViewModel.onContactMoved(fromPosition, toPosition, id)
        }

    companion object {

        const val KEY_PICK_MODE_FOR_SHARED_NUMBER = "pick_mode_for_shared_number"

        // Key for the saved keyboard visibility state.
        protected const val KEY_KB_VISIBLE = "keyboard_visible"
    }

    /**
     * Constructs and returns an aileron-bolded string representation of the search criteria
     */
    private fun getCallOrTextAileronTypefaceMessage(): Spannable? {
        val boldedFont = FontType.FONT_BOLD
        val boldedTypeFace = TypefaceUtils.load(requireContext().assets, boldedFont.fontPath)
        val boldedSpan = CustomTypefaceSpan(boldedFont.fontPath, boldedTypeFace)
        // A blank search yields null, which updateCallOrTextView treats as no text to set.
        val isSearchCriteriaFilled = getSearchCriteria(false).isNotBlank()

        return if (isSearchCriteriaFilled) {
            val formattedPhoneNumber = phoneNumberFormatter.format(getSearchCriteria(false))
            val callOrTextString = getString(
                R.string.search_for_contacts_no_results,
                formattedPhoneNumber
            )
            SpannableString(callOrTextString).also {
                // The bolded range is the last formattedPhoneNumber.length + 1 characters, which
                // assumes the number ends the message: for a 30-character message and a
                // 14-character number the span covers indices 15 to 30, the number plus the one
                // character before it.
                it.setSpan(
                    boldedSpan,
                    callOrTextString.length - formattedPhoneNumber.length - 1,
                    callOrTextString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            null
        }
    }

    /**
     * Contact search result has at least one contact (not group)
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun getResultHasAtLeastOneNonGroupContact(): Boolean {
        // Scans the items currently held by the list view, so the answer reflects what render last
        // set.
        return binding.contactsList.containsItem { item -> !item.isGroup }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open fun shouldShowCallOrText(
        searchInput: String = getSearchCriteria(false),
        requireAtLeastOneContact: Boolean = false
    ): Boolean {
        // A short code shows the row on its own. Otherwise the input must pass the phone number
        // validator. Only when requireAtLeastOneContact is true must the list also hold a
        // non-group contact; with the default false, a valid number is enough even with no
        // matching contacts.
        return shortCodeUtils.isShortCode(searchInput)
                || ((!requireAtLeastOneContact || getResultHasAtLeastOneNonGroupContact())
                && this.getPhoneNumberValidator().isValid(searchInput))
    }

    /**
     * Updates views to set the visibility,
     * ie binding.unmatchedNumberContainer,
     * and the text within binding.unmatchedNumberContainer
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun updateViews() {
        // Called from render after each new state and from onSearchTextChanged, so the row follows
        // both the typed text and the loaded results.
        updateCallOrTextView(shouldShowCallOrText())
    }

    /**
     * Updates the visibility and current text to show in the call-or-text button
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun updateCallOrTextView(shouldShow: Boolean) {
        with(binding) {
            if (shouldShow) {
                // The click listener is attached only while the row is visible and removed when it
                // is hidden, so onClick receives this container only while a call-or-text option
                // is offered.
                this.unmatchedNumberContainer.visibility = View.VISIBLE
                this.unmatchedNumberContainer.setOnClickListener(this@ContactsFragment)
            } else {
                this.unmatchedNumberContainer.visibility = View.GONE
                this.unmatchedNumberContainer.setOnClickListener(null)
            }

            if (shouldShow) {
                // Text is replaced only when a non-null, non-blank message is built; otherwise the
                // row keeps its previous text.
                getCallOrTextAileronTypefaceMessage()?.let { callOrTextMessage ->
                    if (callOrTextMessage.isNotBlank()) {
                        (this.unmatchedNumberContainer.findViewById(R.id.unmatched_number_text) as TextView)
                            .text = getCallOrTextAileronTypefaceMessage()
                    }
                }
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open fun updateContacts() {
        // Every query asks for all contacts and favorites; only the search text and the three open
        // flags vary.
        val query = ContactsQuery(
            ContactsQueryType.ALL_CONTACTS_AND_FAVORITES,
            getSearchCriteria(),
            shouldExcludeGroups,
            shouldExcludeNonNative,
            shouldGroupContactsInList
        )
        // The same query instance is stored in the view model and also sent with the Refresh
        // intent.
        contactsViewModel.setQuery(query)

        // Kick off refresh action
        contactsViewModel.processIntent(ContactsIntent.Refresh(query))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity()
        // The cast throws if the activity's observable_view is not an ObservableView.
        // keyboardManager stays uninitialized until this runs, which is why setUserVisibleHint
        // checks isInitialized.
        val observableView = requireActivity().findViewById<View>(R.id.observable_view) as ObservableView
        keyboardManager = KeyboardManagerBuilder(activity, observableView).build()

        // Restores the flag written by onSaveInstanceState; on a fresh start showKeyboard keeps
        // its false default.
        if (savedInstanceState != null) {
            showKeyboard = savedInstanceState.getBoolean(KEY_KB_VISIBLE, false)
        }
    }

    override fun onCallClicked(address: String, userName: String?) {
        // Call and message clicks from the favorites listener are turned into intents for the view
        // model, whose responses come back through handleCommand.
        contactsViewModel.processIntent(ContactsIntent.Call(address, userName))
    }

    override fun onClick(view: View) {
        val id: Int = view.id

        // Only the call-or-text container is handled; clicks from any other view are ignored.
        if (id == R.id.unmatched_number_container) {
            onUnmatchedContactClicked()
        }
    }

    /**
     * Handles a click on an item of the contact list.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun onItemClicked(contactRowItem: ContactRowItem) {
        // Only ContactItem rows open contact details; other ContactRowItem kinds are ignored. The
        // second argument to getContactDetailsIntent is always null here.
        if (contactRowItem is ContactItem) {
            startActivity(
                navigationHelper.getContactDetailsIntent(
                    contactRowItem.contactId,
                    null,
                    contactRowItem.address,
                    contactRowItem.domainUrl
                )
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.contacts_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be set for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        // Inflated without attaching to container, because the fragment manager adds the returned
        // root itself. binding is lateinit, so anything reading it before this runs throws.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.contacts_fragment_layout, container, false
        )

        return binding.root
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Any editor action, whatever its actionId, only hides the keyboard and is reported as
        // consumed.
        keyboardUtils.hideKeyboard(lifecycleActivity)
        return true
    }

    override fun onErrorSelectingContact(error: String) {
        toastManager.showToast(error)
    }

    override fun onMessageClicked(address: String) {
        contactsViewModel.processIntent(ContactsIntent.Message(address))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val activity = lifecycleActivity

        // Acts only for the add-contact item and only while the fragment has an activity; the
        // returned result always comes from super, even for the handled item.
        if (item.itemId == R.id.menu_item_add_new_contact && activity != null) {
            val criteria = searchField.text.toString()

            var formattedPhone: String? = null
            // The search text is formatted only if it validates as a phone number; otherwise
            // formattedPhone stays null and only the raw criteria is passed to
            // createAddContactIntent.
            if (this.getPhoneNumberValidator().isValid(criteria)) {
                formattedPhone = phoneNumberFormatter.format(criteria)
            }

            val intent = nabHelper.createAddContactIntent(formattedPhone, criteria)

            // If the contacts permission can no longer be requested, a dialog explains the denial;
            // otherwise the add-contact intent is passed on to the permission request.
            if (permissionChecker.isPermanentlyDenied(android.Manifest.permission_group.CONTACTS)) {
                val message = getString(
                    R.string.contacts_permission_denied_while_adding_contact_dialog_message,
                    getString(R.string.app_name)
                )
                permissionHelper.showPermissionDeniedDialog(activity, message)
            } else {
                requestContactsPermission(intent, formattedPhone, criteria)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on every resume, so changes made while another screen was in front
        // appear without new typing.
        updateContacts()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the last flag value, which setUserVisibleHint refreshes from the keyboard manager
        // only when the fragment becomes hidden.
        outState.putBoolean(KEY_KB_VISIBLE, showKeyboard)
    }

    /**
     * Handles text-change within the SearchBox, updating the contacts and updating the call-or-text
     * view depending on the entered search criteria.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun onSearchTextChanged(editable: Editable?) {
        // Runs after every edit, including the clear button's setText(""), so the query, drag
        // state, clear button and call-or-text row all follow the current text.
        updateContacts()
        binding.contactsList.setDragEnabled(isDragEnabled())

        // INVISIBLE rather than GONE keeps the button's space in the layout while the search is
        // blank.
        binding.clearSearchButton.visibility =
            if (getSearchCriteria(false).isBlank()) View.INVISIBLE else View.VISIBLE

        // Scoped to the view lifecycle, so the update is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            updateViews()
        }
    }

    /**
     * handles a click on the call-/text- container
     */
    open protected fun onUnmatchedContactClicked() {
        val criteria = getSearchCriteria(false)

        // Order matters: an emergency number is handed off first and never reaches the own-number
        // check or the insert. The user's own number gets an explanatory dialog instead of a
        // conversation.
        if (this.getPhoneNumberValidator().isEmergencyNumber(criteria)) {
            onUnmatchedEmergencyNumberClicked(criteria)
        } else if (phoneNumberHelper.isOwnNumber(criteria)) {
            val dialog = dialogHelper.createDialogBuilder()
                .message(
                    getString(
                        R.string.cannot_text_yourself,
                        getString(R.string.app_name)
                    )
                )

            dialog.show(requireActivity().supportFragmentManager)
        } else {
            // The address is built from the normalized text. The view model then inserts it and
            // calls back with the resulting Contact.
            val address = phoneNumberHelper.normalize(criteria).let { validNumber ->
                phoneNumberHelper.formatAddress(validNumber)
            }

            contactsViewModel.insertUnmatchedContact(address) { unmatchedContact ->
                onUnmatchedContactInserted(unmatchedContact)
            }
        }
    }

    protected open fun onUnmatchedContactInserted(unmatchedContact: Contact) {
        runSafely {
            // Nothing happens if the fragment has no activity by the time the insert finishes.
            lifecycleActivity?.let { activity ->
                val conversationIntent = conversationIntentProvider.getConversationIntent(
                    activity,
                    unmatchedContact
                )

                // Copies the attachment path and text from the hosting activity's own intent; when
                // either extra is absent, getStringExtra returns null and a null extra is put.
                conversationIntent.apply {
                    putExtra(
                        "conversation.attachment_path",
                        activity.intent.getStringExtra("conversation.attachment_path")
                    )
                    putExtra(
                        "conversation.text",
                        activity.intent.getStringExtra("conversation.text")
                    )
                }
                startActivity(conversationIntent)
                // The hosting activity is finished after the conversation starts, so going back
                // from the conversation does not return to it.
                activity.finish()
            }
        }
    }

    open protected fun onUnmatchedEmergencyNumberClicked(criteria: String) {
        navigationHelper.handleEmergencyNumber(criteria, requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Obtained before setupContactsList, the state collection and the text watcher, all of
        // which reach contactsViewModel; since it is lateinit, reading it earlier would throw.
        contactsViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ContactsViewModel::class.java)
        setupContactsList()

        // collectLatest prefers the newest state over one still being handled, and the collection
        // stops with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            contactsViewModel.state
                .collectLatest { render(it) }
        }

        // Each command event is unwrapped through consume before handleCommand sees it. onEach
        // only defines the work, which runs once FlowObserver collects the flow.
        val commands = contactsViewModel.commands
            .onEach { commandEvent ->
                commandEvent.consume { command ->
                    handleCommand(command)
                }
            }
        // Collects the commands while the view lifecycle is active
        FlowObserver(viewLifecycleOwner, commands) {}

        searchField.setOnEditorActionListener(this)
        // Only afterTextChanged is used; the other two callbacks are required by TextWatcher and
        // do nothing.
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                onSearchTextChanged(editable)
            }
        })

        (binding.unmatchedNumberContainer.findViewById(R.id.unmatched_number_text) as TextView)
            .apply {
                applyFont(FontType.FONT_LIGHT)
            }

        binding.appBarLayout.elevation = 0f

        // Clearing the field fires afterTextChanged, which reloads contacts and hides this button.
        binding.clearSearchButton.setOnClickListener {
            searchField.setText("")
        }

        // Launched in the fragment's lifecycleScope rather than the view's, so loading is not
        // cancelled when only the view is destroyed.
        lifecycleScope.launch {
            contactsViewModel.load()
        }
    }

    /**
     * Sets up this fragment's contact list view
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun setupContactsList() {
        with(binding.contactsList) {
            // The adapter gets null as its first argument and receives dragDropHandler, whose
            // lambda reads contactsViewModel only when a move happens.
            setAdapter(
                ContactRowAdapter(
                    null,
                    dragDropHandler,
                    showContactListHeadings,
                    groupUtils,
                    textConverter,
                    phoneNumberFormatter
                )
            )
            setItemClickListener { contactListItem ->
                onItemClicked(contactListItem)
            }
            // The fragment itself receives favorite call and message clicks and contact selection
            // errors.
            setFavoriteContactListener(this@ContactsFragment)
            setItemDecoration(ContactListItemDecoration(context))
            setLogger(crashlyticsLogger)
            setContactSelectionErrorListener(this@ContactsFragment)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // When the fragment is shown, the keyboard reopens only if the flag says it was visible
        // when the fragment was last hidden or saved.
        if (isVisibleToUser) {
            if (showKeyboard) {
                searchField.requestFocus()
                uiHandler.showKeyboard(lifecycleActivity, searchField)
            }
        } else {
            // Save keyboard state if this fragment is not visible to user
            if (::keyboardManager.isInitialized) {
                // The isInitialized guard is needed because this hint can arrive before
                // onActivityCreated builds the keyboard manager; in that case the flag keeps its
                // current value.
                showKeyboard = keyboardManager.isKeyboardVisible()
            }
        }
    }

    internal fun handleCommand(state: ContactsCommand) {
        // Each command type maps to one helper. Navigate and StartConversation are dropped when
        // the fragment has no activity, while EmergencyCall passes lifecycleActivity as it is.
        when (state) {
            is ContactsCommand.EmergencyCall -> {
                emergencyCallHandler.handleEmergencyCall(lifecycleActivity, state.phoneNumber)
            }
            is ContactsCommand.Dialog -> {
                // Only the message is set; the title and button text keep their null defaults.
                showDialog(resolveString(state.message))
            }
            is ContactsCommand.Navigate -> {
                lifecycleActivity?.let {
                    navigationHelper.navigate(
                        it,
                        state.navigationTarget,
                        state.requestCode
                    )
                }
            }
            is ContactsCommand.StartConversation -> lifecycleActivity?.let {
                conversationStarter.startConversation(
                    it,
                    state.contact
                )
            }
        }
    }

    /**
     * Shown on parentFragmentManager, unlike the own-number dialog, which uses the activity's
     * supportFragmentManager.
     */
    private fun showDialog(message: String, title: String? = null, buttonText: String? = null) {
        dialogHelper.createDialogBuilder()
            .message(message)
            .title(title)
            .positiveButton(buttonText)
            .show(parentFragmentManager)
    }

    /**
     * Shows the contacts of the [state]; while searching, items excluded from search are hidden
     */
    internal fun render(state: ContactsState) {
        with(binding) {
            // When the criteria is blank every item is kept; once text is entered, items flagged
            // isExcludedFromSearch are dropped. For example, with three items of which one is
            // excluded, a blank search shows three and any non-blank search shows two.
            contactsList.setData(
                getSearchCriteria(),
                state.contacts.filter { item ->
                    getSearchCriteria(true).isBlank() || !item.isExcludedFromSearch
                }
            )
        }
        // Runs after setData so that getResultHasAtLeastOneNonGroupContact sees the new items.
        updateViews()
    }

    /**
     * Return true if drag and drop feature is allowed
     */
    protected open fun isDragEnabled(): Boolean {
        // Drag is allowed only with an empty search, when render keeps every item.
        // onSearchTextChanged reapplies this rule on every edit.
        return getSearchCriteria(false).isBlank()
    }

    /**
     * Both accessors return views from binding and so are valid only after onCreateView.
     */
    override fun getResultsField(): View {
        return binding.contactsList
    }

    override fun getSearchField(): EditText {
        return binding.etSearchContacts
    }
}
