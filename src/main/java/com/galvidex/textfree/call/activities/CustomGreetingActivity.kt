/*
 * Hosts the CustomGreetingFragment declared in its layout and routes toolbar save, request results
 * and back navigation to it. onCreate reads the greeting id and position from the intent, notes
 * whether music is playing, and asks the fragment to load the greeting. Music that was playing at
 * creation is paused in onStart and resumed in onStop, so it stays paused while the screen is
 * visible. Requests 2189 and 2190 are registered in initListeners: either one succeeding finishes
 * with RESULT_OK, and a failure re-enables save and may show an alert. Back asks to save whenever
 * the fragment has changes or save is enabled.
 */
package com.galvidex.textfree.call.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.app.startup.Injectable
import com.galvidex.common.app.startup.InjectionHandler
import com.galvidex.common.messaging.MessageUtils as MessageErrorHelper
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.fragments.CustomGreetingFragment
import com.galvidex.textfree.call.util.file.AudioFileHandler
import com.galvidex.textfree.call.util.helpers.NativePlayerHelper
import com.galvidex.utilities.file.FileHandler
import javax.inject.Inject
import res.R

/**
 * Handles adding a greeting
 */
class CustomGreetingActivity : TFActivity(), CustomGreetingFragment.CustomGreetingFragmentCallbacks,
    Injectable {

    @Inject
    lateinit var nativePlayerHelper: NativePlayerHelper
    @Inject
    lateinit var audioFileHandler: AudioFileHandler
    @Inject
    lateinit var fileHandler: FileHandler

    private var audioManager: AudioManager? = null
    /**
     * Sampled once in onCreate, so music started after that is neither paused nor resumed by this
     * screen.
     */
    private var wasMusicActive = false
    private var greetingId: String? = null
    private var saveMenuItem: MenuItem? = null
    /**
     * Null when the layout's fragment is not a CustomGreetingFragment; every ?. call on it then
     * does nothing.
     */
    private var greetingFragment: CustomGreetingFragment? = null
    /**
     * Replaced in onCreate by the custom_greeting_position extra, or by -1 when that extra is
     * absent.
     */
    private var position = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_greeting_activity)
        readIntentExtras(intent)
        // The audio service is taken from the application instance rather than from this activity.
        val application = PingerApplication.getInstance()
        audioManager =
            application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        wasMusicActive = audioManager?.isMusicActive == true
        // The fragment is declared in the layout, so it is looked up by id after setContentView
        // instead of being added here.
        val fragment = supportFragmentManager.findFragmentById(
            R.id.custom_greeting_fragment
        )
        if (fragment is CustomGreetingFragment) {
            greetingFragment = fragment
            // greetingId is still null here when the intent carried no custom_greeting_id.
            greetingFragment?.loadGreeting(greetingId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_custom_reply, menu)
        saveMenuItem = menu.getItem(0)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Disables save whenever the menu is prepared, assuming save is the first item; setSaveEnabled
     * turns it back on. Returning true keeps the menu shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.getItem(0)
        if (menuItem.itemId == R.id.save) {
            menuItem.isEnabled = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                greetingFragment?.save(position)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun readIntentExtras(intent: Intent) {
        if (intent.hasExtra("custom_greeting_id")) {
            greetingId = intent.getStringExtra("custom_greeting_id")
        }
        position = intent.getIntExtra("custom_greeting_position", -1)
    }

    override fun setTitleRes(title: Int) {
        supportActionBar?.setTitle(title)
    }

    override fun setLoadingVisible(visible: Boolean) {
        setLoadingDialogVisible(visible)
    }

    override fun setSaveEnabled(isVisible: Boolean) {
        saveMenuItem?.isEnabled = isVisible
    }

    override fun initListeners() {
        super.initListeners()

        RequestService.getInstance()
            .addListener(2189, this)
        RequestService.getInstance()
            .addListener(2190, this)
    }

    override fun inject(handler: InjectionHandler) {
        handler.inject(this)
    }

    override fun onStart() {
        super.onStart()
        // Pause and resume are gated on the same flag, so music is resumed in onStop only if this
        // screen paused it in onStart.
        if (wasMusicActive) {
            nativePlayerHelper.pauseMusic()
        }
    }

    override fun onStop() {
        super.onStop()
        if (wasMusicActive) {
            nativePlayerHelper.resumeMusic()
        }
    }

    public override fun onErrorMessage(message: Message): Boolean {
        return when (message.what) {
            2189 -> {
                showErrorMessage(getString(R.string.failed_save_greeting), message)
                true
            }
            2190 -> {
                showErrorMessage(getString(R.string.failed_upload_greeting), message)
                true
            }
            else -> {
                super.onErrorMessage(message)
            }
        }
    }

    private fun showErrorMessage(errorMessage: String, originalMessage: Message) {
        // Save is re-enabled first so the user can retry after a failure.
        setSaveEnabled(true)
        val message = Message.obtain(originalMessage)
        runSafely {
            setLoadingDialogVisible(false)

            // An IO error only hides the loading dialog; any other error also shows an alert with
            // the given text.
            if (!MessageErrorHelper.isIOError(message)) {
                dialogHelper.newDialog()
                    .setMessage(errorMessage)
                    .show(supportFragmentManager)

            }
        }
    }

    public override fun onSuccessMessage(message: Message): Boolean {
        var result = true
        when (message.what) {
            // Both request codes end the screen the same way, after the loading dialog is hidden.
            2189,
            2190 -> runSafely {
                setLoadingDialogVisible(false)
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> {
                result = super.onSuccessMessage(message)
            }
        }
        return result
    }

    override fun onDialogButtonClick(buttonType: Int, dialog: DialogFragment) {
        if (SAVE_DIALOG == dialog.tag) {
            if (DialogInterface.BUTTON_POSITIVE == buttonType) {
                greetingFragment?.save(position)
            } else {
                // Discard goes through the base back handling, which skips this override so the
                // prompt is not shown again.
                super.onBackPressed()
            }
        }
    }


    override fun onBackPressed() {
        // The fragment is looked up again here instead of using greetingFragment; a playing
        // preview is stopped first, whether the screen then prompts or closes.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.custom_greeting_fragment)
        val customGreetingFragment = fragment as? CustomGreetingFragment
        if (customGreetingFragment?.isPlaying() == true) {
            customGreetingFragment.stopPlaying()
        }
        // Either unsaved fragment changes or an enabled save item brings up the prompt; with
        // neither, back proceeds normally.
        if (customGreetingFragment?.hasChanges() == true || saveMenuItem?.isEnabled == true) {
            val title = dialogHelper.newDialog()
            val titleText = R.string.save_voicemail_message
            val saveMessage = title.setMessageRes(titleText).setTitleRes(R.string.save_voicemail_title)

            val saveText = R.string.capitalized_save
            val saveMessagePositiveText = saveMessage.setPositiveButton(saveText)

            val discardText = R.string.capitalize_discard
            val saveMessageNegativeText =
                saveMessagePositiveText.setNegativeButton(discardText)


            saveMessageNegativeText.setTag(SAVE_DIALOG)
                .show(supportFragmentManager)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val SAVE_DIALOG = "save_dialog"
    }
}
