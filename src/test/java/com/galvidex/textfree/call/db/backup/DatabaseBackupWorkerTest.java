/*
 * Runs the database backup worker directly against a Robolectric application, without WorkManager
 * scheduling, and checks both the file it writes and the mark it leaves in the persistent
 * preferences. The first test seeds one account row through raw SQLite, runs the worker and reads
 * that row back from the backup path. The second test runs the worker with no database present.
 * Both tests build their worker through newWorker. tearDown clears the Toothpick scopes and
 * deletes the main database, so neither test sees the other's file.
 */
package com.galvidex.textfree.call.db.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.galvidex.common.db.main.MainDatabase;
import com.galvidex.common.store.SharedPreferencesWrapper;
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences;

import java.io.File;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import toothpick.Toothpick;

@RunWith(RobolectricTestRunner.class)
public class DatabaseBackupWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the seeded backup_timestamp value and backs the PersistentCommunicationPreferences
     * instances that the assertions read.
     */
    private final SharedPreferencesWrapper persistent =
            new SharedPreferencesWrapper(app, "com.galvidex.textfree.settings.persistent");

    @After
    public void tearDown() {
        Toothpick.reset();
        app.deleteDatabase(MainDatabase.NAME);
    }

    @Test
    public void backsUpTheMainDatabaseAndMovesTheBackedUpMark() {
        // Opening a writable connection makes the schema exist on disk, and closing it afterwards
        // leaves the raw connection below as the only one writing the file.
        MainDatabase database = MainDatabase.create(app);
        database.getOpenHelper().getWritableDatabase();
        database.close();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("textfree").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues account = new ContentValues();
        account.put("accountId", "a1");
        account.put("isSelected", 1);
        account.put("assignedPhoneNumber", "+15551230000");
        account.put("label", "");
        account.put("picture", "");
        account.put("isLimited", 0);
        account.put("a2pStatus", "");
        // insertOrThrow makes a rejected row fail the test here, instead of showing up later as a
        // missing row in the backup.
        raw.insertOrThrow("account_common_fields", null, account);
        raw.close();
        persistent.putLong("backup_timestamp", 1234L);

        ListenableWorker.Result result = newWorker().doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        // After success the mark reads 1234, the timestamp seeded above.
        assertEquals(1234L, new PersistentCommunicationPreferences(persistent).getBackedUpSince());
        String backupPath = new BackupDatabasePathProvider(app).getBackupDatabasePath();
        SQLiteDatabase backup = SQLiteDatabase.openDatabase(backupPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = backup.rawQuery("SELECT assignedPhoneNumber FROM account_common_fields WHERE accountId = ?", new String[]{"a1"});
        cursor.moveToFirst();
        assertEquals("+15551230000", cursor.getString(0));
        cursor.close();
        backup.close();
    }

    @Test
    public void withoutADatabaseTheWorkFailsAndTheMarkStays() {
        persistent.putLong("backup_timestamp", 99L);

        ListenableWorker.Result result = newWorker().doWork();

        assertEquals(ListenableWorker.Result.failure(), result);
        // After failure the mark reads 0, not the 99 seeded above, and no backup file has been
        // created.
        assertEquals(0L, new PersistentCommunicationPreferences(persistent).getBackedUpSince());
        assertFalse(new File(new BackupDatabasePathProvider(app).getBackupDatabasePath()).exists());
    }

    private DatabaseBackupWorker newWorker() {
        // A direct executor runs every task on the calling thread, so doWork has finished before
        // the assertions run.
        Executor direct = Runnable::run;
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        return new DatabaseBackupWorker(app, parameters);
    }
}
