/*
 * Builds a TextfreeInboxPagingSource. It takes the same dependencies as InboxPagingSource plus a
 * NativeAdChangesListener, all resolved from the caller's scope. The ad listener is fetched after
 * the account data source and passed just before the i0_2 value named "sf.b", matching the
 * constructor's parameter order. Every flag is false and the target scope is unchanged, so a fresh
 * paging source is created on each request.
 */
package com.galvidex.textfree.call.inbox.paging;

import com.galvidex.textfree.call.bsms.BsmsChangeListener;
import com.galvidex.textfree.call.communications.CommunicationItemsChangeListener;
import com.galvidex.textfree.call.contacts.ContactBlockStatusChangeListener;
import com.galvidex.textfree.call.contacts.ContactChangesListener;
import com.galvidex.textfree.call.conversation.ConversationThreadChangeListener;
import com.galvidex.textfree.call.inbox.NativeAdChangesListener;
import com.galvidex.textfree.call.inbox.usecases.LoadAllInboxItemsUseCase;

import account.AccountDataSource;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class TextfreeInboxPagingSource__Factory implements Factory<TextfreeInboxPagingSource> {
  @Override public TextfreeInboxPagingSource createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    LoadAllInboxItemsUseCase loadAllInboxItemsUseCase = targetScope.getInstance(LoadAllInboxItemsUseCase.class);
    ContactChangesListener contactChangesListener = targetScope.getInstance(ContactChangesListener.class);
    ContactBlockStatusChangeListener contactBlockStatusChangesListener = targetScope.getInstance(ContactBlockStatusChangeListener.class);
    BsmsChangeListener bsmsChangesListener = targetScope.getInstance(BsmsChangeListener.class);
    CommunicationItemsChangeListener communicationItemsChangesListener = targetScope.getInstance(CommunicationItemsChangeListener.class);
    ConversationThreadChangeListener conversationThreadChangeListener = targetScope.getInstance(ConversationThreadChangeListener.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // This is the only lookup that the InboxPagingSource factory does not also make.
    NativeAdChangesListener nativeAdChangesListener = targetScope.getInstance(NativeAdChangesListener.class);
    // The name "sf.b" must match the binding exactly. This resolves the same named i0_2 binding
    // that the InboxPagingSource factory uses.
    i0_2 coroutineScope = targetScope.getInstance(i0_2.class, "sf.b");
    // There are nine arguments. The ad listener comes eighth and the named i0_2 value comes last.
    TextfreeInboxPagingSource textfreeInboxPagingSource = new TextfreeInboxPagingSource(loadAllInboxItemsUseCase, contactChangesListener, contactBlockStatusChangesListener, bsmsChangesListener, communicationItemsChangesListener, conversationThreadChangeListener, accountDataSource, nativeAdChangesListener, coroutineScope);
    return textfreeInboxPagingSource;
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

  /**
   * Staying in the caller's scope means that any bindings in a child scope take part in resolving
   * these dependencies.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
