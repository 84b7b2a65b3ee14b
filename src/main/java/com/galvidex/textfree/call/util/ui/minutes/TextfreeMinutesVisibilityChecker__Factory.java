/*
 * Toothpick factory that builds TextfreeMinutesVisibilityChecker from the class-of-services
 * preferences, leaving the checker unscoped.
 */
package com.galvidex.textfree.call.util.ui.minutes;

import toothpick.Factory;
import toothpick.Scope;

public final class TextfreeMinutesVisibilityChecker__Factory implements Factory<TextfreeMinutesVisibilityChecker> {
  @Override
  public TextfreeMinutesVisibilityChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The preferences are looked up in the requesting scope, since getTargetScope returns it
    // unchanged; that scope or a parent must be able to supply ClassOfServicesPreferences.
    com.galvidex.common.store.preferences.ClassOfServicesPreferences param1 = targetScope.getInstance(com.galvidex.common.store.preferences.ClassOfServicesPreferences.class);
    return new TextfreeMinutesVisibilityChecker(param1);
  }

  /**
   * Every flag below is false, so no checker is cached and each injection gets a new one built
   * with the preferences resolved at that moment.
   */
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
