package com.galvidex.textfree.call.billing.v3;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerBillingClientV3__Factory implements Factory<PingerBillingClientV3> {
  @Override
  public PingerBillingClientV3 createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PingerBillingClientV3();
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
