/*
 * One PingerCustomBrazeHtmlInAppMessageActionListener is built for the whole app and held in the
 * root scope, made from a PingerLogger and an AdjustLoggingHtmlInAppMessageActionHandler.
 */
package com.galvidex.common.braze.inapp.html;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerCustomBrazeHtmlInAppMessageActionListener__Factory implements Factory<PingerCustomBrazeHtmlInAppMessageActionListener> {
  @Override
  public PingerCustomBrazeHtmlInAppMessageActionListener createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Lookups run in the root scope, so both dependencies must be reachable from there.
    com.galvidex.common.logger.PingerLogger param1 = targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    // AdjustLoggingHtmlInAppMessageActionHandler is not cached by its own factory, yet the
    // instance made here lives as long as this singleton keeps it.
    com.galvidex.common.braze.logging.AdjustLoggingHtmlInAppMessageActionHandler param2 = targetScope.getInstance(com.galvidex.common.braze.logging.AdjustLoggingHtmlInAppMessageActionHandler.class);
    return new PingerCustomBrazeHtmlInAppMessageActionListener(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
