/*
 * Builds a ContentCreationViewModel for Toothpick, taking each of its six constructor arguments
 * from the scope it is handed. Every annotation check answers false, so each call makes a new view
 * model instead of reusing one.
 */
package com.galvidex.textfree.call.conversation.contentcreation.viewmodel;

import toothpick.Factory;
import toothpick.Scope;

public final class ContentCreationViewModel__Factory implements Factory<ContentCreationViewModel> {
  @Override
  public ContentCreationViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments follow the constructor's order. The coroutine dispatcher must be bound under the
    // name "di.IoDispatcher", so an unnamed dispatcher binding does not satisfy it.
    return new ContentCreationViewModel(
        targetScope.getInstance(android.app.Application.class),
        targetScope.getInstance(com.galvidex.utilities.media.MediaUtils.class),
        targetScope.getInstance(com.galvidex.utilities.phonenumber.ShortCodeUtils.class),
        targetScope.getInstance(com.galvidex.textfree.call.communications.CommunicationsModel.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageDraft.class),
        targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, "di.IoDispatcher")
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
