/*
 * Builds SwitchDeviceAndUserAuthRepository for Toothpick from the RestRequestFactory and the
 * PingerNetworkUserInfo in the requesting scope. Every flag is false, so each injection makes a
 * new repository, though its dependencies may be shared.
 */
package com.galvidex.textfree.call.switchdeviceanduserauth;

import toothpick.Factory;
import toothpick.Scope;

public final class SwitchDeviceAndUserAuthRepository__Factory implements Factory<SwitchDeviceAndUserAuthRepository> {
  @Override
  public SwitchDeviceAndUserAuthRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.pingerrestrequest.RestRequestFactory param1 = targetScope.getInstance(com.galvidex.pingerrestrequest.RestRequestFactory.class);
    // The repository writes the session token into this object, so a log-in takes effect only if
    // the scope binds the same instance that the request layer reads.
    com.galvidex.common.config.PingerNetworkUserInfo param2 = targetScope.getInstance(com.galvidex.common.config.PingerNetworkUserInfo.class);
    return new SwitchDeviceAndUserAuthRepository(param1, param2);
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
