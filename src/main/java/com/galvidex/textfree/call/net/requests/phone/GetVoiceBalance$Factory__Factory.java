/*
 * Supplies Toothpick with GetVoiceBalance.Factory instances, built with no arguments and without
 * reading the given scope.
 */
package com.galvidex.textfree.call.net.requests.phone;

import toothpick.Factory;
import toothpick.Scope;

public final class GetVoiceBalance$Factory__Factory implements Factory<GetVoiceBalance.Factory> {
  @Override
  public GetVoiceBalance.Factory createInstance(Scope scope) {
    return new GetVoiceBalance.Factory();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope creates the instance wherever it is asked for, and the false flags
    // below mean no copy is cached.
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
