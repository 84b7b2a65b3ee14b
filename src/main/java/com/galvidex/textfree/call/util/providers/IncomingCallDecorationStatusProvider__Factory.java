/*
 * Creates IncomingCallDecorationStatusProvider objects for Toothpick. createInstance takes five
 * collaborators from the caller's scope and passes them to the constructor in a fixed order. Every
 * annotation flag is false, so Toothpick keeps no copy and each request builds a new provider with
 * its own lookups.
 */
package com.galvidex.textfree.call.util.providers;

import android.app.Application;

import com.galvidex.permissions.PermissionChecker;
import com.galvidex.textfree.call.app.PilotNumberHelper;
import com.galvidex.textfree.call.contacts.domain.usecase.GetContact;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;

import toothpick.Factory;
import toothpick.Scope;

public final class IncomingCallDecorationStatusProvider__Factory implements Factory<IncomingCallDecorationStatusProvider> {
  @Override
  @SuppressWarnings("unchecked")
  public IncomingCallDecorationStatusProvider createInstance(Scope scope) {
    // All five lookups use this scope, which is the one passed in, so the bindings visible to the
    // caller decide which implementations are injected.
    Scope targetScope = getTargetScope(scope);
    PermissionChecker permissionChecker = targetScope.getInstance(PermissionChecker.class);
    GetContact getContact = targetScope.getInstance(GetContact.class);
    PilotNumberHelper pilotNumberHelper = targetScope.getInstance(PilotNumberHelper.class);
    Application application = targetScope.getInstance(Application.class);
    PhoneNumberHelper phoneNumberHelper = targetScope.getInstance(PhoneNumberHelper.class);
    // The arguments follow the constructor's parameter order, so any change to that constructor
    // needs the matching change here.
    return new IncomingCallDecorationStatusProvider(permissionChecker, getContact, pilotNumberHelper, application, phoneNumberHelper);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
