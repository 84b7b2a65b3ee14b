/*
 * Creates a TextMessageItemConverter by resolving its four collaborators from the scope it is
 * asked in and passing them to the constructor. Every flag reports false and the target scope is
 * the caller's own, so each request yields a fresh converter rather than a shared one.
 */
package com.galvidex.textfree.call.holder.conversation.converters;

import com.galvidex.base.media.helpers.BitmapUtils;
import com.galvidex.textfree.call.util.helpers.AttributionProvider;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class TextMessageItemConverter__Factory implements Factory<TextMessageItemConverter> {
  @Override public TextMessageItemConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AttributionProvider attributionProvider = targetScope.getInstance(AttributionProvider.class);
    ErrorSendingConverter errorSendingConverter = targetScope.getInstance(ErrorSendingConverter.class);
    BitmapUtils bitmapUtils = targetScope.getInstance(BitmapUtils.class);
    TextConversationItemConverter textConversationItemConverter = targetScope.getInstance(TextConversationItemConverter.class);
    // The argument order must match the constructor's parameter order. The four arguments all have
    // different types, so putting two of them in the wrong order would fail to compile.
    TextMessageItemConverter textMessageItemConverter = new TextMessageItemConverter(attributionProvider, errorSendingConverter, bitmapUtils, textConversationItemConverter);
    return textMessageItemConverter;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
