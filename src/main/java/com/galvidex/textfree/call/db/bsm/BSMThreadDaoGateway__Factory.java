/*
 * Makes a new BSMThreadDaoGateway on every request.
 */
package com.galvidex.textfree.call.db.bsm;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMThreadDaoGateway__Factory implements Factory<BSMThreadDaoGateway> {
  @Override
  public BSMThreadDaoGateway createInstance(Scope scope) {
    // Nothing is resolved for the empty constructor, and with all flags false no instance is kept
    // between requests.
    return new BSMThreadDaoGateway();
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
