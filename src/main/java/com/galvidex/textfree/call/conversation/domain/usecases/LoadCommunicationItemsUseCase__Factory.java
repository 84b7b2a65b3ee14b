/*
 * Supplies Toothpick with a factory that wraps a CommunicationItemsRepository in a
 * LoadCommunicationItemsUseCase.
 */
package com.galvidex.textfree.call.conversation.domain.usecases;

import communicationitems.CommunicationItemsRepository;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Unscoped: each request creates a new use case around the CommunicationItemsRepository found in the
 * requesting scope.
 */
public final class LoadCommunicationItemsUseCase__Factory implements Factory<LoadCommunicationItemsUseCase> {
  @Override
  public LoadCommunicationItemsUseCase createInstance(Scope scope) {
    // The repository must be resolvable from the requesting scope or one of its parents.
    // getTargetScope hands back the same scope, so the search starts there.
    return new LoadCommunicationItemsUseCase(getTargetScope(scope).getInstance(CommunicationItemsRepository.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {

      return scope;

  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // With both the scope and singleton flags false, Toothpick does not store the use case.
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

}
