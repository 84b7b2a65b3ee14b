/*
 * Builds a new GetOrInsertContact for each request. It works directly on ContactDao rather than
 * through a repository, and also gets a named CoroutineDispatcher and PhoneNumberUtils, all
 * resolved from the requesting scope.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import com.galvidex.common.db.main.daos.ContactDao;
import com.galvidex.utilities.phonenumber.PhoneNumberUtils;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class GetOrInsertContact__Factory implements Factory<GetOrInsertContact> {
  @Override
  @SuppressWarnings("unchecked")
  public GetOrInsertContact createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The dispatcher is matched by the name "sf.b", the same name used for the one given to the other
    // contact use cases.
    CoroutineDispatcher param1 = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    // The DAO is requested by type alone, so whatever ContactDao the scope or its parents bind is
    // the one used.
    ContactDao param2 = targetScope.getInstance(ContactDao.class);
    PhoneNumberUtils param3 = targetScope.getInstance(PhoneNumberUtils.class);
    return new GetOrInsertContact(param1, param2, param3);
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  /**
   * The class is neither a singleton nor scoped, so Toothpick builds a separate instance for every
   * request.
   */
  @Override
  public boolean hasSingletonAnnotation() {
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
}
