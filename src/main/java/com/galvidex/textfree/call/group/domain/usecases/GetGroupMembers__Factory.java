/*
 * Toothpick factory that builds a new GetGroupMembers use case from the requesting scope. It
 * resolves the group members repository, the user profile bean and the phone number helper, then
 * passes them to the constructor in that order.
 */
package com.galvidex.textfree.call.group.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class GetGroupMembers__Factory implements Factory<GetGroupMembers> {
  @Override
  @SuppressWarnings("unchecked")
  public GetGroupMembers createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Requests the members repository interface, not the group repository used by the other group
    // use cases.
    groups.GroupMembersRepository param1 = (groups.GroupMembersRepository) targetScope.getInstance(groups.GroupMembersRepository.class);
    com.galvidex.common.bean.FlavorProfile param2 = (com.galvidex.common.bean.FlavorProfile) targetScope.getInstance(com.galvidex.common.bean.FlavorProfile.class);
    com.galvidex.textfree.call.util.helpers.PhoneNumberHelper param3 = (com.galvidex.textfree.call.util.helpers.PhoneNumberHelper) targetScope.getInstance(com.galvidex.textfree.call.util.helpers.PhoneNumberHelper.class);
    // Argument order must match the constructor: members repository, profile, then phone helper.
    return new GetGroupMembers(param1, param2, param3);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Uses the scope passed in. With no singleton or scope flags set, nothing is cached between
    // calls.
    return scope;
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
