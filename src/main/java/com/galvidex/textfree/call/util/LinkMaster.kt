package com.galvidex.textfree.call.util

import javax.inject.Inject

/**
 * The app's link helper; the purchase view models take it and call nothing of it yet.
 */
class LinkMaster @Inject constructor()
