/*
 * Sets ContactDetailsActivity's injected fields from a Toothpick scope. The base TFActivity
 * injector runs first, then the view model factory, conversation starter and phone number
 * formatter are taken from the same scope.
 */
package com.galvidex.textfree.call.contacts.view;

import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.util.navigation.ConversationStarter;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects ContactDetailsActivity's fields after those of TFActivity.
 */
public final class ContactDetailsActivity__MemberInjector implements MemberInjector<ContactDetailsActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector();

  @Override
  public void inject(ContactDetailsActivity target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // viewModelFactory must be set before the activity's viewModel is first read, because the lazy
    // delegate calls it.
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.conversationStarter = scope.getInstance(ConversationStarter.class);
    target.phoneNumberFormatter = scope.getInstance(PhoneNumberFormatter.class);
  }
}
