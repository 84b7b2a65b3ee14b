/*
 * Toothpick factory that builds SaveCustomToneToExternalStorage by resolving its seven constructor
 * dependencies from the given scope and passing them in the constructor's order. Every annotation
 * flag reports false and the target scope is the caller's own, so this factory neither scopes nor
 * marks the object for reuse.
 */
package com.galvidex.textfree.call.media.domain.usecases;

import com.galvidex.common.media.InsertAudioAssetIntoMediaStore30PlusUseCase;
import com.galvidex.common.media.QueryMediaStore30Plus;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.textfree.call.media.MediaHelper;
import com.galvidex.textfree.call.util.helpers.RingtoneHelper;
import com.galvidex.base.util.SdkChecker;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class SaveCustomToneToExternalStorage__Factory implements Factory<SaveCustomToneToExternalStorage> {
  @Override 
  public SaveCustomToneToExternalStorage createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SdkChecker sdkChecker = targetScope.getInstance(SdkChecker.class);
    InsertAudioAssetIntoMediaStore30PlusUseCase insertAudioIntoMediaStore30PlusUseCase = targetScope.getInstance(InsertAudioAssetIntoMediaStore30PlusUseCase.class);
    RingtoneHelper ringtoneHelper = targetScope.getInstance(RingtoneHelper.class);
    PermissionChecker permissionChecker = targetScope.getInstance(PermissionChecker.class);
    QueryMediaStore30Plus queryMediaStore30Plus = targetScope.getInstance(QueryMediaStore30Plus.class);
    MediaHelper mediaHelper = targetScope.getInstance(MediaHelper.class);
    // The dispatcher is resolved under a name, so only a CoroutineDispatcher bound with this exact
    // qualifier string matches.
    CoroutineDispatcher ioDispatcher = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    // A new object is constructed on each createInstance call.
    return new SaveCustomToneToExternalStorage(sdkChecker, insertAudioIntoMediaStore30PlusUseCase, ringtoneHelper, permissionChecker, queryMediaStore30Plus, mediaHelper, ioDispatcher);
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
   * Returns the scope unchanged, so dependencies come from whichever scope requests the instance.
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
