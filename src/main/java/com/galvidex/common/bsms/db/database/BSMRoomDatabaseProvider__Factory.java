/*
 * Creates a BSMRoomDatabaseProvider from six collaborators looked up in the requesting scope: the
 * application, a creation callback, a stream factory, a logging callback, a logger and an
 * analytics object. Nothing is cached, so each lookup builds a new provider.
 */
package com.galvidex.common.bsms.db.database;

import toothpick.Factory;
import toothpick.Scope;

import dbstream.DbStreamFactory;

@SuppressWarnings("unchecked")
public final class BSMRoomDatabaseProvider__Factory implements Factory<BSMRoomDatabaseProvider> {
  @Override
  public Scope getTargetScope(Scope scope) {
    // The requesting scope itself is the target, so the lookups below resolve through it and its
    // parents rather than starting at the root.
    return scope;
  }

  @Override
  public BSMRoomDatabaseProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.app.Application application = targetScope.getInstance(android.app.Application.class);
    com.galvidex.common.bsms.db.database.BSMRoomDatabaseTriggerCreationCallback bsmDatabaseTriggerCreationCallback = targetScope.getInstance(com.galvidex.common.bsms.db.database.BSMRoomDatabaseTriggerCreationCallback.class);
    DbStreamFactory databaseIgWrapperFactory = targetScope.getInstance(DbStreamFactory.class);
    com.galvidex.common.db.RoomDBLoggingCallback roomDBLoggingCallback = targetScope.getInstance(com.galvidex.common.db.RoomDBLoggingCallback.class);
    com.galvidex.common.logger.PingerLogger pingerLogger = targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    com.galvidex.base.util.Analytics2 analyticsLogger2 = targetScope.getInstance(com.galvidex.base.util.Analytics2.class);
    return new BSMRoomDatabaseProvider(application, bsmDatabaseTriggerCreationCallback, databaseIgWrapperFactory, roomDBLoggingCallback, pingerLogger, analyticsLogger2);
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // All flags are false, so the injector treats the provider as unscoped and calls
    // createInstance on every request.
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
}
