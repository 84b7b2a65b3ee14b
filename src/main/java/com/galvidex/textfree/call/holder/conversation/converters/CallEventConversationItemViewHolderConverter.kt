/*
 * Injectable class whose constructor receives date utilities and an item model converter but
 * stores neither as a property.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.utilities.date.PingerDateUtils
import javax.inject.Inject

class CallEventConversationItemViewHolderConverter @Inject constructor(
    pingerDateUtils: PingerDateUtils,
    conversationItemModelConverter: ConversationItemModelConverter
)
