package com.galvidex.textfree.call.notifications

import com.braze.push.BrazeNotificationFactory

/**
 * Builds the notifications of Braze pushes, as Braze builds them.
 */
class PingerNotificationFactory : BrazeNotificationFactory()
