package conversationsync;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationSyncProvider__Factory implements Factory<ConversationSyncProvider> {
  @Override
  public ConversationSyncProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationSyncProvider(targetScope.getInstance(android.app.Application.class));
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
