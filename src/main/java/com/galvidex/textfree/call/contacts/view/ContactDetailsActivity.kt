/*
 * Shows one stored contact, found by the address carried in the launch intent, and turns button
 * clicks into view model calls. Each state the view model emits is drawn by render: name, number,
 * and the favourite and block labels. Its one-shot commands go to handleEvent. Every button reads
 * the current state at click time, so the activity keeps no copy of the contact.
 */
package com.galvidex.textfree.call.contacts.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import com.galvidex.base.mvi.FlowObserver
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsEvent
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsIntent
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsState
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsViewModel
import com.galvidex.textfree.call.util.navigation.ConversationStarter
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import javax.inject.Inject
import timber.log.Timber

/**
 * A contact's details, opened from the contacts list: its name and number; it texts or calls the contact, marks it a
 * favourite and blocks it, or undoes that.
 */
class ContactDetailsActivity : TFActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var conversationStarter: ConversationStarter

    @Inject
    lateinit var phoneNumberFormatter: PhoneNumberFormatter

    /**
     * This is created lazily on first use through viewModelFactory, so field injection must have
     * run by then.
     */
    private val viewModel: ContactDetailsViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_details)
        FlowObserver(this, viewModel.state) { render(it) }
        FlowObserver(this, viewModel.commands) { event -> event.consume { handleEvent(it) } }
        // A missing address extra becomes an empty string. Until the view model has read the
        // contact, the state keeps its empty initial values.
        viewModel.load(intent.getStringExtra(KEY_ADDRESS).orEmpty())
        findViewById<Button>(R.id.contact_details_message).setOnClickListener {
            // The Contact is built from the state at click time. Before the contact is read, its
            // name and address are both empty.
            viewModel.dispatch(ContactDetailsIntent.MessagingContactDetailsIntent(contact()))
        }
        findViewById<Button>(R.id.contact_details_call).setOnClickListener {
            // The state's address goes into the Contact and is also passed as the number to call.
            viewModel.dispatch(ContactDetailsIntent.CallContactDetailsIntent(contact(), viewModel.state.value.address))
        }
        findViewById<Button>(R.id.contact_details_favorite).setOnClickListener {
            // This asks for the opposite of what is shown. The label flips only once the view
            // model reads the contact again and emits new state.
            viewModel.setFavorite(!viewModel.state.value.isFavorite)
        }
        findViewById<Button>(R.id.contact_details_block).setOnClickListener {
            viewModel.setBlocked(!viewModel.state.value.isBlocked)
        }
    }

    /**
     * An empty name falls back to the raw, unformatted address. For example, name "" and address
     * "+15551234567" give Contact("+15551234567", "+15551234567").
     */
    private fun contact(): Contact = viewModel.state.value.let { Contact(it.address, it.name.ifEmpty { it.address }) }

    private fun render(state: ContactDetailsState) {
        // Both text lines use the formatted number, so an unnamed contact shows its number twice.
        findViewById<TextView>(R.id.contact_details_name).text = state.name.ifEmpty { phoneNumberFormatter.format(state.address) }
        findViewById<TextView>(R.id.contact_details_number).text = phoneNumberFormatter.format(state.address)
        // Each label names the action a click will take: a favourite shows the unfavourite text,
        // and a blocked contact shows the unblock text.
        findViewById<Button>(R.id.contact_details_favorite).setText(if (state.isFavorite) R.string.unfavorite else R.string.favorite)
        findViewById<Button>(R.id.contact_details_block).setText(if (state.isBlocked) R.string.unblock else R.string.block)
    }

    /**
     * ContactLoaded opens the conversation. The three dialog events each show only their message
     * text, and ShowSubscription and StartCall are only logged.
     */
    private fun handleEvent(event: ContactDetailsEvent) {
        when (event) {
            is ContactDetailsEvent.ContactLoaded -> conversationStarter.startConversation(this, event.contact)
            is ContactDetailsEvent.ShowError -> showDialog(event.message.getText(this))
            is ContactDetailsEvent.ShowMessage -> showDialog(event.message.getText(this))
            is ContactDetailsEvent.ShowSubscribeDialog -> showDialog(event.subscribeMessage.getText(this))
            is ContactDetailsEvent.ShowSubscription -> Timber.i("Subscription %s: no subscription screen", event.product)
            is ContactDetailsEvent.StartCall -> Timber.i("Call %s: no call screen", event.phoneNumberE164)
        }
    }

    private fun showDialog(message: String) {
        dialogHelper.createDialogBuilder().message(message).show(supportFragmentManager)
    }

    companion object {
        /**
         * Paired with setClassName, so the intent names its target by package and class without
         * needing a Context.
         */
        private const val APP_PACKAGE = "com.galvidex.textfree.call"
        /**
         * createIntent writes this extra and onCreate reads it, so both sides must use the same
         * key.
         */
        private const val KEY_ADDRESS = "address"

        /** The details of the contact stored for [address] (read by its address, whatever its id and name). */
        fun createIntent(address: String): Intent =
            Intent().setClassName(APP_PACKAGE, ContactDetailsActivity::class.java.name).putExtra(KEY_ADDRESS, address)
    }
}
