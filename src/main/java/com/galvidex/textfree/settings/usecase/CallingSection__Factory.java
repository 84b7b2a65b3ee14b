/*
 * Builds a CallingSection for Toothpick. It pulls the Android Context, the settings-item helper,
 * the flavor profile, the ringtone and out-of-office helpers, account data and the PSTN redirect
 * manager from the given scope. The class reports no scope or singleton annotation, so each
 * resolution calls the constructor again.
 */
package com.galvidex.textfree.settings.usecase;

import android.content.Context;

import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.common.settings.GetSettingsViewItemsHelper;
import com.galvidex.textfree.call.util.PstnRedirectManager;
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper;
import com.galvidex.textfree.call.util.helpers.RingtoneHelper;

import account.AccountDataSource;

import toothpick.Factory;
import toothpick.Scope;

public final class CallingSection__Factory implements Factory<CallingSection> {
  @Override
  public CallingSection createInstance(Scope scope) {
    Scope toothpickParentScope = getTargetScope(scope);
    // Context is resolved by its class. The scope therefore needs a binding for Context itself,
    // not just for a subclass such as an Application.
    Context context = toothpickParentScope.getInstance(Context.class);
    GetSettingsViewItemsHelper getSettingsViewItemsHelper = toothpickParentScope.getInstance(GetSettingsViewItemsHelper.class);
    FlavorProfile flavorProfile = toothpickParentScope.getInstance(FlavorProfile.class);
    RingtoneHelper ringtoneHelper = toothpickParentScope.getInstance(RingtoneHelper.class);
    AccountDataSource accountDataSource = toothpickParentScope.getInstance(AccountDataSource.class);
    OutOfOfficeHelper outOfOfficeHelper = toothpickParentScope.getInstance(OutOfOfficeHelper.class);
    PstnRedirectManager pstnRedirectManager = toothpickParentScope.getInstance(PstnRedirectManager.class);
    // The arguments follow the constructor's seven-parameter order. Adding a parameter means
    // adding a lookup here in the matching position.
    return new CallingSection(context, getSettingsViewItemsHelper, flavorProfile, ringtoneHelper, accountDataSource, outOfOfficeHelper, pstnRedirectManager);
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  /**
   * This returns the incoming scope unchanged, so the bindings come from wherever the caller
   * resolves.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
