/*
 * Builds a PingerBillingClientV3 for Toothpick in the scope it is asked in, with no scope or
 * singleton annotation, so each request gets a new client.
 */
package com.galvidex.textfree.call.billing.v3;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerBillingClientV3__Factory implements Factory<PingerBillingClientV3> {
  @Override
  public PingerBillingClientV3 createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The store is resolved as a Lazy, so it is only looked up when the client first calls get();
    // the other three dependencies are resolved now, in constructor order.
    toothpick.Lazy<com.galvidex.billing.store.PingerStore> param1 = targetScope.getLazy(com.galvidex.billing.store.PingerStore.class);
    com.galvidex.textfree.call.billing.SubscriptionsDao param2 = targetScope.getInstance(com.galvidex.textfree.call.billing.SubscriptionsDao.class);
    com.galvidex.textfree.call.billing.ProductDao param3 = targetScope.getInstance(com.galvidex.textfree.call.billing.ProductDao.class);
    com.galvidex.common.messaging.RequestService param4 = targetScope.getInstance(com.galvidex.common.messaging.RequestService.class);
    return new PingerBillingClientV3(param1, param2, param3, param4);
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
