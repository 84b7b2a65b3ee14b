package com.galvidex.textfree.call.logging

import javax.inject.Inject

/** Helpers of the brand messages' logging. Held by the inbox's actions; nothing in the build calls it yet. */
class BSMLogUtil @Inject constructor()
