/*
 * Builds a fresh NewMessageViewModel for each request from the scope it is asked in. Four of its
 * five dependencies are looked up there. GetValidatedSelectedDestinations has no dependencies of
 * its own, so it is created directly.
 */
package com.galvidex.textfree.call.messaging.viewmodel;

import com.galvidex.textfree.call.contacts.domain.usecase.GetAddressableContacts;
import com.galvidex.textfree.call.conversation.domain.converters.GroupContactInfoConverter;
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging;
import com.galvidex.textfree.call.group.domain.usecases.GetGroupFromMembers;

import toothpick.Factory;
import toothpick.Scope;

public final class NewMessageViewModel__Factory implements Factory<NewMessageViewModel> {
  @Override
  public NewMessageViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // A new validator per view model, which holds no state of its own.
    return new NewMessageViewModel(targetScope.getInstance(GetValidatedContactForMessaging.class),
        new GetValidatedSelectedDestinations(), targetScope.getInstance(GetGroupFromMembers.class),
        targetScope.getInstance(GroupContactInfoConverter.class), targetScope.getInstance(GetAddressableContacts.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All flags are false: there is no scope or singleton, so Toothpick creates a new view model on
   * every lookup instead of caching one.
   */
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
