/*
 * Fills a TFActivity's injected fields from a Toothpick scope, with one lookup per field. Each
 * field gets whatever the given scope resolves for its declared type. If a lookup throws, the
 * fields assigned after it stay unset.
 */
package com.galvidex.textfree.call.activities.base;

import com.galvidex.analytics.Analytics;
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentLoggingPreferences;
import com.galvidex.permissions.PermissionRequester;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TFActivity__MemberInjector implements MemberInjector<TFActivity> {
  @Override
  public void inject(TFActivity target, Scope scope) {
    // Fields are assigned in this fixed order, so a lookup that fails stops the method and leaves
    // the later fields unset.
    target.analytics = scope.getInstance(Analytics.class);
    target.persistentApplicationPreferences = scope.getInstance(PersistentApplicationPreferences.class);
    target.persistentLoggingPreferences = scope.getInstance(PersistentLoggingPreferences.class);
    target.dialogHelper = scope.getInstance(com.galvidex.base.ui.dialog.DialogHelper.class);
    target.permissionRequester = scope.getInstance(PermissionRequester.class);
    // The field named pingerService receives the TFService instance.
    target.pingerService = scope.getInstance(com.galvidex.textfree.call.app.TFService.class);
    target.sessionHelper = scope.getInstance(com.galvidex.textfree.call.util.helpers.SessionHelper.class);
  }
}
