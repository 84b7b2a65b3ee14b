/*
 * Produces an IncomingCallNotificationPresenter. It resolves a view provider, spam utilities, an
 * info-bar source, a contact use case and a named CoroutineDispatcher from the scope Toothpick
 * passes in, then calls the constructor with them in that order. Its dependency list matches
 * CallNotificationPresenter__Factory's except for two things: the view provider type, and the
 * dispatcher, which that factory looks up as i0_2 under the same name. Every flag method returns
 * false, so Toothpick builds a fresh presenter per request and does not cache it.
 */
package com.galvidex.textfree.call.notifications.incomingcall.presentation;

import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact;
import com.galvidex.textfree.call.notifications.IncomingCallNotificationViewProvider;
import com.galvidex.textfree.call.spam.SpamUtils;

import kotlinx.coroutines.CoroutineDispatcher;
import infobar.InfoBarSource;

import toothpick.Factory;
import toothpick.Scope;

public final class IncomingCallNotificationPresenter__Factory implements Factory<IncomingCallNotificationPresenter> {
  @SuppressWarnings("unchecked")
  @Override
  public IncomingCallNotificationPresenter createInstance(Scope scope) {

    // The passed scope is used unchanged, so a dispatcher bound under "sf.b" in a parent scope is
    // found as well as one bound directly in this scope.
    Scope targetScope = getTargetScope(scope);
    IncomingCallNotificationViewProvider paramIncomingCallNotificationViewProvider = (IncomingCallNotificationViewProvider)targetScope.getInstance(IncomingCallNotificationViewProvider.class);
    SpamUtils paramSpamUtils = (SpamUtils)targetScope.getInstance(SpamUtils.class);
    InfoBarSource paramInfoBarSource = (InfoBarSource)targetScope.getInstance(InfoBarSource.class);
    GetOrInsertContact paramGetOrInsertContact = (GetOrInsertContact)targetScope.getInstance(GetOrInsertContact.class);
    // This is a named lookup: the dispatcher binding must be registered under "sf.b".
    // CallNotificationPresenter__Factory uses the same name, so both presenters receive what that
    // binding supplies.
    CoroutineDispatcher paramCoroutineInstance = (CoroutineDispatcher)targetScope.getInstance(CoroutineDispatcher.class,"sf.b");
    IncomingCallNotificationPresenter incomingCallNotificationPresenter = new IncomingCallNotificationPresenter(paramIncomingCallNotificationViewProvider, paramSpamUtils, paramInfoBarSource, paramGetOrInsertContact, paramCoroutineInstance);
    return incomingCallNotificationPresenter;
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
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
