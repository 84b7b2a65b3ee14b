/*
 * Builds the communications response handler for Toothpick as a root scope singleton, so all syncs
 * store their pages through one handler.
 */
package com.galvidex.textfree.call.communications;

import toothpick.Factory;
import toothpick.Scope;

public final class CommunicationsResponseHandler__Factory implements Factory<CommunicationsResponseHandler> {
  @Override
  public CommunicationsResponseHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The five dependencies are resolved from the root scope, in constructor order: converter,
    // insert use case, gateway, logger, account DAO.
    return new CommunicationsResponseHandler(targetScope.getInstance(com.galvidex.textfree.call.communications.CommunicationObjectToConversationItemConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.domain.usecases.InsertConversationItems.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class),
        targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class),
        targetScope.getInstance(app.messaging.storage.AccountDao.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope, matching the class's @Singleton; hasScopeAnnotation and hasSingletonAnnotation
    // below say the same to Toothpick.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
