/*
 * Lets Toothpick build the local conversation repository from an inbox DAO, a communications model
 * and an inbox item converter. getTargetScope returns the scope it is given, so createInstance
 * resolves all three in the caller's own scope. Every annotation flag is false, so Toothpick
 * treats the class as unscoped and builds a new repository on each request.
 */
package com.galvidex.textfree.call.inbox.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalConversationRepositoryImpl__Factory implements Factory<com.galvidex.textfree.call.inbox.data.repository.LocalConversationRepositoryImpl> {
  @Override
  @SuppressWarnings("unchecked")
  public com.galvidex.textfree.call.inbox.data.repository.LocalConversationRepositoryImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Dependencies are looked up by class, in constructor order.
    com.galvidex.textfree.call.inbox.data.repository.LocalConversationRepositoryImpl localConversationRepositoryImpl = new com.galvidex.textfree.call.inbox.data.repository.LocalConversationRepositoryImpl((dao.InboxDao) targetScope.getInstance(dao.InboxDao.class), (com.galvidex.textfree.call.communications.PingerCommunicationsModel) targetScope.getInstance(com.galvidex.textfree.call.communications.PingerCommunicationsModel.class), (com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter) targetScope.getInstance(com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter.class));
    return localConversationRepositoryImpl;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Scope getTargetScope(Scope scope) {
    // There is no move to a parent or root scope, unlike the singleton factories.
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }
}
