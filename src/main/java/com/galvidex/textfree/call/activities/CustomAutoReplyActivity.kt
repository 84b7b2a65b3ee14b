/*
 * Hosts a CustomReplyFragment for editing one auto reply and connects it to the toolbar save
 * action, request results and the AutoReplyViewModel. onCreate reads the intent extras, swaps the
 * fragment from the provider into its container and observes view model commands. Each command
 * becomes a finish, an alert, a network dialog or a change to the loading state. Results of
 * requests 2186 and 2214 arrive through onSuccessMessage and onErrorMessage once initListeners has
 * registered for them. The save menu item is shared state: the fragment enables it through
 * onValidityChanged, and onBackPressed reads it to decide whether to ask before leaving.
 */
package com.galvidex.textfree.call.activities

import alerts.NetworkErrorDialog
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import autoreply.AutoReplyCommand
import com.galvidex.base.media.helpers.ImageHelper
import com.galvidex.base.ui.dialog.DialogBuilder
import com.galvidex.common.app.startup.Injectable
import com.galvidex.common.app.startup.InjectionHandler
import com.galvidex.common.messaging.MessageUtils as MessageErrorHelper
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.fragments.CustomReplyFragment
import com.galvidex.textfree.call.fragments.viewmodels.AutoReplyViewModel
import com.galvidex.textfree.call.net.requests.messages.BaseUploadRequest
import javax.inject.Inject
import providers.CustomReplyFragmentProvider
import res.R
import yf.TextResolver

/**
 * Activity that handles setting a custom auto reply
 */
class CustomAutoReplyActivity : TFActivity(), CustomReplyFragment.CustomReplyFragmentCallbacks,
    Injectable {

    /**
     * Supplies the [CustomReplyFragment] hosted by this screen
     */
    @Inject
    lateinit var customReplyFragmentProvider: CustomReplyFragmentProvider

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * Created from the provider in onCreate; every fragment call in this class assumes onCreate
     * has run, since reading the lateinit before then throws.
     */
    private lateinit var replyFragment: CustomReplyFragment
    private lateinit var autoReplyViewModel: AutoReplyViewModel
    /**
     * Id of the reply to edit, from the custom_reply_id extra; it stays null when the extra is
     * absent and is handed to loadReply as is.
     */
    private var customReplyId: String? = null
    /**
     * Set from the is_text_auto_reply extra and reported by isCallMode; it stays false when the
     * extra is missing.
     */
    private var isTextAutoReply = false
    /**
     * Position passed to save, from the position extra; -1 when the caller gives none.
     */
    private var position = -1
    /**
     * Captured when the menu is inflated, so it is null until then and the ?. calls below do
     * nothing before that point.
     */
    private var saveMenuItem: MenuItem? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is built by the base activity's factory and scoped to this activity, so
        // it outlives configuration changes.
        autoReplyViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            ).get(AutoReplyViewModel::class.java)

        setContentView(R.layout.custom_reply_activity)
        // Extras are read before the fragment is created, so customReplyId and position are
        // already set when the fragment is first asked to load or save.
        readIntentExtras(intent)
        replyFragment = customReplyFragmentProvider.get()

        supportFragmentManager.let {
            with(it.beginTransaction()) {
                // replace rather than add, so the container ends up holding only this fragment
                // even if one was already there.
                replace(R.id.custom_reply_fragment, replyFragment)
                commit()
            }
        }
        autoReplyViewModel.commands().observe(this) { event ->
            event.consume { command ->
                handleCommand(command)
            }
        }
    }

    private fun handleCommand(command: AutoReplyCommand) {
        when (command) {
            is AutoReplyCommand.Finish -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is AutoReplyCommand.ShowError -> {
                dialogHelper.createDialog(
                    DialogBuilder.DialogType.ALERT
                ).setMessage(TextResolver.resolve(this, command.message))
                    .show(supportFragmentManager)
            }
            is AutoReplyCommand.ShowNetworkError -> {
                // Loading is hidden first so the spinner does not remain behind the dialog; if a
                // dialog tagged NO_INTERNET_DIALOG is already attached, nothing new is shown, so
                // repeated failures yield a single dialog.
                setLoadingDialogVisible(false)
                if (isNetworkAlertDialogVisible()) {
                    return
                }
                val dialog = NetworkErrorDialog.newInstance(command.alertType, 0)
                dialogHelper.showDialog(
                    dialog,
                    supportFragmentManager,
                    NO_INTERNET_DIALOG
                )
            }
            is AutoReplyCommand.SetLoading -> {
                setLoadingDialogVisible(command.isVisible, command.isCancelable)
            }
        }
    }

    private fun isNetworkAlertDialogVisible() =
        supportFragmentManager.findFragmentByTag(NO_INTERNET_DIALOG) != null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_custom_reply, menu)
        // Assumes the save action is the first item of menu_custom_reply.
        saveMenuItem = menu.getItem(0)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                replyFragment.save(position)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun readIntentExtras(intent: Intent) {
        if (intent.hasExtra("custom_reply_id")) {
            customReplyId = intent.getStringExtra("custom_reply_id")
        }

        if (intent.hasExtra("is_text_auto_reply")) {
            isTextAutoReply = intent.getBooleanExtra("is_text_auto_reply", false)
        }

        // Read unconditionally: with no position extra the default -1 is stored.
        position = intent.getIntExtra("position", -1)
    }

    override fun onReady() {
        // Relies on onCreate having created replyFragment and read customReplyId; reaching this
        // earlier would throw on the uninitialized lateinit.
        replyFragment.loadReply(customReplyId)
    }

    override fun initListeners() {
        super.initListeners()

        // Registers this activity for both request codes handled in onSuccessMessage and
        // onErrorMessage below.
        RequestService.getInstance()
            .addListener(2186, this)
        RequestService.getInstance()
            .addListener(2214, this)
    }

    override fun inject(handler: InjectionHandler) {
        handler.inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also passed to the fragment unchanged, after the base handling.
        replyFragment.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onErrorMessage(message: Message): Boolean {
        return when (message.what) {
            // Both request codes share the same save failure text and are reported handled by
            // returning true.
            2186, 2214 -> {
                showErrorMessage(getString(R.string.failed_save_reply), message)
                true
            }
            else -> {
                super.onErrorMessage(message)
            }
        }
    }

    private fun showErrorMessage(errorMessage: String, originalMessage: Message) {
        // Works on a copy obtained from the original message; an IO error only hides the loading
        // dialog, while any other error also shows an alert with the given text.
        val message = Message.obtain(originalMessage)
        runSafely {
            setLoadingDialogVisible(false)

            if (!MessageErrorHelper.isIOError(message)) {
                dialogHelper.createDialog(
                    DialogBuilder.DialogType.ALERT
                ).setMessage(errorMessage)
                    .show(supportFragmentManager)

            }
        }
    }

    public override fun onSuccessMessage(message: Message): Boolean {
        var result = true
        when (message.what) {
            // A 2186 success hides the loading dialog and closes the screen with RESULT_OK.
            2186 -> runSafely {
                runSafely {
                    setLoadingDialogVisible(false)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            2214 -> {
                val media = message.obj
                // Only a BaseUploadRequest.Response is acted on; another obj type, an empty id or
                // the id "0" attaches nothing, yet the message still counts as handled.
                if (media is BaseUploadRequest.Response) {
                    val mediaId = media.mediaId.toString()
                    if (mediaId.isNotEmpty() && "0" != mediaId) {
                        // Attach the uploaded media to the reply
                        runSafely {
                            replyFragment.attachMedia(mediaId)
                        }
                    }
                }
            }
            else -> {
                result = super.onSuccessMessage(message)
            }
        }
        return result
    }

    override fun isCallMode(): Boolean {
        return isTextAutoReply
    }

    override fun setLoadingVisible(isVisible: Boolean, isCancelable: Boolean) {
        setLoadingDialogVisible(isVisible, isCancelable)
    }

    override fun showTitle(title: Int) {
        supportActionBar?.setTitle(title)
    }

    override fun onValidityChanged(isValid: Boolean) {
        // This state also drives onBackPressed: while save is enabled, leaving shows the save
        // prompt.
        saveMenuItem?.isEnabled = isValid
    }

    override fun onDialogButtonClick(buttonType: Int, dialog: DialogFragment) {
        // Only the save prompt is handled here; the positive button saves, and any other button
        // leaves through the base back handling, which skips this class's override so the prompt
        // is not shown again.
        if (SAVE_REPLY_DIALOG == dialog.tag) {
            if (DialogInterface.BUTTON_POSITIVE == buttonType) {
                replyFragment.save(position)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // The prompt appears only while save is enabled; if the menu was never created,
        // saveMenuItem is null and back leaves at once.
        if (saveMenuItem != null && saveMenuItem?.isEnabled == true) {
            val title = dialogHelper.newDialog()
            val titleText = R.string.save_auto_reply_message
            val saveMessage = title.setMessageRes(titleText).setTitleRes(R.string.save_auto_reply_title)

            val saveText = R.string.capitalized_save
            val saveMessagePositiveText = saveMessage.setPositiveButton(saveText)

            val discardText = R.string.capitalize_discard
            val saveMessageNegativeText: DialogBuilder =
                saveMessagePositiveText.setNegativeButton(discardText)

            saveMessageNegativeText.setTag(SAVE_REPLY_DIALOG)
                .show(supportFragmentManager)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Tags used to find these dialogs again in the fragment manager and in
         * onDialogButtonClick.
         */
        private const val NO_INTERNET_DIALOG = "no_internet"
        private const val SAVE_REPLY_DIALOG = "save_reply_dialog"
    }
}
