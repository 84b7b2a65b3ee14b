package com.galvidex.textfree.call.db.textfree

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's messaging database, handed to the calls that [com.galvidex.textfree.call.util.coredb.CoreDbHandler]
 * runs with it.
 */
@Singleton
class TextfreeDatabase @Inject constructor()
