/*
 * Fills PrePermissionFragment's fields from a Toothpick scope after PingerFragment's: the user
 * profile, permission checker and requester, a phone number formatter, the BSMGateway and a
 * permission group provider. Subclass injectors, such as the microphone one, run this before
 * setting their own fields.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.base.permissions.PingerPermissionGroupProvider;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.permissions.PermissionRequester;
import com.galvidex.textfree.call.beans.UserProfile;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class PrePermissionFragment__MemberInjector implements MemberInjector<PrePermissionFragment> {
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(PrePermissionFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.profile = scope.getInstance(UserProfile.class);
    target.permissionChecker = scope.getInstance(PermissionChecker.class);
    target.bsmGateway = scope.getInstance(BSMGateway.class);
    target.phoneNumberFormatter = scope.getInstance(PhoneNumberFormatter.class);
    target.permissionRequester = scope.getInstance(PermissionRequester.class);
    // Takes whatever the scope returns for the PingerPermissionGroupProvider class.
    // PhoneContactsPrePermissionFragment reads it, with permissionRequester, in onContinue to get
    // and request the contacts group's permissions.
    target.permissionGroupProvider = scope.getInstance(PingerPermissionGroupProvider.class);
  }
}
