/*
 * Upgrades the database from schema 40 to 41 by rebuilding conversation_item and new_thread with
 * new column sets, foreign keys and indexes, then recreating the addressing and inbox views over
 * them. Both views are dropped first, since they read these tables, and recreated only at the end.
 * conversation_item is rebuilt before new_thread because new_thread's new foreign key points at
 * conversation_item, so the check on new_thread runs against the final table. Each rebuild copies
 * the old rows into a `_new_` table, drops the old one, renames the copy, recreates its indexes,
 * and then runs a foreign key check that throws on any broken reference.
 */
package com.galvidex.common.db.main;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room picks this Migration for the single 40 to 41 step by its version pair. It holds no fields,
 * so every effect comes from the statements in migrate.
 */
final class Migration40To41 extends Migration {

    public Migration40To41() {
        // Room reads 40 and 41 back as startVersion and endVersion to place this step in the
        // upgrade path.
        super(40, 41);
    }
    /**
     * The required order is: views off, conversation_item rebuilt and checked, new_thread rebuilt
     * and checked, views back. Any statement or foreign key check that fails throws out of
     * migrate, and the steps after it do not run.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // There is no IF EXISTS, so both views must exist at version 40, or execSQL throws here.
        // Dropping them first means no view names conversation_item or new_thread while those
        // tables are dropped and renamed.
        database.execSQL("DROP VIEW addressing");
        // The inbox view joins both new_thread and conversation_item, so it has to be gone before
        // either table is swapped.
        database.execSQL("DROP VIEW inbox");

        // Table creation
        // `conversation_item`
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_conversation_item` (`_id` INTEGER, `method` INTEGER, `server_external_id` TEXT, `native_external_id` INTEGER, `direction` INTEGER, `message_text` TEXT DEFAULT NULL, `group_local_id` INTEGER, `sync_state` INTEGER NOT NULL DEFAULT 1, `timestamp` INTEGER, `server_creation_time` TEXT NOT NULL DEFAULT '', `duration` INTEGER DEFAULT 0, `connected` INTEGER DEFAULT 0, `media_url` TEXT DEFAULT NULL, `error_code` INTEGER DEFAULT 0, `error_message` TEXT DEFAULT NULL, `message_state` INTEGER, `message_type` INTEGER, `address` TEXT, `local_video_path` TEXT DEFAULT NULL, `team_member_register_number` TEXT DEFAULT NULL, `team_member_name` TEXT DEFAULT NULL, `spam_info` INTEGER DEFAULT 0, PRIMARY KEY(`_id`), FOREIGN KEY(`group_local_id`) REFERENCES `groups`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED)");
        // The copy lists every column except server_creation_time, so existing rows take its
        // default ''. sync_state is NOT NULL, and a copied NULL is not replaced by the DEFAULT, so
        // an old row with a NULL sync_state makes this INSERT fail. `_id` is copied explicitly, so
        // new_thread.latest_conversation_item_id values still point at the same items.
        database.execSQL("INSERT INTO `_new_conversation_item` (`_id`,`method`,`server_external_id`,`native_external_id`,`direction`,`message_text`,`group_local_id`,`sync_state`,`timestamp`,`duration`,`connected`,`media_url`,`error_code`,`error_message`,`message_state`,`message_type`,`address`,`local_video_path`,`team_member_register_number`,`team_member_name`,`spam_info`) SELECT `_id`,`method`,`server_external_id`,`native_external_id`,`direction`,`message_text`,`group_local_id`,`sync_state`,`timestamp`,`duration`,`connected`,`media_url`,`error_code`,`error_message`,`message_state`,`message_type`,`address`,`local_video_path`,`team_member_register_number`,`team_member_name`,`spam_info` FROM `conversation_item`");
        // Dropping the old table removes its indexes as well. That is why all five are created
        // again after the rename.
        database.execSQL("DROP TABLE `conversation_item`");
        // From here on, conversation_item has the new schema, including the deferred foreign key
        // from group_local_id to groups._id.
        database.execSQL("ALTER TABLE `_new_conversation_item` RENAME TO `conversation_item`");
        // Because the index is UNIQUE, two copied rows sharing a server_external_id make this
        // statement fail. SQLite treats NULLs as distinct in a unique index, so any number of
        // items without a server id are allowed.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `conversation_item_server_external_id_index` ON `conversation_item` (`server_external_id`)");
        // This indexes group_local_id, the column that carries the foreign key to groups.
        database.execSQL("CREATE INDEX IF NOT EXISTS `conversation_item_group_local_id_index` ON `conversation_item` (`group_local_id`)");
        // conversation_item.timestamp is the column the recreated inbox view orders its rows by.
        database.execSQL("CREATE INDEX IF NOT EXISTS `conversation_item_timestamp_index` ON `conversation_item` (`timestamp`)");
        // This is a plain index, so many items may share one address. The inbox view falls back to
        // conversation_item.address when a thread matches no contact.
        database.execSQL("CREATE INDEX IF NOT EXISTS `conversation_item_address_index` ON `conversation_item` (`address`)");
        // Unlike server_external_id, native_external_id gets a non-unique index, so duplicate
        // native ids do not block the migration.
        database.execSQL("CREATE INDEX IF NOT EXISTS `conversation_item_native_external_id_index` ON `conversation_item` (`native_external_id`)");
        // This runs SQLite's foreign_key_check for conversation_item and throws if any
        // group_local_id names a groups row that does not exist. The constraint is DEFERRABLE
        // INITIALLY DEFERRED, so none of the statements above report such a row at the point it is
        // copied.
        androidx.room.util.DBUtil.foreignKeyCheck(database, "conversation_item");

        // `new_thread`
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_new_thread` (`_id` INTEGER, `address` TEXT, `group_id` INTEGER, `latest_conversation_item_id` INTEGER, `draft_message` TEXT DEFAULT NULL, `draft_image_url` TEXT DEFAULT NULL, `unread_count` INTEGER DEFAULT 0, `thread_type` INTEGER NOT NULL, `last_read_time` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`latest_conversation_item_id`) REFERENCES `conversation_item`(`_id`) ON UPDATE NO ACTION ON DELETE SET NULL DEFERRABLE INITIALLY DEFERRED)");
        // last_read_time is not in the copy list and has no DEFAULT, so every existing thread gets
        // NULL there. thread_type is NOT NULL, so an old row with a NULL thread_type makes this
        // INSERT fail. Copying `_id` keeps thread ids unchanged.
        database.execSQL("INSERT INTO `_new_new_thread` (`_id`,`address`,`group_id`,`latest_conversation_item_id`,`draft_message`,`draft_image_url`,`unread_count`,`thread_type`) SELECT `_id`,`address`,`group_id`,`latest_conversation_item_id`,`draft_message`,`draft_image_url`,`unread_count`,`thread_type` FROM `new_thread`");
        // Dropping new_thread removes any index it had; only the unique index below is created for
        // the new table.
        database.execSQL("DROP TABLE `new_thread`");
        // After this rename, new_thread carries the foreign key to conversation_item with ON
        // DELETE SET NULL. Deleting an item therefore clears the pointer on its thread instead of
        // deleting the thread.
        database.execSQL("ALTER TABLE `_new_new_thread` RENAME TO `new_thread`");
        // Each conversation item can be the latest item of at most one thread. Two threads sharing
        // a latest_conversation_item_id make this statement fail. NULLs, which ON DELETE SET NULL
        // produces, may repeat.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `new_thread_latest_conversation_item_id_index` ON `new_thread` (`latest_conversation_item_id`)");
        // This checks every latest_conversation_item_id against the rebuilt conversation_item,
        // which is why that table is rebuilt first. A thread pointing at a missing item makes the
        // check throw.
        androidx.room.util.DBUtil.foreignKeyCheck(database, "new_thread");

        // Recreate views
        database.execSQL("CREATE VIEW `addressing` AS SELECT contact_address._id AS _id,\n" +
                "        IFNULL(\n" +
                "            NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n" +
                "            NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')\n" +
                "        ) AS display_name,\n" +
                "        NULL AS members,\n" +
                "        NULL AS group_members_pics,\n" +
                "        IFNULL(contact_address.address_e164, contact_address.address) AS address,\n" +
                "        contact_address.native_contact_id AS native_contact_id,\n" +
                "        0 AS group_members_count,\n" +
                "        COALESCE(\n" +
                "            contact_address.server_picture_url, \n" +
                "            CASE\n" +
                "                WHEN contact_address.native_picture_version > 0\n" +
                "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || '/' || \"display_photo\"\n" +
                "                ELSE\n" +
                "                    NULL\n" +
                "            END\n" +
                "            ,''\n" +
                "        ) image_uri,\n" +
                "        address_type,\n" +
                "        address_label,\n" +
                "        custom_address_label,\n" +
                "        onnet_status,\n" +
                "        is_favorite,\n" +
                "        0 AS is_group,\n" +
                "        contact_address.pin_position AS pin_position,\n" +
                "        native_address_id,\n" +
                "        0 AS group_id_for_grouping,\n" +
                "        company_name,\n" +
                "        company_server_id,\n" +
                "        company_email,\n" +
                "        organization_name,\n" +
                "        blocked_status\n" +
                "        FROM contact_address\n" +
                "        WHERE ( contact_address.address_type = 1 OR contact_address.address_type = 2 )\n" +
                "            AND (display_name IS NOT NULL OR native_contact_id IS NOT NULL )\n" +
                "            AND server_sync_state != 8\n" +
                "        UNION ALL\n" +
                "            SELECT\n" +
                "                addressing_group_id AS _id,\n" +
                "                GROUP_CONCAT(display_name, \", \") AS display_name,\n" +
                "                GROUP_CONCAT(members, \", \") AS members,\n" +
                "                GROUP_CONCAT(group_members_pics, \", \") AS group_members_pics,\n" +
                "                group_address AS address,\n" +
                "                NULL AS native_contact_id,\n" +
                "                COUNT(group_members_id) AS group_members_count,\n" +
                "                NULL AS image_uri,\n" +
                "                address_type,\n" +
                "                address_label,\n" +
                "                custom_address_label,\n" +
                "                onnet_status,\n" +
                "                0 AS is_favorite,\n" +
                "                1 AS is_group,\n" +
                "                -1 AS pin_position, \n" +
                "                -1 AS native_address_id,\n" +
                "                addressing_group_id AS group_id_for_grouping,\n" +
                "                NULL AS company_name,\n" +
                "                NULL AS company_server_id,\n" +
                "                NULL AS company_email,\n" +
                "                NULL AS organization_name,\n" +
                "                0 AS blocked_status\n" +
                "            FROM (\n" +
                "                SELECT\n" +
                "                    *,\n" +
                "                    groups._id AS addressing_group_id,\n" +
                "                    IFNULL(\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')\n" +
                "                    ) AS display_name,\n" +
                "                    IFNULL(\n" +
                "                        NULLIF(IFNULL(NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name,'')), ''), IFNULL(contact_address.address_e164, '')),''),\n" +
                "                        NULLIF(IFNULL(NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name,'')), ''), IFNULL(contact_address.address_e164, '')),'')\n" +
                "                    ) AS members,\n" +
                "                    IFNULL(\n" +
                "                        IFNULL(\"content://com.android.contacts/contacts\" || '/' || contact_address.native_contact_id || '/' ||\n" +
                "                            NULLIF(contact_address.native_picture_version, 0),\n" +
                "                        contact_address.server_picture_url), ' '\n" +
                "                    ) AS group_members_pics,\n" +
                "                    group_members._id AS group_members_id\n" +
                "                FROM groups\n" +
                "                    INNER JOIN group_members ON group_members.group_id = groups._id\n" +
                "                    INNER JOIN contact_address ON contact_address.address_e164 = group_members.address\n" +
                "                WHERE server_sync_state != 8\n" +
                "                GROUP BY contact_address.address_e164, groups._id\n" +
                "                HAVING MAX(contact_address.native_address_id)\n" +
                "                OR contact_address.native_address_id IS NULL\n" +
                "            ) \n" +
                "        GROUP BY group_id_for_grouping");
        database.execSQL("CREATE VIEW `inbox` AS SELECT new_thread._id,\n" +
                "        new_thread.draft_message,\n" +
                "        new_thread.draft_image_url,\n" +
                "        IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n" +
                "            NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), ''))\n" +
                "            AS display_name,\n" +
                "        IFNULL(\n" +
                "            IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n" +
                "                NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')),\n" +
                "            IFNULL(contact_address.address_e164, contact_address.address)) AS members,\n" +
                "        COALESCE(\n" +
                "            contact_address.server_picture_url, \n" +
                "            CASE\n" +
                "                WHEN contact_address.native_picture_version > 0\n" +
                "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || '/' || \"display_photo\"\n" +
                "                ELSE\n" +
                "                    NULL\n" +
                "            END\n" +
                "            ,''\n" +
                "        ) image_uri,\n" +
                "        NULL AS group_members_pics,\n" +
                "        IFNULL(contact_address.address_e164, IFNULL(contact_address.address, conversation_item.address)) AS address,\n" +
                "        contact_address.address_label AS address_label,\n" +
                "        contact_address.custom_address_label AS custom_address_label,\n" +
                "        contact_address.is_favorite AS is_favorite,\n" +
                "        contact_address.native_contact_id AS native_contact_id,\n" +
                "        unread_count,\n" +
                "        thread_type,\n" +
                "        message_text,\n" +
                "        message_type,\n" +
                "        media_url,\n" +
                "        method,\n" +
                "        direction,\n" +
                "        connected,\n" +
                "        timestamp,\n" +
                "        company_server_id,\n" +
                "        team_member_name,\n" +
                "        team_member_register_number,\n" +
                "        spam_info,\n" +
                "        -1 AS inbox_group_id,\n" +
                "        contact_address.blocked_status AS blocked_status\n" +
                "    FROM new_thread\n" +
                "        LEFT JOIN contact_address ON new_thread.address = contact_address.address_e164\n" +
                "        INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id\n" +
                "    WHERE new_thread.thread_type != 1 \n" +
                "        GROUP BY contact_address.address_e164, CASE WHEN contact_address.address_e164 IS NULL THEN new_thread._id END\n" +
                "        HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL\n" +
                "    UNION ALL\n" +
                "        SELECT\n" +
                "            _id,\n" +
                "            draft_message,\n" +
                "            draft_image_url,\n" +
                "            NULL AS display_name,\n" +
                "            GROUP_CONCAT(members, \", \") AS members,\n" +
                "            NULL AS image_uri,\n" +
                "            GROUP_CONCAT(group_members_pics, \", \") AS group_members_pics,\n" +
                "            group_address AS address,\n" +
                "            -1 AS address_label,\n" +
                "            NULL AS custom_address_label,\n" +
                "            0 AS is_favorite,\n" +
                "            -1 AS native_contact_id,\n" +
                "            unread_count,\n" +
                "            thread_type,\n" +
                "            message_text,\n" +
                "            message_type,\n" +
                "            media_url,\n" +
                "            method,\n" +
                "            direction,\n" +
                "            connected,\n" +
                "            timestamp,\n" +
                "            company_server_id,\n" +
                "            team_member_name,\n" +
                "            team_member_register_number,\n" +
                "            spam_info,\n" +
                "            inbox_group_id,\n" +
                "            0 AS blocked_status\n" +
                "        FROM (\n" +
                "            SELECT\n" +
                "                *,\n" +
                "                IFNULL(\n" +
                "                    NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n" +
                "                    NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')\n" +
                "                ) AS display_name,\n" +
                "                IFNULL(\n" +
                "                    IFNULL(\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')),\n" +
                "                    IFNULL(contact_address.address_e164, group_members.address)\n" +
                "                ) AS members,\n" +
                "                COALESCE(\n" +
                "                    contact_address.server_picture_url, \n" +
                "                    CASE\n" +
                "                        WHEN contact_address.native_picture_version > 0\n" +
                "                            THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || '/' || \"display_photo\"\n" +
                "                        ELSE\n" +
                "                            NULL\n" +
                "                    END\n" +
                "                    ,''\n" +
                "                ) group_members_pics,\n" +
                "                groups._id AS inbox_group_id\n" +
                "            FROM new_thread\n" +
                "                INNER JOIN groups ON new_thread.group_id = groups._id\n" +
                "                INNER JOIN group_members ON group_members.group_id = groups._id\n" +
                "                LEFT JOIN contact_address ON contact_address.address_e164 = group_members.address\n" +
                "                INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id\n" +
                "            WHERE new_thread.thread_type = 1\n" +
                "                GROUP BY group_members.address, groups._id\n" +
                "                HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL\n" +
                "        )\n" +
                "        GROUP BY _id\n" +
                "        ORDER BY conversation_item.timestamp DESC");
    }

}
