package com.galvidex.textfree.call.util.calling

import javax.inject.Inject

/**
 * Handles a call to an emergency number, which the app does not place itself.
 */
class EmergencyCallHandler @Inject constructor()
