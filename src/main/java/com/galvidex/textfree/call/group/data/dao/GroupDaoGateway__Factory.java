/*
 * Builds the group store gateway for Toothpick; it takes no dependencies, so createInstance only
 * calls the empty constructor.
 */
package com.galvidex.textfree.call.group.data.dao;

import toothpick.Factory;
import toothpick.Scope;

public final class GroupDaoGateway__Factory implements Factory<GroupDaoGateway> {
  @Override
  public GroupDaoGateway createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new GroupDaoGateway();
  }

  /**
   * The instance belongs to whatever scope asked, and with every flag below false each request
   * builds a new gateway.
   */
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
