/*
 * Toothpick factory that builds a new LocalAccountRepository for each request, resolving the main
 * database and the account data source in the scope it is asked in.
 */
package account;

import toothpick.Factory;
import toothpick.Scope;

public final class LocalAccountRepository__Factory implements Factory<LocalAccountRepository> {
  @Override
  public LocalAccountRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.db.main.MainDatabase param1 = targetScope.getInstance(com.galvidex.common.db.main.MainDatabase.class);
    account.AccountDataSource param2 = targetScope.getInstance(account.AccountDataSource.class);
    return new LocalAccountRepository(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The caller's own scope, with every flag false: nothing is cached, and each injection gets a
    // fresh instance.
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
