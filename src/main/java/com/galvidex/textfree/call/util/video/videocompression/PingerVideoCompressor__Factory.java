/*
 * Creates the single PingerVideoCompressor kept in the root scope, fetching its five collaborators
 * from that scope and passing them to the constructor. VideoCompressionArgsFactory is unscoped, so
 * this compressor gets its own instance of it, made once along with the compressor.
 */
package com.galvidex.textfree.call.util.video.videocompression;

import com.galvidex.base.util.CrashlyticsLogger;
import com.galvidex.videoprocessing.compressor.VideoCompressor;
import com.galvidex.base.providers.FileInputStreamProvider;
import com.galvidex.common.logger.PingerLogger;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerVideoCompressor__Factory implements Factory<PingerVideoCompressor> {
  @Override
  public PingerVideoCompressor createInstance(Scope scope) {
    // Everything is resolved from the root scope, so each dependency must be bound there or be
    // buildable by its own factory. A binding made only in a narrower scope would not be found.
    Scope targetScope = getTargetScope(scope);
    CrashlyticsLogger crashlyticsLogger = targetScope.getInstance(CrashlyticsLogger.class);
    VideoCompressor videoCompressor = targetScope.getInstance(VideoCompressor.class);
    VideoCompressionArgsFactory videoCompressionArgsFactory = targetScope.getInstance(VideoCompressionArgsFactory.class);
    FileInputStreamProvider fileInputStreamProvider = targetScope.getInstance(FileInputStreamProvider.class);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    return new PingerVideoCompressor(crashlyticsLogger, videoCompressor, videoCompressionArgsFactory, fileInputStreamProvider, pingerLogger);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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
