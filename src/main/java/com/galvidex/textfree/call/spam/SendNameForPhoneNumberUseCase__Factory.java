/*
 * Creates SendNameForPhoneNumberUseCase for Toothpick by resolving its one dependency, the
 * PingerLogger, from the requesting scope. All flags are false, so each injection gets a new use
 * case, while the logger is whatever the scope binds.
 */
package com.galvidex.textfree.call.spam;

import toothpick.Factory;
import toothpick.Scope;

public final class SendNameForPhoneNumberUseCase__Factory implements Factory<SendNameForPhoneNumberUseCase> {
  @Override
  public SendNameForPhoneNumberUseCase createInstance(Scope scope) {
    // The target is the same scope, so the logger is looked up in the asking scope and then its
    // parents.
    Scope targetScope = getTargetScope(scope);
    return new SendNameForPhoneNumberUseCase(
        targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class)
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
