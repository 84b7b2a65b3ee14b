/*
 * Upgrades the Room-managed SQLite schema from version 60 to 61 through one migrate call. It drops
 * the addressing, inbox and broadcast_inbox views, adds a nullable account_id column to bsm_info,
 * and then rebuilds the three views from literal SQL, in that order. The rebuilt inbox joins each
 * thread against the common_account_fields rows flagged isSelected = 1, so its output depends on
 * that flag as well as on the thread data. A failing statement throws out of migrate, and the
 * statements after it do not run. The class keeps no state between calls.
 */
package com.galvidex.common.db.main;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the account id to bsm_info and recreates the views, limiting the inbox to the selected account.
 */
final class Migration60To61 extends Migration {
    /**
     * Gives Room the version pair 60 and 61, so this object handles only that single step of an
     * upgrade chain.
     */
    public Migration60To61() {
        super(60, 61);
    }

    /**
     * Performs the drops, then the one ALTER, then the three creates. Each statement goes straight
     * to execSQL, so a failure in any of them throws and leaves the rest unrun; the order matters
     * because each CREATE VIEW needs its name to be free.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // DROP VIEW has no IF EXISTS here, so a version 60 database without addressing makes this
        // first statement throw.
        db.execSQL("DROP VIEW addressing");
        // inbox must be dropped before its replacement can be created under the same name, because
        // SQLite fails CREATE VIEW on an existing view name.
        db.execSQL("DROP VIEW inbox");
        // broadcast_inbox is rebuilt below from a query that reads only broadcast_message and
        // broadcast_recipient_list.
        db.execSQL("DROP VIEW broadcast_inbox");
        // account_id is nullable with DEFAULT NULL, so SQLite adds it without touching stored
        // rows, and every existing bsm_info row reads NULL until an account id is written to it.
        db.execSQL("ALTER TABLE `bsm_info` ADD COLUMN `account_id` TEXT DEFAULT NULL");
        // Rebuilds addressing. The group branch joins groups to group_members and then, by
        // address_e164, to contact_address, so members with no matching contact are left out.
        // Grouping by address_e164 and group _id leaves one row per member, and HAVING
        // MAX(native_address_id) draws that row's bare columns from its highest native_address_id.
        // members is the native name, otherwise address_e164, which is never NULL here because the
        // join matched on it. The outer GROUP BY joins each group's rows with ', ': members Ana
        // and Ben give 'Ana, Ben' with group_members_count 2.
        db.execSQL("CREATE VIEW `addressing` AS SELECT contact_address._id AS _id,\n" +
                "        IFNULL(\n" +
                "            NULLIF(TRIM(IFNULL(contact_address.native_first_name, \'\') || \' \' || IFNULL(contact_address.native_last_name, \'\')), \'\'),\n" +
                "            NULLIF(TRIM(IFNULL(contact_address.server_first_name, \'\') || \' \' || IFNULL(contact_address.server_last_name, \'\')), \'\')\n" +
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
                "                        \'/\' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                        \';\' || contact_address.native_picture_version\n" +
                "                ELSE\n" +
                "                    NULL\n" +
                "            END\n" +
                "            ,\'\'\n" +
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
                "                            IFNULL(contact_address.native_first_name, \'\') || \' \' || IFNULL(contact_address.native_last_name, \'\')), \'\'),\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.server_first_name, \'\') || \' \' || IFNULL(contact_address.server_last_name, \'\')), \'\')\n" +
                "                    ) AS display_name,\n" +
                "                    IFNULL(\n" +
                "                        NULLIF(IFNULL(NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.native_first_name, \'\') || \' \' || IFNULL(contact_address.native_last_name,\'\')), \'\'), IFNULL(contact_address.address_e164, \'\')),\'\'),\n" +
                "                        NULLIF(IFNULL(NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.server_first_name, \'\') || \' \' || IFNULL(contact_address.server_last_name,\'\')), \'\'), IFNULL(contact_address.address_e164, \'\')),\'\')\n" +
                "                    ) AS members,\n" +
                "                    COALESCE(\n" +
                "                        contact_address.server_picture_url, \n" +
                "                        CASE\n" +
                "                            WHEN contact_address.native_picture_version > 0\n" +
                "                                THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n" +
                "                                    \'/\' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                                    \';\' || contact_address.native_picture_version\n" +
                "                            ELSE\n" +
                "                                NULL\n" +
                "                        END\n" +
                "                        ,\'\'\n" +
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

        // Rebuilds inbox with both branches limited to threads whose account_id equals the
        // accountId of a common_account_fields row with isSelected = 1. If no row is selected the
        // view is empty, and threads with a NULL account_id never match. In the non-group branch,
        // IFNULL(address_e164, new_thread._id) is the group key: threads whose number matches a
        // contact collapse into one row per address_e164, while unmatched threads are keyed by
        // their own _id and stay separate. In group threads (thread_type 1), members without a
        // contact are kept by the LEFT JOIN, and their entry falls back to group_members.address.
        db.execSQL("CREATE VIEW `inbox` AS SELECT new_thread._id,\n" +
                "        new_thread.draft_message,\n" +
                "        new_thread.draft_media_url,\n" +
                "        IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, \'\') || \' \' || IFNULL(contact_address.native_last_name, \'\')), \'\'),\n" +
                "            NULLIF(TRIM(IFNULL(contact_address.server_first_name, \'\') || \' \' || IFNULL(contact_address.server_last_name, \'\')), \'\'))\n" +
                "            AS display_name,\n" +
                "        IFNULL(\n" +
                "            IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, \'\') || \' \' || IFNULL(contact_address.native_last_name, \'\')), \'\'),\n" +
                "                NULLIF(TRIM(IFNULL(contact_address.server_first_name, \'\') || \' \' || IFNULL(contact_address.server_last_name, \'\')), \'\')),\n" +
                "            IFNULL(contact_address.address_e164, contact_address.address)) AS members,\n" +
                "        COALESCE(\n" +
                "            contact_address.server_picture_url, \n" +
                "            CASE\n" +
                "                WHEN contact_address.native_picture_version > 0\n" +
                "                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n" +
                "                        \'/\' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                        \';\' || contact_address.native_picture_version\n" +
                "                ELSE\n" +
                "                    NULL\n" +
                "            END\n" +
                "            ,\'\'\n" +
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
                "        INNER JOIN (SELECT accountId FROM common_account_fields WHERE isSelected = 1) as selected_account \n" +
                "            ON selected_account.accountId = new_thread.account_id\n" +
                "        LEFT JOIN contact_address ON new_thread.address = contact_address.address_e164\n" +
                "        INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id\n" +
                "    WHERE new_thread.thread_type != 1 \n" +
                "        AND conversation_item.sync_state != 4 \n" +
                "        GROUP BY IFNULL(contact_address.address_e164, new_thread._id)\n" +
                "        HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL\n" +
                "    UNION ALL\n" +
                "        SELECT\n" +
                "            _id,\n" +
                "            draft_message,\n" +
                "            draft_media_url,\n" +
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
                "                    NULLIF(TRIM(IFNULL(contact_address.native_first_name, \'\') || \' \' || IFNULL(contact_address.native_last_name, \'\')), \'\'),\n" +
                "                    NULLIF(TRIM(IFNULL(contact_address.server_first_name, \'\') || \' \' || IFNULL(contact_address.server_last_name, \'\')), \'\')\n" +
                "                ) AS display_name,\n" +
                "                IFNULL(\n" +
                "                    IFNULL(\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.native_first_name, \'\') || \' \' || IFNULL(contact_address.native_last_name, \'\')), \'\'),\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.server_first_name, \'\') || \' \' || IFNULL(contact_address.server_last_name, \'\')), \'\')),\n" +
                "                    IFNULL(contact_address.address_e164, group_members.address)\n" +
                "                ) AS members,\n" +
                "                COALESCE(\n" +
                "                    contact_address.server_picture_url, \n" +
                "                    CASE\n" +
                "                        WHEN contact_address.native_picture_version > 0\n" +
                "                            THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || \n" +
                "                                \'/\' || \"display_photo\" || \";\" || contact_address.native_contact_id ||\n" +
                "                                \';\' || contact_address.native_picture_version\n" +
                "                        ELSE\n" +
                "                            NULL\n" +
                "                    END\n" +
                "                    ,\'\'\n" +
                "                ) group_members_pics,\n" +
                "                groups._id AS inbox_group_id\n" +
                "            FROM new_thread\n" +
                "                INNER JOIN (SELECT accountId FROM common_account_fields WHERE isSelected = 1) as selected_account \n" +
                "                    ON selected_account.accountId = new_thread.account_id\n" +
                "                INNER JOIN groups ON new_thread.group_id = groups._id\n" +
                "                INNER JOIN group_members ON group_members.group_id = groups._id\n" +
                "                LEFT JOIN contact_address ON contact_address.address_e164 = group_members.address\n" +
                "                INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id\n" +
                "            WHERE new_thread.thread_type = 1 \n" +
                "                AND conversation_item.sync_state != 4\n" +
                "                GROUP BY group_members.address, groups._id\n" +
                "                HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL\n" +
                "        ) \n" +
                "        GROUP BY _id\n" +
                "        ORDER BY conversation_item.timestamp DESC");

        // Recreates broadcast_inbox: a message appears only when its recipient_list_id finds a
        // broadcast_recipient_list row and its text or media_url is set. Grouping by thread_id
        // yields one row per thread. HAVING MAX(date_created) keeps only groups whose newest
        // date_created is non-zero and takes the bare columns from that newest message. The result
        // carries two columns named _id, one from each table, and the list's server_id is exposed
        // as recipient_list_server_id so it stays apart from the message's server_id. ORDER BY
        // date_created DESC puts the most recent thread first.
        db.execSQL("CREATE VIEW `broadcast_inbox` AS SELECT\n" +
                "            broadcast_message._id,\n" +
                "            broadcast_message.thread_id,\n" +
                "            broadcast_message.recipient_list_id,\n" +
                "            broadcast_message.server_id,\n" +
                "            broadcast_message.text,\n" +
                "            broadcast_message.status,\n" +
                "            broadcast_message.date_created,\n" +
                "            broadcast_message.media_url,\n" +
                "            broadcast_message.attribution_sender_name,\n" +
                "            broadcast_message.attribution_sender_number,\n" +
                "            broadcast_recipient_list._id,\n" +
                "            broadcast_recipient_list.name,\n" +
                "            broadcast_recipient_list.server_id as recipient_list_server_id\n" +
                "        FROM broadcast_message\n" +
                "            INNER JOIN broadcast_recipient_list ON broadcast_message.recipient_list_id = broadcast_recipient_list._id\n" +
                "        WHERE text NOT NULL OR media_url NOT NULL\n" +
                "            GROUP BY broadcast_message.thread_id \n" +
                "            HAVING MAX(broadcast_message.date_created) \n" +
                "            ORDER BY date_created DESC");
    }
}
