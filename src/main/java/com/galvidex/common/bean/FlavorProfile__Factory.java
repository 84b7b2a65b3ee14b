/*
 * The single FlavorProfile is built in the root scope from UserPreferences, FlavorUserRepository
 * and AccountDataSource, the three types BaseProfile's constructor also takes. The scope and
 * singleton flags make later requests reuse that first instance.
 */
package com.galvidex.common.bean;

import toothpick.Factory;
import toothpick.Scope;

public final class FlavorProfile__Factory implements Factory<FlavorProfile> {
  @Override
  public FlavorProfile createInstance(Scope scope) {
    // Dependencies are looked up in the root scope, not the caller's, so bindings made only in a
    // child scope are not seen here.
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.store.preferences.UserPreferences param1 = targetScope.getInstance(com.galvidex.common.store.preferences.UserPreferences.class);
    com.galvidex.common.user.repository.FlavorUserRepository param2 = targetScope.getInstance(com.galvidex.common.user.repository.FlavorUserRepository.class);
    account.AccountDataSource param3 = targetScope.getInstance(account.AccountDataSource.class);
    return new FlavorProfile(param1, param2, param3);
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
