/*
 * Constructs TextfreeSubscriptionReplaceRules for Toothpick from its single dependency, an
 * InfoBarSource, fetched from the supplied scope.
 */
package com.galvidex.textfree.call.billing;

import toothpick.Factory;
import toothpick.Scope;

import infobar.InfoBarSource;

public final class TextfreeSubscriptionReplaceRules__Factory implements Factory<TextfreeSubscriptionReplaceRules> {
  @Override
  @SuppressWarnings("unchecked")
  public TextfreeSubscriptionReplaceRules createInstance(Scope scope) {
    // getTargetScope returns its argument, so the InfoBarSource is requested from exactly the
    // scope the caller passed. No other scope is chosen here.
    com.galvidex.textfree.call.billing.TextfreeSubscriptionReplaceRules target = new com.galvidex.textfree.call.billing.TextfreeSubscriptionReplaceRules(getTargetScope(scope).getInstance(infobar.InfoBarSource.class));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * With every annotation flag false, the factory declares the instance unscoped, not a singleton
   * and not releasable.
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
