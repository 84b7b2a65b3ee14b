/*
 * Builds the one PingerSendmessageGateway of the root scope from the TextfreeGateway and the
 * InsertConversationItems use case; the scope and singleton flags make Toothpick keep and reuse
 * that instance.
 */
package com.galvidex.textfree.call.db.textfree;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerSendmessageGateway__Factory implements Factory<PingerSendmessageGateway> {
  @Override
  public PingerSendmessageGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PingerSendmessageGateway(targetScope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.domain.usecases.InsertConversationItems.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving in the root scope means the TextfreeGateway it receives is the root scope's single
    // instance too.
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
