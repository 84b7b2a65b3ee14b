/*
 * Lets Toothpick build PreviewLinkSessionCache with a CoroutineDispatcherProvider. The target
 * scope is the root scope and both the scope and singleton flags return true, so one instance is
 * created there and handed to every requester, whichever child scope asks.
 */
package com.galvidex.common.conversation.domain;

import toothpick.Factory;
import toothpick.Scope;

public final class PreviewLinkSessionCache__Factory implements Factory<PreviewLinkSessionCache> {
  @Override
  public PreviewLinkSessionCache createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PreviewLinkSessionCache(
        targetScope.getInstance(com.galvidex.base.coroutines.CoroutineDispatcherProvider.class)
    );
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
