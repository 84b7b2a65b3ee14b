/*
 * Builds InfoBarSource objects for Toothpick around the Context bound in the requesting scope.
 */
package infobar;

import toothpick.Factory;
import toothpick.Scope;

public final class InfoBarSource__Factory implements Factory<InfoBarSource> {
  @Override
  public InfoBarSource createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The strings come from whichever Context this scope's binding supplies, so its resources and
    // locale decide the text.
    android.content.Context context = targetScope.getInstance(android.content.Context.class);
    return new InfoBarSource(context);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The caller's scope is used as is.
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // No flag is set, so each request yields a new source.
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
