/*
 * A RemoteSessionTokenRepository is built per request with the PRRRequestProvider found in the
 * requesting scope. No flag is set, so each request gets a new instance, and all of them share
 * whatever provider the scope holds.
 */
package com.galvidex.common.app.usersession.data;

import toothpick.Factory;
import toothpick.Scope;

public final class RemoteSessionTokenRepository__Factory implements Factory<RemoteSessionTokenRepository> {
  @Override
  public RemoteSessionTokenRepository createInstance(Scope scope) {
    // Target scope equals the given scope, so the provider lookup starts in the caller's scope.
    Scope targetScope = getTargetScope(scope);
    com.galvidex.pingerrestrequest.PRRRequestProvider param1 = targetScope.getInstance(com.galvidex.pingerrestrequest.PRRRequestProvider.class);
    return new RemoteSessionTokenRepository(param1);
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
