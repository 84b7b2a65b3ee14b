/*
 * Supplies Toothpick with GetNumberHandler, built from the base profile, the flavor user
 * repository and the coroutine dispatcher provider. Its dependencies are resolved in the root
 * scope, and the scope and singleton flags mark it as a single shared instance.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class GetNumberHandler__Factory implements Factory<GetNumberHandler> {
  @Override
  public GetNumberHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.beans.BaseProfile param1 = targetScope.getInstance(com.galvidex.common.beans.BaseProfile.class);
    com.galvidex.common.user.repository.FlavorUserRepository param2 = targetScope.getInstance(com.galvidex.common.user.repository.FlavorUserRepository.class);
    com.galvidex.base.coroutines.CoroutineDispatcherProvider param3 = targetScope.getInstance(com.galvidex.base.coroutines.CoroutineDispatcherProvider.class);
    return new GetNumberHandler(param1, param2, param3);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Using the root scope keeps the shared handler from depending on bindings of a shorter-lived
    // child scope.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
