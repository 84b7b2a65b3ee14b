/*
 * Makes a new DateFormatProvider for every request without looking up any other binding, since the
 * class has no constructor arguments. All flags are false, so Toothpick neither scopes nor caches
 * the result.
 */
package com.galvidex.utilities.date;

import toothpick.Factory;
import toothpick.Scope;

public final class DateFormatProvider__Factory implements Factory<DateFormatProvider> {
  @Override
  public DateFormatProvider createInstance(Scope scope) {
    return new DateFormatProvider();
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
