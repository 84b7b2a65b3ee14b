/*
 * Builds a PurchasesDaoGateway, a new one per request, in the caller's scope.
 */
package com.galvidex.textfree.call.db.textfree;

import toothpick.Factory;
import toothpick.Scope;

public final class PurchasesDaoGateway__Factory implements Factory<PurchasesDaoGateway> {
  @Override
  public PurchasesDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The qualifier's class name serves as the binding name, so only a SharedPreferencesWrapper
    // bound under SettingsName matches; an unqualified binding does not.
    com.galvidex.common.store.SharedPreferencesWrapper param1 = targetScope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, com.galvidex.common.store.SettingsName.class.getName());
    return new PurchasesDaoGateway(param1);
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
