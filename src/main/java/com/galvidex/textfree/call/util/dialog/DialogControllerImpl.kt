package com.galvidex.textfree.call.util.dialog

import com.galvidex.base.ui.dialog.DialogController
import javax.inject.Inject

/**
 * The app's dialog controller.
 */
class DialogControllerImpl @Inject constructor() : DialogController
