/*
 * Builds a VerificationCodeMessageProvider from the Application, a lazily resolved
 * GetConversationThread use case and the account data source, all drawn from the scope Toothpick
 * provides. Only the use case is wrapped; the other two are resolved immediately, before the
 * constructor runs.
 */
package com.galvidex.textfree.call.notifications.messages.presentation;

import android.app.Application;

import account.AccountDataSource;

import com.galvidex.common.communication.domain.usecases.GetConversationThread;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

public final class VerificationCodeMessageProvider__Factory implements Factory<VerificationCodeMessageProvider> {
  @SuppressWarnings("unchecked")
  @Override
  public VerificationCodeMessageProvider createInstance(Scope scope) {

    Scope targetScope = getTargetScope(scope);
    Application paramApplication = (Application)targetScope.getInstance(Application.class);
    // getLazy defers resolving GetConversationThread until get() is first called on the wrapper.
    // This moves both the cost of creating it and any failure to resolve it from here to that
    // first call.
    Lazy paramLazyGetConversationThread = (Lazy)targetScope.getLazy(GetConversationThread.class);
    AccountDataSource paramAccountDataSource = (AccountDataSource)targetScope.getInstance(AccountDataSource.class);
    VerificationCodeMessageProvider verificationCodeMessageProvider = new VerificationCodeMessageProvider(paramApplication, paramLazyGetConversationThread, paramAccountDataSource);
    return verificationCodeMessageProvider;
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
