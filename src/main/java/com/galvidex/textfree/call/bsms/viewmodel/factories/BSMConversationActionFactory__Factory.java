/*
 * Builds a BSMConversationActionFactory for Toothpick in the requesting scope, unscoped, so each
 * request gets a new one.
 */
package com.galvidex.textfree.call.bsms.viewmodel.factories;

import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling;
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMConversationActionFactory__Factory implements Factory<BSMConversationActionFactory> {
  @Override
  public BSMConversationActionFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The three dependencies are resolved from the target scope and passed in constructor order:
    // the calling validator, the messaging validator, then the phone number helper.
    return new BSMConversationActionFactory(targetScope.getInstance(GetValidatedContactForCalling.class), targetScope.getInstance(GetValidatedContactForMessaging.class), targetScope.getInstance(PhoneNumberHelper.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope means the instance is created where it is requested, not in the
    // root scope.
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
