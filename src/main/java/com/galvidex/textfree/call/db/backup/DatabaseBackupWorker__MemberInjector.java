/*
 * Sets the five injected fields of an existing DatabaseBackupWorker from a Toothpick scope. These
 * are the backup path provider and DatabaseFileHandler from this package, the persistent
 * communication preferences, a file handler and a logger.
 */
package com.galvidex.textfree.call.db.backup;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences;
import com.galvidex.utilities.file.FileHandler;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Toothpick's injector for DatabaseBackupWorker's @Inject fields, as Toothpick's processor writes it.
 */
public final class DatabaseBackupWorker__MemberInjector implements MemberInjector<DatabaseBackupWorker> {
  /**
   * Each field is assigned once, in this order, straight from scope.getInstance. The fields must
   * be visible to Java for these direct assignments. The worker should only use them after inject
   * has run.
   */
  @Override
  public void inject(DatabaseBackupWorker target, Scope scope) {
    target.backupDatabasePathProvider = scope.getInstance(BackupDatabasePathProvider.class);
    target.databaseFileHandler = scope.getInstance(DatabaseFileHandler.class);
    target.persistentCommunicationPreferences = scope.getInstance(PersistentCommunicationPreferences.class);
    target.fileHandler = scope.getInstance(FileHandler.class);
    target.pingerLogger = scope.getInstance(PingerLogger.class);
  }
}
