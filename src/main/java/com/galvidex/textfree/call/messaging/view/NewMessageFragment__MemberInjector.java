/*
 * Fills the injected fields of a NewMessageFragment from a Toothpick scope. The fields declared by
 * its parent, SearchablePingerFragment, are set first by that class's own injector. Then each of
 * this fragment's fields is set by looking up its type in the same scope. The fields are assigned
 * directly, so they must stay visible to this package, and a field added to or renamed in the
 * fragment needs a matching line here.
 */
package com.galvidex.textfree.call.messaging.view;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.common.beans.BaseProfile;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.textfree.call.contacts.view.SearchablePingerFragment;
import com.galvidex.textfree.call.contacts.view.SearchablePingerFragment__MemberInjector;
import com.galvidex.textfree.call.util.group.GroupUtils;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.textfree.call.util.helpers.TextConverter;
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider;
import com.galvidex.utilities.ScreenUtils;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;
import com.galvidex.utilities.phonenumber.ShortCodeUtils;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects NewMessageFragment's fields after those of SearchablePingerFragment.
 */
public final class NewMessageFragment__MemberInjector implements MemberInjector<NewMessageFragment> {
  /**
   * One parent injector is kept for the life of this injector and reused on every inject call.
   */
  private final MemberInjector<SearchablePingerFragment> superMemberInjector = new SearchablePingerFragment__MemberInjector();

  @Override
  public void inject(NewMessageFragment target, Scope scope) {
    // Parent first: without this call the fields declared in SearchablePingerFragment stay unset.
    superMemberInjector.inject(target, scope);
    // Each lookup is by class alone, with no name, so it takes whatever binding the scope holds
    // for that type.
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.profile = scope.getInstance(BaseProfile.class);
    target.phoneNumberHelper = scope.getInstance(PhoneNumberHelper.class);
    target.conversationIntentProvider = scope.getInstance(ConversationIntentProvider.class);
    target.shortCodeUtils = scope.getInstance(ShortCodeUtils.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
    target.navigationHelper = scope.getInstance(NavigationHelper.class);
    target.groupUtils = scope.getInstance(GroupUtils.class);
    target.permissionChecker = scope.getInstance(PermissionChecker.class);
    target.screenUtils = scope.getInstance(ScreenUtils.class);
    target.textConverter = scope.getInstance(TextConverter.class);
    target.crashlyticsLogger = scope.getInstance(CrashlyticsLogger.class);
    target.phoneNumberFormatter = scope.getInstance(PhoneNumberFormatter.class);
    target.keyboardUtils = scope.getInstance(KeyboardUtils.class);
  }
}
