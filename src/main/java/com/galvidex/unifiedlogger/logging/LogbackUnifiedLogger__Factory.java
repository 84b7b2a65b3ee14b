/*
 * Builds the app's single LogbackUnifiedLogger in the root scope, resolving its eight constructor
 * arguments there in parameter order. These are the Context, the rolling-file configuration, two
 * filters, a lazy uploader, the archiver, the file handler and the named executor.
 */
package com.galvidex.unifiedlogger.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class LogbackUnifiedLogger__Factory implements Factory<LogbackUnifiedLogger> {
  @Override
  public LogbackUnifiedLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    LoggerConfiguration param2 = targetScope.getInstance(LoggerConfiguration.class);
    // Under UnifiedLoggerModule's binding, a provider lambda makes a new UnifiedLoggerFilter on
    // each call. So the two lookups give two separate filters whose levels can be set apart.
    UnifiedLoggerFilter param3 = targetScope.getInstance(UnifiedLoggerFilter.class);
    UnifiedLoggerFilter param4 = targetScope.getInstance(UnifiedLoggerFilter.class);
    // getLazy defers building the uploader until the logger first calls get on it, and later calls
    // return that same instance.
    toothpick.Lazy<com.galvidex.unifiedlogger.util.ZipUploader> param5 = targetScope.getLazy(com.galvidex.unifiedlogger.util.ZipUploader.class);
    com.galvidex.utilities.file.FileArchiver param6 = targetScope.getInstance(com.galvidex.utilities.file.FileArchiver.class);
    com.galvidex.utilities.file.FileHandler param7 = targetScope.getInstance(com.galvidex.utilities.file.FileHandler.class);
    // The executor is @Named without a value: the empty name.
    java.util.concurrent.ExecutorService param8 = targetScope.getInstance(java.util.concurrent.ExecutorService.class, "");
    return new LogbackUnifiedLogger(param1, param2, param3, param4, param5, param6, param7, param8);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
