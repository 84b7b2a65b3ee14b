/*
 * Builds a GlideFileDownloader for Toothpick from the Application, the crash logger, the app
 * logger and the coroutine dispatcher provider, each resolved in the requesting scope. All flag
 * methods return false, so the factory declares no scope, singleton or releasable binding.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class GlideFileDownloader__Factory implements Factory<GlideFileDownloader> {
  @Override
  public GlideFileDownloader createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Asking for the Application type instead of a Context means the downloader is handed the
    // app-wide context.
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    com.galvidex.base.util.CrashlyticsLogger param2 = targetScope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class);
    com.galvidex.common.logger.PingerLogger param3 = targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    com.galvidex.base.coroutines.CoroutineDispatcherProvider param4 = targetScope.getInstance(com.galvidex.base.coroutines.CoroutineDispatcherProvider.class);
    // The four values go to the constructor in its parameter order.
    return new GlideFileDownloader(param1, param2, param3, param4);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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
