/*
 * Builds the single LocalNabContactRepository that Toothpick keeps in the root scope.
 * createInstance looks up its eleven collaborators there, in constructor order, and hands them to
 * the constructor. The flags mark it as a scoped singleton, so the first instance built is the one
 * every later request gets.
 */
package com.galvidex.textfree.call.contacts.data.repository;

import com.galvidex.common.db.main.daos.ContactDao;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.contacts.LegacyContactFavoritingChangeEmitter;
import com.galvidex.textfree.call.contacts.data.ContactEntityConverter;
import com.galvidex.textfree.call.contacts.data.dao.ContactDaoGateway;
import com.galvidex.textfree.call.contacts.domain.NabContactNameProvider;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.utilities.AddressUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberUtils;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalNabContactRepository__Factory implements Factory<LocalNabContactRepository> {
  @Override
  @SuppressWarnings("unchecked")
  public LocalNabContactRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AddressUtils param1 = targetScope.getInstance(AddressUtils.class);
    ContactEntityConverter param2 = targetScope.getInstance(ContactEntityConverter.class);
    ContactDao param3 = targetScope.getInstance(ContactDao.class);
    ContactDaoGateway param4 = targetScope.getInstance(ContactDaoGateway.class);
    NabContactNameProvider param5 = targetScope.getInstance(NabContactNameProvider.class);
    // This lookup uses the type and the name "sf.b" together, so it only finds an i0_2 bound under
    // that exact name in the root scope; an unnamed i0_2 binding is not used.
    i0_2 param6 = targetScope.getInstance(i0_2.class, "sf.b");
    PhoneNumberHelper param7 = targetScope.getInstance(PhoneNumberHelper.class);
    PhoneNumberUtils param8 = targetScope.getInstance(PhoneNumberUtils.class);
    PhoneNumberValidator param9 = targetScope.getInstance(PhoneNumberValidator.class);
    RequestService param10 = targetScope.getInstance(RequestService.class);
    LegacyContactFavoritingChangeEmitter param11 = targetScope.getInstance(LegacyContactFavoritingChangeEmitter.class);
    // Any failed lookup above throws out of createInstance before the constructor runs, so a
    // partly built repository is never returned.
    return new LocalNabContactRepository(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Dependencies come from the root scope whichever scope made the request, which is also where
    // the singleton is kept.
    return scope.getRootScope();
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
    return true;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }
}
