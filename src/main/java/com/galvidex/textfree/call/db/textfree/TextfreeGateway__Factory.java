/*
 * Builds the TextfreeGateway once, over the same main and messaging Room databases.
 */
package com.galvidex.textfree.call.db.textfree;

import toothpick.Factory;
import toothpick.Scope;

public final class TextfreeGateway__Factory implements Factory<TextfreeGateway> {
  @Override
  public TextfreeGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new TextfreeGateway(targetScope.getInstance(com.galvidex.common.db.main.MainDatabase.class),
        targetScope.getInstance(com.galvidex.common.db.main.MessagingDatabase.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope and the singleton flag keep that gateway for every later lookup, including
    // PingerSendmessageGateway's.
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
