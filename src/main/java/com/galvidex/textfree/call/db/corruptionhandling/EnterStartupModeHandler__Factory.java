/*
 * Builds an EnterStartupModeHandler in the caller's scope from the logger and the persistent
 * communication preferences, with the communications model as a Lazy; all flags are false, so each
 * request gives a new handler.
 */
package com.galvidex.textfree.call.db.corruptionhandling;

import toothpick.Factory;
import toothpick.Scope;

public final class EnterStartupModeHandler__Factory implements Factory<EnterStartupModeHandler> {
  @Override
  public EnterStartupModeHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // getLazy defers building the model until the handler's first get(); the other two are
    // resolved now.
    return new EnterStartupModeHandler(targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class),
        targetScope.getInstance(com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences.class),
        targetScope.getLazy(com.galvidex.textfree.call.communications.PingerCommunicationsModel.class));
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
