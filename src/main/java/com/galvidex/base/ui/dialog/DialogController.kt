package com.galvidex.base.ui.dialog

/**
 * Controls the dialogs a screen shows. No class of the first commit asks for it yet.
 */
interface DialogController
