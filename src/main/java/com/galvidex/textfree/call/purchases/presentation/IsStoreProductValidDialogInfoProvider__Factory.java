/*
 * Builds an IsStoreProductValidDialogInfoProvider for Toothpick with the StringProvider resolved
 * in the requesting scope.
 */
package com.galvidex.textfree.call.purchases.presentation;

import toothpick.Factory;
import toothpick.Scope;

public final class IsStoreProductValidDialogInfoProvider__Factory implements Factory<IsStoreProductValidDialogInfoProvider> {
  @Override
  public IsStoreProductValidDialogInfoProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The StringProvider is the only dependency, and the texts of both dialogs come from it, so
    // the scope's binding decides where the strings come from.
    um.StringProvider param1 = targetScope.getInstance(um.StringProvider.class);
    return new IsStoreProductValidDialogInfoProvider(param1);
  }

  /**
   * The caller's scope and all-false flags mean each request gets a new provider.
   */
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
