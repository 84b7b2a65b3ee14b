/*
 * Creates a PublicNotificationContentProvider from the Application object and the account
 * repository, both resolved from the scope Toothpick passes to createInstance. Every flag method
 * returns false, so each request constructs a new one.
 */
package com.galvidex.textfree.call.notifications.messages.presentation;

import android.app.Application;

import account.AccountRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class PublicNotificationContentProvider__Factory implements Factory<PublicNotificationContentProvider> {
  @SuppressWarnings("unchecked")
  @Override
  public PublicNotificationContentProvider createInstance(Scope scope) {

    Scope targetScope = getTargetScope(scope);
    // This asks for Application, not Context, so the lookup is keyed by the Application class
    // itself.
    Application paramApplication = (Application)targetScope.getInstance(Application.class);
    AccountRepository paramAccountRepository = (AccountRepository)targetScope.getInstance(AccountRepository.class);
    PublicNotificationContentProvider publicNotificationContentProvider = new PublicNotificationContentProvider(paramApplication, paramAccountRepository);
    return publicNotificationContentProvider;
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

  /**
   * The incoming scope is used unchanged for both lookups.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
