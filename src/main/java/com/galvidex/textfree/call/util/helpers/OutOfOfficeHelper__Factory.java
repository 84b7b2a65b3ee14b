/*
 * Lets Toothpick build an OutOfOfficeHelper from the scope it is asked in. No annotation flag is
 * set, so each injection builds a new helper.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class OutOfOfficeHelper__Factory implements Factory<OutOfOfficeHelper> {
  @Override
  public OutOfOfficeHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The preferences are looked up under the name of the SettingsName qualifier, matching the
    // constructor's annotated parameter, so the binding made under that name is used and not an
    // unnamed one. The arguments follow the constructor's order: preferences first, then context.
    com.galvidex.common.store.SharedPreferencesWrapper param1 = targetScope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    android.content.Context param2 = targetScope.getInstance(android.content.Context.class);
    return new OutOfOfficeHelper(param1, param2);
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
