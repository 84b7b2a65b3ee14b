/*
 * Toothpick factory that builds ErrorMessageProvider from ValidationUtils and the Application as
 * one instance shared across the app.
 */
package com.galvidex.textfree.call.util.validation;

import android.app.Application;
import com.galvidex.utilities.validation.ValidationUtils;

import toothpick.Factory;
import toothpick.Scope;

public final class ErrorMessageProvider__Factory implements Factory<ErrorMessageProvider> {
  @Override
  public ErrorMessageProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both dependencies are resolved from the root scope returned by getTargetScope, so they must
    // be resolvable there, and they are passed in the constructor's order, validation helper
    // first.
    ValidationUtils validationUtils = targetScope.getInstance(ValidationUtils.class);
    Application application = targetScope.getInstance(Application.class);
    return new ErrorMessageProvider(validationUtils, application);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope as target, with true scope and singleton flags, makes the first request
    // create the provider and every later request, from any scope, reuse it.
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
    // It is not releasable, so the root scope keeps the instance once made.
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
