package com.galvidex.textfree.call.purchases.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class PurchasesRepositoryImpl__Factory implements Factory<PurchasesRepositoryImpl> {
  @Override
  public PurchasesRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PurchasesRepositoryImpl();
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
