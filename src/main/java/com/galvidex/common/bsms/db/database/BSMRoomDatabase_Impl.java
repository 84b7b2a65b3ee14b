/*
 * Defines SQLite storage on Room for three tables, bsm_info, bsm_message and bsm_brand, at schema
 * version 8. createOpenHelper gives Room a delegate whose hooks build, drop and check the tables,
 * and most hooks then pass the database to each registered callback. On open, the delegate stores
 * the handle and runs Room's internal setup before callbacks see it. The schema check compares
 * each table column by column with the expected layout and stops at the first table that differs.
 * Writes to the three tables are watched by the invalidation tracker so observers learn of
 * changes.
 */
package com.galvidex.common.bsms.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BSMRoomDatabase_Impl extends BSMRoomDatabase {
  // Room calls this when the database is built; the returned helper drives the delegate's hooks
  // when the file is opened, created or upgraded.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 8 is the schema version; a file at a lower version goes through Room's migration path, and
    // whether that ends in dropAllTables then createAllTables depends on the migrations and
    // fallback settings in the configuration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column lists here must stay identical to the ones checked in onValidateSchema, since
        // that check compares the live tables against them after migrations.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bsm_info` (`_id` INTEGER, `backend_id` TEXT NOT NULL, `message` TEXT NOT NULL, `cta_text` TEXT NOT NULL, `cta_url` TEXT NOT NULL, `priority` INTEGER, `display_duration` INTEGER, `time_stamp` INTEGER, `expire_time_stamp` INTEGER, `report_on_app_boy` INTEGER, `is_dismissible` INTEGER, `braze_metadata` TEXT, PRIMARY KEY(`_id`))");
        // The unique index makes a second row with the same backend_id fail on insert unless the
        // insert uses a conflict clause such as REPLACE or IGNORE; onValidateSchema expects this
        // index by name.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `bsm_info_backend_id_index` ON `bsm_info` (`backend_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bsm_message` (`_id` INTEGER, `backend_id` TEXT NOT NULL, `thread_id` TEXT, `inbox_preview_text` TEXT, `message` TEXT, `media_url` TEXT, `media_path` TEXT, `media_click_url` TEXT, `status` INTEGER, `time_stamp` INTEGER, `type` INTEGER, `display_duration` INTEGER, `expire_time_stamp` INTEGER, `appboy_metadata` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bsm_brand` (`_id` INTEGER, `backend_id` TEXT NOT NULL, `name` TEXT, `picture_url` TEXT, `picture_path` TEXT, `time_stamp` INTEGER, `unread_count` INTEGER, PRIMARY KEY(`_id`))");
        // room_master_table holds the identity hash; on later opens Room compares the stored value
        // with the identity hash passed to RoomOpenHelper and rejects a mismatch, so the two must
        // stay equal.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24190fb0e603b82a876e6afccb8d7146')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the three app tables are dropped; room_master_table stays and is rewritten by the
        // INSERT OR REPLACE in createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `bsm_info`");
        db.execSQL("DROP TABLE IF EXISTS `bsm_message`");
        db.execSQL("DROP TABLE IF EXISTS `bsm_brand`");
        // Callbacks learn of the destructive migration after the tables are gone; a null list just
        // skips notification.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables has built the tables, so each callback can seed or adjust a
        // fresh file; callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored before internalInitialize so Room's setup, such as invalidation
        // tracking, and every callback work on the open database.
        mDatabase = db;
        internalInitialize(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // Hands the migrated database to o3.c_2.a; nothing else runs at this point.
        o3.c_2.a(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 12 matches the twelve columns of bsm_info. Each Column gives name, type
        // affinity, not-null flag, primary key position (1 for _id, 0 otherwise) and default value
        // (none).
        final HashMap<String, TableInfo.Column> _columnsBsmInfo = new HashMap<String, TableInfo.Column>(12);
        // _id is the primary key but not marked not-null, matching the CREATE statement; as an
        // INTEGER PRIMARY KEY it takes a rowid value when null is inserted.
        _columnsBsmInfo.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("backend_id", new TableInfo.Column("backend_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("cta_text", new TableInfo.Column("cta_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("cta_url", new TableInfo.Column("cta_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("display_duration", new TableInfo.Column("display_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("expire_time_stamp", new TableInfo.Column("expire_time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("report_on_app_boy", new TableInfo.Column("report_on_app_boy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("is_dismissible", new TableInfo.Column("is_dismissible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmInfo.put("braze_metadata", new TableInfo.Column("braze_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBsmInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBsmInfo = new HashSet<TableInfo.Index>(1);
        // Must match the unique index created in createAllTables: same name, unique flag, and a
        // single backend_id column in ascending order.
        _indicesBsmInfo.add(new TableInfo.Index("bsm_info_backend_id_index", true, Arrays.asList("backend_id"), Arrays.asList("ASC")));
        final TableInfo _infoBsmInfo = new TableInfo("bsm_info", _columnsBsmInfo, _foreignKeysBsmInfo, _indicesBsmInfo);
        // Reads the live schema from the file; TableInfo equality compares columns, foreign keys
        // and indices, so any extra, missing or retyped column fails.
        final TableInfo _existingBsmInfo = TableInfo.read(db, "bsm_info");
        if (! _infoBsmInfo.equals(_existingBsmInfo)) {
          // The first mismatching table ends validation; the message names the table and its
          // entity class and prints the expected and found layouts, and Room then refuses to open
          // the database.
          return new RoomOpenHelper.ValidationResult(false, "bsm_info(com.galvidex.common.bsms.db.entities.BSMInfoEntity).\n"
                  + " Expected:\n" + _infoBsmInfo + "\n"
                  + " Found:\n" + _existingBsmInfo);
        }
        // Same pattern for bsm_message: fourteen columns, only backend_id not null, and no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsBsmMessage = new HashMap<String, TableInfo.Column>(14);
        _columnsBsmMessage.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("backend_id", new TableInfo.Column("backend_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("thread_id", new TableInfo.Column("thread_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("inbox_preview_text", new TableInfo.Column("inbox_preview_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("media_url", new TableInfo.Column("media_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("media_path", new TableInfo.Column("media_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("media_click_url", new TableInfo.Column("media_click_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("display_duration", new TableInfo.Column("display_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("expire_time_stamp", new TableInfo.Column("expire_time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmMessage.put("appboy_metadata", new TableInfo.Column("appboy_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBsmMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBsmMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBsmMessage = new TableInfo("bsm_message", _columnsBsmMessage, _foreignKeysBsmMessage, _indicesBsmMessage);
        final TableInfo _existingBsmMessage = TableInfo.read(db, "bsm_message");
        if (! _infoBsmMessage.equals(_existingBsmMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "bsm_message(com.galvidex.common.bsms.db.entities.BSMMessageEntity).\n"
                  + " Expected:\n" + _infoBsmMessage + "\n"
                  + " Found:\n" + _existingBsmMessage);
        }
        // bsm_brand maps to BSMThreadEntity, as its failure message shows; seven columns, only
        // backend_id not null, no indices.
        final HashMap<String, TableInfo.Column> _columnsBsmBrand = new HashMap<String, TableInfo.Column>(7);
        _columnsBsmBrand.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmBrand.put("backend_id", new TableInfo.Column("backend_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmBrand.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmBrand.put("picture_url", new TableInfo.Column("picture_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmBrand.put("picture_path", new TableInfo.Column("picture_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmBrand.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBsmBrand.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBsmBrand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBsmBrand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBsmBrand = new TableInfo("bsm_brand", _columnsBsmBrand, _foreignKeysBsmBrand, _indicesBsmBrand);
        final TableInfo _existingBsmBrand = TableInfo.read(db, "bsm_brand");
        if (! _infoBsmBrand.equals(_existingBsmBrand)) {
          return new RoomOpenHelper.ValidationResult(false, "bsm_brand(com.galvidex.common.bsms.db.entities.BSMThreadEntity).\n"
                  + " Expected:\n" + _infoBsmBrand + "\n"
                  + " Found:\n" + _existingBsmBrand);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs before migrations.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }
    }, "24190fb0e603b82a876e6afccb8d7146", "472f79ea5ca0e6bc973ea33a244e86d0");
    // The two strings passed above are the identity hash, which must equal the one written to
    // room_master_table, and a legacy hash; both are compared only as opaque values. The helper
    // configuration takes the context and file name from Room's configuration plus the open
    // callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation can change without
    // touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can be registered against these three table names; writes to them mark those
    // observers as invalidated.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bsm_info","bsm_message","bsm_brand");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    return _result;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations either; version changes rely on the migrations or fallback set in the
    // configuration.
    return Arrays.asList();
  }
}
