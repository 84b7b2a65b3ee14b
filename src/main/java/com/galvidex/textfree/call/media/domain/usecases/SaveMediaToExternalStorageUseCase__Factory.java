/*
 * Toothpick factory that builds SaveMediaToExternalStorageUseCase from eight scope lookups, passed
 * to the constructor in the order it declares. Because getTargetScope returns its argument and
 * every annotation check answers false, resolution happens in the requesting scope and nothing
 * here marks the result for reuse.
 */
package com.galvidex.textfree.call.media.domain.usecases;

import com.galvidex.base.media.ExternalStoragePathProvider;
import com.galvidex.base.media.MediaSaver;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.media.MediaStorage;
import com.galvidex.utilities.file.PingerFileProvider;
import com.galvidex.utilities.media.MediaUtils;
import com.galvidex.utilities.providers.UriProvider;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class SaveMediaToExternalStorageUseCase__Factory implements Factory<SaveMediaToExternalStorageUseCase> {
  @Override 
  public SaveMediaToExternalStorageUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The IO dispatcher comes from the binding named by this qualifier string, the same name the
    // custom-tone factory uses.
    CoroutineDispatcher ioDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    PingerFileProvider pingerFileProvider = targetScope.getInstance(PingerFileProvider.class);
    UriProvider uriProvider = targetScope.getInstance(UriProvider.class);
    MediaSaver mediaSaver = targetScope.getInstance(MediaSaver.class);
    ExternalStoragePathProvider externalStoragePathProvider = targetScope.getInstance(ExternalStoragePathProvider.class);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    MediaUtils mediaUtils = targetScope.getInstance(MediaUtils.class);
    MediaStorage mediaStorage = targetScope.getInstance(MediaStorage.class);
    // A fresh use case is constructed on every createInstance call.
    return new SaveMediaToExternalStorageUseCase(ioDispatcher, pingerFileProvider, uriProvider, mediaSaver, externalStoragePathProvider, pingerLogger, mediaUtils, mediaStorage);
  }

  @Override 
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override 
  public boolean hasProvidesReleasableAnnotation() {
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

  /**
   * Dependencies are looked up in the scope passed in, not in a parent or dedicated scope.
   */
  @Override 
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override 
  public boolean hasScopeAnnotation() {
    return false;
  }

}
