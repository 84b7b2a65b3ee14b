/*
 * Creates a LimitedStateNotificationPresenter from two dependencies, a LimitedStateSource and an
 * InfoBarSource, both taken from the scope Toothpick supplies. It follows the same shape as
 * AccountHoldNotificationPresenter__Factory, with the limited-state source in place of the
 * notification repository.
 */
package com.galvidex.textfree.call.notifications.limitedstate.presentation;

import limitedstate.LimitedStateSource;

import toothpick.Factory;
import toothpick.Scope;

import infobar.InfoBarSource;

public final class LimitedStateNotificationPresenter__Factory implements Factory<LimitedStateNotificationPresenter> {
  @SuppressWarnings("unchecked")
  @Override
  public LimitedStateNotificationPresenter createInstance(Scope scope) {

    // getTargetScope returns its input and all flags are false, so the presenter is created anew
    // for each request and the scope keeps no instance.
    Scope targetScope = getTargetScope(scope);
    LimitedStateSource paramLimitedStateSource = (LimitedStateSource)targetScope.getInstance(LimitedStateSource.class);
    InfoBarSource paramInfoBarSource = (InfoBarSource)targetScope.getInstance(InfoBarSource.class);
    LimitedStateNotificationPresenter limitedStateNotificationPresenter = new LimitedStateNotificationPresenter(paramLimitedStateSource, paramInfoBarSource);
    return limitedStateNotificationPresenter;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
