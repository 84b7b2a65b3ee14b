package com.galvidex.textfree.call.contacts.data.repository;

import com.galvidex.textfree.call.contacts.domain.NabContactNameProvider;

import textfreedb.ContactAddressDao;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalContactRepository__Factory implements Factory<LocalContactRepository> {
  @Override
  public LocalContactRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The last argument is looked up by the name of its @Dispatcher qualifier as well as by
    // type; an unnamed CoroutineDispatcher binding would not satisfy it.
    return new LocalContactRepository(targetScope.getInstance(ContactDao.class),targetScope.getInstance(ContactAddressDao.class),targetScope.getInstance(NabContactNameProvider.class),targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher"));
  }

  @Override
  public Scope getTargetScope(Scope scope) {

      return scope;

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
    // Not scoped, so each request builds a new repository in the caller's scope.
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

}
