/*
 * Builds QueryInventoryTask for Toothpick, wiring ten collaborators from the given scope. They
 * include the PingerStore, the RequestService, the PurchaseRepository, the Android AccountManager,
 * an AccountUpdateListener, and the sync and consume classes in this package.
 */
package com.galvidex.textfree.call.billing.v3;

import android.accounts.AccountManager;

import com.galvidex.billing.store.PingerStore;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.billing.BillingLogger;
import com.galvidex.textfree.call.billing.v3.providers.ProductIdProvider;

import toothpick.Factory;
import toothpick.Scope;

import purchases.PurchaseRepository;

public final class QueryInventoryTask__Factory implements Factory<QueryInventoryTask> {
  @Override
  @SuppressWarnings("unchecked")
  public QueryInventoryTask createInstance(Scope scope) {
    // Ten getInstance calls run in constructor parameter order. Java passes them by position, so
    // this argument list must stay in step with the QueryInventoryTask constructor whenever a
    // parameter is added, removed or reordered.
    com.galvidex.textfree.call.billing.v3.QueryInventoryTask target = new com.galvidex.textfree.call.billing.v3.QueryInventoryTask(getTargetScope(scope).getInstance(PingerStore.class), getTargetScope(scope).getInstance(RequestService.class), getTargetScope(scope).getInstance(BillingLogger.class), getTargetScope(scope).getInstance(SyncSubscriptions.class), getTargetScope(scope).getInstance(PurchaseRepository.class), getTargetScope(scope).getInstance(ProductIdProvider.class), getTargetScope(scope).getInstance(SyncInAppPurchases.class), getTargetScope(scope).getInstance(ConsumeInAppPurchases.class), getTargetScope(scope).getInstance(AccountManager.class), getTargetScope(scope).getInstance(AccountUpdateListener.class));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All annotation flags are false, so the factory marks the built task as unscoped, not a
   * singleton and not releasable.
   */
  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
