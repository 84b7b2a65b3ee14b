/*
 * Lets Toothpick build a ContactDetailsActionFactory from the scope it is asked in. The calling
 * and messaging validation use cases are resolved there and handed to the constructor. Every
 * annotation flag is false, so the instance is neither a singleton nor releasable, and nothing
 * binds it to a scope.
 */
package com.galvidex.textfree.call.contacts.viewmodel.factories;

import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling;
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactDetailsActionFactory__Factory implements Factory<ContactDetailsActionFactory> {
  @Override
  public ContactDetailsActionFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Argument order follows the constructor: the calling validator first, then the messaging one.
    return new ContactDetailsActionFactory(targetScope.getInstance(GetValidatedContactForCalling.class),
        targetScope.getInstance(GetValidatedContactForMessaging.class));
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
