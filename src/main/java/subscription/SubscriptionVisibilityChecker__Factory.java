/*
 * A Toothpick factory that builds a new SubscriptionVisibilityChecker on each call, taking the
 * PingerBillingClient from the scope it is asked in. Every annotation flag is false, so the
 * checker is neither scoped nor kept as a singleton.
 */
package subscription;

import toothpick.Factory;
import toothpick.Scope;

public final class SubscriptionVisibilityChecker__Factory implements Factory<SubscriptionVisibilityChecker> {
  @Override
  public SubscriptionVisibilityChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The lookup uses the given scope, so a PingerBillingClient must be bound there or in one of
    // its parent scopes.
    com.galvidex.textfree.call.billing.PingerBillingClient param1 = targetScope.getInstance(com.galvidex.textfree.call.billing.PingerBillingClient.class);
    return new SubscriptionVisibilityChecker(param1);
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
