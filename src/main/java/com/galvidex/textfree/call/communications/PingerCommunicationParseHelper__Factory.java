/*
 * Builds the communication parse helper for Toothpick as a root scope singleton, from the group
 * utilities, the phone number helper and the date utilities, all taken from the root scope.
 */
package com.galvidex.textfree.call.communications;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerCommunicationParseHelper__Factory implements Factory<PingerCommunicationParseHelper> {
  @Override
  public PingerCommunicationParseHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PingerCommunicationParseHelper(targetScope.getInstance(com.galvidex.textfree.call.util.group.GroupUtils.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.PhoneNumberHelper.class),
        targetScope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope, so the converter factory, resolving the helper from any scope, gets this same
    // instance.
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
