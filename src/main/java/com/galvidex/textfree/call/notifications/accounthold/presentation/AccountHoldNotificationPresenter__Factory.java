/*
 * Builds an AccountHoldNotificationPresenter for Toothpick. createInstance resolves the
 * notification repository and the info-bar source from the requesting scope, then passes them to
 * the constructor in that order. Every flag method returns false, so Toothpick caches nothing from
 * this factory and each request yields a new presenter.
 */
package com.galvidex.textfree.call.notifications.accounthold.presentation;

import notification.NotificationRepository;
import infobar.InfoBarSource;

import toothpick.Factory;
import toothpick.Scope;

public final class AccountHoldNotificationPresenter__Factory implements Factory<AccountHoldNotificationPresenter> {
  @SuppressWarnings("unchecked")
  @Override
  public AccountHoldNotificationPresenter createInstance(Scope scope) {

    // getTargetScope returns its argument, so both lookups below run against the scope Toothpick
    // handed in and, through Toothpick's normal lookup, its parent scopes.
    Scope targetScope = getTargetScope(scope);
    NotificationRepository paramNotificationRepository = (NotificationRepository)targetScope.getInstance(NotificationRepository.class);
    InfoBarSource paramInfoBarSource = (InfoBarSource)targetScope.getInstance(InfoBarSource.class);
    AccountHoldNotificationPresenter accountHoldNotificationPresenter = new AccountHoldNotificationPresenter(paramNotificationRepository, paramInfoBarSource);
    return accountHoldNotificationPresenter;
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
