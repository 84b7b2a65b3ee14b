/*
 * Toothpick factory for MediaStoreCursorProviderBelowOS8. It resolves the five constructor
 * arguments from the root scope. The scope and singleton flags are true, so the one instance kept
 * in the root scope serves every scope below it.
 */
package com.galvidex.textfree.call.db.textfree.util;

import android.content.Context;

import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.utilities.time.TimeLogger;

import toothpick.Factory;
import toothpick.Scope;

public final class MediaStoreCursorProviderBelowOS8__Factory implements Factory<MediaStoreCursorProviderBelowOS8> {
  @Override
  public MediaStoreCursorProviderBelowOS8 createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // These are the same dependencies as the above-8 factory's, without BundleProvider, and they
    // are passed in the constructor's order.
    Context context = targetScope.getInstance(Context.class);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    TimeLogger timeLogger = targetScope.getInstance(TimeLogger.class);
    CrashlyticsLogger crashlyticsLogger = targetScope.getInstance(CrashlyticsLogger.class);
    MatrixCursorProvider matrixCursorProvider = targetScope.getInstance(MatrixCursorProvider.class);
    return new MediaStoreCursorProviderBelowOS8(context, pingerLogger, timeLogger, crashlyticsLogger, matrixCursorProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope replaces the caller's scope, so the single instance never depends on a child
    // scope's bindings.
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
