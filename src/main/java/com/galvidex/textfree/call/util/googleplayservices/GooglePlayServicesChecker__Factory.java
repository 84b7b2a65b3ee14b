/*
 * Lets Toothpick build a GooglePlayServicesChecker from the Context that the asking scope
 * supplies. No flag reports a scope or singleton annotation, so each request gets a new checker.
 */
package com.galvidex.textfree.call.util.googleplayservices;

import toothpick.Factory;
import toothpick.Scope;

public final class GooglePlayServicesChecker__Factory implements Factory<GooglePlayServicesChecker> {
  @Override
  public GooglePlayServicesChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Context must be resolvable from the target scope, because the checker passes it to
    // GoogleApiAvailability on every check.
    return new GooglePlayServicesChecker(targetScope.getInstance(android.content.Context.class));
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
