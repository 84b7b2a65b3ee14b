package com.galvidex.common.db.main.migrations

import androidx.room.migration.AutoMigrationSpec

/**
 * The post-migrate step run at the end of the main database's migration from 50 to 51, once the views
 * exist again. The schema changes are all in the migration itself, so Room's default (no further
 * step) is kept.
 */
class ViewRebuildMigration : AutoMigrationSpec
