/*
 * Creates a new GetContact for each request from a CoroutineDispatcher named "sf.b", the
 * contacts-package ContactRepository and PhoneNumberUtils. All three are taken from the requesting
 * scope rather than the root.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import com.galvidex.utilities.phonenumber.PhoneNumberUtils;

import kotlinx.coroutines.CoroutineDispatcher;

import contacts.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetContact__Factory implements Factory<GetContact> {
  @Override
  @SuppressWarnings("unchecked")
  public GetContact createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CoroutineDispatcher param1 = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    ContactRepository param2 = targetScope.getInstance(ContactRepository.class);
    PhoneNumberUtils param3 = targetScope.getInstance(PhoneNumberUtils.class);
    return new GetContact(param1, param2, param3);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope lets lookups see that scope's own bindings as well as its parents'
    // bindings. With both singleton flags false, nothing is cached there.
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
