/*
 * Toothpick factory that builds StringConverter from the Application as a single shared instance.
 */
package com.galvidex.textfree.call.util.string;

import toothpick.Factory;
import toothpick.Scope;

public final class StringConverter__Factory implements Factory<StringConverter> {
  @Override
  public StringConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Application is resolved from the root scope, the target scope returned below, so the
    // root scope must bind it.
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    return new StringConverter(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // With the root scope as target and the scope and singleton flags true, the first request
    // creates the converter and every later request, from any child scope, gets that same one.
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
