/*
 * Builds a TextfreeDatabaseErrorHandler from the corruption chain and the logger of the caller's
 * scope.
 */
package com.galvidex.textfree.call.db.textfree;

import toothpick.Factory;
import toothpick.Scope;

public final class TextfreeDatabaseErrorHandler__Factory implements Factory<TextfreeDatabaseErrorHandler> {
  @Override
  public TextfreeDatabaseErrorHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Unscoped, so each lookup, such as the open helper's on corruption, yields a new handler, and
    // with it a newly built chain.
    return new TextfreeDatabaseErrorHandler(targetScope.getInstance(com.galvidex.textfree.call.db.corruptionhandling.textfree.TextfreeDbCorruptionChain.class),
        targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class));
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
