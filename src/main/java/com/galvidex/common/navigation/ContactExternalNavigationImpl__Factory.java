/*
 * Builds ContactExternalNavigationImpl for Toothpick. createInstance looks up the class's eight
 * collaborators from the requesting scope and passes them to the constructor in that order. The
 * flag methods report no scope, singleton or releasable annotation, so this factory does not tie
 * the object to any scope.
 */
package com.galvidex.common.navigation;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling;
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging;
import com.galvidex.textfree.call.util.calling.EmergencyCallHandler;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;
import com.galvidex.textfree.call.util.navigation.ConversationStarter;
import com.galvidex.textfree.call.util.navigation.ImplicitIntentStarter;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactExternalNavigationImpl__Factory
  implements Factory<ContactExternalNavigationImpl> {

  @Override
  public ContactExternalNavigationImpl createInstance(Scope scope) {
    // getTargetScope returns the scope it is given, so each dependency below is looked up in the
    // caller's own scope. The lookups run in order, so one that throws stops the build before the
    // constructor is reached.
    Scope targetScope = getTargetScope(scope);
    ImplicitIntentStarter localImplicitIntentStarter = targetScope.getInstance(ImplicitIntentStarter.class);
    NavigationHelper localNavigationHelper = targetScope.getInstance(NavigationHelper.class);
    GetValidatedContactForCalling localGetValidatedContactForCalling = targetScope.getInstance(GetValidatedContactForCalling.class);
    GetValidatedContactForMessaging localGetValidatedContactForMessaging = targetScope.getInstance(GetValidatedContactForMessaging.class);
    DialogHelper localDialogHelper = targetScope.getInstance(DialogHelper.class);
    EmergencyCallHandler localEmergencyCallHandler = targetScope.getInstance(EmergencyCallHandler.class);
    ConversationStarter localConversationStarter = targetScope.getInstance(ConversationStarter.class);
    // The dispatcher is looked up by type together with this name, so a dispatcher binding registered
    // without the same name will not satisfy it.
    CoroutineDispatcher localCoroutineDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.MainCoroutineScope");
    // The argument order must follow the constructor's parameters. A new constructor parameter
    // needs a matching lookup above.
    return new ContactExternalNavigationImpl(localImplicitIntentStarter, localNavigationHelper, localGetValidatedContactForCalling, localGetValidatedContactForMessaging, localDialogHelper, localEmergencyCallHandler, localConversationStarter, localCoroutineDispatcher);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five flags are false, which marks an unscoped class. Toothpick therefore keeps no
   * instance, and each request reaches createInstance and gets a new object.
   */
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
