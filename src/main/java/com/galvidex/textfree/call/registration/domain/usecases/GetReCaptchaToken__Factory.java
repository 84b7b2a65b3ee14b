/*
 * Builds GetReCaptchaToken for Toothpick from a ReCaptchaClient and a CoroutineDispatcher
 * registered under the name "sf.b", both resolved in the requesting scope. Every annotation flag
 * returns false, so the use case is not scoped or reused by this factory.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import verification.ReCaptchaClient;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class GetReCaptchaToken__Factory implements Factory<GetReCaptchaToken> {
  @Override
  @SuppressWarnings("unchecked")
  public GetReCaptchaToken createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ReCaptchaClient reCaptchaClient = targetScope.getInstance(ReCaptchaClient.class);
    // The "sf.b" name must match the binding exactly; an unnamed CoroutineDispatcher binding does not satisfy
    // this lookup.
    CoroutineDispatcher coroutines = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    // The client comes first and the named dispatcher second, as the constructor expects.
    return new GetReCaptchaToken(reCaptchaClient, coroutines);
  }

  /**
   * Because the scope is returned unchanged, the "sf.b" dispatcher must be bound in the caller's
   * scope or one of its parents.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
