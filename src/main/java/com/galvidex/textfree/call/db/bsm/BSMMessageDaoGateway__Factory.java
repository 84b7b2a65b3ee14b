/*
 * Makes a new BSMMessageDaoGateway on every request.
 */
package com.galvidex.textfree.call.db.bsm;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMMessageDaoGateway__Factory implements Factory<BSMMessageDaoGateway> {
  @Override
  public BSMMessageDaoGateway createInstance(Scope scope) {
    // The constructor takes no arguments, so nothing is resolved, and with every flag false
    // Toothpick keeps no instance.
    return new BSMMessageDaoGateway();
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
