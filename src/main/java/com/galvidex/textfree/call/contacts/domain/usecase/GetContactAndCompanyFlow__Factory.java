/*
 * Creates a fresh GetContactAndCompanyFlow on every request. It passes in an i0_2 bound under the
 * name "sf.b", the repository.ContactRepository and a PhoneNumberHelper, all looked up in the
 * scope that asked.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;

import kotlinx.coroutines.i0_2;

import repository.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetContactAndCompanyFlow__Factory implements Factory<GetContactAndCompanyFlow> {
  @Override
  @SuppressWarnings("unchecked")
  public GetContactAndCompanyFlow createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The lookup key is the type plus the name, so this needs an i0_2 binding named "sf.b". A
    // CoroutineDispatcher bound under the same name, which other factories request, is a separate
    // binding.
    i0_2 param1 = targetScope.getInstance(i0_2.class, "sf.b");
    ContactRepository param2 = targetScope.getInstance(ContactRepository.class);
    PhoneNumberHelper param3 = targetScope.getInstance(PhoneNumberHelper.class);
    return new GetContactAndCompanyFlow(param1, param2, param3);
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
