/*
 * A GetTempLoginToken is built per request from the SessionTokenRepository that the requesting
 * scope resolves. Since that type is an interface, the scope or one of its parents needs a binding
 * for it.
 */
package com.galvidex.common.app.usersession.usecase;

import toothpick.Factory;
import toothpick.Scope;

public final class GetTempLoginToken__Factory implements Factory<GetTempLoginToken> {
  @Override
  public GetTempLoginToken createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    session.api.SessionTokenRepository param1 = targetScope.getInstance(session.api.SessionTokenRepository.class);
    // Nothing is cached: each call returns a new use case around the resolved repository.
    return new GetTempLoginToken(param1);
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
