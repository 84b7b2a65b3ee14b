package com.galvidex.textfree.call.util.navigation

import javax.inject.Inject

/**
 * Starts the activities that an implicit intent (a dial, a link) names.
 */
class ImplicitIntentStarter @Inject constructor()
