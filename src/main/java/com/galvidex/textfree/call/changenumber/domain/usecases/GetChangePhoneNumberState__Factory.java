/*
 * Builds GetChangePhoneNumberState for Toothpick in the requesting scope, one new instance per
 * request.
 */
package com.galvidex.textfree.call.changenumber.domain.usecases;

import com.galvidex.textfree.call.net.PingerRequestProvider;
import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class GetChangePhoneNumberState__Factory implements Factory<GetChangePhoneNumberState> {
  @Override
  public GetChangePhoneNumberState createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PingerRequestProvider pingerRequestProvider = targetScope.getInstance(PingerRequestProvider.class);
    // The name sf.b selects the same named dispatcher binding that the constructor's @Named
    // qualifier asks for.
    CoroutineDispatcher coroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    // Arguments go in constructor order: the request provider, then the dispatcher.
    return new GetChangePhoneNumberState(pingerRequestProvider, coroutineDispatcher);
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
