/*
 * Builds a ListUIStateReducer for Toothpick. Its constructor takes no arguments, so createInstance
 * resolves nothing from the scope.
 */
package com.galvidex.textfree.call.conversation.presentation.viewmodel.reducers;

import toothpick.Factory;
import toothpick.Scope;

public final class ListUIStateReducer__Factory implements Factory<ListUIStateReducer> {
  @Override
  public ListUIStateReducer createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ListUIStateReducer();
  }

  /**
   * Returns the given scope. With all flags false, every injection of the reducer makes a new one.
   */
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
