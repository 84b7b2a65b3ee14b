/*
 * Lets Toothpick build a PingerSendMessageHelper from the MessageSendingHelper it resolves in the
 * target scope.
 */
package com.galvidex.textfree.call.util.helpers;


import toothpick.Factory;
import toothpick.Scope;

public final class PingerSendMessageHelper__Factory implements Factory<PingerSendMessageHelper> {
  @Override
  public PingerSendMessageHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    MessageSendingHelper messageSendingHelper = targetScope.getInstance(MessageSendingHelper.class);
    return new PingerSendMessageHelper(messageSendingHelper);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the root scope, with the scope and singleton flags true, makes Toothpick create
    // one instance there and share it with every scope. The MessageSendingHelper is then also
    // resolved from the root, so it has to be bound at root level.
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
