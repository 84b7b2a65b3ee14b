/*
 * Injects MicrophonePrePermissionFragment by chaining to PrePermissionFragment's injector, which
 * itself chains to PingerFragment's. It then adds the permission preferences and the billing
 * client.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.common.store.preferences.PermissionPreferences;
import com.galvidex.textfree.call.billing.PingerBillingClient;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MicrophonePrePermissionFragment__MemberInjector implements MemberInjector<MicrophonePrePermissionFragment> {
  /**
   * The base here is PrePermissionFragment, not PingerFragment, so three levels of fields are
   * filled, the root level first.
   */
  private final MemberInjector<PrePermissionFragment> superMemberInjector = new PrePermissionFragment__MemberInjector();

  @Override
  public void inject(MicrophonePrePermissionFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.permissionPreferences = scope.getInstance(PermissionPreferences.class);
    target.pingerBillingClient = scope.getInstance(PingerBillingClient.class);
  }
}
