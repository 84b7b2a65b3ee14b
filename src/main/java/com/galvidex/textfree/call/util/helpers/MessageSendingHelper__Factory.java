/*
 * Builds the singleton MessageSendingHelper from the root scope's VideoPathGenerator,
 * PingerVideoCompressor and ProgressHelper. The helper uses these three to name the HD and low-res
 * files of a video message, compress the video into them, and report progress.
 */
package com.galvidex.textfree.call.util.helpers;

import com.galvidex.textfree.call.util.video.VideoPathGenerator;
import com.galvidex.textfree.call.util.video.videocompression.PingerVideoCompressor;

import toothpick.Factory;
import toothpick.Scope;

public final class MessageSendingHelper__Factory implements Factory<MessageSendingHelper> {
  @Override
  public MessageSendingHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    VideoPathGenerator videoPathGenerator = targetScope.getInstance(VideoPathGenerator.class);
    PingerVideoCompressor pingerVideoCompressor = targetScope.getInstance(PingerVideoCompressor.class);
    // ProgressHelper lives in this package, so it needs no import.
    ProgressHelper progressHelper = targetScope.getInstance(ProgressHelper.class);
    return new MessageSendingHelper(videoPathGenerator, pingerVideoCompressor, progressHelper);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Every caller shares the one instance, and all three dependencies must be bound in the root
    // scope, where the singleton is resolved.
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
