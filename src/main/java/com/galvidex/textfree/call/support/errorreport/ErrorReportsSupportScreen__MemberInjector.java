/*
 * Fills the injected fields of an ErrorReportsSupportScreen that was created elsewhere, such as an
 * activity started by Android, from the scope passed in.
 */
package com.galvidex.textfree.call.support.errorreport;

import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.activities.base.TFActivity__MemberInjector;
import com.galvidex.textfree.call.errorreports.domain.SaveErrorReportUseCase;
import com.galvidex.utilities.time.SystemTimeProvider;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ErrorReportsSupportScreen__MemberInjector implements MemberInjector<ErrorReportsSupportScreen> {
  private final MemberInjector<TFActivity> superMemberInjector = new TFActivity__MemberInjector();

  @Override
  public void inject(ErrorReportsSupportScreen target, Scope scope) {
    // The TFActivity fields go in first, so inherited members are set before the screen's own.
    superMemberInjector.inject(target, scope);
    // These fields are assigned directly, so they must stay visible to this class.
    target.saveErrorReportUseCase = scope.getInstance(SaveErrorReportUseCase.class);
    target.systemTimeProvider = scope.getInstance(SystemTimeProvider.class);
  }
}
