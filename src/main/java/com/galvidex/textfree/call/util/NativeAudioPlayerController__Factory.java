/*
 * Supplies Toothpick with the NativeAudioPlayerController, built from thirteen dependencies
 * resolved in the root scope. They are a Context, the native player helper, the request service,
 * two loggers, network utilities, analytics, two voicemail audio helpers, the Glide file
 * downloader, the voice manager, the headset receiver and an IO-qualified coroutine dispatcher.
 * The scope and singleton flags mark the controller as one shared instance.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class NativeAudioPlayerController__Factory implements Factory<NativeAudioPlayerController> {
  @Override
  public NativeAudioPlayerController createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    com.galvidex.textfree.call.util.helpers.NativePlayerHelper param2 = targetScope.getInstance(com.galvidex.textfree.call.util.helpers.NativePlayerHelper.class);
    com.galvidex.common.messaging.RequestService param3 = targetScope.getInstance(com.galvidex.common.messaging.RequestService.class);
    com.galvidex.common.logger.PingerLogger param4 = targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    com.galvidex.base.util.CrashlyticsLogger param5 = targetScope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class);
    com.galvidex.utilities.network.NetworkUtils param6 = targetScope.getInstance(com.galvidex.utilities.network.NetworkUtils.class);
    com.galvidex.analytics.Analytics param7 = targetScope.getInstance(com.galvidex.analytics.Analytics.class);
    com.galvidex.textfree.call.voicemail.SetAudioManagerMode param8 = targetScope.getInstance(com.galvidex.textfree.call.voicemail.SetAudioManagerMode.class);
    com.galvidex.textfree.call.voicemail.UpdateAudioType param9 = targetScope.getInstance(com.galvidex.textfree.call.voicemail.UpdateAudioType.class);
    // The downloader's own factory declares no scope and targets whatever scope it is given.
    // Because it is requested here through the root scope, its dependencies also come from the
    // root scope.
    com.galvidex.textfree.call.util.GlideFileDownloader param10 = targetScope.getInstance(com.galvidex.textfree.call.util.GlideFileDownloader.class);
    com.galvidex.textfree.call.voice.managers.VoiceManager param11 = targetScope.getInstance(com.galvidex.textfree.call.voice.managers.VoiceManager.class);
    com.galvidex.textfree.call.util.audio.HeadsetReceiver param12 = targetScope.getInstance(com.galvidex.textfree.call.util.audio.HeadsetReceiver.class);
    // The dispatcher is looked up under the qualifier annotation's canonical class name, which is
    // the name Toothpick uses for qualifier-annotated bindings. Only a dispatcher bound with that
    // qualifier matches.
    kotlinx.coroutines.CoroutineDispatcher param13 = targetScope.getInstance(kotlinx.coroutines.CoroutineDispatcher.class, di.IoDispatcher.class.getCanonicalName());
    return new NativeAudioPlayerController(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Root scope resolution takes every dependency of this shared player controller from the scope
    // that outlives its children.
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
