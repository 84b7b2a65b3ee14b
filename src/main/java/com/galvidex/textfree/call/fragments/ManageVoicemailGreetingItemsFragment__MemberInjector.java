/*
 * Fills a ManageVoicemailGreetingItemsFragment from a Toothpick scope: the base injector first,
 * then account utilities, the out-of-office helper, greeting preferences and a dialog helper.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.store.preferences.VoiceMailGreetingsPreferences;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.util.helpers.AccountUtils;
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects ManageVoicemailGreetingItemsFragment's fields after those of PingerFragment (its base
 * AbstractManageItemsFragment has none).
 */
public final class ManageVoicemailGreetingItemsFragment__MemberInjector implements MemberInjector<ManageVoicemailGreetingItemsFragment> {
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(ManageVoicemailGreetingItemsFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.accountUtils = scope.getInstance(AccountUtils.class);
    target.outOfOfficeHelper = scope.getInstance(OutOfOfficeHelper.class);
    target.voicemailGreetingsPreferences = scope.getInstance(VoiceMailGreetingsPreferences.class);
    // PingerFragment's injector has already set a dialogHelper from the DialogHelper key. This
    // line asks the scope for DialogHelper again and assigns target.dialogHelper as resolved from
    // this fragment's type.
    target.dialogHelper = scope.getInstance(DialogHelper.class);
  }
}
