/*
 * Lets Toothpick build a RateUsHelper from the Context and preferences bound in the requesting
 * scope, with a new instance for each injection.
 */
package com.galvidex.textfree.call.util.helpers;

import android.content.Context;
import com.galvidex.common.store.SharedPreferencesWrapper;
import toothpick.Factory;
import toothpick.Scope;

public final class RateUsHelper__Factory implements Factory<RateUsHelper> {
  @Override
  public RateUsHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    // The preferences come from the binding named after the PersistentSettingsName qualifier, as
    // the constructor's annotation asks. The rated mark therefore goes to that store, not to the
    // SettingsName one that OutOfOfficeHelper writes to.
    SharedPreferencesWrapper preferences = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.PersistentSettingsName");
    return new RateUsHelper(context, preferences);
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
