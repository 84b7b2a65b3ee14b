/*
 * Builds InfoBarRepository objects for Toothpick, resolving the database, the clock and the
 * dispatcher provider from the requesting scope and passing them in that order.
 */
package inbox;

import toothpick.Factory;
import toothpick.Scope;

public final class InfoBarRepository__Factory implements Factory<InfoBarRepository> {
  @Override
  public InfoBarRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each of the three types must be resolvable from this scope or its parents before the
    // repository can be built.
    com.galvidex.common.bsms.db.database.BSMRoomDatabase p0 = targetScope.getInstance(com.galvidex.common.bsms.db.database.BSMRoomDatabase.class);
    com.galvidex.utilities.time.SystemTimeProvider p1 = targetScope.getInstance(com.galvidex.utilities.time.SystemTimeProvider.class);
    com.galvidex.base.coroutines.CoroutineDispatcherProvider p2 = targetScope.getInstance(com.galvidex.base.coroutines.CoroutineDispatcherProvider.class);
    // Argument order follows the constructor: database, time provider, dispatcher provider.
    return new InfoBarRepository(p0, p1, p2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Lookups run in the caller's scope; no named scope is required.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // All flags false, so Toothpick builds a new repository for each request.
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
