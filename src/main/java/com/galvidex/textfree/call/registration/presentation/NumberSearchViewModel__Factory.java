/*
 * Builds a NumberSearchViewModel for Toothpick. createInstance asks the requesting scope for the
 * number-change state use case, the remote number repository and a coroutine dispatcher, then
 * passes them to the constructor in that order. Every flag below is false, so the view model is
 * tied to no scope and each request builds a new one.
 */
package com.galvidex.textfree.call.registration.presentation;

import com.galvidex.textfree.call.changenumber.domain.usecases.GetChangePhoneNumberState;
import com.galvidex.textfree.call.registration.data.repository.RemoteNumberRepository;
import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class NumberSearchViewModel__Factory implements Factory<NumberSearchViewModel> {
  @Override
  public NumberSearchViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    GetChangePhoneNumberState getChangePhoneNumberState = targetScope.getInstance(GetChangePhoneNumberState.class);
    RemoteNumberRepository remoteNumberRepository = targetScope.getInstance(RemoteNumberRepository.class);
    // The name "sf.b" selects the dispatcher bound under that name; an unnamed CoroutineDispatcher
    // binding would not match this lookup.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    return new NumberSearchViewModel(getChangePhoneNumberState, remoteNumberRepository, coroutineDispatcher);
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
