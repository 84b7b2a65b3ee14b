/*
 * Creates a new CommunicationItemsUpdater for each request, passing it the PingerDateUtils bound
 * in the requesting scope. The type is marked neither scoped nor singleton, so Toothpick does not
 * cache the result.
 */
package com.galvidex.textfree.call.conversation;

import com.galvidex.utilities.date.PingerDateUtils;

import toothpick.Factory;
import toothpick.Scope;

public final class CommunicationItemsUpdater__Factory implements Factory<CommunicationItemsUpdater> {
  @Override
  public CommunicationItemsUpdater createInstance(Scope scope) {
    return new CommunicationItemsUpdater(getTargetScope(scope).getInstance(PingerDateUtils.class));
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
