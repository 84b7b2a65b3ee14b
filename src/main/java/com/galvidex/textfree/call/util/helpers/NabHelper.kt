package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject

/**
 * Helper of the native address book, injected into the fragments that use it.
 */
class NabHelper @Inject constructor()
