/*
 * Toothpick factory for ProgressHelper that reads ProgressPreferences from the root scope and
 * passes it to the constructor. The scope and singleton flags keep a single ProgressHelper in the
 * root scope, so all callers work against the same helper and preferences.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class ProgressHelper__Factory implements Factory<ProgressHelper> {
  @Override
  public ProgressHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.store.preferences.ProgressPreferences param1 = targetScope.getInstance(com.galvidex.common.store.preferences.ProgressPreferences.class);
    return new ProgressHelper(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root is the target whichever scope requests the helper, so a child scope never gets its
    // own copy.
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
