/*
 * Builds a MessagingCoroutineDispatcherProvider for Toothpick. It looks up four
 * CoroutineDispatcher bindings by name in the scope that asks for it and passes them to the
 * constructor in that order. The factory reports no scope or singleton annotation, so the instance
 * it builds is not cached as a singleton.
 */
package com.galvidex.common.communication;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class MessagingCoroutineDispatcherProvider__Factory implements Factory<MessagingCoroutineDispatcherProvider> {
  @Override
  public MessagingCoroutineDispatcherProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // All four arguments have the same type, so the compiler cannot catch a swap. The lookup order
    // sf.c, sf.b, sf.a, wg.a must match the constructor's parameter order.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.c");
    CoroutineDispatcher coroutineDispatcher1 = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    CoroutineDispatcher coroutineDispatcher2 = targetScope.getInstance(CoroutineDispatcher.class, "sf.a");
    CoroutineDispatcher coroutineDispatcher3 = targetScope.getInstance(CoroutineDispatcher.class, "wg.a");
    return new MessagingCoroutineDispatcherProvider(coroutineDispatcher, coroutineDispatcher1, coroutineDispatcher2, coroutineDispatcher3);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope means a child scope that rebinds one of these names supplies its
    // own dispatcher.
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
