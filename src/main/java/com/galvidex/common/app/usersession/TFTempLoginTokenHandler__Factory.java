/*
 * A TFTempLoginTokenHandler is built per request from five dependencies looked up in the
 * requesting scope: Analytics2, GetTempLoginToken, AutoLoginSessionPreferences,
 * AppToUpgradeInfoProvider and PingerAppLauncher. Every annotation flag is false, so each request
 * gets a new handler.
 */
package com.galvidex.common.app.usersession;

import toothpick.Factory;
import toothpick.Scope;

public final class TFTempLoginTokenHandler__Factory implements Factory<TFTempLoginTokenHandler> {
  @Override
  public TFTempLoginTokenHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.base.util.Analytics2 param1 = targetScope.getInstance(com.galvidex.base.util.Analytics2.class);
    com.galvidex.common.app.usersession.usecase.GetTempLoginToken param2 = targetScope.getInstance(com.galvidex.common.app.usersession.usecase.GetTempLoginToken.class);
    com.galvidex.common.store.preferences.AutoLoginSessionPreferences param3 = targetScope.getInstance(com.galvidex.common.store.preferences.AutoLoginSessionPreferences.class);
    com.galvidex.common.app.usersession.AppToUpgradeInfoProvider param4 = targetScope.getInstance(com.galvidex.common.app.usersession.AppToUpgradeInfoProvider.class);
    com.galvidex.common.util.PingerAppLauncher param5 = targetScope.getInstance(com.galvidex.common.util.PingerAppLauncher.class);
    // Each getInstance runs before the constructor, so a type that cannot be resolved stops the
    // build here, before any handler exists. The arguments follow the constructor's parameter
    // order.
    return new TFTempLoginTokenHandler(param1, param2, param3, param4, param5);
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
