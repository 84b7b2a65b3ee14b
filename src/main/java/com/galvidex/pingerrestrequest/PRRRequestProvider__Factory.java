/*
 * Toothpick factory for the single PRRRequestProvider. It resolves the fourteen collaborators one
 * by one from the root scope and passes them to the constructor by position. The scoped and
 * singleton flags keep that one instance in the root scope for every injector.
 */
package com.galvidex.pingerrestrequest;

import toothpick.Factory;
import toothpick.Scope;

public final class PRRRequestProvider__Factory implements Factory<PRRRequestProvider> {
  @Override
  public PRRRequestProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The arguments follow the constructor's parameter order. Each type is looked up in the root
    // scope, so bindings made only in a child scope are not used.
    return new PRRRequestProvider(targetScope.getInstance(com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager.class),
        targetScope.getInstance(network.ConnectionState.class),
        targetScope.getInstance(network.ConnectionConfig.class),
        targetScope.getInstance(com.galvidex.pingerrestrequest.util.JSONObjectHelper.class),
        targetScope.getInstance(core.AppConfig.class),
        targetScope.getInstance(com.galvidex.pingerrestrequest.request.connectors.Connector.class),
        targetScope.getInstance(network.NetworkConfig.class),
        targetScope.getInstance(java.util.concurrent.ExecutorService.class),
        targetScope.getInstance(device.DeviceInformation.class),
        targetScope.getInstance(core.Logger.class),
        targetScope.getInstance(listener.RequestListener.class),
        targetScope.getInstance(restriction.BackgroundRestrictor.class),
        targetScope.getInstance(com.galvidex.pingerrestrequest.util.state.StateChecker.class),
        targetScope.getInstance(com.galvidex.utilities.media.MediaUtils.class));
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
