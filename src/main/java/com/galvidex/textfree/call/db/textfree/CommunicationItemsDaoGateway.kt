package com.galvidex.textfree.call.db.textfree

import com.galvidex.textfree.call.conversation.data.repository.CommunicationItemsDao
import javax.inject.Inject

/**
 * [CommunicationItemsDao] over the app's messaging database.
 */
class CommunicationItemsDaoGateway @Inject constructor() : CommunicationItemsDao
