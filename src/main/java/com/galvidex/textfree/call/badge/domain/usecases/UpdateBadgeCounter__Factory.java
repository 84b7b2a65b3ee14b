/*
 * Creates UpdateBadgeCounter for Toothpick from the scope's MainDatabase and its dispatcher
 * binding.
 */
package com.galvidex.textfree.call.badge.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateBadgeCounter__Factory implements Factory<UpdateBadgeCounter> {
  @Override
  public UpdateBadgeCounter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new UpdateBadgeCounter(
        targetScope.getInstance(com.galvidex.common.db.main.MainDatabase.class),
        targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher")
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Unscoped and not a singleton, so each request builds a new counter.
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
