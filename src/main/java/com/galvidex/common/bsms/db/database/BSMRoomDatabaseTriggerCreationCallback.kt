package com.galvidex.common.bsms.db.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galvidex.common.store.preferences.CommunicationPreferences
import toothpick.InjectConstructor

@InjectConstructor
class BSMRoomDatabaseTriggerCreationCallback(
    private val bsmDbTriggerCreator: BSMDbTriggerCreator,
    private val communicationPreferences: CommunicationPreferences
) : RoomDatabase.Callback() {

    // Set after a destructive migration so the triggers are created again on the next open.
    private var pendingTriggerCreator: BSMDbTriggerCreator? = null

    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)

        bsmDbTriggerCreator.createTriggers(db)
    }

    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        super.onDestructiveMigration(db)

        pendingTriggerCreator = bsmDbTriggerCreator
        communicationPreferences.setBsmSyncMarker(null)
        communicationPreferences.setBsmDatabaseReset(true)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)

        pendingTriggerCreator?.createTriggers(db)
        pendingTriggerCreator = null
    }
}
