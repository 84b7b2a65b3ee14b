package com.galvidex.textfree.call.conversation.domain.usecases;

import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class GetValidatedContactForMessaging__Factory implements Factory<GetValidatedContactForMessaging> {
  @Override
  public GetValidatedContactForMessaging createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // IsValidPhoneNumberForMessaging is built through its own unscoped factory in this same scope.
    // The dispatcher argument needs the binding named by di.IoDispatcher; a plain type lookup
    // would not match it.
    return new TextFreeGetValidatedContactForMessaging(targetScope.getInstance(GetOrInsertContact.class),targetScope.getInstance(PhoneNumberHelper.class),targetScope.getInstance(IsValidPhoneNumberForMessaging.class),targetScope.getInstance(CoroutineDispatcher.class, di.IoDispatcher.class.getCanonicalName()));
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
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

}
