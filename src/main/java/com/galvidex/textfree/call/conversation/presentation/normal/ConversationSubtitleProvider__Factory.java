/*
 * Builds a ConversationSubtitleProvider for Toothpick. The StringProvider it needs is resolved
 * from the requesting scope; it is the source of the spam warning text.
 */
package com.galvidex.textfree.call.conversation.presentation.normal;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationSubtitleProvider__Factory implements Factory<ConversationSubtitleProvider> {
  @Override
  public ConversationSubtitleProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ConversationSubtitleProvider(
        targetScope.getInstance(um.StringProvider.class)
    );
  }

  /**
   * Returns the scope it is given, so the StringProvider comes from whichever scope asks. The
   * false flags below mean no provider instance is kept between requests.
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
