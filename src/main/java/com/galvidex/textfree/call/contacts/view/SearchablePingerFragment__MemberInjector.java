/*
 * Sets SearchablePingerFragment's injected phone number validator and contacts-permission request
 * from a Toothpick scope. This happens after PingerFragment's own fields have been filled by its
 * injector.
 */
package com.galvidex.textfree.call.contacts.view;

import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.permissions.usecases.RequestContactsPermission;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SearchablePingerFragment__MemberInjector implements MemberInjector<SearchablePingerFragment> {
  private MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(SearchablePingerFragment target, Scope scope) {
    // The base injector runs first, so fields declared on PingerFragment are set before this
    // class's own.
    superMemberInjector.inject(target, scope);
    target.phoneNumberValidator = scope.getInstance(PhoneNumberValidator.class);
    target.requestContactsPermission = scope.getInstance(RequestContactsPermission.class);
  }
}
