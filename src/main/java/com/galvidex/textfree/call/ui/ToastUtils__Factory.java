package com.galvidex.textfree.call.ui;

import android.app.Application;

import kotlinx.coroutines.k0_2;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds a new ToastUtils on every request. No singleton or scope flag is set.
 */
public final class ToastUtils__Factory implements Factory<ToastUtils> {
  @Override
  public ToastUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The k0_2 dependency uses the named binding "com.galvidex.base.coroutines.c". The qualifier
    // must match its binding exactly.
    return new ToastUtils(
        targetScope.getInstance(Application.class),
        targetScope.getInstance(k0_2.class, "com.galvidex.base.coroutines.c")
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
