/*
 * Shows one brand thread from the local BSM database and turns phone numbers in it into tappable
 * links. onCreate gets the view model from the activity's scope and collects its commands while
 * the screen is started. It composes a header over a scrolling list that is loaded once on the IO
 * dispatcher. A tapped number opens a call-or-text choice, which is dispatched to the view model
 * as an intent. The view model answers through commands, and handleEffect turns each effect into a
 * dialog, a screen or the paywall.
 */
package com.galvidex.textfree.call.activities

import android.os.Bundle
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bsmconversation.BSMConversationEffect
import bsmconversation.BSMConversationIntent
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.base.ui.theme.appFontFamily
import com.galvidex.base.viewmodel.ScopedViewModelFactoryProvider
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.bsms.db.entities.BSMMessageEntity
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel
import com.galvidex.textfree.call.util.SubscriptionProductNavigator
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import toothpick.Toothpick

/**
 * A brand's thread: the brand's name ("key_title") over the messages of its thread ("key_thread_id")
 * in the BSM database, oldest first, each shown by its text (else its inbox preview text). A phone
 * number in a message is a link: tapped, it offers to call or to text the number, which
 * [BSMConversationViewModel] checks and answers with an effect.
 */
class BSMConversation : TFActivity() {

    @Inject
    lateinit var bsmRoomDatabase: BSMRoomDatabase

    @Inject
    lateinit var subscriptionProductNavigator: SubscriptionProductNavigator

    @Inject
    lateinit var conversationIntentProvider: ConversationIntentProvider

    /**
     * Set first thing in onCreate; the collector, the link dialog and handleEffect all use it
     * after that.
     */
    private lateinit var viewModel: BSMConversationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same view model after a rotation; the factory builds it
        // from the scope chain opened from the application down to this activity.
        viewModel = ViewModelProvider(
            this,
            ScopedViewModelFactoryProvider.createFactory(Toothpick.openScopes(application, this))
        )[BSMConversationViewModel::class.java]
        lifecycleScope.launch {
            // handleEffect runs only while the screen is at least started; collection stops on
            // stop and restarts on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.commands.collect { command -> command.consume(::handleEffect) }
            }
        }
        // A missing title shows an empty header rather than failing.
        val title = intent.getStringExtra(KEY_TITLE).orEmpty()
        val threadId = intent.getStringExtra(KEY_THREAD_ID)
        setContent {
            // Keyed on threadId and loaded once. With no thread id the list stays empty, and
            // messages added later appear only when this restarts. The query runs on
            // Dispatchers.IO, off the main thread, where Room refuses queries by default.
            val messages by produceState(initialValue = emptyList<BSMMessageEntity>(), threadId) {
                if (threadId != null) {
                    value = withContext(Dispatchers.IO) {
                        bsmRoomDatabase.bsmMessageDao().getMessagesOfBrand(threadId)
                    }
                }
            }
            Column(modifier = Modifier.fillMaxSize()) {
                Text(
                    text = title,
                    modifier = Modifier.padding(16.dp),
                    style = TextStyle(fontFamily = appFontFamily, fontWeight = FontWeight.W600, fontSize = 18.sp),
                )
                Divider(color = AppTheme.colorScheme.dividerColor)
                Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    // An empty-string message shows as empty; only a null message falls back to
                    // the preview text, and a null preview falls back to empty.
                    messages.forEach { message ->
                        val text = withPhoneLinks(message.message ?: message.inboxPreviewText.orEmpty())
                        // A tap looks for the phone annotation at the tapped character; a tap
                        // outside any link finds none and does nothing.
                        ClickableText(
                            text = text,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                            style = TextStyle(fontFamily = appFontFamily, fontSize = 14.sp),
                            onClick = { offset ->
                                text.getStringAnnotations(PHONE_LINK, offset, offset).firstOrNull()?.let { onPhoneLinkClicked(it.item) }
                            },
                        )
                    }
                }
            }
        }
    }

    /** The text with its phone numbers as links (Linkify's "tel:" URLs), underlined. */
    private fun withPhoneLinks(text: String): AnnotatedString {
        val spannable = SpannableString(text)
        // Linkify adds one URLSpan per number it finds; text with no number gets no spans and
        // stays plain.
        Linkify.addLinks(spannable, Linkify.PHONE_NUMBERS)
        return buildAnnotatedString {
            // The same text is appended unchanged, so span offsets from the SpannableString index
            // it directly: a number over characters 5 to 13 is annotated and underlined over 5 to
            // 13.
            append(text)
            spannable.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                // The click handler searches for this tag; the annotation's item is the span's
                // URL.
                addStringAnnotation(PHONE_LINK, span.url, start, end)
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            }
        }
    }

    /** Offers to call or to text the number of the tapped link. */
    private fun onPhoneLinkClicked(url: String) {
        // Item 0 is call and item 1 is text, matching the which check; the full link URL is sent,
        // not just its digits.
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.bsm_link_call), getString(R.string.bsm_link_text))) { _, which ->
                viewModel.dispatch(
                    if (which == 0) BSMConversationIntent.CallIntent(url) else BSMConversationIntent.MessageIntent(url)
                )
            }
            .show()
    }

    private fun handleEffect(effect: BSMConversationEffect) {
        // ShowDialog's negative button has no listener, so it only closes the dialog, and
        // onPositive runs only on the positive button. ShowPaywall opens the subscription screen
        // as not coming from a deep link.
        when (effect) {
            // The call screen is not in the build yet.
            is BSMConversationEffect.DialNumber -> Timber.i("Call %s: no call screen", effect.phoneNumberE164)
            is BSMConversationEffect.ShowContact -> startActivity(conversationIntentProvider.getConversationIntent(this, effect.contact))
            is BSMConversationEffect.ShowCallingMessage -> showMessage(effect.message.getText(this))
            is BSMConversationEffect.ShowErrorMessage -> showMessage(effect.message.getText(this))
            is BSMConversationEffect.ShowDialog -> AlertDialog.Builder(this)
                .setMessage(effect.message.getText(this))
                .setPositiveButton(effect.positiveButtonText.getText(this)) { _, _ -> effect.onPositive() }
                .setNegativeButton(effect.negativeButtonText.getText(this), null)
                .show()
            is BSMConversationEffect.ShowPaywall ->
                subscriptionProductNavigator.navigateToSubscription(this, effect.product, fromDeepLink = false)
        }
    }

    private fun showMessage(message: String) {
        // Has one OK button that only dismisses; the calling and error messages both use it.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show()
    }

    companion object {
        /**
         * Extras the starting intent carries: the brand's name and its thread id, both read as
         * strings.
         */
        const val KEY_TITLE = "key_title"
        const val KEY_THREAD_ID = "key_thread_id"
        private const val PHONE_LINK = "phone_link"
    }
}
