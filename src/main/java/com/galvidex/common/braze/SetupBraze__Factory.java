/*
 * A SetupBraze is built per request from six dependencies resolved in the requesting scope:
 * Application, BrazeInAppMessageListener, PurchaseInAppMessageHandler, the HTML action listener,
 * NetworkConfig and BrazeInstanceProvider.
 */
package com.galvidex.common.braze;

import toothpick.Factory;
import toothpick.Scope;

public final class SetupBraze__Factory implements Factory<SetupBraze> {
  @Override
  public SetupBraze createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    // BrazeInAppMessageListener, PurchaseInAppMessageHandler and the HTML action listener are
    // root-scope singletons by their own factories. This call therefore returns those shared
    // instances even when a child scope asks.
    com.galvidex.common.braze.inapp.BrazeInAppMessageListener param2 = targetScope.getInstance(com.galvidex.common.braze.inapp.BrazeInAppMessageListener.class);
    com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler param3 = targetScope.getInstance(com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler.class);
    com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener param4 = targetScope.getInstance(com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener.class);
    network.NetworkConfig param5 = targetScope.getInstance(network.NetworkConfig.class);
    // BrazeInstanceProvider is not cached, so each SetupBraze gets its own new one.
    com.galvidex.common.braze.BrazeInstanceProvider param6 = targetScope.getInstance(com.galvidex.common.braze.BrazeInstanceProvider.class);
    return new SetupBraze(param1, param2, param3, param4, param5, param6);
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
