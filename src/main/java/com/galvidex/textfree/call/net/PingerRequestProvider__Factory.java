/*
 * Builds the single PingerRequestProvider in the root scope, with its Context and network config
 * taken from there.
 */
package com.galvidex.textfree.call.net;

import android.content.Context;
import com.galvidex.common.config.PingerNetworkConfig;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerRequestProvider__Factory implements Factory<PingerRequestProvider> {
  @Override
  public PingerRequestProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    PingerNetworkConfig pingerNetworkConfig = targetScope.getInstance(PingerNetworkConfig.class);
    return new PingerRequestProvider(context, pingerNetworkConfig);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope, so a lookup from any child scope reaches the same instance and its one HTTP
    // client.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Singleton: Toothpick keeps the first instance in the target scope and returns it on later
    // lookups.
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
