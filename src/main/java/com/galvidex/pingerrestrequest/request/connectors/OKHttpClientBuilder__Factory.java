/*
 * Toothpick factory that builds an OKHttpClientBuilder from the Logger and JSONObjectHelper bound
 * in the root scope. getTargetScope always redirects to the root scope. The annotation flags
 * report a scoped, non-releasable singleton, so Toothpick keeps one shared instance there.
 */
package com.galvidex.pingerrestrequest.request.connectors;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class OKHttpClientBuilder__Factory implements Factory<com.galvidex.pingerrestrequest.request.connectors.OKHttpClientBuilder> {
  @Override public com.galvidex.pingerrestrequest.request.connectors.OKHttpClientBuilder createInstance(Scope scope) {
    // Dependencies come from the root scope, not the caller's, so bindings in a child scope are
    // not used.
    Scope targetScope = getTargetScope(scope);
    core.Logger logger = (core.Logger) targetScope.getInstance(core.Logger.class);
    com.galvidex.pingerrestrequest.util.JSONObjectHelper jsonObjectHelper = (com.galvidex.pingerrestrequest.util.JSONObjectHelper) targetScope.getInstance(com.galvidex.pingerrestrequest.util.JSONObjectHelper.class);
    return new com.galvidex.pingerrestrequest.request.connectors.OKHttpClientBuilder(logger, jsonObjectHelper);
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return true;
  }

  @Override public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
