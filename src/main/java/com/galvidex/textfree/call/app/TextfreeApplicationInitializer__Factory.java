/*
 * Creates a TextfreeApplicationInitializer for Toothpick in the asking scope, then fills the
 * @Inject fields it inherits from BaseApplicationInitializer.
 */
package com.galvidex.textfree.call.app;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TextfreeApplicationInitializer__Factory implements Factory<TextfreeApplicationInitializer> {
  /**
   * The subclass constructor takes nothing, so every dependency arrives through the superclass's
   * member injector.
   */
  private MemberInjector<BaseApplicationInitializer> memberInjector = new BaseApplicationInitializer__MemberInjector();

  @Override
  public TextfreeApplicationInitializer createInstance(Scope scope) {
    scope = getTargetScope(scope);
    TextfreeApplicationInitializer textfreeApplicationInitializer = new TextfreeApplicationInitializer();
    // Injection runs after construction, so those fields are still unset while the constructor
    // runs.
    memberInjector.inject(textfreeApplicationInitializer, scope);
    return textfreeApplicationInitializer;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // No scope or singleton flag is set, so each request builds a new initializer.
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
