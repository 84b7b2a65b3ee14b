/*
 * Builds RemoteChangePhoneNumberRepository for Toothpick with its no-argument constructor, in the
 * requesting scope.
 */
package com.galvidex.textfree.call.changenumber.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class RemoteChangePhoneNumberRepository__Factory implements Factory<RemoteChangePhoneNumberRepository> {
  @Override
  public RemoteChangePhoneNumberRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    // A new repository per request: no scope, singleton or releasable flag is set, so Toothpick
    // keeps no instance.
    return new RemoteChangePhoneNumberRepository();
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
