/*
 * Injects DenyPermissionFragment with PingerFragment's fields, then its NativeSettingsNavigator,
 * both from the one scope given to inject.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.utilities.navigation.NativeSettingsNavigator;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class DenyPermissionFragment__MemberInjector implements MemberInjector<DenyPermissionFragment> {
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(DenyPermissionFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // The fragment's only field of its own; the base injector has already run, so all of
    // PingerFragment's fields are set by now.
    target.nativeSettingsNavigator = scope.getInstance(NativeSettingsNavigator.class);
  }
}
