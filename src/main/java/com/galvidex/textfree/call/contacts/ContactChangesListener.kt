/*
 * Turns Room's invalidation notices for contact_addresses into a Flow. Each collection registers
 * its own observer, emits a ConsumeScope(Unit) per change and removes the observer when collection
 * stops; the latest observer is also kept in a field so stopListening can detach it.
 */
package com.galvidex.textfree.call.contacts

import androidx.room.InvalidationTracker
import com.galvidex.base.util.ConsumeScope
import com.galvidex.common.db.main.MessagingDatabase
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Tells of each change of the stored contacts (`contact_addresses`) until [stopListening]. */
class ContactChangesListener @Inject constructor(private val messagingDatabase: MessagingDatabase) {

    private var observer: InvalidationTracker.Observer? = null

    fun observeContactChanges(): Flow<ConsumeScope<Unit>> = callbackFlow {
        val tableObserver = object : InvalidationTracker.Observer("contact_addresses") {
            override fun onInvalidated(tables: Set<String>) {
                trySend(ConsumeScope(Unit))
            }
        }
        observer = tableObserver
        messagingDatabase.invalidationTracker.addObserver(tableObserver)
        awaitClose {
            messagingDatabase.invalidationTracker.removeObserver(tableObserver)
            // Clears the field only if it still holds this collection's observer, so an older
            // collection ending does not drop a newer one.
            if (observer === tableObserver) observer = null
        }
    }

    fun stopListening() {
        observer?.let { messagingDatabase.invalidationTracker.removeObserver(it) }
        observer = null
    }
}
