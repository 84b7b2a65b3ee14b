/*
 * Builds a VoicemailTranscriptionItemConverter for Toothpick from the message-text converter and
 * the inbound text item converter found in the scope it is given. The scope is kept as is and all
 * five annotation checks return false, so Toothpick caches nothing and each injection makes a new
 * converter.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import toothpick.Factory;
import toothpick.Scope;

public final class VoicemailTranscriptionItemConverter__Factory implements Factory<VoicemailTranscriptionItemConverter> {
  @Override
  public VoicemailTranscriptionItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The two dependencies are passed positionally, matching the constructor's parameter order.
    return new VoicemailTranscriptionItemConverter(
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.MessageTextConverter.class),
        targetScope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.InboundTextConversationItemConverter.class)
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
