/*
 * Builds a BackupDatabasePathProvider for Toothpick. It gives the provider the Application
 * resolved from the requesting scope, from whose files folder the backup path is formed.
 */
package com.galvidex.textfree.call.db.backup;

import android.app.Application;

import toothpick.Factory;
import toothpick.Scope;

public final class BackupDatabasePathProvider__Factory implements Factory<BackupDatabasePathProvider> {
  @Override
  public BackupDatabasePathProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Application is not created here. It must already be bound in this scope or one of its
    // parents.
    Application application = targetScope.getInstance(Application.class);
    return new BackupDatabasePathProvider(application);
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
