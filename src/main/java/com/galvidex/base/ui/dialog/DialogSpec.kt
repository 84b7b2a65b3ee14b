package com.galvidex.base.ui.dialog

/**
 * What a dialog shows: its text, the labels of its buttons (a button without one is left out) and the tag it
 * is shown under.
 */
data class DialogSpec(
    val body: String? = null,
    val neutralButtonText: String? = null,
    val cancelButtonText: String? = null,
    val tag: String? = null,
    val title: String? = null,
    val message: String? = null,
    val leftButtonLabel: String? = null,
    val rightButtonLabel: String? = null,
    val isCancelable: Boolean = true,
    val extraArgs: String? = null,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null,
)
