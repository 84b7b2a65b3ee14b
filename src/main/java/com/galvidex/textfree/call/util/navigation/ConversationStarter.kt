package com.galvidex.textfree.call.util.navigation

import javax.inject.Inject

/**
 * Opens the conversation with a contact.
 */
class ConversationStarter @Inject constructor()
