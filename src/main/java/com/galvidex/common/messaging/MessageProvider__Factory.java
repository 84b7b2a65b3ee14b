/*
 * Builds a MessageProvider for Toothpick. It carries no scope or singleton annotation and targets
 * the scope asked, so each injection gets a new provider, while the messages it hands out come
 * from Android's shared Message pool.
 */
package com.galvidex.common.messaging;

import toothpick.Factory;
import toothpick.Scope;

public final class MessageProvider__Factory implements Factory<MessageProvider> {
  @Override
  public MessageProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new MessageProvider();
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
