/*
 * Fills LocationPermissionFragment's four injected fields from a Toothpick scope, after
 * PingerFragment's injector has filled the inherited ones. The location manager it receives is the
 * root-scoped singleton, so the fragment shares its stored location with every other holder.
 */
package com.galvidex.textfree.call.location.view;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.permissions.usecases.RequestPermissionWithCustomRationaleHandling;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.location.PingerLocationManager;
import com.galvidex.textfree.call.registration.view.AreaCodeIntentProvider;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class LocationPermissionFragment__MemberInjector implements MemberInjector<LocationPermissionFragment> {
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(LocationPermissionFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // Its factory resolves into the root scope, whichever scope is passed here.
    target.pingerLocationManager = scope.getInstance(PingerLocationManager.class);
    target.areaCodeIntentProvider = scope.getInstance(AreaCodeIntentProvider.class);
    target.requestPermissionWithCustomRationaleHandling = scope.getInstance(RequestPermissionWithCustomRationaleHandling.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
  }
}
