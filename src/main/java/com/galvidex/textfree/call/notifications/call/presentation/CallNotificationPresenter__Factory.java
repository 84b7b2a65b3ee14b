/*
 * Creates a CallNotificationPresenter each time Toothpick asks for one. It fetches a view
 * provider, spam utilities, an info-bar source, a contact lookup use case and one named i0_2
 * instance from the given scope, then hands them to the constructor by position. No flag method
 * returns true, so the presenter is neither bound to a scope nor kept as a singleton.
 */
package com.galvidex.textfree.call.notifications.call.presentation;

import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact;
import com.galvidex.textfree.call.spam.SpamUtils;

import kotlinx.coroutines.i0_2;
import infobar.InfoBarSource;

import toothpick.Factory;
import toothpick.Scope;

public final class CallNotificationPresenter__Factory implements Factory<CallNotificationPresenter> {
  @SuppressWarnings("unchecked")
  @Override
  public CallNotificationPresenter createInstance(Scope scope) {

    Scope targetScope = getTargetScope(scope);
    CallNotificationViewProvider paramCallNotificationViewProvider = (CallNotificationViewProvider)targetScope.getInstance(CallNotificationViewProvider.class);
    SpamUtils paramSpamUtils = (SpamUtils)targetScope.getInstance(SpamUtils.class);
    InfoBarSource paramInfoBarSource = (InfoBarSource)targetScope.getInstance(InfoBarSource.class);
    GetOrInsertContact paramGetOrInsertContact = (GetOrInsertContact)targetScope.getInstance(GetOrInsertContact.class);
    // Unlike the other lookups, this one is keyed by both type and the name "sf.b", so an i0_2
    // bound without that name does not satisfy it.
    i0_2 paramCoroutineInstance = (i0_2)targetScope.getInstance(i0_2.class,"sf.b");
    CallNotificationPresenter callNotificationPresenter = new CallNotificationPresenter(paramCallNotificationViewProvider, paramSpamUtils, paramInfoBarSource, paramGetOrInsertContact, paramCoroutineInstance);
    return callNotificationPresenter;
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

  /**
   * Returning the incoming scope means dependencies are resolved wherever the presenter is
   * requested, not in a scope fixed by annotation.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
