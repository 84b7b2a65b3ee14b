/*
 * Creates a BSMNotificationsPreferences with no dependencies, and each call returns a new
 * instance. The class holds no fields and only forwards to the static BsmNotificationPrefs calls,
 * so separate instances never disagree.
 */
package com.galvidex.common.store.preferences;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMNotificationsPreferences__Factory implements Factory<BSMNotificationsPreferences> {
  @Override
  public BSMNotificationsPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new BSMNotificationsPreferences();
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
