/*
 * Assembles SettingsViewModel from six collaborators: the settings item source, two visibility
 * checkers, the user profile, a string provider and the billing client. Each is resolved by type
 * from the requesting scope. Because every annotation flag returns false, a new view model is
 * built per request rather than shared.
 */
package com.galvidex.textfree.call.settings.presentation;

import com.galvidex.textfree.call.beans.UserProfile;
import com.galvidex.textfree.call.billing.PingerBillingClient;
import com.galvidex.textfree.call.settings.usecases.GetSettingsItems;

import minutes.MinutesVisibilityChecker;
import subscription.SubscriptionVisibilityChecker;

import toothpick.Factory;
import toothpick.Scope;

import um.StringProvider;

public final class SettingsViewModel__Factory implements Factory<com.galvidex.textfree.call.settings.presentation.SettingsViewModel> {
  @Override
  public com.galvidex.textfree.call.settings.presentation.SettingsViewModel createInstance(
      Scope scope) {
    Scope targetScope = getTargetScope(scope);
    GetSettingsItems getSettingsItems = targetScope.getInstance(GetSettingsItems.class);
    // Both checkers are looked up by their own distinct types, so swapping them in the constructor
    // call below would not compile.
    SubscriptionVisibilityChecker isSubscriptionSettingsItemVisible = targetScope.getInstance(SubscriptionVisibilityChecker.class);
    MinutesVisibilityChecker isMinutesSettingsItemVisible = targetScope.getInstance(MinutesVisibilityChecker.class);
    UserProfile userProfile = targetScope.getInstance(UserProfile.class);
    StringProvider stringProvider = targetScope.getInstance(StringProvider.class);
    PingerBillingClient pingerBillingClient = targetScope.getInstance(PingerBillingClient.class);
    // The order here must match the constructor; any lookup above that cannot be satisfied stops
    // construction before this line runs.
    return new SettingsViewModel(getSettingsItems, isSubscriptionSettingsItemVisible, isMinutesSettingsItemVisible, userProfile, stringProvider, pingerBillingClient);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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
}
