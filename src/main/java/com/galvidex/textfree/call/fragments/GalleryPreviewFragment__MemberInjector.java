/*
 * A Toothpick member injector that fills the @Inject fields of GalleryPreviewFragment from a
 * Scope. inject first runs the PingerFragment injector so inherited fields are set. It then looks
 * up each of nine field types by class in the scope and assigns the result straight to the field.
 * This works only because the fields have package access and the injector sits in the same
 * package.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.db.textfree.util.GalleryPreviewUtils;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.util.FrameMetricsTrace;
import com.galvidex.textfree.call.util.helpers.UiHandler;
import com.galvidex.textfree.call.util.navigation.ImplicitIntentStarter;
import com.galvidex.utilities.ScreenUtils;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.media.MediaUtils;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class GalleryPreviewFragment__MemberInjector implements MemberInjector<GalleryPreviewFragment> {
  /**
   * Builds a fresh PingerFragment injector for each instance of this injector.
   */
  private MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override 
  public void inject(GalleryPreviewFragment target, Scope scope) {
    // The superclass fields are filled before this class's own fields.
    this.superMemberInjector.inject(target, scope);
    target.uiHandler = (UiHandler) scope.getInstance(UiHandler.class);
    target.screenUtils = (ScreenUtils) scope.getInstance(ScreenUtils.class);
    target.pingerLogger = (PingerLogger) scope.getInstance(PingerLogger.class);
    target.galleryPreviewUtils = (GalleryPreviewUtils) scope.getInstance(GalleryPreviewUtils.class);
    target.mediaUtils = (MediaUtils) scope.getInstance(MediaUtils.class);
    target.keyboardUtils = (KeyboardUtils) scope.getInstance(KeyboardUtils.class);
    target.frameMetricsTrace = (FrameMetricsTrace) scope.getInstance(FrameMetricsTrace.class);
    target.implicitIntentStarter = (ImplicitIntentStarter) scope.getInstance(ImplicitIntentStarter.class);
    target.dialogHelper = (DialogHelper) scope.getInstance(DialogHelper.class);
  }
}
