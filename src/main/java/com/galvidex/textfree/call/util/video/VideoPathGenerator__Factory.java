/*
 * Builds the one VideoPathGenerator that Toothpick keeps for the whole app. createInstance pulls
 * the logger and both file providers from the root scope and passes them to the constructor in
 * that order. The scope and singleton flags below make Toothpick cache the result there and reuse
 * it.
 */
package com.galvidex.textfree.call.util.video;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.utilities.file.PingerFileProvider;
import com.galvidex.utilities.providers.FileProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class VideoPathGenerator__Factory implements Factory<VideoPathGenerator> {
  @Override
  public VideoPathGenerator createInstance(Scope scope) {
    // Resolving from the root scope rather than the caller's means a binding made only in a child
    // scope, such as an activity's, is never seen here.
    Scope targetScope = getTargetScope(scope);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    PingerFileProvider pingerFileProvider = targetScope.getInstance(PingerFileProvider.class);
    FileProvider fileProvider = targetScope.getInstance(FileProvider.class);
    return new VideoPathGenerator(pingerLogger, pingerFileProvider, fileProvider);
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
