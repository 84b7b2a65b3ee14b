/*
 * Toothpick factory that builds the single LocalAccountDataSource from the root scope, resolving
 * the settings wrapper bound under the SettingsName qualifier.
 */
package account;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalAccountDataSource__Factory implements Factory<LocalAccountDataSource> {
  @Override
  public LocalAccountDataSource createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The binding is looked up by this name, which must match the qualifier annotation's full
    // class name.
    com.galvidex.common.store.SharedPreferencesWrapper param1 = targetScope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    return new LocalAccountDataSource(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope, so child scopes share the one instance that the singleton flags ask for.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
