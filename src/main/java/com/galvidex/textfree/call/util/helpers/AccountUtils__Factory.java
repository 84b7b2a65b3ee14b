/*
 * Supplies one AccountUtils to Toothpick, built from a Play Services checker, an account data
 * source and PingerAccountProvider. getTargetScope moves to the root scope and the class is marked
 * scoped and singleton, so the container can keep one instance at the root and share it with
 * scopes below it.
 */
package com.galvidex.textfree.call.util.helpers;

import com.galvidex.textfree.call.util.googleplayservices.GooglePlayServicesChecker;

import account.AccountDataSource;

import toothpick.Factory;
import toothpick.Scope;

public final class AccountUtils__Factory implements Factory<AccountUtils> {
  @Override
  public AccountUtils createInstance(Scope scope) {
    // Dependencies are read from the root scope, not the requester's, so they must be bound there.
    // Bindings made only in a child scope are not seen.
    Scope targetScope = getTargetScope(scope);
    GooglePlayServicesChecker googlePlayServicesChecker = targetScope.getInstance(GooglePlayServicesChecker.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    PingerAccountProvider pingerAccountProvider = targetScope.getInstance(PingerAccountProvider.class);
    return new AccountUtils(googlePlayServicesChecker, accountDataSource, pingerAccountProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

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
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}
