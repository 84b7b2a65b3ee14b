/*
 * Builds a ConversationItemsWithContactAddressesDaoGateway for Toothpick from two scope lookups, a
 * core database handler and the Textfree database. No annotation is reported, so each call returns
 * a new gateway.
 */
package com.galvidex.textfree.call.conversation.data.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationItemsWithContactAddressesDaoGateway__Factory implements Factory<ConversationItemsWithContactAddressesDaoGateway> {
  @Override
  public ConversationItemsWithContactAddressesDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The two instances are passed in constructor order and resolved from the scope as given,
    // without any name qualifier.
    return new ConversationItemsWithContactAddressesDaoGateway(
        targetScope.getInstance(com.galvidex.textfree.call.util.coredb.CoreDbHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeDatabase.class));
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
