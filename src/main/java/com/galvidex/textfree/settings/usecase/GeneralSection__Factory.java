/*
 * Produces GeneralSection instances for Toothpick, combining the settings repository with the
 * helper that builds settings view items. Both are resolved from the scope the request comes from.
 * Each call constructs a new GeneralSection, because none of the flag methods marks it as
 * singleton, scoped or releasable.
 */
package com.galvidex.textfree.settings.usecase;

import com.galvidex.common.settings.GetSettingsViewItemsHelper;

import settings.SettingsRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GeneralSection__Factory implements Factory<GeneralSection> {
  @Override
  @SuppressWarnings("unchecked")
  public GeneralSection createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SettingsRepository settingsRepository = targetScope.getInstance(SettingsRepository.class);
    GetSettingsViewItemsHelper getSettingsViewItemsHelper = targetScope.getInstance(GetSettingsViewItemsHelper.class);
    return new GeneralSection(settingsRepository, getSettingsViewItemsHelper);
  }

  /**
   * Returning the incoming scope means creation stays where it was requested, since
   * hasScopeAnnotation reports no scope to move it to.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
