package com.galvidex.textfree.call.conversation.domain.converters

import javax.inject.Inject

/**
 * Turns group members' contacts into the group contact info of a group conversation.
 */
class GroupContactInfoConverter @Inject constructor()
