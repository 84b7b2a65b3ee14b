/*
 * Builds a ConversationItemProviderImpl for Toothpick. It resolves eight constructor dependencies
 * from the requesting scope and passes them in constructor order. These include network state, the
 * ConversationItemMenuFactory that supplies each row's menu options, link handling, voicemail and
 * audio controllers, date formatting, and link previews with their session cache.
 */
package com.galvidex.textfree.call.conversation.view;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationItemProviderImpl__Factory implements Factory<ConversationItemProviderImpl> {
  @Override
  public ConversationItemProviderImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The menu factory comes from its unscoped factory, so each provider gets its own one. Other
    // dependencies may be shared if their bindings are scoped elsewhere.
    return new ConversationItemProviderImpl(
        targetScope.getInstance(com.galvidex.utilities.network.NetworkUtils.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.class),
        targetScope.getInstance(com.galvidex.common.util.LinksManager.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.VoicemailController.class),
        targetScope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.AudioMessageController.class),
        targetScope.getInstance(com.galvidex.common.conversation.usecase.GetLinkPreviewsForTextMessage.class),
        targetScope.getInstance(com.galvidex.common.conversation.domain.PreviewLinkSessionCache.class)
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * With every flag false, the provider is not held by any scope. Each injection gives a new
   * provider, which must then be given its view model through setViewModel.
   */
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
