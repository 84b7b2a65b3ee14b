/*
 * Toothpick factory that builds CallScreenIntentProvider around a Context and leaves the result
 * unscoped, so each injection gets a new provider.
 */
package com.galvidex.textfree.call.util.navigation;

import android.content.Context;
import toothpick.Factory;
import toothpick.Scope;

public final class CallScreenIntentProvider__Factory implements Factory<CallScreenIntentProvider> {
  @Override
  public CallScreenIntentProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Context is resolved from the requesting scope, since getTargetScope returns that scope
    // unchanged, so that scope or one of its parents must be able to supply a Context.
    return new CallScreenIntentProvider(targetScope.getInstance(Context.class));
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
