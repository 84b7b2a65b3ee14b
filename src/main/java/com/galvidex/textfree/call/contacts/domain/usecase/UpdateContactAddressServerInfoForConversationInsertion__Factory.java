/*
 * Supplies a new UpdateContactAddressServerInfoForConversationInsertion per request, built from
 * the repository.ContactRepository and PhoneNumberUtils in the requesting scope. Unlike several
 * sibling use cases, it takes no dispatcher.
 */
package com.galvidex.textfree.call.contacts.domain.usecase;

import com.galvidex.utilities.phonenumber.PhoneNumberUtils;

import repository.ContactRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateContactAddressServerInfoForConversationInsertion__Factory implements Factory<UpdateContactAddressServerInfoForConversationInsertion> {
  @Override
  @SuppressWarnings("unchecked")
  public UpdateContactAddressServerInfoForConversationInsertion createInstance(
      Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ContactRepository param1 = targetScope.getInstance(ContactRepository.class);
    PhoneNumberUtils param2 = targetScope.getInstance(PhoneNumberUtils.class);
    // The repository comes first, then PhoneNumberUtils, matching the constructor. An exception
    // from either lookup propagates and nothing is built.
    return new UpdateContactAddressServerInfoForConversationInsertion(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The caller's scope is used as it is, so bindings in a child scope take effect here.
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
