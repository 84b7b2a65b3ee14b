package com.galvidex.textfree.call.inbox.data.repository

import bsm.BsmThreadDao
import com.galvidex.common.db.main.daos.PagingItemDao
import com.galvidex.common.db.main.daos.ParticipantDao
import com.galvidex.utilities.date.DateFormatProvider
import com.galvidex.utilities.date.PingerDateUtils
import inbox.BsmThreadStore

/**
 * The inbox's brands (threads) of the BSM database.
 */
class LocalBSMThreadRepositoryImpl(
    private val bsmThreadDao: BsmThreadDao,
    private val pagingItemDao: PagingItemDao,
    private val participantDao: ParticipantDao,
    private val pingerDateUtils: PingerDateUtils,
    private val dateFormatProvider: DateFormatProvider,
) : BsmThreadStore
