/*
 * Builds a CommunicationItemConverter from a type retriever and eight per-kind item converters,
 * each fetched from the scope that made the request. The type is unscoped and not a singleton, so
 * each request calls createInstance again and gets a new converter.
 */
package com.galvidex.textfree.call.conversation.domain.converters;

import com.galvidex.textfree.call.conversation.ConversationItemTypeRetriever;
import com.galvidex.textfree.call.holder.conversation.converters.CallEventInConversationItemConverter;
import com.galvidex.textfree.call.holder.conversation.converters.CallEventOutConversationItemViewHolderConverter;
import com.galvidex.textfree.call.holder.conversation.converters.GroupConversationItemInboundConverter;
import com.galvidex.textfree.call.holder.conversation.converters.GroupConversationItemOutboundConverter;
import com.galvidex.textfree.call.holder.conversation.converters.InboundTextConversationItemConverter;
import com.galvidex.textfree.call.holder.conversation.converters.OutboundTextConversationItemConverter;
import com.galvidex.textfree.call.holder.conversation.converters.VoiceMailConversationItemHolderConverter;
import com.galvidex.textfree.call.holder.conversation.converters.VoicemailTranscriptionItemConverter;

import toothpick.Factory;
import toothpick.Scope;

public final class CommunicationItemConverter__Factory implements Factory<CommunicationItemConverter> {
  @Override
  public CommunicationItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments reach the constructor by position, so adding or reordering a converter there needs
    // the same change here. The type retriever comes first and the inbound/outbound pairs follow
    // in constructor order.
    return new CommunicationItemConverter(targetScope.getInstance(ConversationItemTypeRetriever.class),targetScope.getInstance(InboundTextConversationItemConverter.class),targetScope.getInstance(OutboundTextConversationItemConverter.class),targetScope.getInstance(CallEventInConversationItemConverter.class),targetScope.getInstance(CallEventOutConversationItemViewHolderConverter.class),targetScope.getInstance(GroupConversationItemInboundConverter.class),targetScope.getInstance(GroupConversationItemOutboundConverter.class),targetScope.getInstance(VoiceMailConversationItemHolderConverter.class),targetScope.getInstance(VoicemailTranscriptionItemConverter.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {

      // Returning the incoming scope means a converter bound only in a child scope is still found
      // when that child scope asks.
      return scope;

  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

}
