/*
 * A new AppToUpgradeInfoProvider is built per request, handed the Application found in the
 * requesting scope. No scope or singleton flag is set, so nothing is cached.
 */
package com.galvidex.common.app.usersession;

import toothpick.Factory;
import toothpick.Scope;

public final class AppToUpgradeInfoProvider__Factory implements Factory<AppToUpgradeInfoProvider> {
  @Override
  public AppToUpgradeInfoProvider createInstance(Scope scope) {
    // The target scope is the scope passed in, so the Application lookup starts there and falls
    // back to its parent scopes.
    Scope targetScope = getTargetScope(scope);
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    return new AppToUpgradeInfoProvider(param1);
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
