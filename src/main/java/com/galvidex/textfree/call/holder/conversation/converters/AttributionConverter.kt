package com.galvidex.textfree.call.holder.conversation.converters

import javax.inject.Inject
import rn.CommunicationItemEntity

/** Who sent an item on the account's side: the team member named in its row, if any. */
class AttributionConverter @Inject constructor() {
    fun convert(communicationItemEntity: CommunicationItemEntity): String? = communicationItemEntity.attribution
}
