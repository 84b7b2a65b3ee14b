/*
 * Lets the Toothpick injector build a ConversationFragmentProvider. createInstance reads nothing
 * from the scope because the constructor takes no arguments. Every annotation query answers false,
 * so each request gets a new instance.
 */
package uo;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationFragmentProvider__Factory implements Factory<ConversationFragmentProvider> {
  @Override
  public ConversationFragmentProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationFragmentProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The scope that asked is used as it is, since no scope annotation moves the instance
    // elsewhere.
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
