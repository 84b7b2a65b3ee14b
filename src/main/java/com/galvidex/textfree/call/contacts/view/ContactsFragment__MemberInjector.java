/*
 * Fills the injectable fields of an existing ContactsFragment from a given scope, one getInstance
 * lookup per field. The inherited fields are filled first, through the superclass injector, and
 * then the fragment's own helpers, formatters, view-model factory and other collaborators. The
 * fields are assigned directly, so they cannot be private, and nothing here creates the fragment
 * itself.
 */
package com.galvidex.textfree.call.contacts.view;

import com.galvidex.base.permissions.PermissionHelper;
import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.common.ui.ToastManager;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.util.calling.EmergencyCallHandler;
import com.galvidex.textfree.call.util.group.GroupUtils;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.textfree.call.util.helpers.TextConverter;
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider;
import com.galvidex.textfree.call.util.navigation.ConversationStarter;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;
import com.galvidex.utilities.phonenumber.ShortCodeUtils;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ContactsFragment__MemberInjector implements MemberInjector<ContactsFragment> {
  /**
   * A fixed injector for the SearchablePingerFragment superclass, created along with this injector
   * rather than resolved from a scope.
   */
  private MemberInjector<SearchablePingerFragment> superMemberInjector = new SearchablePingerFragment__MemberInjector();

  @Override public void inject(ContactsFragment target, Scope scope) {
    // This class lists only the fragment's own fields, so without this call the inherited fields
    // would stay null.
    superMemberInjector.inject(target, scope);
    // Lookups use the passed scope as is, with no target-scope step. If one lookup throws, the
    // fields assigned before it stay set and the later ones stay unassigned.
    target.phoneNumberHelper = scope.getInstance(PhoneNumberHelper.class);
    target.shortCodeUtils = scope.getInstance(ShortCodeUtils.class);
    target.navigationHelper = scope.getInstance(NavigationHelper.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
    target.keyboardUtils = scope.getInstance(KeyboardUtils.class);
    target.textConverter = scope.getInstance(TextConverter.class);
    target.phoneNumberFormatter = scope.getInstance(PhoneNumberFormatter.class);
    target.permissionChecker = scope.getInstance(PermissionChecker.class);
    target.conversationIntentProvider = scope.getInstance(ConversationIntentProvider.class);
    target.conversationStarter = scope.getInstance(ConversationStarter.class);
    target.groupUtils = scope.getInstance(GroupUtils.class);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.permissionHelper = scope.getInstance(PermissionHelper.class);
    target.emergencyCallHandler = scope.getInstance(EmergencyCallHandler.class);
    target.crashlyticsLogger = scope.getInstance(CrashlyticsLogger.class);
    target.toastManager = scope.getInstance(ToastManager.class);
  }
}
