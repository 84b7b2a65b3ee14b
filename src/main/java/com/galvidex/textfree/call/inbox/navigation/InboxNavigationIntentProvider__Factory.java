/*
 * Builds an InboxNavigationIntentProvider for Toothpick; the provider has no dependencies, so the
 * scope supplies nothing. Every annotation check returns false, so instances are not cached and
 * each injection gets a new provider.
 */
package com.galvidex.textfree.call.inbox.navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class InboxNavigationIntentProvider__Factory implements Factory<InboxNavigationIntentProvider> {
  @Override
  public InboxNavigationIntentProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new InboxNavigationIntentProvider();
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
