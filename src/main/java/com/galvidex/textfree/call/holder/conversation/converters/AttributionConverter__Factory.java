/*
 * Builds the attribution converter for Toothpick with no dependencies; the call event and both
 * outbound converter factories request it from their scope.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class AttributionConverter__Factory implements Factory<AttributionConverter> {
  @Override
  public AttributionConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new AttributionConverter();
  }

  /**
   * The target scope is the asking scope, and with every flag false each request yields a new
   * converter.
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
