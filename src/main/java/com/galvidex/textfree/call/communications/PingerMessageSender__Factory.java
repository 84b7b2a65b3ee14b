/*
 * Builds the single PingerMessageSender in the root scope, handing it the root scope's
 * PRRRequestProvider; the scope and singleton flags make Toothpick create it once and reuse it for
 * every request.
 */
package com.galvidex.textfree.call.communications;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerMessageSender__Factory implements Factory<PingerMessageSender> {
  @Override
  public PingerMessageSender createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PingerMessageSender(targetScope.getInstance(com.galvidex.pingerrestrequest.PRRRequestProvider.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope even for requests from a child scope, so all of them share one sender.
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
