/*
 * Hands out PingerDialog builders through many entry points, and shows or dismisses dialogs
 * through a FragmentManager. Every create variant ends in createDialog(type). The other enums are
 * mapped to PingerDialog.Type by matching constant names, so valueOf throws if a constant has no
 * same-named one there.
 */
package com.galvidex.base.ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

/**
 * Makes the app's dialogs and dismisses them by tag.
 */
class DialogHelper @Inject constructor() {

    @JvmOverloads
    fun createDialog(type: PingerDialog.Type = PingerDialog.Type.ALERT): PingerDialog.Builder =
        PingerDialog.Builder(type)

    fun createDialog(type: DialogRequest.DialogRequestType): PingerDialog.Builder = createDialog(type.type)

    /**
     * Finds the dialog by the tag it was shown under. A missing tag, or a fragment that is not a
     * DialogFragment, is ignored, and state loss is allowed, so dismissing works even after the
     * state has been saved.
     */
    fun dismissDialog(fragmentManager: FragmentManager, tag: String) {
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    fun dismiss(fragmentManager: FragmentManager, tag: String) = dismissDialog(fragmentManager, tag)

    fun createBuilder(): PingerDialog.Builder = createDialog()

    @JvmOverloads
    fun create(type: PingerDialog.Type = PingerDialog.Type.ALERT): PingerDialog.Builder = createDialog(type)
    fun createDialogBuilder(): PingerDialog.Builder = createDialog()

    fun newDialog(): PingerDialog.Builder = createDialog()

    fun createDialog(kind: DialogType.Kind): PingerDialog.Builder = createDialog(PingerDialog.Type.valueOf(kind.name))

    /** A dialog of [spec]'s texts, whose buttons are told to the screen's [PingerDialogInterface]s. */
    fun createDialogFromSpec(spec: DialogSpec): PingerDialog.Builder = createDialog().apply {
        // message is preferred over body, and negativeButtonText over cancelButtonText. The
        // buttons get no callbacks, so their presses reach the screen's PingerDialogInterfaces,
        // and with no positive text the dialog still shows OK.
        setMessage(spec.message ?: spec.body)
        spec.title?.let { setTitle(it) }
        spec.positiveButtonText?.let { setPositiveButton(it) }
        (spec.negativeButtonText ?: spec.cancelButtonText)?.let { setNegativeButton(it) }
        spec.tag?.let { setTag(it) }
        setCancelable(spec.isCancelable)
    }

    fun builder(type: PingerDialog.Type): PingerDialog.Builder = createDialog(type)

    fun createDialog(type: DialogBuilder.DialogType): PingerDialog.Builder = createDialog(PingerDialog.Type.valueOf(type.name))

    fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) = show(dialog, fragmentManager, tag)

    fun show(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) {
        dialog.show(fragmentManager, tag)
    }
}
