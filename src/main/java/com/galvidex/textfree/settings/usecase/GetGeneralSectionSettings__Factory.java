/*
 * Builds GetGeneralSectionSettings for Toothpick from an AccountRepository and the settings-item
 * helper, both taken from the given scope. Each call creates a new instance.
 */
package com.galvidex.textfree.settings.usecase;

import com.galvidex.common.settings.GetSettingsViewItemsHelper;

import account.AccountRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetGeneralSectionSettings__Factory implements Factory<GetGeneralSectionSettings> {
  @Override
  public GetGeneralSectionSettings createInstance(Scope scope) {
    Scope toothpickParentScope = getTargetScope(scope);
    // The repository is looked up by the AccountRepository type, so the scope must bind that exact
    // type.
    AccountRepository accountRepository = toothpickParentScope.getInstance(AccountRepository.class);
    GetSettingsViewItemsHelper getSettingsViewItemsHelper = toothpickParentScope.getInstance(GetSettingsViewItemsHelper.class);
    return new GetGeneralSectionSettings(accountRepository, getSettingsViewItemsHelper);
  }

  /**
   * All the annotation flags are false, which tells Toothpick not to cache the result or tie it to
   * a scope.
   */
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
