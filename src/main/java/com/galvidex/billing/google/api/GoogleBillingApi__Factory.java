/*
 * Toothpick factory for GoogleBillingApi that fetches BillingClientConnectionManager and
 * TaggedUnifiedLogger from the root scope and builds the api with them. The scope and singleton
 * flags keep that one instance in the root scope, so its updates flow is shared by everyone who
 * asks for it.
 */
package com.galvidex.billing.google.api;

import toothpick.Factory;
import toothpick.Scope;

public final class GoogleBillingApi__Factory implements Factory<GoogleBillingApi> {
  @Override
  public GoogleBillingApi createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.billing.google.client.BillingClientConnectionManager param1 = targetScope.getInstance(com.galvidex.billing.google.client.BillingClientConnectionManager.class);
    com.galvidex.billing.logger.TaggedUnifiedLogger param2 = targetScope.getInstance(com.galvidex.billing.logger.TaggedUnifiedLogger.class);
    return new GoogleBillingApi(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // This always resolves from the root, whichever scope asks, so a child scope cannot create a
    // second GoogleBillingApi with its own updates flow.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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
