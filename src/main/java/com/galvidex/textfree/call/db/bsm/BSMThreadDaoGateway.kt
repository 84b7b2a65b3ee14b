package com.galvidex.textfree.call.db.bsm

import bsmdao.BsmThreadRepository
import javax.inject.Inject

/**
 * Database access for the brands (threads) of the BSM database.
 */
class BSMThreadDaoGateway @Inject constructor() : BsmThreadRepository
