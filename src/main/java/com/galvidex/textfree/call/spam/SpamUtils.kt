package com.galvidex.textfree.call.spam

import javax.inject.Inject

/**
 * Tells the calls marked as spam risk.
 */
class SpamUtils @Inject constructor()
