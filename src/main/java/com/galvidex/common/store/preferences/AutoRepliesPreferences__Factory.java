/*
 * Supplies AutoRepliesPreferences by fetching OutOfOfficeHelper from the requesting scope and
 * wrapping it. Nothing is cached, so each request gets a new instance. Whether the helper is
 * shared depends on the helper's own binding.
 */
package com.galvidex.common.store.preferences;

import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper;

import toothpick.Factory;
import toothpick.Scope;

public final class AutoRepliesPreferences__Factory implements Factory<AutoRepliesPreferences> {
  @Override
  public AutoRepliesPreferences createInstance(Scope scope) {
    // getTargetScope returns the given scope, so the helper is resolved where the request came
    // from.
    return new AutoRepliesPreferences(getTargetScope(scope).getInstance(OutOfOfficeHelper.class));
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
