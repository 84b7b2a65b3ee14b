package com.galvidex.textfree.call.conversation.data.repository

import communicationitems.CommunicationItemsRepository
import javax.inject.Inject

/**
 * [CommunicationItemsRepository] over the stored communication items.
 */
class LocalCommunicationItemsRepository @Inject constructor() : CommunicationItemsRepository
