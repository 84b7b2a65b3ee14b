/*
 * Builds the conversation item model converter for Toothpick from three scope bindings: the date
 * utility class, the Android Application and a system time provider.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationItemModelConverter__Factory implements Factory<ConversationItemModelConverter> {
  @Override
  public ConversationItemModelConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Application has to be bound in the asking scope or one of its parents for this lookup to
    // succeed; the inbound text and both call event converters request this converter in turn.
    return new ConversationItemModelConverter(
        targetScope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class),
        targetScope.getInstance(android.app.Application.class),
        targetScope.getInstance(com.galvidex.utilities.time.SystemTimeProvider.class)
    );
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
