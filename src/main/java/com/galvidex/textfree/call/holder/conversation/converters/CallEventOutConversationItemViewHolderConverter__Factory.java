/*
 * Builds the outgoing call-event view holder converter for Toothpick from four dependencies taken
 * out of a scope. createInstance first calls getTargetScope, which switches to the root scope, so
 * all lookups happen there and not in the scope that asked. The annotation flags report a scope
 * annotation and a singleton annotation. Toothpick therefore keeps the one converter it builds in
 * that root scope and hands it back on later requests.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class CallEventOutConversationItemViewHolderConverter__Factory implements Factory<com.galvidex.textfree.call.holder.conversation.converters.CallEventOutConversationItemViewHolderConverter> {
  @Override
  @SuppressWarnings("unchecked")
  public com.galvidex.textfree.call.holder.conversation.converters.CallEventOutConversationItemViewHolderConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each argument is looked up by class alone, with no name qualifier, in the order the
    // constructor takes them.
    com.galvidex.textfree.call.holder.conversation.converters.CallEventOutConversationItemViewHolderConverter callEventOutConversationItemViewHolderConverter = new com.galvidex.textfree.call.holder.conversation.converters.CallEventOutConversationItemViewHolderConverter((um.StringProvider) targetScope.getInstance(um.StringProvider.class), (com.galvidex.textfree.call.holder.conversation.converters.AttributionConverter) targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.AttributionConverter.class), (com.galvidex.utilities.date.PingerDateUtils) targetScope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class), (com.galvidex.textfree.call.holder.conversation.converters.ConversationItemModelConverter) targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.ConversationItemModelConverter.class));
    return callEventOutConversationItemViewHolderConverter;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Scope getTargetScope(Scope scope) {
    // The root scope is returned whatever scope the caller passes, which matches
    // hasScopeAnnotation and hasSingletonAnnotation both returning true.
    return scope.getRootScope();
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }
}
