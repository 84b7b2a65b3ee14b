/*
 * Upgrades the Room database from schema version 51 to 52 in a single migrate call. It drops the
 * addressing and inbox views, adds a recipient_list_id column to new_thread, and creates
 * broadcast_message with two indexes. It also creates broadcast_recipient_list and three join
 * tables keyed by list id, then rebuilds both views. The views have to be dropped first, because
 * the CREATE VIEW statements below have no IF NOT EXISTS and would fail on a name that is still in
 * use. Every statement runs in the order written on the database Room passes in.
 */
package com.galvidex.common.db.main;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Package-private and final, so only code in com.galvidex.common.db.main can create it, and it
 * cannot be subclassed to change the upgrade steps.
 */
final class Migration51To52 extends Migration {

    /**
     * Takes no arguments, so each instance covers exactly the one step from 51 to 52. Upgrading
     * across more versions relies on Room chaining further Migration objects before or after this
     * one.
     */
    public Migration51To52() {
        // Room uses these start and end numbers to choose this object when the stored database is
        // at version 51 and its upgrade path passes through 52.
        super(51, 52);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // DROP VIEW without IF EXISTS throws when the view is absent, so a version-51 database
        // must already contain addressing. Dropping it here also frees the name for the CREATE
        // VIEW further down.
        database.execSQL("DROP VIEW addressing");
        // Same precondition for inbox: it must exist, and it is removed before new_thread, one of
        // the tables it reads, is altered.
        database.execSQL("DROP VIEW inbox");

        // The column has DEFAULT 0 but no NOT NULL. Every thread row that already exists reads
        // recipient_list_id = 0 right after this statement, and later inserts may still store NULL
        // explicitly.
        database.execSQL("ALTER TABLE `new_thread` ADD COLUMN `recipient_list_id` INTEGER DEFAULT 0");

        // Deletes cascade from both parents, so removing a new_thread row or a
        // broadcast_recipient_list row also removes its broadcast messages. Both foreign keys are
        // DEFERRABLE INITIALLY DEFERRED: when foreign keys are enforced, a message may point at a
        // missing parent inside a transaction, as long as the parent exists at commit. SQLite
        // checks foreign-key targets only when rows are written, so this table can be created
        // before broadcast_recipient_list. Inserts that omit text, status or date_created get '',
        // 0 and 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS `broadcast_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `thread_id` INTEGER NOT NULL, `recipient_list_id` INTEGER NOT NULL, `server_id` TEXT NOT NULL, `text` TEXT NOT NULL DEFAULT '', `status` INTEGER NOT NULL DEFAULT 0, `date_created` INTEGER NOT NULL DEFAULT 0, `media_url` TEXT DEFAULT NULL, `attribution_sender_name` TEXT DEFAULT NULL, `attribution_sender_number` TEXT DEFAULT NULL, FOREIGN KEY(`thread_id`) REFERENCES `new_thread`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`recipient_list_id`) REFERENCES `broadcast_recipient_list`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        // Indexes the thread foreign key, so finding a thread's messages and cascading a thread
        // delete need not scan the whole table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `broadcast_message_thread_id_index` ON `broadcast_message` (`thread_id`)");
        // Same for recipient_list_id, which is looked up when a recipient list row is deleted and
        // its messages cascade.
        database.execSQL("CREATE INDEX IF NOT EXISTS `broadcast_message_recipient_list_id_index` ON `broadcast_message` (`recipient_list_id`)");
        // Parent table for broadcast_message.recipient_list_id and for the three join tables that
        // follow. server_id and name are NOT NULL with no default, so every insert must supply
        // both.
        database.execSQL("CREATE TABLE IF NOT EXISTS `broadcast_recipient_list` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT NOT NULL, `name` TEXT NOT NULL)");
        // The composite primary key makes each (list, contact) pair unique, so adding the same
        // contact twice to one list is rejected unless the insert names a conflict action. This
        // foreign key is not deferred: when enforcement is on, the list must already exist at
        // insert time. Deleting the list removes its rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `broadcast_recipient_list_contacts` (`recipient_list_id` INTEGER NOT NULL, `contact_id` INTEGER NOT NULL, PRIMARY KEY(`recipient_list_id`, `contact_id`), FOREIGN KEY(`recipient_list_id`) REFERENCES `broadcast_recipient_list`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same layout keyed by the phone_number text. Uniqueness is by exact string, so two
        // spellings of one number count as two rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `broadcast_recipient_list_phone_numbers` (`recipient_list_id` INTEGER NOT NULL, `phone_number` TEXT NOT NULL, PRIMARY KEY(`recipient_list_id`, `phone_number`), FOREIGN KEY(`recipient_list_id`) REFERENCES `broadcast_recipient_list`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same layout for tag ids. Queries have to use the table name exactly as created here,
        // with the broadcasts_ prefix.
        database.execSQL("CREATE TABLE IF NOT EXISTS `broadcasts_recipient_list_tags` (`recipient_list_id` INTEGER NOT NULL, `tag_id` INTEGER NOT NULL, PRIMARY KEY(`recipient_list_id`, `tag_id`), FOREIGN KEY(`recipient_list_id`) REFERENCES `broadcast_recipient_list`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

        // Recreates addressing as a UNION ALL of individual contacts and groups, marked by
        // is_group 0 or 1. The first branch keeps contact_address rows with address_type 1 or 2,
        // server_sync_state other than 8, and a name or native contact id; address prefers
        // address_e164. The group branch joins groups, group_members and contact_address on the
        // E.164 number, merges duplicate contact rows per number and group, then joins names,
        // member labels and pictures with ', '. For example, a group whose members are Ana and Bo
        // yields display_name 'Ana, Bo', group_members_count 2 and _id equal to groups._id.
        database.execSQL(
                "CREATE VIEW `addressing` AS " +
                        "SELECT contact_address._id AS _id," +
                        "\n        IFNULL(" +
                        "\n            NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), '')," +
                        "\n            NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')" +
                        "\n        ) AS display_name," +
                        "\n        NULL AS members," +
                        "\n        NULL AS group_members_pics," +
                        "\n        IFNULL(contact_address.address_e164, contact_address.address) AS address," +
                        "\n        contact_address.native_contact_id AS native_contact_id," +
                        "\n        0 AS group_members_count," +
                        "\n        COALESCE(" +
                        "\n            contact_address.server_picture_url, " +
                        "\n            CASE" +
                        "\n                WHEN contact_address.native_picture_version > 0" +
                        "\n                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || " +
                        "\n                        '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||" +
                        "\n                        ';' || contact_address.native_picture_version" +
                        "\n                ELSE" +
                        "\n                    NULL" +
                        "\n            END" +
                        "\n            ,''" +
                        "\n        ) image_uri," +
                        "\n        address_type," +
                        "\n        address_label," +
                        "\n        custom_address_label," +
                        "\n        onnet_status," +
                        "\n        is_favorite," +
                        "\n        0 AS is_group," +
                        "\n        contact_address.pin_position AS pin_position," +
                        "\n        native_address_id," +
                        "\n        0 AS group_id_for_grouping," +
                        "\n        company_name," +
                        "\n        company_server_id," +
                        "\n        company_email," +
                        "\n        organization_name," +
                        "\n        blocked_status" +
                        "\n        FROM contact_address" +
                        "\n        WHERE ( contact_address.address_type = 1 OR contact_address.address_type = 2 )" +
                        "\n            AND (display_name IS NOT NULL OR native_contact_id IS NOT NULL )" +
                        "\n            AND server_sync_state != 8" +
                        "\n        UNION ALL" +
                        "\n            SELECT" +
                        "\n                addressing_group_id AS _id," +
                        "\n                GROUP_CONCAT(display_name, \", \") AS display_name," +
                        "\n                GROUP_CONCAT(members, \", \") AS members," +
                        "\n                GROUP_CONCAT(group_members_pics, \", \") AS group_members_pics," +
                        "\n                group_address AS address," +
                        "\n                NULL AS native_contact_id," +
                        "\n                COUNT(group_members_id) AS group_members_count," +
                        "\n                NULL AS image_uri," +
                        "\n                address_type," +
                        "\n                address_label," +
                        "\n                custom_address_label," +
                        "\n                onnet_status," +
                        "\n                0 AS is_favorite," +
                        "\n                1 AS is_group," +
                        "\n                -1 AS pin_position, " +
                        "\n                -1 AS native_address_id," +
                        "\n                addressing_group_id AS group_id_for_grouping," +
                        "\n                NULL AS company_name," +
                        "\n                NULL AS company_server_id," +
                        "\n                NULL AS company_email," +
                        "\n                NULL AS organization_name," +
                        "\n                0 AS blocked_status" +
                        "\n            FROM (" +
                        "\n                SELECT" +
                        "\n                    *," +
                        "\n                    groups._id AS addressing_group_id," +
                        "\n                    IFNULL(" +
                        "\n                        NULLIF(TRIM(" +
                        "\n                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), '')," +
                        "\n                        NULLIF(TRIM(" +
                        "\n                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')" +
                        "\n                    ) AS display_name," +
                        "\n                    IFNULL(" +
                        "\n                        NULLIF(IFNULL(NULLIF(TRIM(" +
                        "\n                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name,'')), ''), IFNULL(contact_address.address_e164, '')),'')," +
                        "\n                        NULLIF(IFNULL(NULLIF(TRIM(" +
                        "\n                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name,'')), ''), IFNULL(contact_address.address_e164, '')),'')" +
                        "\n                    ) AS members," +
                        "\n                    COALESCE(" +
                        "\n                        contact_address.server_picture_url, " +
                        "\n                        CASE" +
                        "\n                            WHEN contact_address.native_picture_version > 0" +
                        "\n                                THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || " +
                        "\n                                    '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||" +
                        "\n                                    ';' || contact_address.native_picture_version" +
                        "\n                            ELSE" +
                        "\n                                NULL" +
                        "\n                        END" +
                        "\n                        ,''" +
                        "\n                    ) AS group_members_pics," +
                        "\n                    group_members._id AS group_members_id" +
                        "\n                FROM groups" +
                        "\n                    INNER JOIN group_members ON group_members.group_id = groups._id" +
                        "\n                    INNER JOIN contact_address ON contact_address.address_e164 = group_members.address" +
                        "\n                WHERE server_sync_state != 8" +
                        "\n                GROUP BY contact_address.address_e164, groups._id" +
                        "\n                HAVING MAX(contact_address.native_address_id)" +
                        "\n                OR contact_address.native_address_id IS NULL" +
                        "\n            ) " +
                        "\n        GROUP BY group_id_for_grouping");

        // Recreates inbox from two branches. Non-group threads (thread_type not 1) LEFT JOIN
        // contact_address, so threads without a matching contact still appear; their address falls
        // back to the contact's raw address, then to conversation_item.address. The GROUP BY
        // merges threads sharing a known E.164 number, while the CASE gives each unmatched thread
        // its own group, so unmatched threads 5 and 9 stay as two rows. Group threads (thread_type
        // 1) produce one row per thread, with member names joined by ', '. Both branches skip
        // items whose sync_state is 4, and rows are ordered newest timestamp first.
        database.execSQL(
                "CREATE VIEW `inbox` AS " +
                        "SELECT new_thread._id," +
                        "\n        new_thread.draft_message," +
                        "\n        new_thread.draft_image_url," +
                        "\n        IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), '')," +
                        "\n            NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), ''))" +
                        "\n            AS display_name," +
                        "\n        IFNULL(" +
                        "\n            IFNULL(NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), '')," +
                        "\n                NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')),"+
                        "\n            IFNULL(contact_address.address_e164, contact_address.address)) AS members," +
                        "\n        COALESCE(" +
                        "\n            contact_address.server_picture_url, " +
                        "\n            CASE" +
                        "\n                WHEN contact_address.native_picture_version > 0" +
                        "\n                    THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || " +
                        "\n                        '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||" +
                        "\n                        ';' || contact_address.native_picture_version" +
                        "\n                ELSE" +
                        "\n                    NULL" +
                        "\n            END" +
                        "\n            ,''" +
                        "\n        ) image_uri," +
                        "\n        NULL AS group_members_pics,"+
                        "\n        IFNULL(contact_address.address_e164, IFNULL(contact_address.address, conversation_item.address)) AS address," +
                        "\n        contact_address.address_label AS address_label," +
                        "\n        contact_address.custom_address_label AS custom_address_label," +
                        "\n        contact_address.is_favorite AS is_favorite," +
                        "\n        contact_address.native_contact_id AS native_contact_id," +
                        "\n        unread_count," +
                        "\n        server_has_unread," +
                        "\n        thread_type," +
                        "\n        message_text," +
                        "\n        message_type," +
                        "\n        media_url," +
                        "\n        method," +
                        "\n        direction," +
                        "\n        connected," +
                        "\n        timestamp," +
                        "\n        company_server_id," +
                        "\n        team_member_name," +
                        "\n        team_member_register_number," +
                        "\n        spam_info," +
                        "\n        -1 AS inbox_group_id," +
                        "\n        contact_address.blocked_status AS blocked_status" +
                        "\n    FROM new_thread" +
                        "\n        LEFT JOIN contact_address ON new_thread.address = contact_address.address_e164" +
                        "\n        INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id" +
                        "\n    WHERE new_thread.thread_type != 1 AND conversation_item.sync_state != 4 " +
                        "\n        GROUP BY contact_address.address_e164, CASE WHEN contact_address.address_e164 IS NULL THEN new_thread._id END" +
                        "\n        HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL" +
                        "\n    UNION ALL" +
                        "\n        SELECT" +
                        "\n            _id," +
                        "\n            draft_message," +
                        "\n            draft_image_url," +
                        "\n            NULL AS display_name," +
                        "\n            GROUP_CONCAT(members, \", \") AS members," +
                        "\n            NULL AS image_uri," +
                        "\n            GROUP_CONCAT(group_members_pics, \", \") AS group_members_pics," +
                        "\n            group_address AS address," +
                        "\n            -1 AS address_label," +
                        "\n            NULL AS custom_address_label," +
                        "\n            0 AS is_favorite," +
                        "\n            -1 AS native_contact_id," +
                        "\n            unread_count," +
                        "\n            server_has_unread," +
                        "\n            thread_type," +
                        "\n            message_text," +
                        "\n            message_type," +
                        "\n            media_url," +
                        "\n            method," +
                        "\n            direction," +
                        "\n            connected," +
                        "\n            timestamp," +
                        "\n            company_server_id," +
                        "\n            team_member_name," +
                        "\n            team_member_register_number," +
                        "\n            spam_info," +
                        "\n            inbox_group_id," +
                        "\n            0 AS blocked_status" +
                        "\n        FROM (" +
                        "\n            SELECT" +
                        "\n                *," +
                        "\n                IFNULL(" +
                        "\n                    NULLIF(TRIM(IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), '')," +
                        "\n                    NULLIF(TRIM(IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')" +
                        "\n                ) AS display_name," +
                        "\n                IFNULL(" +
                        "\n                    IFNULL(" +
                        "\n                        NULLIF(TRIM(" +
                        "\n                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), '')," +
                        "\n                        NULLIF(TRIM(" +
                        "\n                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')),"+
                        "\n                    IFNULL(contact_address.address_e164, group_members.address)" +
                        "\n                ) AS members," +
                        "\n                COALESCE(" +
                        "\n                    contact_address.server_picture_url, " +
                        "\n                    CASE" +
                        "\n                        WHEN contact_address.native_picture_version > 0" +
                        "\n                            THEN \"content://com.android.contacts/contacts/\" || contact_address.native_contact_id || " +
                        "\n                                '/' || \"display_photo\" || \";\" || contact_address.native_contact_id ||" +
                        "\n                                ';' || contact_address.native_picture_version" +
                        "\n                        ELSE" +
                        "\n                            NULL" +
                        "\n                    END" +
                        "\n                    ,''" +
                        "\n                ) group_members_pics,"+
                        "\n                groups._id AS inbox_group_id" +
                        "\n            FROM new_thread" +
                        "\n                INNER JOIN groups ON new_thread.group_id = groups._id" +
                        "\n                INNER JOIN group_members ON group_members.group_id = groups._id" +
                        "\n                LEFT JOIN contact_address ON contact_address.address_e164 = group_members.address" +
                        "\n                INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id" +
                        "\n            WHERE new_thread.thread_type = 1 AND conversation_item.sync_state != 4 " +
                        "\n                GROUP BY group_members.address, groups._id" +
                        "\n                HAVING MAX(contact_address.native_address_id) OR contact_address.native_address_id IS NULL" +
                        "\n        )" +
                        "\n        GROUP BY _id" +
                        "\n        ORDER BY conversation_item.timestamp DESC");
    }
}
