/*
 * Fills the login screen's injected fields from a Toothpick scope. It first runs TFActivity's
 * injector on the same target and scope, so the base activity's fields are set before the screen's
 * own four.
 */
package com.galvidex.textfree.call.login.view;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;
import com.galvidex.textfree.call.util.helpers.TextConverter;
import com.galvidex.textfree.call.util.support.SecretMenuHandler;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.navigation.NativeEmailNavigator;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TextfreeLogin__MemberInjector implements MemberInjector<TextfreeLogin> {
  private MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(TextfreeLogin target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    // The fields are assigned directly from another class, so they can't be private in
    // TextfreeLogin.
    target.secretMenuHandler = scope.getInstance(SecretMenuHandler.class);
    target.textConverter = scope.getInstance(TextConverter.class);
    target.nativeEmailNavigator = scope.getInstance(NativeEmailNavigator.class);
    target.keyboardUtils = scope.getInstance(KeyboardUtils.class);
  }
}
