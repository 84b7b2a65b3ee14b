/*
 * Creates a ContactDaoGateway on each request in the requesting scope, with nothing cached. Its
 * second argument is looked up by the Room ContactDao of common.db.main.daos, not by the
 * repository ContactDao that the gateway implements; the two share a simple name.
 */
package com.galvidex.textfree.call.contacts.data.dao;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactDaoGateway__Factory implements Factory<ContactDaoGateway> {
  @Override
  public ContactDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ContactDaoGateway(
        targetScope.getInstance(com.galvidex.common.db.main.MessagingDatabase.class),
        targetScope.getInstance(com.galvidex.common.db.main.daos.ContactDao.class));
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
