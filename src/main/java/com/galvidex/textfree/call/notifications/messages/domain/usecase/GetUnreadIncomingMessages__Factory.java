/*
 * Supplies Toothpick with GetUnreadIncomingMessages instances, each given the TextfreeGateway that
 * the requesting scope resolves.
 */
package com.galvidex.textfree.call.notifications.messages.domain.usecase;

import toothpick.Factory;
import toothpick.Scope;

public final class GetUnreadIncomingMessages__Factory implements Factory<GetUnreadIncomingMessages> {
  @Override
  public GetUnreadIncomingMessages createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The gateway is looked up at each creation and passed straight to the constructor; without a
    // binding for TextfreeGateway in the scope chain, the lookup fails and nothing is created.
    return new GetUnreadIncomingMessages(targetScope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class));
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
