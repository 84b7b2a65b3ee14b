/*
 * Creates the root-scope singleton PingerCommunicationsModel, which takes thirteen constructor
 * arguments. createInstance moves to the root scope and resolves most dependencies directly: a
 * d0_2 instance, the Android Context, app state, the messaging dispatcher provider, an SDK
 * checker, account data, refresh helpers and network utilities. Four use cases are resolved
 * through Lazy handles instead: draft saving, sending, resending, and conversation item
 * update-or-insert.
 */
package com.galvidex.common.communication.domain.api;

import android.content.Context;

import androidx.work.d0_2;

import com.galvidex.common.app.state.domain.AppStateProvider;
import com.galvidex.common.communication.MessagingCoroutineDispatcherProvider;
import com.galvidex.common.communication.domain.usecases.RefreshCommunications;
import com.galvidex.common.communication.domain.usecases.ResendMessage;
import com.galvidex.common.communication.domain.usecases.SaveDraft;
import com.galvidex.common.communication.domain.usecases.SendMessage;
import com.galvidex.textfree.call.communications.refresh.RefreshServerUnreadCount;
import com.galvidex.textfree.call.conversation.domain.usecases.UpdateOrInsertConversationItemsUseCase;
import com.galvidex.base.util.SdkChecker;
import com.galvidex.utilities.network.NetworkUtils;

import account.AccountDataSource;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

public final class PingerCommunicationsModel__Factory implements Factory<PingerCommunicationsModel> {
  @Override
  public PingerCommunicationsModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The d0_2 instance is resolved like any other type, by class and with no name.
    d0_2 workDependency = targetScope.getInstance(d0_2.class);
    Context context = targetScope.getInstance(Context.class);
    AppStateProvider appStateProvider = targetScope.getInstance(AppStateProvider.class);
    MessagingCoroutineDispatcherProvider messagingCoroutineDispatcherProvider = targetScope.getInstance(MessagingCoroutineDispatcherProvider.class);
    // The Lazy handles defer resolving SaveDraft, SendMessage, ResendMessage and
    // UpdateOrInsertConversationItemsUseCase until the model first calls get on each. Building the
    // model therefore does not build those use cases.
    Lazy<SaveDraft> lazy = targetScope.getLazy(SaveDraft.class);
    Lazy<SendMessage> lazy1 = targetScope.getLazy(SendMessage.class);
    Lazy<ResendMessage> lazy2 = targetScope.getLazy(ResendMessage.class);
    SdkChecker sdkChecker = targetScope.getInstance(SdkChecker.class);
    Lazy<UpdateOrInsertConversationItemsUseCase> lazy3 = targetScope.getLazy(UpdateOrInsertConversationItemsUseCase.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // RefreshCommunications is requested from the root scope here, so its own factory resolves its
    // dependencies against root bindings.
    RefreshCommunications refreshCommunications = targetScope.getInstance(RefreshCommunications.class);
    RefreshServerUnreadCount refreshServerUnreadCount = targetScope.getInstance(RefreshServerUnreadCount.class);
    NetworkUtils networkUtils = targetScope.getInstance(NetworkUtils.class);
    // Arguments are positional, and the Lazy values are interleaved with plain instances
    // (sdkChecker sits between lazy2 and lazy3), matching the constructor's parameter order.
    return new PingerCommunicationsModel(workDependency, context, appStateProvider, messagingCoroutineDispatcherProvider, lazy, lazy1, lazy2, sdkChecker, lazy3, accountDataSource, refreshCommunications, refreshServerUnreadCount, networkUtils);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving from the root scope means this singleton does not see bindings made only in a
    // child scope.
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
    // With the scope annotation, this makes Toothpick build the model once per root scope and hand
    // back that instance afterwards.
    return true;
  }
}
