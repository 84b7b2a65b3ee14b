package com.galvidex.textfree.call.logging

import javax.inject.Inject

/** Braze for the inbox's loggers. Held by them; nothing in the build calls it yet. */
class BrazeWrapper @Inject constructor()
