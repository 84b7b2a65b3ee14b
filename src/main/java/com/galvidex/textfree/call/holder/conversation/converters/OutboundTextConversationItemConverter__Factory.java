/*
 * Builds the sent one-to-one text converter for Toothpick from three converters in the asking
 * scope: send error, attribution and the text item converter.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class OutboundTextConversationItemConverter__Factory implements Factory<OutboundTextConversationItemConverter> {
  @Override
  public OutboundTextConversationItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Send error comes before attribution here, the reverse of the outbound group factory; the
    // order follows this converter's constructor, so it must change along with it.
    return new OutboundTextConversationItemConverter(
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.ErrorSendingConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.AttributionConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.TextConversationItemConverter.class)
    );
  }

  /**
   * Returns the asking scope unchanged, and with every flag false each request builds a new
   * converter.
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
