/*
 * Creates a new SpamConfigurationProvider on each request, with the ConfigurationRepository
 * resolved in the requesting scope. All flags are false, so no instance is kept; each call to
 * isEnabled reads the repository again, so instances hold no state of their own.
 */
package com.galvidex.textfree.call.configuration;

import toothpick.Factory;
import toothpick.Scope;

public final class SpamConfigurationProvider__Factory implements Factory<SpamConfigurationProvider> {
  @Override
  public SpamConfigurationProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new SpamConfigurationProvider(targetScope.getInstance(com.galvidex.pingerrestrequest.repository.ConfigurationRepository.class));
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
