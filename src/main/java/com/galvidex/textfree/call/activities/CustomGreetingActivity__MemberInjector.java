/*
 * Toothpick member injector for CustomGreetingActivity. After the TFActivity injector has filled
 * the inherited fields, it takes this screen's player helper and both file handlers from the same
 * scope.
 */
package com.galvidex.textfree.call.activities;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;
import com.galvidex.textfree.call.util.file.AudioFileHandler;
import com.galvidex.textfree.call.util.helpers.NativePlayerHelper;
import com.galvidex.utilities.file.FileHandler;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects CustomGreetingActivity's fields after those of TFActivity.
 */
public final class CustomGreetingActivity__MemberInjector implements MemberInjector<CustomGreetingActivity> {
  private final MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(CustomGreetingActivity target, Scope scope) {
    // This injector assigns only CustomGreetingActivity's own fields, so skipping this delegation
    // would leave the TFActivity fields uninitialised.
    superMemberInjector.inject(target, scope);
    target.nativePlayerHelper = scope.getInstance(NativePlayerHelper.class);
    target.audioFileHandler = scope.getInstance(AudioFileHandler.class);
    target.fileHandler = scope.getInstance(FileHandler.class);
  }
}
