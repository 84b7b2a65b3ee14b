/*
 * Fills ContentCreationFragment's injected fields from a Toothpick scope. PingerFragment's
 * injector fills the inherited fields first, and then each of this class's fields receives the
 * instance the scope returns for its type. Every lookup uses the scope passed to inject, so scoped
 * singletons in that scope or its parents are shared, while unscoped types are whatever the
 * scope's factories produce. The fragment's fields are set only after inject runs, so code that
 * uses them has to wait until then.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view;

import com.galvidex.textfree.call.fragments.base.PingerFragment;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects ContentCreationFragment's fields after those of PingerFragment.
 */
public final class ContentCreationFragment__MemberInjector implements MemberInjector<ContentCreationFragment> {
  /**
   * Created with the injector, this handles the fields PingerFragment declares.
   */
  private final MemberInjector<PingerFragment> superMemberInjector = new com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector();

  @Override
  public void inject(ContentCreationFragment target, Scope scope) {
    // The parent's fields are filled first, so the inherited ones are already set when this
    // class's fields are assigned.
    superMemberInjector.inject(target, scope);
    // AttachMediaLimitPolicy has no constructor arguments and no scope flags, so the scope's
    // factory builds it without dependencies.
    target.attachMediaLimitPolicy = scope.getInstance(com.galvidex.textfree.call.conversation.contentcreation.viewmodel.AttachMediaLimitPolicy.class);
    target.audioMessageController = scope.getInstance(com.galvidex.textfree.call.util.AudioMessageController.class);
    target.audioRecorder = scope.getInstance(com.galvidex.textfree.call.util.audio.recorder.AudioRecorder.class);
    target.brazePreferences = scope.getInstance(com.galvidex.common.store.preferences.BrazePreferences.class);
    target.communicationsAPI = scope.getInstance(communications.CommunicationsApi.class);
    target.crashlyticsLogger = scope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class);
    target.fileHandler = scope.getInstance(com.galvidex.utilities.file.FileHandler.class);
    target.flagPreferences = scope.getInstance(com.galvidex.common.store.preferences.flag.FlagPreferences.class);
    target.groupUtils = scope.getInstance(com.galvidex.textfree.call.util.group.GroupUtils.class);
    target.keyboardUtils = scope.getInstance(com.galvidex.utilities.keyboard.KeyboardUtils.class);
    target.logAggregator = scope.getInstance(com.galvidex.common.logger.LogAggregator.class);
    target.messageSenderFactory = scope.getInstance(com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory.class);
    target.nativeIntentGenerator = scope.getInstance(com.galvidex.base.util.NativeIntentGenerator.class);
    target.permissionChecker = scope.getInstance(com.galvidex.permissions.PermissionChecker.class);
    target.phoneNumberFormatter = scope.getInstance(com.galvidex.utilities.phonenumber.PhoneNumberFormatter.class);
    target.phoneNumberNormalizer = scope.getInstance(com.galvidex.utilities.phonenumber.PhoneNumberNormalizer.class);
    target.pingerAdjustLogger = scope.getInstance(com.galvidex.textfree.call.logging.PingerAdjustLogger.class);
    target.pingerDateUtils = scope.getInstance(com.galvidex.utilities.date.PingerDateUtils.class);
    target.pingerStringUtils = scope.getInstance(com.galvidex.textfree.call.util.helpers.PingerStringUtils.class);
    target.profile = scope.getInstance(com.galvidex.common.beans.BaseProfile.class);
    // The field's name differs from its type. It receives
    // RequestPermissionShowingDeniedAndRationaleDialogs, the use case that shows the denied and
    // rationale dialogs while requesting a permission.
    target.requestPermissionGroupShowingDeniedAndRationaleDialogs = scope.getInstance(com.galvidex.permissions.usecases.RequestPermissionShowingDeniedAndRationaleDialogs.class);
    target.screenUtils = scope.getInstance(com.galvidex.utilities.ScreenUtils.class);
    target.sdkChecker = scope.getInstance(com.galvidex.base.util.SdkChecker.class);
    target.shortCodeUtils = scope.getInstance(com.galvidex.utilities.phonenumber.ShortCodeUtils.class);
    target.textConverter = scope.getInstance(com.galvidex.textfree.call.util.helpers.TextConverter.class);
    target.textfreeGateway = scope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class);
    target.tfApplication = scope.getInstance(com.galvidex.textfree.call.app.TFApplication.class);
    target.threadHandler = scope.getInstance(com.galvidex.textfree.call.util.helpers.ThreadHandler.class);
    // The toaster field receives a ToastUtils instance.
    target.toaster = scope.getInstance(com.galvidex.textfree.call.ui.ToastUtils.class);
    target.userInteractionManager = scope.getInstance(com.galvidex.common.util.UserInteractionManager.class);
    // The attach sheets reach this factory through their parent fragment to build the shared
    // ContentCreationViewModel. It has to be set before either sheet creates its view model.
    target.viewModelFactory = scope.getInstance(com.galvidex.base.viewmodel.ViewModelFactory.class);
  }
}
