/*
 * Builds the single BSMInfoHelper for toothpick. It calls the empty constructor, then
 * BSMInfoHelper__MemberInjector fills the injected fields from the root scope.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class BSMInfoHelper__Factory implements Factory<com.galvidex.textfree.call.util.helpers.BSMInfoHelper> {
  private MemberInjector<com.galvidex.textfree.call.util.helpers.BSMInfoHelper> memberInjector = new com.galvidex.textfree.call.util.helpers.BSMInfoHelper__MemberInjector();

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving from the root scope matches the @Singleton on BSMInfoHelper and the true scope and
    // singleton flags below.
    return scope.getRootScope();
  }

  @Override
  public BSMInfoHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BSMInfoHelper bsmInfoHelper = new BSMInfoHelper();
    // The fields stay null until this call returns, so the object is only usable after injection.
    memberInjector.inject(bsmInfoHelper, targetScope);
    return bsmInfoHelper;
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
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}
