/*
 * Root of the fragment injector chain: it fills the eight fields PingerFragment declares, each
 * from scope.getInstance by class, and calls no other injector. Every subclass injector here runs
 * it first.
 */
package com.galvidex.textfree.call.fragments.base;

import android.os.Handler;

import com.galvidex.analytics.Analytics;
import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.util.helpers.NabHelper;
import com.galvidex.textfree.call.util.helpers.UiHandler;
import com.galvidex.textfree.call.util.string.StringConverter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class PingerFragment__MemberInjector implements MemberInjector<PingerFragment> {
  @Override
  public void inject(PingerFragment target, Scope scope) {
    // Keyed by android.os.Handler itself, so the field gets whichever handler the scope binds for
    // that class; it is separate from the UiHandler field below.
    target.uiThreadHandler = scope.getInstance(Handler.class);
    target.pingerLogger = scope.getInstance(PingerLogger.class);
    target.analytics = scope.getInstance(Analytics.class);
    target.dialogHelper = scope.getInstance(DialogHelper.class);
    target.stringConverter = scope.getInstance(StringConverter.class);
    target.uiHandler = scope.getInstance(UiHandler.class);
    target.nabHelper = scope.getInstance(NabHelper.class);
    target.requestService = scope.getInstance(RequestService.class);
  }
}
