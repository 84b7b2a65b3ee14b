/*
 * A BSMRoomDatabaseTriggerCreationCallback is built per request from a BSMDbTriggerCreator and
 * CommunicationPreferences resolved in the requesting scope. Every flag is false, so each request
 * gets a new callback.
 */
package com.galvidex.common.bsms.db.database;

import com.galvidex.common.store.preferences.CommunicationPreferences;

import toothpick.Factory;
import toothpick.Scope;

public final class BSMRoomDatabaseTriggerCreationCallback__Factory implements Factory<BSMRoomDatabaseTriggerCreationCallback> {
  @Override
  public BSMRoomDatabaseTriggerCreationCallback createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Both lookups run in the caller's scope, since getTargetScope returns it unchanged. The order
    // follows the constructor: the creator first, then the preferences.
    BSMDbTriggerCreator bsmDbTriggerCreator = targetScope.getInstance(BSMDbTriggerCreator.class);
    CommunicationPreferences communicationPreferences = targetScope.getInstance(CommunicationPreferences.class);
    return new BSMRoomDatabaseTriggerCreationCallback(bsmDbTriggerCreator, communicationPreferences);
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
