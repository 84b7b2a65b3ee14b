/*
 * Makes the singleton ToastManager for Toothpick in the root scope, handing it the Application
 * bound there. The flags mark it as scoped and singleton but not releasable, so the single
 * instance is kept for reuse after scopes below it are released.
 */
package com.galvidex.common.ui;

import android.app.Application;

import toothpick.Factory;
import toothpick.Scope;

public final class ToastManager__Factory implements Factory<ToastManager> {
  @Override
  public ToastManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ToastManager(targetScope.getInstance(Application.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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
