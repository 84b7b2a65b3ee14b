/*
 * Lets Toothpick build a PayloadParser, which has no dependencies, so the target scope is read but
 * used for no lookup. getTargetScope returns the scope given and every annotation flag is false,
 * so each injection gets a new instance.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class PayloadParser__Factory implements Factory<PayloadParser> {
  @Override
  public PayloadParser createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PayloadParser();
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
