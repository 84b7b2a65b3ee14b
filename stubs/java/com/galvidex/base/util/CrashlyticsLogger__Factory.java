// Stand-in: the Toothpick factory of the Crashlytics stand-in.
package com.galvidex.base.util;

import toothpick.Factory;
import toothpick.Scope;

public final class CrashlyticsLogger__Factory implements Factory<CrashlyticsLogger> {
  @Override
  public CrashlyticsLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CrashlyticsLogger();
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
