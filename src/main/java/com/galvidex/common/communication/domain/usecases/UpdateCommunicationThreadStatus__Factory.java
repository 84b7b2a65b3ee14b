package com.galvidex.common.communication.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateCommunicationThreadStatus__Factory implements Factory<UpdateCommunicationThreadStatus> {
  @Override
  public UpdateCommunicationThreadStatus createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    inbox.ConversationStore p0 = targetScope.getInstance(inbox.ConversationStore.class);
    return new UpdateCommunicationThreadStatus(p0);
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
