/*
 * Lets Toothpick construct ObserveActiveBSMInfoUseCase, whose single dependency is the info-bar
 * repository resolved from the requesting scope. With every flag false, each request gives a new
 * use case. Separate use cases may still receive the same repository if that repository is bound
 * as a singleton.
 */
package com.galvidex.textfree.call.inbox.usecases;

import inbox.InfoBarRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveActiveBSMInfoUseCase__Factory implements Factory<ObserveActiveBSMInfoUseCase> {
  @Override
  public ObserveActiveBSMInfoUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    InfoBarRepository infoBarRepository = targetScope.getInstance(InfoBarRepository.class);
    ObserveActiveBSMInfoUseCase observeActiveBSMInfoUseCase = new ObserveActiveBSMInfoUseCase(infoBarRepository);
    return observeActiveBSMInfoUseCase;
  }

  /**
   * Returning the given scope means no scope annotation redirects creation to another scope.
   */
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
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
