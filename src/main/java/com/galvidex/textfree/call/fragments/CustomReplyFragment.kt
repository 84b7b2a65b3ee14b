/*
 * Abstract fragment for creating, editing or viewing an auto-reply made of a label and a message
 * of up to 160 characters, and for sending it to the backend. The host activity must implement
 * CustomReplyFragmentCallbacks, since onAttach casts it. onInflate then takes the message editor
 * from the inflated stub, and onViewCreated gets the activity-scoped view model before calling
 * onReady. loadReply fills the fields from a reply built by the out-of-office helper, or sets up a
 * new one. Two text watchers rerun canSave on every edit and report the result through
 * onValidityChanged, and saving updates or creates the CustomReply, logs analytics, refreshes the
 * host and sends an AutoReplyUpdateRequest.
 */
package com.galvidex.textfree.call.fragments

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import resources.LayoutIds
import resources.SkuStringIds
import autoreply.AutoReplyIntent
import bindings.AutoReplyFragmentBinding
import bindings.CustomReplyLayoutBinding
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.common.store.preferences.AutoRepliesPreferences
import com.galvidex.textfree.call.analytics.AnalyticsEvents
import com.galvidex.textfree.call.beans.CustomReply
import com.galvidex.textfree.call.fragments.base.AbstractAutoReplyFragment
import com.galvidex.textfree.call.fragments.viewmodels.AutoReplyViewModel
import com.galvidex.textfree.call.net.requests.account.AutoReplyUpdateRequest
import com.galvidex.textfree.call.ui.FormValidationEditText
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper
import diagnostics.BuildFlags
import diagnostics.Preconditions
import themeutils.ThemeColors
import uiresources.ColorIds
import uiresources.DrawableIds
import java.util.logging.Level
import javax.inject.Inject

/**
 * Fragment used to display the edittext for editing and creating custom replies.
 *
 */
abstract class CustomReplyFragment : AbstractAutoReplyFragment(), View.OnClickListener {

    /**
     * CustomReplyFragment.CustomReplyFragmentCallbacks
     *
     * Interface for communicating with the parent Activity
     *
     */
    interface CustomReplyFragmentCallbacks {
        /**
         * Called by submitReply with both flags true, just before the update request is sent.
         */
        fun refresh(forceLoad: Boolean, delayUpdate: Boolean)
        /**
         * Picks the stored label in replyLabel, the call mode of new replies and the fallback
         * label text.
         */
        fun isCallMode(): Boolean
        fun showTitle(stringId: Int)
        /**
         * Receives the result of canSave each time the label or message text changes.
         */
        fun onValidityChanged(valid: Boolean)
        /**
         * Invoked at the end of onViewCreated, once the view model exists, so onDeleteReply can
         * rely on it from this point.
         */
        fun onReady()
    }

    /**
     * The reply being edited: null until loadReply builds one or saveReply creates a new one.
     */
    private var customReply: CustomReply? = null

    @Inject
    lateinit var autoRepliesPreferences: AutoRepliesPreferences

    /**
     * Set only in onAttach from the host activity and null before that, which is why every use
     * goes through a safe call.
     */
    protected var callbacks: CustomReplyFragmentCallbacks? = null
        private set

    /**
     * Set by loadReply to the edit or add event name; saveReply logs it only for call-mode
     * replies.
     */
    private var analyticsEventName: String? = null

    /**
     * Assigned in onInflate; reading it before the stub inflates throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var replyMessageLayout: FormValidationEditText

    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so it is shared with other
     * fragments of the same activity.
     */
    private lateinit var autoReplyViewModel: AutoReplyViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var outOfOfficeHelper: OutOfOfficeHelper

    override val layoutResId: Int
        get() = LayoutIds.custom_reply_layout

    override val replyMessage: String?
        get() = customReply?.label

    override val deleteLabelRes: Int
        get() = SkuStringIds.delete_autoreply

    override val duplicateLabel: String?
        get() = getString(SkuStringIds.duplicate_custom_label)

    /**
     * Null when no callbacks are attached; otherwise the stored call label or text label from
     * preferences.
     */
    override val replyLabel: String?
        get() = callbacks?.run {
            if (isCallMode()) {
                autoRepliesPreferences.getCallLabel()
            } else {
                autoRepliesPreferences.getTextLabel()
            }
        }

    /**
     * Checks if the string length does not exceed the maximum length.
     */
    private fun isWithinLimit(message: String?): Boolean = message != null && message.length <= MAXIMUM_LENGTH

    /**
     * True only when callbacks are attached and report call mode; with null callbacks it is false.
     */
    private fun isTextMode() = callbacks?.isCallMode() == true

    override fun onDeleteReply() {
        // Deletion goes through the view model as an intent carrying the current reply, which may
        // be null.
        autoReplyViewModel.processIntent(AutoReplyIntent.Delete(customReply))
    }

    override fun onSaveClicked(textsSent: Int) {
        // The texts-sent count is ignored; saving depends only on the current field contents.
        saveReply()
    }

    override fun setupEditText() {
        super.setupEditText()

        replyMessageLayout.editText.apply {
            // Multi-line message box with DEFAULT_LINES (5) rows and text anchored to the bottom.
            setSingleLine(false)
            setLines(DEFAULT_LINES)
            gravity = Gravity.BOTTOM

            // Every message edit updates the counter and the save validity.
            addTextChangedListener(CounterWatcher())
        }

        // Label edits toggle the clear button and revalidate.
        binding.labelEditText.addTextChangedListener(ClearButtonWatcher())
    }

    /**
     * To save a reply. Analytics events are called here.
     */
    private fun saveReply() {
        // Trims characters at or below the space code point; a blank label falls back to a default
        // label string chosen by isTextMode.
        val label = binding.labelEditText.text.toString().trim { it <= ' ' }
            .ifEmpty {
                when {
                    isTextMode() -> getString(SkuStringIds.auto_reply_to_text_label)

                    else -> getString(SkuStringIds.auto_reply_to_call_label)
                }
            }
        val text = replyMessageLayout.editTextContent

        // Nothing is saved or logged when the message is null or empty.
        if ((label.isNotEmpty()) && ((!text.isNullOrEmpty()))) {
            // Create a new reply if none was loaded.
            if (customReply == null) {
                // A new reply is non-default and custom, and takes the host's call mode; without
                // callbacks its call mode is not set here.
                customReply = CustomReply().apply {
                    setDefault(false)
                    setCustom(true)
                    callbacks?.let {
                        setCallMode(it.isCallMode())
                    }
                }
            }

            customReply?.apply {
                // Default replies keep their stored label, and only their message is overwritten.
                if (!isDefault()) {
                    setLabel(label)
                }
                setMessage(text)
            }

            // Call-mode replies log the event chosen by loadReply with the message length. Other
            // replies log an add event to Firebase and to the auto-reply channel, but only while
            // their id is null or empty.
            if (customReply?.isCallMode() == true) {
                analyticsEventName?.let {
                    analytics.event(it)
                        .into(Firebase, AnalyticsEvents.AUTO_REPLY)
                        .param("type", customReply?.message?.length)
                        .log()
                }
            } else {
                if (customReply?.id.isNullOrEmpty()) {
                    analytics.event("Call_Autoreply_add_custom_reply")
                        .into(Firebase)
                        .param("Number of characters", customReply?.message?.length)
                        .log()
                    analytics.event("Call_Autoreply_add_custom_reply")
                        .into(AnalyticsEvents.AUTO_REPLY)
                        .log()
                }
            }
            // Runs after the model is updated, so the request carries the new label and message.
            submitReply()
        }
    }

    /**
     * Submit the custom reply to the backend
     */
    protected open fun submitReply() {
        // The host is asked to refresh (force load, delayed) before the update request is sent.
        callbacks?.refresh(true, true)

        sendAutoReplyUpdate()
    }

    /**
     * Loads the custom reply and updates the UI.
     */
    open fun loadReply(replyId: String?) {
        // Does nothing when no callbacks are attached, so it must run after onAttach; it also
        // needs the binding and replyMessageLayout to be set.
        callbacks?.let { callbacks ->
            // Create custom reply object
            customReply = outOfOfficeHelper.createCustomReply(replyId, callbacks.isCallMode())
            // loadResult is Unit when a reply was built and null otherwise, and null selects the
            // create-new path below.
            val loadResult = customReply?.let { reply ->
                // Update status of default reply
                isDefaultReply = reply.isDefault()

                this.callbacks?.showTitle(if (reply.isDefault()) SkuStringIds.default_reply else SkuStringIds.edit_custom_reply)

                binding.labelEditText.apply {
                    // Default replies get a locked label: the field is disabled and the clear
                    // button shows a lock icon in the disabled tint. Other replies get a clear
                    // icon in the secondary tint.
                    isEnabled = !reply.isDefault()
                }
                if (reply.isDefault()) {
                    binding.clearLabelButton.apply {
                        setImageDrawable(
                            ResourcesCompat.getDrawable(
                                this@CustomReplyFragment.resources,
                                DrawableIds.ic_lock,
                                requireActivity().theme
                            )
                        )
                        imageTintList = ColorStateList.valueOf(
                            ThemeColors.getColor(
                                requireActivity(),
                                ColorIds.colorIconTintDisabled
                            )
                        )
                    }
                } else {
                    binding.clearLabelButton.apply {
                        setImageDrawable(
                            ResourcesCompat.getDrawable(
                                this@CustomReplyFragment.resources,
                                DrawableIds.ic_clear,
                                requireActivity().theme
                            )
                        )
                        imageTintList = ColorStateList.valueOf(
                            ThemeColors.getColor(
                                requireActivity(),
                                ColorIds.colorIconTintSecondary
                            )
                        )
                    }
                }
                binding.labelEditText.apply {
                    reply.isDefault().let { isDefaultReply ->
                        if (isDefaultReply) {
                            // Default replies show the generic default label text instead of the
                            // stored label.
                            this@CustomReplyFragment.resources.getString(SkuStringIds.default_label)
                        } else {
                            reply.label
                        }
                    }
                        .let {
                            setText(it)
                        }
                }

                // The default reply text is put in first and the counter updated; a non-empty
                // stored message then replaces it.
                if (reply.isDefault()) {
                    replyMessageLayout.setEtContentText(
                        resources.getString(SkuStringIds.default_reply_text)
                    )
                    onReplyTextChanged(resources.getString(SkuStringIds.default_reply_text))
                }

                // An empty stored message leaves the editor's current text as it is.
                reply.message.takeIf { it.isNotEmpty() }?.let { replyText ->
                    replyMessageLayout.setEtContentText(replyText)
                }

                analyticsEventName = "Autoreply_edit_custom_reply"
                // Makes the block return Unit, so loadResult is non-null on this path.
                Unit
            }

            // New reply: the counter is reset to 0/160, the create title is shown, a generated
            // label for the mode is filled in and the add event name is set.
            if (loadResult == null) {
                onReplyTextChanged("")
                callbacks.showTitle(SkuStringIds.create_custom_reply)
                binding.labelEditText.setText(outOfOfficeHelper.createLabel(isTextMode()))
                analyticsEventName = "Autoreply_add_custom_reply"
            }
            // Saving is disabled only for default replies; it stays enabled when no reply exists.
            setSaveEnabled(customReply?.isDefault() != true)
        }
    }

    /**
     * Looked up from the base class on each access.
     */
    private val binding: AutoReplyFragmentBinding
        get() = getBinding()

    /**
     * Subclasses return true so that an unchanged existing reply can still be saved.
     */
    protected open fun allowsEmptyReply() = false

    /**
     * Whether the label and reply are valid and, for an existing reply, differ from the stored values.
     */
    protected fun canSave(): Boolean {
        // Uses the same fallback label as saveReply, so a blank label field still counts as having
        // a label.
        val label = binding.labelEditText.text.toString().trim { it <= ' ' }
            .ifEmpty {
                when {
                    isTextMode() -> getString(SkuStringIds.auto_reply_to_text_label)
                    else -> getString(SkuStringIds.auto_reply_to_call_label)
                }
            }
        // A null message becomes an empty string, so hasReply is false.
        val reply = replyMessageLayout.editTextContent?.trim { it <= ' ' } ?: ""
        val existingLabel = customReply?.label
        val existingReply = customReply?.message
        val hasLabel = label.isNotEmpty()
        val hasReply = (reply.isNotEmpty()) && (reply.isNotEmpty()) && isWithinLimit(reply)
        val sameLabel = existingLabel == label
        val sameReply = existingReply == reply

        // An existing reply whose label and trimmed message match the stored ones can't be saved
        // unless allowsEmptyReply is true. For example, stored "Work"/"Busy" with unchanged fields
        // gives false.
        if (customReply != null && sameLabel && sameReply && !allowsEmptyReply()) return false

        // Otherwise both a label and a trimmed message of 1 to 160 characters are needed, so a
        // 161-character message returns false.
        return !((!hasReply) || (!hasLabel))
    }

    fun attachMedia(mediaId: String) {
        Preconditions.assertCondition(BuildFlags.DEBUG && mediaId.isNotEmpty(), "Invalid mediaId $mediaId")
        // With no loaded reply the media id is dropped and sendAutoReplyUpdate sends nothing.
        customReply?.setMediaId(mediaId)
        sendAutoReplyUpdate()
    }

    private fun sendAutoReplyUpdate() {
        // Sends the whole reply as one request, and nothing while customReply is null.
        customReply?.let {
            AutoReplyUpdateRequest(it).send()
        }
    }

    private fun onReplyTextChanged(text: String?) {
        // Null text counts as length 0.
        val length = text.orEmpty().length

        updateCharCounter(length)
        // canSave reads the fields themselves rather than the passed text.
        callbacks?.onValidityChanged(canSave())
    }

    private fun updateCharCounter(textLength: Int) {
        getContext()?.let { context ->
            if (isWithinLimit(replyMessageLayout.editTextContent)) {
                replyMessageLayout.setColorAndText("$textLength/$MAXIMUM_LENGTH", ThemeColors.getColor(context, ColorIds.colorTextSecondary))
            } else {
                val errorColor = ThemeColors.getColor(context, ColorIds.colorTextError)
                replyMessageLayout.setColorAndText("$textLength/$MAXIMUM_LENGTH", errorColor, errorColor)
            }
        }
    }

    private inner class ClearButtonWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {

            callbacks?.onValidityChanged(canSave())

            binding.clearLabelButton.apply {
                // The clear button hides while the label is empty.
                visibility = if (editable.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    private inner class CounterWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            // Sends the full message text to the counter and validity update after each change.
            onReplyTextChanged(editable.toString())
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A failed cast is logged as severe and rethrown, so attaching to a host without the
            // interface crashes.
            callbacks = activity as CustomReplyFragmentCallbacks
        } catch (e: ClassCastException) {
            pingerLogger.log(activity.toString(), Level.SEVERE, "The Activity must implement the CustomReplyFragmentCallbacks interface")
            throw e
        }
    }

    override fun onInflate(stub: ViewStub, inflated: View) {
        // If the inflated view has no data binding, replyMessageLayout stays unset and later reads
        // throw.
        val binding = DataBindingUtil.getBinding<CustomReplyLayoutBinding>(inflated)
        if (binding != null) {
            replyMessageLayout = binding.automatedTextReply
            attachRootView(binding.root)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the same view model instance is returned for the activity's
        // lifetime.
        autoReplyViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(AutoReplyViewModel::class.java)

        callbacks?.onReady()
    }

    companion object {
        /**
         * Applied to the trimmed message in canSave and to the raw editor content in
         * updateCharCounter.
         */
        private const val MAXIMUM_LENGTH = 160

        private const val DEFAULT_LINES = 5
    }
}
