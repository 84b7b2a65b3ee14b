/*
 * Fills the injected fields of an existing SettingsFragment from a Toothpick scope. inject first
 * delegates to the PingerFragment injector so inherited fields are set, then assigns thirty-eight
 * fields declared on the fragment itself, each by a type lookup in the scope passed in. Nothing is
 * constructed here beyond what the scope returns for each lookup; the fragment instance comes from
 * the caller.
 */
package com.galvidex.textfree.call.settings.ui;

import network.NetworkConfig;

import com.galvidex.base.permissions.PermissionHelper;
import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentNotificationsPreferences;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.textfree.call.app.BuildManager;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.beans.UserProfile;
import com.galvidex.textfree.call.billing.PingerBillingClient;
import com.galvidex.textfree.call.billing.SubscriptionsDao;
import com.galvidex.textfree.call.carrier.CarrierNumberProvider;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.notifications.RefreshNotificationDismissalTimestamp;
import com.galvidex.textfree.call.util.ProfileUpdater;
import com.galvidex.textfree.call.util.PstnRedirectManager;
import com.galvidex.textfree.call.util.device.DeviceUtils;
import com.galvidex.textfree.call.util.helpers.BSMInfoHelper;
import com.galvidex.textfree.call.util.helpers.InfobarController;
import com.galvidex.textfree.call.util.helpers.LinkHelper;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper;
import com.galvidex.textfree.call.util.helpers.RingtoneHelper;
import com.galvidex.textfree.call.util.helpers.TextConverter;
import com.galvidex.textfree.call.util.helpers.ThreadHandler;
import com.galvidex.textfree.call.util.helpers.VersionProvider;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.utilities.ScreenUtils;
import com.galvidex.utilities.ShareUtils;
import com.galvidex.utilities.date.PingerDateUtils;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.navigation.NativeEmailNavigator;
import com.galvidex.utilities.network.NetworkUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SettingsFragment__MemberInjector implements MemberInjector<com.galvidex.textfree.call.settings.ui.SettingsFragment> {
  /**
   * One parent injector is kept per instance of this injector and reused on every call; it handles
   * only the fields declared on PingerFragment.
   */
  private MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(com.galvidex.textfree.call.settings.ui.SettingsFragment target, Scope scope) {
    // Parent fields are filled before this class's own fields, so inherited fields are already in
    // place when the assignments below run; dropping this call would leave them unset.
    this.superMemberInjector.inject(target, scope);
    // Each assignment writes straight to a field of the target, so these fields cannot be private.
    // Lookups run in source order using the scope directly, so the first type that cannot be
    // resolved aborts injection, leaving earlier fields set and later ones untouched.
    target.voiceManager = scope.getInstance(VoiceManager.class);
    target.bsmGateway = scope.getInstance(BSMGateway.class);
    target.persistentCommunicationPreferences = scope.getInstance(PersistentCommunicationPreferences.class);
    target.persistentNotificationsPreferences = scope.getInstance(PersistentNotificationsPreferences.class);
    target.networkUtils = scope.getInstance(NetworkUtils.class);
    target.outOfOfficeHelper = scope.getInstance(OutOfOfficeHelper.class);
    target.phoneNumberValidator = scope.getInstance(PhoneNumberValidator.class);
    target.threadHandler = scope.getInstance(ThreadHandler.class);
    target.ringtoneHelper = scope.getInstance(RingtoneHelper.class);
    target.deviceUtils = scope.getInstance(DeviceUtils.class);
    target.navigationHelper = scope.getInstance(NavigationHelper.class);
    target.nativeEmailNavigator = scope.getInstance(NativeEmailNavigator.class);
    target.applicationPreferences = scope.getInstance(ApplicationPreferences.class);
    // The UserProfile binding lands in the field named profile; field names here follow the
    // fragment, not the bound types.
    target.profile = scope.getInstance(UserProfile.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
    target.permissionChecker = scope.getInstance(PermissionChecker.class);
    target.carrierNumberProvider = scope.getInstance(CarrierNumberProvider.class);
    target.refreshNotificationDismissalTimestamp = scope.getInstance(RefreshNotificationDismissalTimestamp.class);
    target.permissionHelper = scope.getInstance(PermissionHelper.class);
    // These two types are written with fully qualified names because they are not imported above;
    // they resolve like any other type lookup.
    target.permissionRequester = scope.getInstance(com.galvidex.permissions.PermissionRequester.class);
    target.permissionGroupProvider = scope.getInstance(com.galvidex.base.permissions.PingerPermissionGroupProvider.class);
    target.pstnRedirectManager = scope.getInstance(PstnRedirectManager.class);
    target.textConverter = scope.getInstance(TextConverter.class);
    target.buildManager = scope.getInstance(BuildManager.class);
    target.networkConfig = scope.getInstance(NetworkConfig.class);
    target.phoneNumberFormatter = scope.getInstance(PhoneNumberFormatter.class);
    target.subscriptionsDao = scope.getInstance(SubscriptionsDao.class);
    target.shareUtils = scope.getInstance(ShareUtils.class);
    target.screenUtils = scope.getInstance(ScreenUtils.class);
    target.pingerDateUtils = scope.getInstance(PingerDateUtils.class);
    target.profileUpdater = scope.getInstance(ProfileUpdater.class);
    // The field is named keyboradUtils, so renaming it on the fragment means changing this line in
    // step.
    target.keyboradUtils = scope.getInstance(KeyboardUtils.class);
    target.versionProvider = scope.getInstance(VersionProvider.class);
    target.bsmInfoHelper = scope.getInstance(BSMInfoHelper.class);
    target.infobarController = scope.getInstance(InfobarController.class);
    // The view model factory is supplied alongside the other helpers; if any earlier lookup fails,
    // this field and all later ones stay unset.
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.pingerBillingClient = scope.getInstance(PingerBillingClient.class);
    // This is the last lookup; the method returns nothing, and its only effect is the field values
    // written on the target.
    target.linkHelper = scope.getInstance(LinkHelper.class);
  }
}
