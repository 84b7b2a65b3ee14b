package com.galvidex.textfree.call.conversation.data.repository

/**
 * The communication items' store; `db/textfree/CommunicationItemsDaoGateway` implements it.
 */
interface CommunicationItemsDao
