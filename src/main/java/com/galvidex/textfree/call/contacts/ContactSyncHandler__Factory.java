/*
 * Builds the one ContactSyncHandler that Toothpick keeps for the app. createInstance resolves all
 * twelve constructor arguments from the root scope, in the order the constructor takes them, and
 * passes them in unchanged. The flag methods tell Toothpick the class is a singleton bound to a
 * scope, so later requests reuse that instance.
 */
package com.galvidex.textfree.call.contacts;

import android.app.Application;

import com.galvidex.base.media.cache.ProfilePictureCache;
import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.ApplicationPreferences;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.textfree.call.util.coredb.CursorController;
import com.galvidex.textfree.call.util.helpers.ContactNameSyncHelper;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;

import metrics.ContactSyncMetrics;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactSyncHandler__Factory implements Factory<ContactSyncHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public ContactSyncHandler createInstance(Scope scope) {
    // The target scope is the root, whichever scope asked, so every dependency below must be bound
    // there.
    Scope targetScope = getTargetScope(scope);
    Application param1 = targetScope.getInstance(Application.class);
    ContactSyncHandlerExecutor param2 = targetScope.getInstance(ContactSyncHandlerExecutor.class);
    ContactNameSyncHelper param3 = targetScope.getInstance(ContactNameSyncHelper.class);
    ApplicationPreferences param4 = targetScope.getInstance(ApplicationPreferences.class);
    PhoneNumberHelper param5 = targetScope.getInstance(PhoneNumberHelper.class);
    PermissionChecker param6 = targetScope.getInstance(PermissionChecker.class);
    CursorController param7 = targetScope.getInstance(CursorController.class);
    TextfreeGateway param8 = targetScope.getInstance(TextfreeGateway.class);
    CrashlyticsLogger param9 = targetScope.getInstance(CrashlyticsLogger.class);
    ContactSyncMetrics param10 = targetScope.getInstance(ContactSyncMetrics.class);
    ProfilePictureCache param11 = targetScope.getInstance(ProfilePictureCache.class);
    PingerLogger param12 = targetScope.getInstance(PingerLogger.class);
    // No getInstance call is guarded, so if any of the twelve lookups throws, the exception leaves
    // createInstance and no handler is built. Adding or reordering a constructor parameter needs
    // the same change here.
    return new ContactSyncHandler(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // With the scope annotation flag also true, Toothpick caches the created handler in the root
    // scope instead of building one per request.
    return true;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }
}
