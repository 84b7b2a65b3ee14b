/*
 * Builds the converter for received group items for Toothpick from the group attribution updater
 * and the text item converter, both resolved from the asking scope.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class GroupConversationItemInboundConverter__Factory implements Factory<GroupConversationItemInboundConverter> {
  @Override
  public GroupConversationItemInboundConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Unlike the outbound group factory it takes no attribution or send error converter; the
    // arguments follow the constructor's order, with the updater first and the text converter
    // second.
    return new GroupConversationItemInboundConverter(
        targetScope.getInstance(com.galvidex.textfree.call.util.group.GroupAttributionUpdater.class),
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.TextConversationItemConverter.class)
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
