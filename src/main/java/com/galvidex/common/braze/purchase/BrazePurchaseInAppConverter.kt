package com.galvidex.common.braze.purchase

import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.IInAppMessageHtml
import javax.inject.Inject

/**
 * Converts the HTML in-app messages to [PurchaseMessage]s; other messages give null.
 */
class BrazePurchaseInAppConverter @Inject constructor() {
    fun convert(inAppMessage: IInAppMessage): PurchaseMessage? =
        (inAppMessage as? IInAppMessageHtml)?.let { PurchaseMessage(it) }
}
