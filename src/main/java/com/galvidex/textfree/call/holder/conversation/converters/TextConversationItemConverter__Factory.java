/*
 * Builds a TextConversationItemConverter for Toothpick. createInstance asks the target scope for
 * the attribution, message-text and model converters and the GroupAttributionUpdater, then passes
 * them to the constructor in that order. getTargetScope hands back the scope it was given, and
 * every annotation check answers false, so the converter is not cached and each call makes a new
 * one.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class TextConversationItemConverter__Factory implements Factory<TextConversationItemConverter> {
  @Override
  public TextConversationItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The arguments are positional, so their order here has to follow the constructor's parameter
    // order.
    return new TextConversationItemConverter(
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.AttributionConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.MessageTextConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.ConversationItemModelConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.group.GroupAttributionUpdater.class)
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
