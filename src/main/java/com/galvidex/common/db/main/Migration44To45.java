/*
 * Upgrades the Room database from schema 44 to 45 by adding three columns with defaults and
 * rebuilding the addressing and inbox views around them. The steps in migrate must run in order:
 * both views are dropped first, then the tables are altered, then the views are recreated from
 * their full SQL text. Addressing combines single contact rows with one aggregated row per group.
 * Inbox combines one row per non-group thread with one aggregated row per group thread. The name
 * and picture fallback expressions are written out in every branch of both views, so changing one
 * means editing each copy.
 */
package com.galvidex.common.db.main;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Keeps no state of its own, and every call to migrate issues the same fixed statements. It
 * therefore relies on the database being exactly at version 44, with both views present and the
 * three new columns still absent, because adding a column that already exists makes ALTER TABLE
 * throw.
 */
final class Migration44To45 extends Migration {

    /**
     * Room reads the start and end versions passed to the superclass to select this instance when
     * a database at 44 must reach 45. It can chain this migration with others that cover
     * neighbouring version ranges.
     */
    public Migration44To45() {
        super(44, 45);
    }

    /**
     * Room calls this during the open helper's upgrade, which SQLiteOpenHelper wraps in a
     * transaction, so any statement that throws rolls back everything done here and the database
     * stays at 44. The views are dropped before the tables change and recreated only after every
     * column exists, so the new view text is parsed against the final schema. The view SQL given
     * here is also what sqlite_master stores, and Room compares that stored text with the view
     * definitions it expects when it validates the schema after migrating.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        //drop views to execute migration
        db.execSQL("DROP VIEW addressing");
        // DROP VIEW without IF EXISTS throws when the view is absent, so this step and the one
        // before it need both views to exist at version 44. Both views read contact_address,
        // new_thread, groups, group_members or conversation_item, and both are removed before any
        // table underneath them changes.
        db.execSQL("DROP VIEW inbox");

        // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given. DEFAULT 0
        // satisfies that rule and also fills the column for every existing account row, so
        // isLimited reads 0 for accounts created before the upgrade.
        db.execSQL("ALTER TABLE `common_account_fields` ADD COLUMN `isLimited` INTEGER NOT NULL DEFAULT 0");
        // The same rule applies to a text column: every existing row receives the empty string
        // rather than NULL. Readers of assignedPhoneNumber therefore cannot tell an old row from
        // one that stored an empty value on purpose.
        db.execSQL("ALTER TABLE `common_account_fields` ADD COLUMN `assignedPhoneNumber` TEXT NOT NULL DEFAULT ''");
        // userIsOwner likewise starts at 0 for every existing shared account. With all three
        // columns in place, addressing is recreated next. Its group rows come from an inner query
        // that keeps one row per member e164 address and group, relying on SQLite taking bare
        // columns from the contact_address row that holds the single MAX of native_address_id.
        // Members with no contact_address row drop out through the INNER JOIN, and a member
        // without a native name shows its e164 number ahead of any server name. The outer GROUP BY
        // joins the rest with ", ", so group 7 holding Ann and Bob yields members "Ann, Bob" and
        // group_members_count 2.
        db.execSQL("ALTER TABLE `shared_account_fields` ADD COLUMN `userIsOwner` INTEGER NOT NULL DEFAULT 0");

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
                + "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || '/' || \"display_photo\"\n"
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
                + "                    IFNULL(\n"
                + "                        IFNULL(\"content://com.android.contacts/contacts\" || '/' || contact_address.native_contact_id || '/' ||\n"
                + "                            NULLIF(contact_address.native_picture_version, 0),\n"
                + "                        contact_address.server_picture_url), ' '\n"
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

        // inbox is recreated with the same two-branch shape. The first branch uses a LEFT JOIN on
        // contact_address, so a thread whose number matches no contact still appears, with NULL
        // names and the conversation item's address. Its GROUP BY merges threads that share one
        // e164 address, but the CASE returns each unmatched thread's own _id, so every unmatched
        // thread stays separate. Example: contact rows for +100 with native_address_id 5 and 9
        // give one row whose contact fields come from 9. UNION ALL pairs columns by position, so
        // the group branch fills the same columns in the same order, using -1, 0 or NULL where no
        // contact applies.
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
                + "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || '/' || \"display_photo\"\n"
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
                + "                            THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || '/' || \"display_photo\"\n"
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
    }
}
