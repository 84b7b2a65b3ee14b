/*
 * Builds a ProfileUpdater for Toothpick around the flavor profile bound in the requesting scope.
 * Every flag method returns false, so the factory declares no scope, singleton or releasable
 * binding.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class ProfileUpdater__Factory implements Factory<ProfileUpdater> {
  @Override
  public ProfileUpdater createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The updater reads and writes this profile object, so the profile the scope binds is the one
    // whose number-changed flag and settings it handles.
    com.galvidex.common.bean.FlavorProfile param1 = targetScope.getInstance(com.galvidex.common.bean.FlavorProfile.class);
    return new ProfileUpdater(param1);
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
