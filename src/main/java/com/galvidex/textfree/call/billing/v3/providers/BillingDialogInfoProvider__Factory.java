/*
 * Supplies BillingDialogInfoProvider instances to Toothpick, each built around an InfoBarSource
 * taken from the scope passed in.
 */
package com.galvidex.textfree.call.billing.v3.providers;

import toothpick.Factory;
import toothpick.Scope;

import infobar.InfoBarSource;

public final class BillingDialogInfoProvider__Factory implements Factory<BillingDialogInfoProvider> {
  @Override
  @SuppressWarnings("unchecked")
  public BillingDialogInfoProvider createInstance(Scope scope) {
    // The lookup uses the incoming scope unchanged, because getTargetScope returns its argument.
    // Each call constructs a new provider.
    com.galvidex.textfree.call.billing.v3.providers.BillingDialogInfoProvider target = new com.galvidex.textfree.call.billing.v3.providers.BillingDialogInfoProvider(getTargetScope(scope).getInstance(infobar.InfoBarSource.class));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * No scope, singleton or releasable annotation is declared: all five flags return false.
   */
  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
