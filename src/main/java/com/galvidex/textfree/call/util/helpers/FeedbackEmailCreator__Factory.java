/*
 * Assembles a FeedbackEmailCreator for Toothpick from three bindings of the asking scope: the
 * string provider, version provider and session helper it reads when it formats the feedback
 * subject. No singleton or scope annotation is reported, so each request builds a new creator.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class FeedbackEmailCreator__Factory implements Factory<FeedbackEmailCreator> {
  @Override
  public FeedbackEmailCreator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    um.StringProvider param1 = targetScope.getInstance(um.StringProvider.class);
    com.galvidex.textfree.call.util.helpers.VersionProvider param2 = targetScope.getInstance(com.galvidex.textfree.call.util.helpers.VersionProvider.class);
    com.galvidex.textfree.call.util.helpers.SessionHelper param3 = targetScope.getInstance(com.galvidex.textfree.call.util.helpers.SessionHelper.class);
    // The arguments follow the constructor's order. Each one is looked up before construction, so
    // a missing binding fails the whole creation.
    return new FeedbackEmailCreator(param1, param2, param3);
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
