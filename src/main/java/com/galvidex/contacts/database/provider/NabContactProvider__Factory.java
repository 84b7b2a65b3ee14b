/*
 * Toothpick factory that creates a NabContactProvider by resolving a Context and a ContactDao from
 * the requesting scope and passing them to its constructor. Every annotation query returns false,
 * so the provider is unscoped and not cached, and each resolution builds a fresh instance.
 */
package com.galvidex.contacts.database.provider;

import android.content.Context;

import com.galvidex.common.db.main.daos.ContactDao;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class NabContactProvider__Factory implements Factory<NabContactProvider> {
  @Override
  public NabContactProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    ContactDao contactDao = targetScope.getInstance(ContactDao.class);
    return new NabContactProvider(context,contactDao);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Dependencies are looked up in the caller's own scope, not the root.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
