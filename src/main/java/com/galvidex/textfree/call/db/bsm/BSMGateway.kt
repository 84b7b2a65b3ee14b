package com.galvidex.textfree.call.db.bsm

import javax.inject.Inject

/** The brand messages' store. Held by the inbox's actions; nothing in the build calls it yet. */
class BSMGateway @Inject constructor()
