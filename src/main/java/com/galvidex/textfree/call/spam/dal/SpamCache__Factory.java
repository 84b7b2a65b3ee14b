/*
 * Builds the SpamCache singleton in the root scope from a preferences wrapper and the
 * SpamCacheHistory.
 */
package com.galvidex.textfree.call.spam.dal;

import toothpick.Factory;
import toothpick.Scope;

public final class SpamCache__Factory implements Factory<SpamCache> {
  @Override
  public SpamCache createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The string is a qualifier name that selects the preferences wrapper bound under it.
    // SpamCacheHistory resolves to its one root-scoped instance, which other users share.
    return new SpamCache(targetScope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, "com.galvidex.common.store.PreferencesQualifier"), targetScope.getInstance(SpamCacheHistory.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope together with the singleton flag gives one cache for the app's scope tree.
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
