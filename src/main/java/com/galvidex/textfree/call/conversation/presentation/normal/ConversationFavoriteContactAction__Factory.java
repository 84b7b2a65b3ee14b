/*
 * Builds a ConversationFavoriteContactAction for Toothpick. createInstance resolves the
 * favourite-state update use case and the contact lookup from the scope it is asked in, and passes
 * them to the constructor in that order.
 */
package com.galvidex.textfree.call.conversation.presentation.normal;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationFavoriteContactAction__Factory implements Factory<ConversationFavoriteContactAction> {
  @Override
  public ConversationFavoriteContactAction createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationFavoriteContactAction(
        targetScope.getInstance(com.galvidex.textfree.call.contacts.domain.usecase.UpdateContactFavoriteStateUseCase.class),
        targetScope.getInstance(com.galvidex.textfree.call.contacts.domain.usecase.GetContact.class)
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five flags below are false, so the class carries no scope or singleton mark. Toothpick
   * keeps no instance, and each injection builds a new action.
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
