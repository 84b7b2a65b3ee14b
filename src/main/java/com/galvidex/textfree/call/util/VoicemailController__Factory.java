/*
 * Builds the app's one VoicemailController. It takes a request service, analytics, a message
 * provider and the native audio player controller from the root scope and passes them in that
 * order.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class VoicemailController__Factory implements Factory<VoicemailController> {
  @Override
  public VoicemailController createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.messaging.RequestService param1 = targetScope.getInstance(com.galvidex.common.messaging.RequestService.class);
    com.galvidex.analytics.Analytics param2 = targetScope.getInstance(com.galvidex.analytics.Analytics.class);
    com.galvidex.common.messaging.MessageProvider param3 = targetScope.getInstance(com.galvidex.common.messaging.MessageProvider.class);
    com.galvidex.textfree.call.util.NativeAudioPlayerController param4 = targetScope.getInstance(com.galvidex.textfree.call.util.NativeAudioPlayerController.class);
    return new VoicemailController(param1, param2, param3, param4);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // With the root scope and the singleton flag below, the first request creates the controller.
    // Later requests from any scope get that same instance, so state inside it is shared app-wide.
    return scope.getRootScope();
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
