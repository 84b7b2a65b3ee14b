/*
 * Supplies Toothpick with GoogleAdvertisingIdUseCase, built from the persistent application
 * preferences, the app logger, a Context, the Braze logger and the coroutine dispatcher provider.
 * Each one is resolved in the root scope, and the scope and singleton flags mark the use case as
 * one shared instance.
 */
package com.galvidex.textfree.call.util;

import android.content.Context;
import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences;
import com.galvidex.textfree.call.logging.PingerBrazeLogger;

import toothpick.Factory;
import toothpick.Scope;

public final class GoogleAdvertisingIdUseCase__Factory implements Factory<GoogleAdvertisingIdUseCase> {
  @Override
  public GoogleAdvertisingIdUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new GoogleAdvertisingIdUseCase(targetScope.getInstance(PersistentApplicationPreferences.class), targetScope.getInstance(PingerLogger.class), targetScope.getInstance(Context.class), targetScope.getInstance(PingerBrazeLogger.class), targetScope.getInstance(CoroutineDispatcherProvider.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Because lookups run in the root scope, the Context injected here is whatever the root scope
    // binds, not a child scope's context.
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
