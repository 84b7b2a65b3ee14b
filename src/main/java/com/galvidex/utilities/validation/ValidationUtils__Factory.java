/*
 * Lets Toothpick build ValidationUtils with its empty constructor, in the caller's own scope and
 * with every annotation flag false, so each injection gets a new, uncached instance.
 */
package com.galvidex.utilities.validation;

import toothpick.Factory;
import toothpick.Scope;

public final class ValidationUtils__Factory implements Factory<ValidationUtils> {
  @Override
  public ValidationUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ValidationUtils();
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
