/*
 * A Toothpick member injector that fills FullMediaViewerFragment's @Inject fields from a scope. It
 * first runs the PingerFragment injector so inherited fields are set, then resolves each field by
 * its class from the same scope.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.base.viewmodel.ViewModelFactory;
import com.galvidex.permissions.usecases.RequestPermissionShowingDeniedAndRationaleDialogs;
import com.galvidex.textfree.call.app.TFService;
import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.media.domain.usecases.DownloadVideoUseCase;
import com.galvidex.textfree.call.util.helpers.MediaHelper;
import com.galvidex.textfree.call.volley.VolleyManager;
import com.galvidex.base.util.SdkChecker;
import com.galvidex.utilities.file.FileHandler;
import com.galvidex.utilities.file.PingerFileProvider;
import com.galvidex.utilities.media.MediaUtils;
import com.galvidex.utilities.network.NetworkUtils;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class FullMediaViewerFragment__MemberInjector implements MemberInjector<FullMediaViewerFragment> {
  /**
   * Delegating to the parent injector keeps the base class's injected members filled before the
   * subclass's own.
   */
  private MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override public void inject(FullMediaViewerFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // The fields are package-private, so this class can assign them directly from the same
    // package. Any @Inject field added to the fragment needs a matching line here.
    target.mediaUtils = scope.getInstance(MediaUtils.class);
    target.mediaHelper = scope.getInstance(MediaHelper.class);
    target.downloadMediaUseCase = scope.getInstance(DownloadVideoUseCase.class);
    target.fileHandler = scope.getInstance(FileHandler.class);
    target.sdkChecker = scope.getInstance(SdkChecker.class);
    target.requestPermissionGroupShowingDeniedAndRationaleDialogs = scope.getInstance(RequestPermissionShowingDeniedAndRationaleDialogs.class);
    target.pingerFileProvider = scope.getInstance(PingerFileProvider.class);
    target.volleyManager = scope.getInstance(VolleyManager.class);
    target.tfService = scope.getInstance(TFService.class);
    target.viewModelFactory = scope.getInstance(ViewModelFactory.class);
    target.networkUtils = scope.getInstance(NetworkUtils.class);
  }
}
