/*
 * Lets Toothpick build UpdateCommunicationThreadStatus: createInstance looks up its
 * ConversationStore and MainDatabase in the requesting scope and passes them in constructor order.
 * Every flag method returns false, so the object is tied to no scope and not kept as a singleton,
 * and each injection gets a new one.
 */
package com.galvidex.common.communication.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateCommunicationThreadStatus__Factory implements Factory<UpdateCommunicationThreadStatus> {
  @Override
  public UpdateCommunicationThreadStatus createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    inbox.ConversationStore p0 = targetScope.getInstance(inbox.ConversationStore.class);
    com.galvidex.common.db.main.MainDatabase p1 = targetScope.getInstance(com.galvidex.common.db.main.MainDatabase.class);
    return new UpdateCommunicationThreadStatus(p0, p1);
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
