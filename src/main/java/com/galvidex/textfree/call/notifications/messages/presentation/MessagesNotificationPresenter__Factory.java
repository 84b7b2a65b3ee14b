/*
 * Builds a MessagesNotificationPresenter from twelve scope lookups. They cover its view provider
 * and a contact name provider, persistent notification preferences, group use cases and group
 * helpers, a contact lookup use case, a group contact converter, an Android Context and
 * NotificationManager, and both the account repository and the account data source. createInstance
 * resolves them in the constructor's parameter order and builds the presenter in one call. No flag
 * method returns true, so every request yields a new presenter rather than a shared one.
 */
package com.galvidex.textfree.call.notifications.messages.presentation;

import android.app.NotificationManager;
import android.content.Context;

import account.AccountDataSource;
import account.AccountRepository;
import com.galvidex.common.store.preferences.persistent.PersistentNotificationsPreferences;
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact;
import com.galvidex.textfree.call.conversation.domain.converters.GroupContactInfoConverter;
import com.galvidex.textfree.call.group.domain.usecases.GetGroupFromId;
import com.galvidex.textfree.call.group.domain.usecases.GetGroupMembers;
import com.galvidex.textfree.call.util.group.GroupUtils;

import toothpick.Factory;
import toothpick.Scope;

public final class MessagesNotificationPresenter__Factory implements Factory<MessagesNotificationPresenter> {
  @SuppressWarnings("unchecked")
  @Override
  public MessagesNotificationPresenter createInstance(Scope scope) {

    Scope targetScope = getTargetScope(scope);
    // MessagesNotificationViewProvider and ContactNameProvider appear without imports, so they are
    // types in this same package.
    MessagesNotificationViewProvider paramMessagesNotificationViewProvider = (MessagesNotificationViewProvider)targetScope.getInstance(MessagesNotificationViewProvider.class);
    // The lookup key is the PersistentNotificationsPreferences class; the shorter local variable
    // name has no effect on which binding is used.
    PersistentNotificationsPreferences paramNotificationsPreferences = (PersistentNotificationsPreferences)targetScope.getInstance(PersistentNotificationsPreferences.class);
    GetGroupMembers paramGetGroupMembers = (GetGroupMembers)targetScope.getInstance(GetGroupMembers.class);
    GetGroupFromId paramGetGroupFromId = (GetGroupFromId)targetScope.getInstance(GetGroupFromId.class);
    GroupUtils paramGroupUtils = (GroupUtils)targetScope.getInstance(GroupUtils.class);
    GetOrInsertContact paramGetOrInsertContact = (GetOrInsertContact)targetScope.getInstance(GetOrInsertContact.class);
    Context paramContext = (Context)targetScope.getInstance(Context.class);
    GroupContactInfoConverter paramGroupContactInfoConverter = (GroupContactInfoConverter)targetScope.getInstance(GroupContactInfoConverter.class);
    ContactNameProvider paramContactNameProvider = (ContactNameProvider)targetScope.getInstance(ContactNameProvider.class);
    NotificationManager paramNotificationManager = (NotificationManager)targetScope.getInstance(NotificationManager.class);
    // AccountRepository and AccountDataSource are separate lookup keys, and each must be
    // resolvable from this scope on its own.
    AccountRepository paramAccountRepository = (AccountRepository)targetScope.getInstance(AccountRepository.class);
    AccountDataSource paramAccountDataSource = (AccountDataSource)targetScope.getInstance(AccountDataSource.class);
    // A failure in any earlier lookup throws before this line, so the presenter is never created
    // with only some of its dependencies.
    MessagesNotificationPresenter messagesNotificationPresenter = new MessagesNotificationPresenter(paramMessagesNotificationViewProvider, paramNotificationsPreferences, paramGetGroupMembers, paramGetGroupFromId, paramGroupUtils, paramGetOrInsertContact, paramContext, paramGroupContactInfoConverter, paramContactNameProvider, paramNotificationManager, paramAccountRepository, paramAccountDataSource);
    return messagesNotificationPresenter;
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
