/*
 * Builds BsmItemLocalStore objects for Toothpick, taking the BSMRoomDatabase they need from the
 * scope the request comes through.
 */
package inbox;

import toothpick.Factory;
import toothpick.Scope;

public final class BsmItemLocalStore__Factory implements Factory<BsmItemLocalStore> {
  @Override
  public BsmItemLocalStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The database is whatever binding for BSMRoomDatabase this scope or its parents hold.
    com.galvidex.common.bsms.db.database.BSMRoomDatabase p0 = targetScope.getInstance(com.galvidex.common.bsms.db.database.BSMRoomDatabase.class);
    return new BsmItemLocalStore(p0);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the caller's own scope leaves the store unbound to any particular scope.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // With every flag false, Toothpick keeps no single instance, so each request builds a new
    // store.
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
