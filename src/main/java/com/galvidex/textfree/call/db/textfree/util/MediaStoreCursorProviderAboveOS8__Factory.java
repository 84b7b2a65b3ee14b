/*
 * Toothpick factory for MediaStoreCursorProviderAboveOS8. Every request is moved to the root
 * scope, and the six constructor arguments are taken from there. The class is marked as scoped and
 * singleton, so Toothpick keeps one instance in the root scope and hands that same instance to
 * every scope below it.
 */
package com.galvidex.textfree.call.db.textfree.util;

import android.content.Context;

import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.utilities.time.TimeLogger;

import com.galvidex.textfree.call.util.providers.BundleProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class MediaStoreCursorProviderAboveOS8__Factory implements Factory<MediaStoreCursorProviderAboveOS8> {
  @Override
  public MediaStoreCursorProviderAboveOS8 createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments go in the constructor's order, with BundleProvider first. Unlike the below-8
    // variant, this class needs a BundleProvider, so one must be obtainable from the root scope.
    BundleProvider bundleProvider = targetScope.getInstance(BundleProvider.class);
    Context context = targetScope.getInstance(Context.class);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    TimeLogger timeLogger = targetScope.getInstance(TimeLogger.class);
    CrashlyticsLogger crashlyticsLogger = targetScope.getInstance(CrashlyticsLogger.class);
    MatrixCursorProvider matrixCursorProvider = targetScope.getInstance(MatrixCursorProvider.class);
    return new MediaStoreCursorProviderAboveOS8(bundleProvider, context, pingerLogger, timeLogger, crashlyticsLogger, matrixCursorProvider);
  }

  /**
   * Dependencies are resolved from the root scope even when the request comes from a child scope,
   * so a child's own bindings never reach this instance.
   */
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
