/*
 * Toothpick factory for HandleVOIPIncomingSpamCallUseCase. createInstance resolves eight
 * collaborators from the scope chosen by getTargetScope and passes them to the constructor: the
 * permission checker, contact lookup, spam cache, phone-number helper, redirect manager, event
 * logger, a named coroutine dispatcher and the decoration status provider. Every annotation flag
 * is false, so Toothpick neither caches nor scopes the result, and each lookup constructs a new
 * use case.
 */
package com.galvidex.textfree.call.spam;

import com.galvidex.permissions.PermissionChecker;
import com.galvidex.textfree.call.contacts.domain.usecase.GetContact;
import com.galvidex.textfree.call.logging.JSONEventLogger;
import com.galvidex.textfree.call.spam.dal.SpamCache;
import com.galvidex.textfree.call.util.PstnRedirectManager;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.textfree.call.util.providers.SpamCallDecorationStatusProvider;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class HandleVOIPIncomingSpamCallUseCase__Factory implements Factory<HandleVOIPIncomingSpamCallUseCase> {
  @Override
  public HandleVOIPIncomingSpamCallUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The arguments must follow the constructor's parameter order. The dispatcher is looked
    // up by the named binding "com.galvidex.base.coroutines.Dispatcher". That name must match the one used
    // where it is bound, or resolution fails.
    return new HandleVOIPIncomingSpamCallUseCase(
        targetScope.getInstance(PermissionChecker.class),
        targetScope.getInstance(GetContact.class),
        targetScope.getInstance(SpamCache.class),
        targetScope.getInstance(PhoneNumberHelper.class),
        targetScope.getInstance(PstnRedirectManager.class),
        targetScope.getInstance(JSONEventLogger.class),
        targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher"),
        targetScope.getInstance(SpamCallDecorationStatusProvider.class)
    );
  }

  /**
   * No scope annotation is present, so resolution happens in the caller's scope rather than a
   * fixed one, and every binding listed above must be reachable from there.
   */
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
