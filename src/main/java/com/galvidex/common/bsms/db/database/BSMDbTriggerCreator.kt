package com.galvidex.common.bsms.db.database

import androidx.sqlite.db.SupportSQLiteDatabase
import toothpick.InjectConstructor

@InjectConstructor
class BSMDbTriggerCreator {

    fun createTriggers(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
    CREATE TRIGGER IF NOT EXISTS bsm_message_insert 
    AFTER INSERT ON  bsm_message
    BEGIN 
    UPDATE bsm_brand SET unread_count = 
        (
            SELECT COUNT(bsm_message._id) 
            FROM bsm_message 
            WHERE thread_id = bsm_brand.backend_id 
                    AND status = 1
        );
     END
    """
        )

        db.execSQL(
            """
    CREATE TRIGGER IF NOT EXISTS bsm_message_update 
    AFTER UPDATE OF status ON bsm_message
    BEGIN 
    UPDATE bsm_brand SET unread_count = 
        (
            SELECT COUNT(bsm_message._id) 
            FROM bsm_message 
            WHERE thread_id = bsm_brand.backend_id 
                    AND status = 1
        );
     END
    """
        )

        db.execSQL(
            """
    CREATE TRIGGER IF NOT EXISTS bsm_message_delete 
    AFTER DELETE ON bsm_message 
    BEGIN 
    UPDATE bsm_brand SET unread_count = 
        (
            SELECT COUNT(bsm_message._id) 
            FROM bsm_message 
            WHERE thread_id = bsm_brand.backend_id 
                    AND status = 1
        );
     END
    """
        )
    }
}
