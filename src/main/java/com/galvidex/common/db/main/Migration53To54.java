/*
 * Moves the main database schema from version 53 to 54 for Room by running raw SQL in a fixed
 * order. The addressing and inbox views are dropped, the account_communications_metadata table is
 * created, and both views are then rebuilt from full SELECT statements. Each view joins one-to-one
 * rows, for a contact or a thread, with one aggregated row per group through UNION ALL. Names,
 * numbers and picture URIs come from contact_address, with a fallback at each step. The class
 * keeps no state, and migrate does all of the work on the database handle that Room passes in.
 */
package com.galvidex.common.db.main;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Package-private and final, so only code in this package can create it. The version pair fixed in
 * the constructor is what Room checks against the stored database version.
 */
final class Migration53To54 extends Migration {
    /**
     * The no-argument constructor means the migration is built with a plain new and needs nothing
     * injected.
     */
    public Migration53To54() {
        // Room applies this step to a database stored at version 53 and records version 54 once
        // migrate returns without throwing.
        super(53, 54);
    }

    /**
     * Runs five DDL statements in sequence, with no parameters. No data is copied or rewritten:
     * rows in contact_address, groups, group_members, new_thread and conversation_item stay as
     * they are and are only read through the recreated views, and the new table starts empty.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite cannot alter a view, so a view's SELECT can change only by dropping and
        // recreating it. These drops must come before the CREATE VIEW statements below, which have
        // no IF NOT EXISTS and would fail on a name still in use. DROP VIEW without IF EXISTS also
        // raises an error when the view is absent, so a version-53 database must already contain
        // both views.
        db.execSQL("DROP VIEW addressing");
        // The two drops could run in either order, because neither view's SQL below reads the
        // other view.
        db.execSQL("DROP VIEW inbox");
        // accountId is the primary key, so each account has at most one row here. unread_count is
        // NOT NULL with no DEFAULT, so every insert must supply it. IF NOT EXISTS turns the
        // statement into a no-op when the table already exists, which keeps its rows and does not
        // compare its columns with this definition.
        db.execSQL("CREATE TABLE IF NOT EXISTS `account_communications_metadata` (`accountId` TEXT NOT NULL, `unread_count` INTEGER NOT NULL, PRIMARY KEY(`accountId`))");

        // The contact half returns rows of address_type 1 or 2 whose server_sync_state is not 8.
        // display_name trims the native first and last name, turns an empty result into NULL and
        // then tries the server names; for example, 'Ana' with a NULL last name becomes 'Ana ' and
        // trims to 'Ana'. image_uri falls back from server_picture_url to a contacts-provider URI
        // when native_picture_version > 0, and to '' otherwise. In the group half, SQLite takes
        // bare columns from the row that holds the MAX, so for each number in a group, HAVING
        // MAX(native_address_id) keeps the contact row with the largest id. UNION ALL matches
        // columns by position.
        db.execSQL("CREATE VIEW `addressing` AS SELECT contact_address._id AS _id,\n" +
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
                "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n" +
                "                        '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                        ';' || contact_address.native_picture_version\n" +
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
                "                    COALESCE(\n" +
                "                        contact_address.server_picture_url, \n" +
                "                        CASE\n" +
                "                            WHEN contact_address.native_picture_version > 0\n" +
                "                                THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n" +
                "                                    '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                                    ';' || contact_address.native_picture_version\n" +
                "                            ELSE\n" +
                "                                NULL\n" +
                "                        END\n" +
                "                        ,''\n" +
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

        // The first half takes threads whose thread_type is not 1 and whose latest
        // conversation_item has a sync_state other than 4, with contact data from a LEFT JOIN on
        // address_e164. The CASE in GROUP BY groups matched threads by number, while a thread with
        // no contact (e164 NULL) is grouped by its own _id; without the CASE, all threads lacking
        // a contact would merge into one row. For those threads, address falls back to
        // conversation_item.address. The second half builds one row per group thread _id.
        // inbox_group_id is -1 for one-to-one rows and the group id for group rows, and results
        // are sorted newest first.
        db.execSQL("CREATE VIEW `inbox` AS SELECT new_thread._id,\n" +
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
                "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n" +
                "                        '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                        ';' || contact_address.native_picture_version\n" +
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
                "        server_has_unread,\n" +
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
                "    WHERE new_thread.thread_type != 1 AND conversation_item.sync_state != 4 \n" +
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
                "            server_has_unread,\n" +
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
                "                            THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n" +
                "                                '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                                ';' || contact_address.native_picture_version\n" +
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
                "            WHERE new_thread.thread_type = 1 AND conversation_item.sync_state != 4 \n" +
                "                GROUP BY group_members.address, groups._id\n" +
                "                HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL\n" +
                "        )\n" +
                "        GROUP BY _id\n" +
                "        ORDER BY conversation_item.timestamp DESC");
    }
}
