/*
 * Builds the app's single TextfreeDatabase in the root scope from the main and messaging Room
 * databases; the scope and singleton flags let Toothpick hold that one instance for later
 * requests.
 */
package com.galvidex.textfree.call.db.textfree;

import toothpick.Factory;
import toothpick.Scope;

public final class TextfreeDatabase__Factory implements Factory<TextfreeDatabase> {
  @Override
  public TextfreeDatabase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new TextfreeDatabase(
        targetScope.getInstance(com.galvidex.common.db.main.MainDatabase.class),
        targetScope.getInstance(com.galvidex.common.db.main.MessagingDatabase.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope, so requests from any child scope share the same instance.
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
