/*
 * Assembles an IncomingMessagePushHandler for Toothpick from nine dependencies pulled from the
 * requesting scope. These are address and phone-number helpers, a logger, a push payload parser, a
 * communication parse helper, a conversation-item upsert use case, account data, a coroutine
 * dispatcher provider and CommunicationsApi. createInstance resolves them one at a time and hands
 * them positionally to the constructor. The remaining methods tell Toothpick that the handler has
 * no scope, singleton or releasable annotation.
 */
package com.galvidex.textfree.call.push.handlers;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.communications.refresh.PingerCommunicationParseHelper;
import com.galvidex.textfree.call.conversation.domain.usecases.UpdateOrInsertConversationItemsUseCase;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.textfree.call.util.helpers.PushPayloadParser;
import com.galvidex.utilities.AddressUtils;

import account.AccountDataSource;

import communications.CommunicationsApi;

import toothpick.Factory;
import toothpick.Scope;

public final class IncomingMessagePushHandler__Factory implements Factory<IncomingMessagePushHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public IncomingMessagePushHandler createInstance(Scope scope) {
    // Every lookup below goes through this scope, which getTargetScope returns unchanged. A
    // dependency that is bound only in a child scope of the caller is therefore not visible here.
    Scope targetScope = getTargetScope(scope);
    AddressUtils addressUtils = targetScope.getInstance(AddressUtils.class);
    PhoneNumberHelper phoneNumberHelper = targetScope.getInstance(PhoneNumberHelper.class);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    PushPayloadParser pushPayloadParser = targetScope.getInstance(PushPayloadParser.class);
    PingerCommunicationParseHelper pingerCommunicationParseHelper = targetScope.getInstance(PingerCommunicationParseHelper.class);
    UpdateOrInsertConversationItemsUseCase updateOrInsertConversationItemsUseCase = targetScope.getInstance(UpdateOrInsertConversationItemsUseCase.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // The dispatcher provider is requested without a name, unlike the named "sf.b" lookups in the
    // registration use case factories.
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    CommunicationsApi communicationsApi = targetScope.getInstance(CommunicationsApi.class);
    // The nine arguments follow the fetch order above, which matches the constructor's parameter
    // order.
    return new IncomingMessagePushHandler(addressUtils, phoneNumberHelper, pingerLogger, pushPayloadParser, pingerCommunicationParseHelper, updateOrInsertConversationItemsUseCase, accountDataSource, coroutineDispatcherProvider, communicationsApi);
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  /**
   * With this and hasScopeAnnotation both false, Toothpick keeps no cached instance for the type,
   * so each unbound resolution calls createInstance again.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
