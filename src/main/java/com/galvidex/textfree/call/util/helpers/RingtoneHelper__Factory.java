/*
 * Lets Toothpick build a RingtoneHelper around the Context bound in the requesting scope;
 * RingtoneHelper needs that Context to look up a tone's title through RingtoneManager. The scope
 * is returned unchanged and no flag is set, so every injection creates a new helper.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class RingtoneHelper__Factory implements Factory<RingtoneHelper> {
  @Override
  public RingtoneHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    return new RingtoneHelper(param1);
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
