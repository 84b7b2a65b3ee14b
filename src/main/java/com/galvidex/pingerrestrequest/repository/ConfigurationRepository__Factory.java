/*
 * Creates the ConfigurationRepository for Toothpick; it has no dependencies, so createInstance
 * only constructs one. It is placed in the root scope and marked singleton, so every scope below
 * the root shares that one instance.
 */
package com.galvidex.pingerrestrequest.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class ConfigurationRepository__Factory implements Factory<ConfigurationRepository> {
  @Override
  public ConfigurationRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConfigurationRepository();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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
