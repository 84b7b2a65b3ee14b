/*
 * Toothpick factory for FlavorProfileProvider that wraps the FlavorProfile found in the target
 * scope. The provider returns that same profile every time get is called. Because no annotation
 * flag is set, each createInstance call builds a new provider.
 */
package com.galvidex.common.app;

import com.galvidex.common.bean.FlavorProfile;
import toothpick.Factory;
import toothpick.Scope;

public final class FlavorProfileProvider__Factory implements Factory<FlavorProfileProvider> {
  @Override
  public FlavorProfileProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new FlavorProfileProvider(targetScope.getInstance(FlavorProfile.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // FlavorProfile is resolved from the asking scope, so that scope must be able to reach a
    // binding for it.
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
