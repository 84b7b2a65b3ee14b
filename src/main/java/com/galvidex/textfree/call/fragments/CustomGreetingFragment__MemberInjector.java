/*
 * Gives CustomGreetingFragment its one injected field, audioFileHandler, after PingerFragment's
 * injector has filled the base fields from the same scope.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector;
import com.galvidex.textfree.call.util.file.AudioFileHandler;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects CustomGreetingFragment's field after those of PingerFragment.
 */
public final class CustomGreetingFragment__MemberInjector implements MemberInjector<CustomGreetingFragment> {
  private final MemberInjector<PingerFragment> superMemberInjector = new PingerFragment__MemberInjector();

  @Override
  public void inject(CustomGreetingFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // Written straight into the lateinit property's backing field, which Kotlin exposes so this
    // Java class can assign it; reading the property before this runs throws.
    target.audioFileHandler = scope.getInstance(AudioFileHandler.class);
  }
}
