package com.galvidex.common.braze.purchase

import com.braze.models.inappmessage.IInAppMessageHtml

/**
 * An HTML in-app message that offers a purchase.
 */
class PurchaseMessage(val inAppMessage: IInAppMessageHtml)
