/*
 * Upgrades a Room database from schema 35 to 36 by rebuilding the groups table down to its `_id`
 * and `group_address` columns, then recreating the `addressing` and `inbox` views that read from
 * it. The steps run in a fixed order: drop both views, copy and swap the table, restore its index,
 * create both views, then hand the database to the ViewsMigration spec for its post-migration
 * step. The views are created again only after the rebuilt table has its final name, so neither is
 * ever defined over `_new_groups` or over a dropped table. Every statement goes through execSQL,
 * and one that fails throws out of migrate, so the steps after it do not run.
 */
package com.galvidex.common.db.main;

import com.galvidex.common.db.main.migrations.ViewsMigration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room matches a Migration by its start and end version pair, so this class covers exactly the
 * single step from 35 to 36. All of its work happens in migrate, and the only state it holds is
 * the ViewsMigration spec below.
 */
final class Migration35To36 extends Migration {

    /**
     * Only onPostMigrate is used from this spec, and it is called once, as the last step of
     * migrate, after both views exist again. Because it is an instance field, each Migration35To36
     * object carries its own ViewsMigration.
     */
    private final androidx.room.migration.AutoMigrationSpec viewsMigration = new ViewsMigration();

    public Migration35To36() {
        // Room reads this pair back through startVersion and endVersion, so changing either number
        // moves this code to a different upgrade step.
        super(35, 36);
    }

    /**
     * The order of steps matters. Both views select from groups, so they are removed before the
     * table is touched and rebuilt only after it is back under its own name. DROP VIEW has no IF
     * EXISTS, so this step requires both views to be present at version 35; if either is missing,
     * execSQL throws before any table work starts.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        //recreate views
        database.execSQL("DROP VIEW addressing");
        // The inbox view joins groups in its group-thread branch, so it must be dropped before the
        // table swap as well, not only the addressing view.
        database.execSQL("DROP VIEW inbox");


        //Recreate groups table
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_groups` (`_id` INTEGER, `group_address` TEXT, PRIMARY KEY(`_id`))");
        // Only `_id` and `group_address` are copied, so any other column the old groups table had
        // is lost along with its data. `_id` is an INTEGER PRIMARY KEY and therefore SQLite's
        // rowid alias. The copied ids keep their values, so group_members.group_id rows that point
        // at them still match after the swap.
        database.execSQL("INSERT INTO `_new_groups` (`_id`,`group_address`) SELECT `_id`,`group_address` FROM `groups`");
        // Dropping the old table also drops every index on it. That is why the address index is
        // created again below, once the new table has the name groups.
        database.execSQL("DROP TABLE `groups`");
        // Until this rename runs, no table called groups exists. The views created below and their
        // joins through group_members need that exact name.
        database.execSQL("ALTER TABLE `_new_groups` RENAME TO `groups`");
        // The index is created after the rename so it belongs to the final groups table rather
        // than to `_new_groups`. IF NOT EXISTS keeps the statement from failing if an index with
        // this name is already there.
        database.execSQL("CREATE INDEX IF NOT EXISTS `groups_group_address_index` ON `groups` (`group_address`)");


        // Contact rows need address_type 1 or 2, a name or a native contact id, and
        // server_sync_state other than 8. The name is the trimmed native first and last name, else
        // the server one; two NULL parts give '', which NULLIF turns into NULL. Picture version 0
        // nulls the content URI, so server_picture_url is used. Group rows join members by
        // address_e164 and keep, per member, the row with the largest native_address_id, then
        // group by group: members Ann and Bob give 'Ann, Bob' and count 2. A ' ' picture stops
        // GROUP_CONCAT from skipping a member who has no picture.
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
                "        IFNULL(\n" +
                "            \"content://com.android.contacts/contacts\" || '/' || contact_address.native_contact_id || '/' ||\n" +
                "                NULLIF(contact_address.native_picture_version, 0),\n" +
                "            contact_address.server_picture_url\n" +
                "        ) AS image_uri,\n" +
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
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.native_first_name, '') || ' ' || IFNULL(contact_address.native_last_name, '')), ''),\n" +
                "                        NULLIF(TRIM(\n" +
                "                            IFNULL(contact_address.server_first_name, '') || ' ' || IFNULL(contact_address.server_last_name, '')), '')\n" +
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
        // Inbox rows are one per thread. One-to-one threads (`thread_type` 0) carry
        // `inbox_group_id` -1, and group threads (`thread_type` 1) carry the group id. The LEFT
        // JOIN keeps threads with no contact, and their address falls back to the latest item's
        // address. GROUP BY on the thread id collapses duplicate contact rows for one thread. The
        // outer GROUP BY `_id` folds each group thread's members into one row, joined with ", ".
        // The final ORDER BY sorts the whole union, newest latest message first.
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
                "        IFNULL(\"content://com.android.contacts/contacts\" || '/' || contact_address.native_contact_id || '/' ||\n" +
                "            NULLIF(contact_address.native_picture_version, 0),\n" +
                "            contact_address.server_picture_url) AS image_uri,\n" +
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
                "    WHERE new_thread.thread_type = 0\n" +
                "        GROUP BY new_thread._id\n" +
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
                "                IFNULL(\n" +
                "                    IFNULL(\"content://com.android.contacts/contacts\" || '/' || contact_address.native_contact_id || '/' ||\n" +
                "                        NULLIF(contact_address.native_picture_version, 0), contact_address.server_picture_url), ' '\n" +
                "                ) AS group_members_pics,\n" +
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

        // Post-migration step of the views spec
        viewsMigration.onPostMigrate(database);
    }
}
