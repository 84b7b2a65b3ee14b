/*
 * Creates a SwitchDeviceAndUserAuthRestRequest for Toothpick. Each of the thirteen constructor
 * arguments is fetched from the scope by its class, in constructor order, and a new request is
 * built on every call. The annotation flags below all return false, so no instance is kept for
 * later calls.
 */
package com.galvidex.textfree.call.switchdeviceanduserauth;

import toothpick.Factory;
import toothpick.Scope;

public final class SwitchDeviceAndUserAuthRestRequest__Factory implements Factory<SwitchDeviceAndUserAuthRestRequest> {
  @Override
  public SwitchDeviceAndUserAuthRestRequest createInstance(Scope scope) {
    // getTargetScope returns the scope it is given, so every dependency resolves from the caller's
    // own scope.
    Scope targetScope = getTargetScope(scope);
    com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager param1 = targetScope.getInstance(com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager.class);
    network.ConnectionState param2 = targetScope.getInstance(network.ConnectionState.class);
    // ConnectionConfig and BackgroundRestrictor are nullable in the constructor but are looked up
    // here like the others.
    network.ConnectionConfig param3 = targetScope.getInstance(network.ConnectionConfig.class);
    com.galvidex.pingerrestrequest.util.JSONObjectHelper param4 = targetScope.getInstance(com.galvidex.pingerrestrequest.util.JSONObjectHelper.class);
    core.AppConfig param5 = targetScope.getInstance(core.AppConfig.class);
    com.galvidex.pingerrestrequest.request.connectors.Connector param6 = targetScope.getInstance(com.galvidex.pingerrestrequest.request.connectors.Connector.class);
    network.NetworkConfig param7 = targetScope.getInstance(network.NetworkConfig.class);
    java.util.concurrent.ExecutorService param8 = targetScope.getInstance(java.util.concurrent.ExecutorService.class);
    device.DeviceInformation param9 = targetScope.getInstance(device.DeviceInformation.class);
    core.Logger param10 = targetScope.getInstance(core.Logger.class);
    listener.RequestListener param11 = targetScope.getInstance(listener.RequestListener.class);
    restriction.BackgroundRestrictor param12 = targetScope.getInstance(restriction.BackgroundRestrictor.class);
    com.galvidex.pingerrestrequest.util.state.StateChecker param13 = targetScope.getInstance(com.galvidex.pingerrestrequest.util.state.StateChecker.class);
    // Arguments are passed by position, so their order must match the constructor's parameter
    // list. The new request's params still has to be set by whoever uses it.
    return new SwitchDeviceAndUserAuthRestRequest(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13);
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
