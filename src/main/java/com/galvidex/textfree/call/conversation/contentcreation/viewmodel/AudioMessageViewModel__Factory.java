/*
 * Lets Toothpick build an AudioMessageViewModel from the requesting scope. The scope supplies the
 * shared AudioMessageDraft, which its own factory places in the root scope, and PingerDateUtils.
 * No annotation flag is set, so each request may build a separate view model over the same draft.
 */
package com.galvidex.textfree.call.conversation.contentcreation.viewmodel;

import toothpick.Factory;
import toothpick.Scope;

public final class AudioMessageViewModel__Factory implements Factory<AudioMessageViewModel> {
  @Override
  public AudioMessageViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The arguments follow the constructor's order: the draft, then the date utilities.
    return new AudioMessageViewModel(
        targetScope.getInstance(com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AudioMessageDraft.class),
        targetScope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class)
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
