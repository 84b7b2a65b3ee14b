/*
 * Toothpick factory that builds a new ToastUtils on each request from the Application and a
 * CoroutineDispatcher, both resolved in the scope it is handed. No scope, singleton or releasable
 * annotation is reported, so nothing is cached.
 */
package com.galvidex.textfree.call.ui;

import android.app.Application;

import com.galvidex.base.coroutines.MainCoroutineScope;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class ToastUtils__Factory implements Factory<ToastUtils> {
  @Override
  public ToastUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The main dispatcher, bound under the MainCoroutineScope qualifier.
    return new ToastUtils(
        targetScope.getInstance(Application.class),
        targetScope.getInstance(CoroutineDispatcher.class, MainCoroutineScope.class.getName())
    );
  }

  /**
   * The caller's scope is used as is, so the named dispatcher must be bound there or in one of its
   * parent scopes.
   */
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
