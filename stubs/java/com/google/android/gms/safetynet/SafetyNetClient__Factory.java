package com.google.android.gms.safetynet;

import toothpick.Factory;
import toothpick.Scope;

public final class SafetyNetClient__Factory implements Factory<SafetyNetClient> {
  @Override
  public SafetyNetClient createInstance(Scope scope) {
    return new SafetyNetClient();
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
