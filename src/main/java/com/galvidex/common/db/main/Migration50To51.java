/*
 * Upgrades the Room database from schema 50 to 51. It rebuilds new_thread so that one caching flag
 * becomes two, and it recreates the addressing and inbox views. migrate drops both views, copies
 * new_thread into a table with the new layout, swaps that table in and restores its unique index.
 * It then writes both views again and finally passes the database to a ViewRebuildMigration
 * through its post-migrate hook. In the recreated views, a native contact photo URI carries the
 * contact id and picture version after its path, and inbox exposes server_has_unread for both
 * single and group threads.
 */
package com.galvidex.common.db.main;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.galvidex.common.db.main.migrations.ViewRebuildMigration;

/**
 * Holds only the delegate below, and every call to migrate runs the same statements. The database
 * must be at version 50, with both views present and new_thread still carrying
 * has_fully_cached_conversation; otherwise a statement throws and the upgrade fails.
 */
final class Migration50To51 extends Migration {

    /**
     * An AutoMigrationSpec held inside a hand-written Migration. Room calls onPostMigrate itself
     * only from the auto migrations it generates, so this class calls the hook explicitly at the
     * end of migrate. One instance is created per Migration50To51 and reused on every call.
     */
    private final AutoMigrationSpec delegate = new ViewRebuildMigration();

    /**
     * Room uses the versions passed here to select this migration for a database moving from 50 to
     * 51, either alone or chained with migrations for other version ranges.
     */
    public Migration50To51() {
        super(50, 51);
    }

    /**
     * Runs inside the upgrade transaction that SQLiteOpenHelper opens, so any statement that
     * throws undoes the whole rebuild, including the table drop. The order is fixed: inbox selects
     * from new_thread, which is dropped and renamed below, so the views go first. The views come
     * back only once new_thread has its final shape, and the delegate runs last, against the
     * finished schema.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        //drop views to execute migration
        db.execSQL("DROP VIEW addressing");
        // No IF EXISTS is used here, so a missing inbox view makes this statement throw. inbox
        // reads new_thread and is removed before that table is dropped and replaced.
        db.execSQL("DROP VIEW inbox");

        // new_thread is rebuilt instead of altered: the final layout is created under a temporary
        // name, rows are copied, the old table is dropped and the new one is renamed into place.
        // In the new layout, has_fully_cached_conversation gives way to two flags:
        // has_fully_cached_oldest_conversation_items defaults to 0 and
        // has_fully_cached_newest_conversation_items defaults to 1. unread_count keeps a default
        // of 0 but stays nullable, while thread_type has no default, so every copied row must
        // already have a value for it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_new_thread` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT, `group_id` INTEGER, `latest_conversation_item_id` INTEGER, `draft_message` TEXT DEFAULT NULL, `draft_image_url` TEXT DEFAULT NULL, `unread_count` INTEGER DEFAULT 0, `server_has_unread` INTEGER NOT NULL DEFAULT 0, `thread_type` INTEGER NOT NULL, `last_read_time` INTEGER, `has_fully_cached_oldest_conversation_items` INTEGER NOT NULL DEFAULT 0, `has_fully_cached_newest_conversation_items` INTEGER NOT NULL DEFAULT 1)");
        // The two column lists pair up by position, so has_fully_cached_conversation lands in
        // has_fully_cached_oldest_conversation_items, and a thread with 1 keeps 1 there.
        // has_fully_cached_newest_conversation_items is not listed, so every copied thread gets
        // its default of 1. _id is copied as it is, keeping each thread's id. AUTOINCREMENT
        // records the largest id inserted, so later threads are numbered above it. Any old column
        // left out of the SELECT is discarded along with the old table.
        db.execSQL("INSERT INTO `_new_new_thread` (`_id`,`address`,`group_id`,`latest_conversation_item_id`,`draft_message`,`draft_image_url`,`unread_count`,`server_has_unread`,`thread_type`,`last_read_time`,`has_fully_cached_oldest_conversation_items`) SELECT `_id`,`address`,`group_id`,`latest_conversation_item_id`,`draft_message`,`draft_image_url`,`unread_count`,`server_has_unread`,`thread_type`,`last_read_time`,`has_fully_cached_conversation` FROM `new_thread`");
        // Dropping only after the copy keeps the rows in the new table. DROP TABLE also removes
        // the old table's indexes, including thread_address_index.
        db.execSQL("DROP TABLE `new_thread`");
        // After the rename the table is called new_thread again, the name the recreated views read
        // from, and _new_new_thread no longer exists.
        db.execSQL("ALTER TABLE `_new_new_thread` RENAME TO `new_thread`");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `thread_address_index` ON `new_thread` (`address`)");

        //CREATE VIEWS
        db.execSQL("CREATE VIEW `addressing` AS SELECT contact_address._id AS _id,\n"
                // prefer the native name, fall back to the server name
                + "        IFNULL(\n"
                + "            NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n"
                + "            NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')\n"
                + "        ) AS display_name,\n"
                + "        NULL AS members,\n"
                + "        NULL AS group_members_pics,\n"
                + "        IFNULL(contact_address.address_e164, contact_address.address) AS address,\n"
                + "        contact_address.native_contact_id AS native_contact_id,\n"
                + "        0 AS group_members_count,\n"
                + "        COALESCE(\n"
                + "            contact_address.server_picture_url, \n"
                + "            CASE\n"
                + "                WHEN contact_address.native_picture_version > 0\n"
                + "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n"
                + "                        '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n"
                + "                        ';' || contact_address.native_picture_version\n"
                + "                ELSE\n"
                + "                    NULL\n"
                + "            END\n"
                + "            ,''\n"
                + "        ) image_uri,\n"
                + "        address_type,\n"
                + "        address_label,\n"
                + "        custom_address_label,\n"
                + "        onnet_status,\n"
                + "        is_favorite,\n"
                + "        0 AS is_group,\n"
                + "        contact_address.pin_position AS pin_position,\n"
                + "        native_address_id,\n"
                + "        0 AS group_id_for_grouping,\n"
                + "        company_name,\n"
                + "        company_server_id,\n"
                + "        company_email,\n"
                + "        organization_name,\n"
                + "        blocked_status\n"
                + "        FROM contact_address\n"
                + "        WHERE ( contact_address.address_type = 1 OR "
                + "contact_address.address_type = 2 )\n"
                + "            AND (display_name IS NOT NULL OR native_contact_id IS NOT NULL )\n"
                + "            AND server_sync_state != 8\n"
                + "        UNION ALL\n"
                //combine contact_address and groups entries into one
                + "            SELECT\n"
                + "                addressing_group_id AS _id,\n"
                + "                GROUP_CONCAT(display_name, \", \") AS display_name,\n"
                + "                GROUP_CONCAT(members, \", \") AS members,\n"
                + "                GROUP_CONCAT(group_members_pics, \", \") AS group_members_pics,\n"
                + "                group_address AS address,\n"
                + "                NULL AS native_contact_id,\n"
                + "                COUNT(group_members_id) AS group_members_count,\n"
                + "                NULL AS image_uri,\n"
                + "                address_type,\n"
                + "                address_label,\n"
                + "                custom_address_label,\n"
                + "                onnet_status,\n"
                + "                0 AS is_favorite,\n"
                + "                1 AS is_group,\n"
                + "                -1 AS pin_position, \n"
                + "                -1 AS native_address_id,\n"
                //use group_id to differentiate grouped groups after GROUP BY
                + "                addressing_group_id AS group_id_for_grouping,\n"
                + "                NULL AS company_name,\n"
                + "                NULL AS company_server_id,\n"
                + "                NULL AS company_email,\n"
                + "                NULL AS organization_name,\n"
                + "                0 AS blocked_status\n"
                + "            FROM (\n"
                + "                SELECT\n"
                + "                    *,\n"
                + "                    groups._id AS addressing_group_id,\n"
                + "                    IFNULL(\n"
                + "                        NULLIF(TRIM(\n"
                + "                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n"
                + "                        NULLIF(TRIM(\n"
                + "                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')\n"
                + "                    ) AS display_name,\n"
                + "                    IFNULL(\n"
                //if native or server name doesn't exist, use e164
                + "                        NULLIF(IFNULL(NULLIF(TRIM(\n"
                + "                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name,'')), ''), IFNULL(contact_address.address_e164, '')),''),\n"
                + "                        NULLIF(IFNULL(NULLIF(TRIM(\n"
                + "                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name,'')), ''), IFNULL(contact_address.address_e164, '')),'')\n"
                + "                    ) AS members,\n"
                + "                    COALESCE(\n"
                + "                        contact_address.server_picture_url, \n"
                + "                        CASE\n"
                + "                            WHEN contact_address.native_picture_version > 0\n"
                + "                                THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n"
                + "                                    '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n"
                + "                                    ';' || contact_address.native_picture_version\n"
                + "                            ELSE\n"
                + "                                NULL\n"
                + "                        END\n"
                + "                        ,''\n"
                + "                    ) AS group_members_pics,\n"
                + "                    group_members._id AS group_members_id\n"
                + "                FROM groups\n"
                + "                    INNER JOIN group_members ON group_members.group_id = groups._id\n"
                + "                    INNER JOIN contact_address ON contact_address.address_e164 = group_members.address\n"
                + "                WHERE server_sync_state != 8\n"
                //group by member address and group id in order to get all native contact ids with highest id in group
                + "                GROUP BY contact_address.address_e164, groups._id\n"
                + "                HAVING MAX(contact_address.native_address_id)\n"
                + "                OR contact_address.native_address_id IS NULL\n"
                + "            ) \n"
                + "        GROUP BY group_id_for_grouping");

        // inbox returns with server_has_unread right after unread_count in both branches. UNION
        // ALL matches columns by position, so any column added to one branch needs a counterpart
        // at the same place in the other. Each group thread gets one row: the inner query keeps
        // one row per member address and group, taking the contact with the highest
        // native_address_id. The outer GROUP BY _id then joins member names with ", ", and a
        // member with no name falls back to its address. Member pictures use the server URL first,
        // then the native photo URI, else ''.
        db.execSQL("CREATE VIEW `inbox` AS SELECT new_thread._id,\n"
                + "        new_thread.draft_message,\n"
                + "        new_thread.draft_image_url,\n"
                + "        IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n"
                + "            NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), ''))\n"
                + "            AS display_name,\n"
                //members falls back to the address when no name is set
                + "        IFNULL(\n"
                + "            IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n"
                + "                NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')),\n"
                + "            IFNULL(contact_address.address_e164, contact_address.address)) AS members,\n"
                + "        COALESCE(\n"
                + "            contact_address.server_picture_url, \n"
                + "            CASE\n"
                + "                WHEN contact_address.native_picture_version > 0\n"
                + "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n"
                + "                        '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n"
                + "                        ';' || contact_address.native_picture_version\n"
                + "                ELSE\n"
                + "                    NULL\n"
                + "            END\n"
                + "            ,''\n"
                + "        ) image_uri,\n"
                + "        NULL AS group_members_pics,\n"
                //if inbox entry is for a contact, change it to e164
                //if it is an unknown number leave it as it is
                + "        IFNULL(contact_address.address_e164, IFNULL(contact_address.address, conversation_item.address)) AS address,\n"
                + "        contact_address.address_label AS address_label,\n"
                + "        contact_address.custom_address_label AS custom_address_label,\n"
                + "        contact_address.is_favorite AS is_favorite,\n"
                + "        contact_address.native_contact_id AS native_contact_id,\n"
                + "        unread_count,\n"
                + "        server_has_unread,\n"
                + "        thread_type,\n"
                + "        message_text,\n"
                + "        message_type,\n"
                + "        media_url,\n"
                + "        method,\n"
                + "        direction,\n"
                + "        connected,\n"
                + "        timestamp,\n"
                + "        company_server_id,\n"
                + "        team_member_name,\n"
                + "        team_member_register_number,\n"
                + "        spam_info,\n"
                + "        -1 AS inbox_group_id,\n"
                + "        contact_address.blocked_status AS blocked_status\n"
                + "    FROM new_thread\n"
                + "        LEFT JOIN contact_address ON new_thread.address = contact_address.address_e164\n"
                + "        INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id\n"
                //only non-group threads here, group threads are selected below
                + "    WHERE new_thread.thread_type != 1 AND conversation_item.sync_state != 4 \n"
                //Make sure that we are getting latest values from contact_address and getting only one result (prevent duplicate results)
                + "        GROUP BY contact_address.address_e164, CASE WHEN contact_address.address_e164 IS NULL THEN new_thread._id END\n"
                + "        HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL\n"
                + "    UNION ALL\n"
                + "        SELECT\n"
                + "            _id,\n"
                + "            draft_message,\n"
                + "            draft_image_url,\n"
                + "            NULL AS display_name,\n"
                + "            GROUP_CONCAT(members, \", \") AS members,\n"
                + "            NULL AS image_uri,\n"
                + "            GROUP_CONCAT(group_members_pics, \", \") AS group_members_pics,\n"
                + "            group_address AS address,\n"
                + "            -1 AS address_label,\n"
                + "            NULL AS custom_address_label,\n"
                + "            0 AS is_favorite,\n"
                + "            -1 AS native_contact_id,\n"
                + "            unread_count,\n"
                + "            server_has_unread,\n"
                + "            thread_type,\n"
                + "            message_text,\n"
                + "            message_type,\n"
                + "            media_url,\n"
                + "            method,\n"
                + "            direction,\n"
                + "            connected,\n"
                + "            timestamp,\n"
                + "            company_server_id,\n"
                + "            team_member_name,\n"
                + "            team_member_register_number,\n"
                + "            spam_info,\n"
                + "            inbox_group_id,\n"
                + "            0 AS blocked_status\n"
                + "        FROM (\n"
                + "            SELECT\n"
                + "                *,\n"
                + "                IFNULL(\n"
                + "                    NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n"
                + "                    NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')\n"
                + "                ) AS display_name,\n"
                + "                IFNULL(\n"
                + "                    IFNULL(\n"
                + "                        NULLIF(TRIM(\n"
                + "                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n"
                + "                        NULLIF(TRIM(\n"
                + "                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')),\n"
                + "                    IFNULL(contact_address.address_e164, group_members.address)\n"
                + "                ) AS members,\n"
                + "                COALESCE(\n"
                + "                    contact_address.server_picture_url, \n"
                + "                    CASE\n"
                + "                        WHEN contact_address.native_picture_version > 0\n"
                + "                            THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n"
                + "                                '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n"
                + "                                ';' || contact_address.native_picture_version\n"
                + "                        ELSE\n"
                + "                            NULL\n"
                + "                    END\n"
                + "                    ,''\n"
                + "                ) group_members_pics,\n"
                //get the group id for Group by clause to prevent duplicit entries
                + "                groups._id AS inbox_group_id\n"
                + "            FROM new_thread\n"
                + "                INNER JOIN groups ON new_thread.group_id = groups._id\n"
                + "                INNER JOIN group_members ON group_members.group_id = groups._id\n"
                + "                LEFT JOIN contact_address ON contact_address.address_e164 = group_members.address\n"
                + "                INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id\n"
                //make sure that we are getting only GROUP types to avoid duplicit entries
                + "            WHERE new_thread.thread_type = 1 AND conversation_item.sync_state != 4 \n"
                //make sure that we are getting unique entries for contact addresses
                + "                GROUP BY group_members.address, groups._id\n"
                + "                HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL\n"
                + "        )\n"
                //group by _id to get one row per group thread
                + "        GROUP BY _id\n"
                + "        ORDER BY conversation_item.timestamp DESC");

        // Runs after every table and view is in place and inside the same transaction, so the
        // delegate sees the version 51 schema, and an exception from it rolls back this whole
        // migration.
        delegate.onPostMigrate(db);
    }
}
