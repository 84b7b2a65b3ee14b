package com.galvidex.common.store.preferences

import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper
import javax.inject.Inject

/**
 * The labels of the auto replies the device keeps, to texts and to calls (null: none).
 */
class AutoRepliesPreferences @Inject constructor(private val outOfOfficeHelper: OutOfOfficeHelper) {

    fun getTextLabel(): String? = outOfOfficeHelper.getReply(true)?.label

    fun getCallLabel(): String? = outOfOfficeHelper.getReply(false)?.label
}
