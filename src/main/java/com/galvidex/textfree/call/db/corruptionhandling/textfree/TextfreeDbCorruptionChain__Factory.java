/*
 * Builds a TextfreeDbCorruptionChain from four handlers of the caller's scope, in this order:
 * logging, upload info, database restore and startup mode.
 */
package com.galvidex.textfree.call.db.corruptionhandling.textfree;

import toothpick.Factory;
import toothpick.Scope;

public final class TextfreeDbCorruptionChain__Factory implements Factory<TextfreeDbCorruptionChain> {
  @Override
  public TextfreeDbCorruptionChain createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each handler's own factory is unscoped, so every chain built here gets four new handlers,
    // and any next links set on them hold only within this chain.
    return new TextfreeDbCorruptionChain(targetScope.getInstance(com.galvidex.textfree.call.db.corruptionhandling.LogDbCorruptionHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.corruptionhandling.AutoUploadDbCorruptionInfoHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.corruptionhandling.RestoreDatabaseHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.corruptionhandling.EnterStartupModeHandler.class));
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
