/*
 * Builds the ContactNameSyncHelper for Toothpick from seven collaborators: phone-number handling,
 * database cursors, the Textfree gateway, logging and a contact data source. It is a root-scoped
 * singleton, because getTargetScope climbs to the root and both the scope and singleton flags are
 * true. One helper can therefore serve the whole object graph.
 */
package com.galvidex.textfree.call.util.helpers;

import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.textfree.call.util.coredb.CursorController;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import ii.ContactDataSource;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactNameSyncHelper__Factory implements Factory<ContactNameSyncHelper> {
  @Override
  public ContactNameSyncHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PhoneNumberHelper phoneNumberHelper = targetScope.getInstance(PhoneNumberHelper.class);
    PhoneNumberValidator phoneNumberValidator = targetScope.getInstance(PhoneNumberValidator.class);
    CursorController cursorController = targetScope.getInstance(CursorController.class);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    TextfreeGateway textfreeGateway = targetScope.getInstance(TextfreeGateway.class);
    CrashlyticsLogger crashlyticsLogger = targetScope.getInstance(CrashlyticsLogger.class);
    ContactDataSource contactDataSource = targetScope.getInstance(ContactDataSource.class);
    // Every lookup runs before the constructor, so a missing binding fails here before any helper
    // exists.
    return new ContactNameSyncHelper(phoneNumberHelper, phoneNumberValidator, cursorController, pingerLogger, textfreeGateway, crashlyticsLogger, contactDataSource);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope is used even when the request comes from a child scope. Each of the seven
    // dependencies must therefore be bound at the root.
    return scope.getRootScope();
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
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}
