package com.galvidex.textfree.call.app

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's background work for the logged-in user, injected where screens hand work to it.
 */
@Singleton
class TFService @Inject constructor()
