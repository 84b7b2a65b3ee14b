package com.galvidex.base.ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The other version's name of the dialog builder, which [PingerDialog.Builder] extends, and of its dialog types.
 */
abstract class DialogBuilder {
    abstract fun setTag(tag: String): DialogBuilder

    abstract fun show(fragmentManager: FragmentManager): DialogFragment

    enum class DialogType { ALERT, PROGRESS }
}
