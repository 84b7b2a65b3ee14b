package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject

/**
 * Turns a link's text into its enum value; the purchase view models take it and call nothing of it yet.
 */
class StringToEnumConverter @Inject constructor()
