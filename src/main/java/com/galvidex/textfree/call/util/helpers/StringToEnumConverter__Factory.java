/*
 * Lets Toothpick build a StringToEnumConverter, which has no constructor parameters and no
 * members, so createInstance ignores the target scope it computes. getTargetScope returns the
 * scope given and every flag is false, so each injection gets a new instance.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class StringToEnumConverter__Factory implements Factory<StringToEnumConverter> {
  @Override
  public StringToEnumConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new StringToEnumConverter();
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
