/*
 * Creates UpdateSelectionModeReducer for Toothpick. With every annotation flag false, each
 * injection gets its own new reducer, which holds no state.
 */
package com.galvidex.textfree.call.inbox.viewmodel.reducers;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateSelectionModeReducer__Factory implements Factory<UpdateSelectionModeReducer> {
  @Override
  public UpdateSelectionModeReducer createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    // No dependencies are looked up, because the reducer's constructor takes none.
    return new UpdateSelectionModeReducer();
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
