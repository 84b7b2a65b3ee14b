/*
 * Produces a fresh CommonInfoBarToBsmInfoConverter on each request. It wires in an InfoBarSource,
 * an AccountDataSource and a SystemTimeProvider, each resolved from the calling scope.
 */
package com.galvidex.textfree.call.inbox.converters;

import com.galvidex.utilities.time.SystemTimeProvider;

import account.AccountDataSource;

import infobar.InfoBarSource;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class CommonInfoBarToBsmInfoConverter__Factory implements Factory<CommonInfoBarToBsmInfoConverter> {
  @Override public CommonInfoBarToBsmInfoConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    InfoBarSource infoBarSource = targetScope.getInstance(InfoBarSource.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    SystemTimeProvider systemTimeProvider = targetScope.getInstance(SystemTimeProvider.class);
    CommonInfoBarToBsmInfoConverter commonInfoBarToBsmInfoConverter = new CommonInfoBarToBsmInfoConverter(infoBarSource, accountDataSource, systemTimeProvider);
    return commonInfoBarToBsmInfoConverter;
  }

  /**
   * All five flags are false, so there is no caching and no scope binding, and no two requests get
   * the same converter.
   */
  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * Returning the caller's scope means the dependencies come from wherever the converter is
   * requested, including child scopes that override bindings.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
