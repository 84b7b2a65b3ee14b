package com.galvidex.textfree.call.db.bsm

import bsmdao.BsmMessageRepository
import javax.inject.Inject

/**
 * Database access for the brand messages of the BSM database.
 */
class BSMMessageDaoGateway @Inject constructor() : BsmMessageRepository
