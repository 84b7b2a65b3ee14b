/*
 * Makes a new CommunicationItemsDaoGateway per request; it has no dependencies to resolve.
 */
package com.galvidex.textfree.call.db.textfree;

import toothpick.Factory;
import toothpick.Scope;

public final class CommunicationItemsDaoGateway__Factory implements Factory<CommunicationItemsDaoGateway> {
  @Override
  public CommunicationItemsDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CommunicationItemsDaoGateway();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Every flag is false, so Toothpick never caches the gateway and each lookup builds another.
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
