/*
 * Builds the send error converter for Toothpick; its one dependency, the string provider, supplies
 * the not delivered text that converter returns for message state 15.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class ErrorSendingConverter__Factory implements Factory<ErrorSendingConverter> {
  @Override
  public ErrorSendingConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Resolved from the asking scope; every flag is false, so nothing is cached.
    return new ErrorSendingConverter(
        targetScope.getInstance(um.StringProvider.class)
    );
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
