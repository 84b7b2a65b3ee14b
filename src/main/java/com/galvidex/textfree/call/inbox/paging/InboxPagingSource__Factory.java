/*
 * Builds an InboxPagingSource from LoadAllInboxItemsUseCase, five change listeners, the account
 * data source and an i0_2 value named "sf.b". The listeners cover contacts, block status, BSMs,
 * communication items and conversation threads. Resolution runs against the caller's scope, and
 * every flag is false, so each request returns a new paging source with its own references to
 * these dependencies.
 */
package com.galvidex.textfree.call.inbox.paging;

import com.galvidex.textfree.call.bsms.BsmsChangeListener;
import com.galvidex.textfree.call.communications.CommunicationItemsChangeListener;
import com.galvidex.textfree.call.contacts.ContactBlockStatusChangeListener;
import com.galvidex.textfree.call.contacts.ContactChangesListener;
import com.galvidex.textfree.call.conversation.ConversationThreadChangeListener;
import com.galvidex.textfree.call.inbox.usecases.LoadAllInboxItemsUseCase;

import account.AccountDataSource;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class InboxPagingSource__Factory implements Factory<InboxPagingSource> {
  @Override public InboxPagingSource createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    LoadAllInboxItemsUseCase loadAllInboxItemsUseCase = targetScope.getInstance(LoadAllInboxItemsUseCase.class);
    ContactChangesListener contactChangesListener = targetScope.getInstance(ContactChangesListener.class);
    ContactBlockStatusChangeListener contactBlockStatusChangesListener = targetScope.getInstance(ContactBlockStatusChangeListener.class);
    BsmsChangeListener bsmsChangesListener = targetScope.getInstance(BsmsChangeListener.class);
    CommunicationItemsChangeListener communicationItemsChangesListener = targetScope.getInstance(CommunicationItemsChangeListener.class);
    ConversationThreadChangeListener conversationThreadChangeListener = targetScope.getInstance(ConversationThreadChangeListener.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // This lookup uses the name "sf.b", so only an i0_2 binding under that exact name matches. The
    // BSMMessageLogger factory uses the same name for a CoroutineDispatcher, but that is a
    // different type and therefore a different binding.
    i0_2 coroutineScope = targetScope.getInstance(i0_2.class, "sf.b");
    // The eight arguments follow the constructor's order. The five listener arguments are all
    // different types.
    InboxPagingSource inboxPagingSource = new InboxPagingSource(loadAllInboxItemsUseCase, contactChangesListener, contactBlockStatusChangesListener, bsmsChangesListener, communicationItemsChangesListener, conversationThreadChangeListener, accountDataSource, coroutineScope);
    return inboxPagingSource;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
