/*
 * Builds an InfobarPermissionGrantedListener for Toothpick, handing it the info bar controller
 * from the requesting scope. Every flag method returns false, so no scope, singleton or releasable
 * binding is declared.
 */
package com.galvidex.textfree.call.util;

import com.galvidex.textfree.call.util.helpers.InfoBarController;

import toothpick.Factory;
import toothpick.Scope;

public final class InfobarPermissionGrantedListener__Factory implements Factory<InfobarPermissionGrantedListener> {
  @Override
  public InfobarPermissionGrantedListener createInstance(Scope scope) {
    // The target scope is the requesting scope itself, so the controller comes from the same scope
    // that asked for the listener.
    return new InfobarPermissionGrantedListener(getTargetScope(scope).getInstance(InfoBarController.class));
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
