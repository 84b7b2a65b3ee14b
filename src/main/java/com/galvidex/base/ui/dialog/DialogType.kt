package com.galvidex.base.ui.dialog

/**
 * The kinds of the app's dialogs, as the older screens name them ([PingerDialog.Type]).
 */
class DialogType {
    enum class Kind { ALERT, PROGRESS }
}
