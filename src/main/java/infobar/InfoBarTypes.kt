package infobar

import com.galvidex.textfree.call.util.helpers.BSMInfoHelper

/** The ids in bsm_info of the app's own info bars (BSMInfoHelper.InfoBarType's client ids). */
object InfoBarTypes {
    @JvmStatic
    fun microphoneType(): String = BSMInfoHelper.InfoBarType.MICROPHONE_PERMISSION_REQUIRED.clientUniqueId

    @JvmStatic
    fun phoneType(): String = BSMInfoHelper.InfoBarType.PHONE_PERMISSION_REQUIRED.clientUniqueId
}
