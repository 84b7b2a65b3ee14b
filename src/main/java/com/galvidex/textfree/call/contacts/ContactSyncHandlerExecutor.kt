package com.galvidex.textfree.call.contacts

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs the contact syncs one after another, off the main thread.
 */
@Singleton
class ContactSyncHandlerExecutor @Inject constructor() : Executor by Executors.newSingleThreadExecutor()
