/*
 * Builds NetworkErrorAlertFactory objects for Toothpick. createInstance takes the network,
 * spannable and info-bar dependencies from the requesting scope and passes them to the constructor
 * in its parameter order.
 */
package com.galvidex.textfree.call.util.dialog;

import com.galvidex.textfree.call.util.providers.SpannableProvider;
import com.galvidex.utilities.network.NetworkUtils;

import toothpick.Factory;
import toothpick.Scope;

import zm.InfoBarSource;

public final class NetworkErrorAlertFactory__Factory implements Factory<NetworkErrorAlertFactory> {
  @Override
  public NetworkErrorAlertFactory createInstance(Scope scope) {
    // getTargetScope returns the caller's scope unchanged, so each dependency is resolved wherever
    // the request came from, child scopes included.
    Scope targetScope = getTargetScope(scope);
    NetworkUtils networkUtils = targetScope.getInstance(NetworkUtils.class);
    SpannableProvider spannableProvider = targetScope.getInstance(SpannableProvider.class);
    InfoBarSource infoBarSource = targetScope.getInstance(InfoBarSource.class);
    return new NetworkErrorAlertFactory(networkUtils, spannableProvider, infoBarSource);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five flags return false: the class reports no scope, singleton or releasable marker, so
   * nothing here asks the container to keep and reuse an instance.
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
