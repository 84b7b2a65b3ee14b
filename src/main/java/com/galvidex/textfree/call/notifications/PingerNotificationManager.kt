package com.galvidex.textfree.call.notifications

import javax.inject.Inject

/** The app's notifications. Held by the inbox's delete action; nothing in the build calls it yet. */
class PingerNotificationManager @Inject constructor()
