package com.galvidex.textfree.call.notifications;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerNotificationManager__Factory implements Factory<PingerNotificationManager> {
  @Override
  public PingerNotificationManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new PingerNotificationManager();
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
