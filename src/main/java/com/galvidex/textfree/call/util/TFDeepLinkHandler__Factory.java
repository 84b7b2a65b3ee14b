/*
 * Builds a TFDeepLinkHandler for Toothpick from four collaborators in the requesting scope: an
 * intent provider, the subscription product navigator, the direct purchase link handler and the
 * temporary login token handler.
 */
package com.galvidex.textfree.call.util;

import com.galvidex.common.app.usersession.TempLoginTokenHandler;
import com.galvidex.textfree.call.deeplinks.DirectPurchaseDeeplinkHandler;
import com.galvidex.utilities.providers.IntentProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class TFDeepLinkHandler__Factory implements Factory<TFDeepLinkHandler> {
  @Override
  public TFDeepLinkHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The arguments follow the constructor's order. Each one comes from the scope's bindings; for
    // example, UtilModule binds TempLoginTokenHandler to TFTempLoginTokenHandler.
    return new TFDeepLinkHandler(targetScope.getInstance(IntentProvider.class), targetScope.getInstance(SubscriptionProductNavigator.class), targetScope.getInstance(DirectPurchaseDeeplinkHandler.class), targetScope.getInstance(TempLoginTokenHandler.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All flags are false, so a new handler is built for every injection.
   */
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
