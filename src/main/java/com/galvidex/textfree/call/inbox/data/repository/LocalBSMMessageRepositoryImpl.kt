package com.galvidex.textfree.call.inbox.data.repository

import com.galvidex.common.bsms.db.daos.BSMMessageDao
import com.galvidex.common.db.main.daos.MessageDao
import com.galvidex.textfree.call.logging.BrazeWrapper
import inbox.BsmMessageStore

/**
 * The inbox's brand messages of the BSM database.
 */
class LocalBSMMessageRepositoryImpl(
    private val bsmMessageDao: BSMMessageDao,
    private val messageDao: MessageDao,
    private val brazeWrapper: BrazeWrapper,
) : BsmMessageStore
