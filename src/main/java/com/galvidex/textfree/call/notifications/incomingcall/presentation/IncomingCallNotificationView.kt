package com.galvidex.textfree.call.notifications.incomingcall.presentation

/**
 * The incoming call notification as shown. No class of the first commit calls it yet.
 */
interface IncomingCallNotificationView
