/*
 * Toothpick factory that builds a ContactDataSource in the requesting scope, taking the
 * MessagingDatabase that scope supplies.
 */
package ii;

import com.galvidex.common.db.main.MessagingDatabase;

import toothpick.Factory;
import toothpick.Scope;

public final class ContactDataSource__Factory implements Factory<ContactDataSource> {
  @Override
  public ContactDataSource createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    MessagingDatabase param1 = targetScope.getInstance(MessagingDatabase.class);
    return new ContactDataSource(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // With no scope annotation, the requesting scope itself is used.
    return scope;
  }

  /**
   * With every flag false, nothing is cached, so each request creates a new ContactDataSource.
   */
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
