/*
 * Creates the PerformanceHelper singleton from phone-number utilities and validation, a
 * conversation-item upsert use case, the conversation thread DAO and the account data source. All
 * five are resolved in the root scope. The true scope and singleton flags let Toothpick keep that
 * one instance there.
 */
package com.galvidex.textfree.call.util.helpers;

import app.messaging.storage.ConversationThreadDao;

import com.galvidex.textfree.call.conversation.domain.usecases.UpdateOrInsertConversationItemsUseCase;
import com.galvidex.utilities.phonenumber.PhoneNumberUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import account.AccountDataSource;

import toothpick.Factory;
import toothpick.Scope;

public final class PerformanceHelper__Factory implements Factory<PerformanceHelper> {
  @Override
  public PerformanceHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PhoneNumberUtils phoneNumberUtils = targetScope.getInstance(PhoneNumberUtils.class);
    // The use case, and the DAO after it, are requested from the root as well, so they must be
    // bound at the root for creation to succeed.
    UpdateOrInsertConversationItemsUseCase updateOrInsertConversationItemsUseCase = targetScope.getInstance(UpdateOrInsertConversationItemsUseCase.class);
    PhoneNumberValidator phoneNumberValidator = targetScope.getInstance(PhoneNumberValidator.class);
    ConversationThreadDao conversationThreadDao = targetScope.getInstance(ConversationThreadDao.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    return new PerformanceHelper(phoneNumberUtils, updateOrInsertConversationItemsUseCase, phoneNumberValidator, conversationThreadDao, accountDataSource);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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

  /**
   * Returning true here and from hasScopeAnnotation ties reuse to the scope chosen by
   * getTargetScope, which is the root.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}
