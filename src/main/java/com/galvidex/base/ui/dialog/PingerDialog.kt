package com.galvidex.base.ui.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The app's dialog: a message with an optional title and buttons, or a progress spinner. It is
 * set up by its [Builder] and shown under its tag; a pressed button is told to the activity and its
 * fragments that are [PingerDialogInterface]s.
 */
class PingerDialog : DialogFragment() {

    enum class Type { ALERT, PROGRESS }

    /**
     * Sets the dialog up; [show] adds it under its tag.
     */
    class Builder(type: Type) {
        private val args = Bundle().apply { putString(KEY_TYPE, type.name) }
        private var tag: String? = null
        private var cancelable = true
        private var onPositive: (() -> Unit)? = null
        private var onNegative: (() -> Unit)? = null
        private var onPositiveWithDialog: ((DialogFragment) -> Unit)? = null
        private var onNegativeWithDialog: ((DialogFragment) -> Unit)? = null
        private var onDismiss: (() -> Unit)? = null

        fun setMessage(messageId: Int) = apply { args.putInt(KEY_MESSAGE_ID, messageId) }
        fun setMessageText(message: String?) = apply { args.putString(KEY_MESSAGE, message) }
        fun setMessage(message: String?) = setMessageText(message)
        fun setTitle(titleId: Int) = apply { args.putInt(KEY_TITLE_ID, titleId) }
        fun setTitle(title: String?) = apply { args.putString(KEY_TITLE, title) }
        fun setMessageRes(messageId: Int) = setMessage(messageId)
        fun setTitleRes(titleId: Int) = setTitle(titleId)
        fun setPositiveButtonTextId(textId: Int) = apply { args.putInt(KEY_POSITIVE_ID, textId) }
        fun setCancelButtonTextId(textId: Int) = apply { args.putInt(KEY_CANCEL_ID, textId) }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun withTag(tag: String) = setTag(tag)
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun message(message: String?) = setMessage(message)
        fun title(title: String?) = setTitle(title)
        /** The positive button's text; with none, the button reads "OK". */
        fun positiveButton(text: String?) = apply { text?.let { args.putString(KEY_POSITIVE, it) } }
        fun setPositiveButton(text: String, onClick: () -> Unit) =
            apply { args.putString(KEY_POSITIVE, text); onPositive = onClick }
        fun setNegativeButton(text: String, onClick: () -> Unit) =
            apply { args.putString(KEY_NEGATIVE, text); onNegative = onClick }
        /** A button whose press is told to the [PingerDialogInterface]s, as the id buttons are. */
        fun setPositiveText(text: String?) = positiveButton(text)
        fun setPositiveButton(text: String) = apply { args.putString(KEY_POSITIVE, text) }
        fun setNegativeButton(text: String) = apply { args.putString(KEY_NEGATIVE, text) }
        fun setPositiveButton(textId: Int, onClick: (DialogFragment) -> Unit) =
            apply { args.putInt(KEY_POSITIVE_ID, textId); onPositiveWithDialog = onClick }
        fun setNegativeButton(textId: Int, onClick: (DialogFragment) -> Unit) =
            apply { args.putInt(KEY_CANCEL_ID, textId); onNegativeWithDialog = onClick }
        fun setPositiveButton(textId: Int, listener: DialogClickListener) =
            setPositiveButton(textId) { dialog: DialogFragment -> listener.onClick(dialog.requireDialog()) }
        fun setNegativeButton(textId: Int) = setCancelButtonTextId(textId)
        fun setPositiveButton(textId: Int) = setPositiveButtonTextId(textId)
        fun setPositiveButtonText(textId: Int) = setPositiveButtonTextId(textId)
        fun setNegativeButtonText(textId: Int) = setCancelButtonTextId(textId)
        fun setOnDismissListener(onDismiss: () -> Unit) = apply { this.onDismiss = onDismiss }

        fun show(fragmentManager: FragmentManager): PingerDialog {
            val dialog = PingerDialog()
            dialog.arguments = args
            dialog.isCancelable = cancelable
            dialog.onPositive = onPositive ?: onPositiveWithDialog?.let { { it(dialog) } }
            dialog.onNegative = onNegative ?: onNegativeWithDialog?.let { { it(dialog) } }
            dialog.onDismiss = onDismiss
            dialog.show(fragmentManager, tag)
            return dialog
        }
    }

    private var onPositive: (() -> Unit)? = null
    private var onNegative: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    private val args: Bundle
        get() = requireArguments()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val message = args.getString(KEY_MESSAGE)
            ?: args.getInt(KEY_MESSAGE_ID).takeIf { it != 0 }?.let { context.getString(it) }
        if (args.getString(KEY_TYPE) == Type.PROGRESS.name) {
            @Suppress("DEPRECATION")
            return ProgressDialog(context).apply {
                isIndeterminate = true
                setMessage(message)
            }
        }
        val builder = AlertDialog.Builder(context).setMessage(message)
        args.getInt(KEY_TITLE_ID).takeIf { it != 0 }?.let { builder.setTitle(it) }
        args.getString(KEY_TITLE)?.let { builder.setTitle(it) }
        val onClick = DialogInterface.OnClickListener { _, which ->
            val handler = when (which) {
                DialogInterface.BUTTON_POSITIVE -> onPositive
                DialogInterface.BUTTON_NEGATIVE -> onNegative
                else -> null
            }
            if (handler != null) handler() else notifyButton(which)
        }
        builder.setPositiveButton(args.getInt(KEY_POSITIVE_ID).takeIf { it != 0 } ?: android.R.string.ok, onClick)
        args.getInt(KEY_CANCEL_ID).takeIf { it != 0 }?.let { builder.setNegativeButton(it, onClick) }
        args.getString(KEY_POSITIVE)?.let { builder.setPositiveButton(it, onClick) }
        args.getString(KEY_NEGATIVE)?.let { builder.setNegativeButton(it, onClick) }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    private fun notifyButton(which: Int) {
        val activity = activity ?: return
        (activity as? PingerDialogInterface)?.onDialogButtonClick(which, this)
        activity.supportFragmentManager.fragments
            .filterIsInstance<PingerDialogInterface>()
            .forEach { it.onDialogButtonClick(which, this) }
    }

    private companion object {
        const val KEY_TYPE = "type"
        const val KEY_MESSAGE_ID = "message_id"
        const val KEY_MESSAGE = "message"
        const val KEY_TITLE_ID = "title_id"
        const val KEY_TITLE = "title"
        const val KEY_POSITIVE_ID = "positive_id"
        const val KEY_CANCEL_ID = "cancel_id"
        const val KEY_POSITIVE = "positive"
        const val KEY_NEGATIVE = "negative"
    }
}
