/*
 * createInstance resolves the inbox and brand-thread DAOs, the conversation converter and both
 * Room databases from the target scope, which is the caller's own scope. All five bindings must
 * therefore be reachable from that scope or its parents, and the instances go to the constructor
 * in its parameter order.
 */
package com.galvidex.textfree.call.inbox.usecases;

import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter;

import bsm.BsmThreadDao;
import dao.InboxDao;
import com.galvidex.common.bsms.db.database.BSMRoomDatabase;
import com.galvidex.common.db.main.MainDatabase;
import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds LoadInboxItemsUseCase for Toothpick from the caller's scope; not scoped.
 */
public final class LoadInboxItemsUseCase__Factory implements Factory<LoadInboxItemsUseCase> {
  @Override
  public LoadInboxItemsUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    InboxDao inboxDao = targetScope.getInstance(InboxDao.class);
    BsmThreadDao bsmThreadDao = targetScope.getInstance(BsmThreadDao.class);
    ConversationInboxItemConverter converter = targetScope.getInstance(ConversationInboxItemConverter.class);
    MainDatabase mainDatabase = targetScope.getInstance(MainDatabase.class);
    BSMRoomDatabase bsmDatabase = targetScope.getInstance(BSMRoomDatabase.class);
    // The five arguments all have different types, so putting them in the wrong order would fail
    // to compile instead of wiring the wrong object.
    return new LoadInboxItemsUseCase(inboxDao, bsmThreadDao, converter, mainDatabase, bsmDatabase);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
