/*
 * Builds a RestoreDatabaseHandler from the caller's scope. Nine of its dependencies, among them
 * the backup path provider, the database file handler and the integrity checker, are resolved at
 * once. The communications model comes as a Lazy that is only built on first use. All flags are
 * false, so each request makes a new handler.
 */
package com.galvidex.textfree.call.db.corruptionhandling;

import toothpick.Factory;
import toothpick.Scope;

public final class RestoreDatabaseHandler__Factory implements Factory<RestoreDatabaseHandler> {
  @Override
  public RestoreDatabaseHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments follow the constructor's order; adding or reordering a constructor parameter means
    // changing this call to match.
    return new RestoreDatabaseHandler(targetScope.getInstance(android.app.Application.class),
        targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class),
        targetScope.getInstance(com.galvidex.utilities.time.SystemTimeProvider.class),
        targetScope.getInstance(com.galvidex.utilities.providers.FileProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.backup.BackupDatabasePathProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.backup.DatabaseFileHandler.class),
        targetScope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.DatabaseIntegrityChecker.class),
        targetScope.getInstance(com.galvidex.textfree.call.logging.RestoreDatabaseJsonEventLogger.class),
        targetScope.getLazy(com.galvidex.textfree.call.communications.PingerCommunicationsModel.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Dependencies resolve from the caller's scope and then its parents.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
