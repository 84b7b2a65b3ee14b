/*
 * Supplies a new TextfreeLogoutListenerImpl on each request, built with no dependencies and bound
 * to the requesting scope itself.
 */
package com.galvidex.common.app.usersession;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class TextfreeLogoutListenerImpl__Factory implements Factory<TextfreeLogoutListenerImpl> {
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public TextfreeLogoutListenerImpl createInstance(Scope scope) {
    return new TextfreeLogoutListenerImpl();
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // No scope or singleton flag is set, so the injector does not cache the instance and each
    // lookup calls createInstance again.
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
}
