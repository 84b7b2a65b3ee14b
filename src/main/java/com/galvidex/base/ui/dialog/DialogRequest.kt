package com.galvidex.base.ui.dialog

/**
 * What kind of dialog a screen asks [DialogHelper] for.
 */
class DialogRequest {
    enum class DialogRequestType(val type: PingerDialog.Type) {
        ALERT(PingerDialog.Type.ALERT),
        PROGRESS(PingerDialog.Type.PROGRESS)
    }
}
