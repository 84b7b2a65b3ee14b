/*
 * Lets Toothpick build GetLinkPreviewsForTextMessage, new for each injection, since all its flags
 * return false.
 */
package com.galvidex.common.conversation.usecase;

import toothpick.Factory;
import toothpick.Scope;

public final class GetLinkPreviewsForTextMessage__Factory implements Factory<GetLinkPreviewsForTextMessage> {
  @Override
  public GetLinkPreviewsForTextMessage createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The four lookups follow the constructor's parameter order. PreviewLinkSessionCache's own
    // factory makes it a singleton in the root scope, so every instance of this use case shares
    // one cache, while the use case itself is not shared.
    return new GetLinkPreviewsForTextMessage(
        targetScope.getInstance(com.galvidex.common.conversation.domain.PreviewLinkSessionCache.class),
        targetScope.getInstance(com.galvidex.textfree.call.linkpreview.UrlGraphMetadataDownloader.class),
        targetScope.getInstance(com.galvidex.base.coroutines.CoroutineDispatcherProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.LinkHelper.class)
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
