package com.galvidex.textfree.call.util.coredb

import javax.inject.Inject

/**
 * Runs a call with a database and returns the call's result.
 */
class CoreDbHandler @Inject constructor() {

    fun <D, R> runWithDatabase(database: D, call: (D) -> R): R = call(database)

    fun <D, R> execute(database: D, call: (D) -> R): R = runWithDatabase(database, call)

    fun <D, R> withDatabase(database: D, call: (D) -> R): R = runWithDatabase(database, call)
}
