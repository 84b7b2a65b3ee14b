/*
 * Fills GetMinutesFragment's injected fields for Toothpick from a scope. It runs the superclass
 * injector first, then assigns each of the fragment's fourteen fields by type. Fields must be
 * non-private and in the same package for these direct assignments to compile.
 */
package com.galvidex.textfree.call.getminutes.view;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.textfree.call.billing.PingerBillingClient;
import com.galvidex.textfree.call.billing.ProductDao;
import com.galvidex.textfree.call.billing.v3.StartPurchaseUseCase;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.util.googleplayservices.GoogleApiAvailabilityProvider;
import com.galvidex.textfree.call.util.googleplayservices.GooglePlayServicesChecker;
import com.galvidex.textfree.call.util.helpers.AccountUtils;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.helpers.UiHandler;
import com.galvidex.textfree.call.util.navigation.NativeSettingsStarter;
import com.galvidex.textfree.call.voice.managers.VoiceManager;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class GetMinutesFragment__MemberInjector implements MemberInjector<GetMinutesFragment> {
  /**
   * A fresh superclass injector is created per instance of this injector and handles the fields
   * PingerFragment declares.
   */
  private MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(GetMinutesFragment target, Scope scope) {
    // Superclass fields are filled first, so by the time the fragment's own fields are set,
    // anything inherited is already in place.
    superMemberInjector.inject(target, scope);
    // Each lookup resolves from the scope passed in; a type with no binding makes getInstance
    // fail, and the fields after it stay unset.
    target.accountUtils = scope.getInstance(AccountUtils.class);
    target.googlePlayServicesChecker = scope.getInstance(GooglePlayServicesChecker.class);
    target.googleApiAvailabilityProvider = scope.getInstance(GoogleApiAvailabilityProvider.class);
    target.voiceManager = scope.getInstance(VoiceManager.class);
    target.uiHandler = scope.getInstance(UiHandler.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
    target.permissionChecker = scope.getInstance(PermissionChecker.class);
    target.navigationHelper = scope.getInstance(NavigationHelper.class);
    target.crashlyticsLogger = scope.getInstance(CrashlyticsLogger.class);
    target.productDao = scope.getInstance(ProductDao.class);
    target.pingerBillingClient = scope.getInstance(PingerBillingClient.class);
    target.nativeSettingsStarter = scope.getInstance(NativeSettingsStarter.class);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.startPurchaseUseCase = scope.getInstance(StartPurchaseUseCase.class);
  }
}
