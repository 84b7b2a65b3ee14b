/*
 * Fills a TextfreeInboxFragment's injected field from a Toothpick scope, running InboxFragment's
 * injector first so the inherited fields are set before this class's own.
 */
package com.galvidex.textfree.call.inbox.view;

import com.galvidex.textfree.call.infobars.usecases.AddServerInfoBar;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects TextfreeInboxFragment's field after those of InboxFragment.
 */
public final class TextfreeInboxFragment__MemberInjector implements MemberInjector<TextfreeInboxFragment> {
  private final MemberInjector<InboxFragment> superMemberInjector = new InboxFragment__MemberInjector();

  @Override
  public void inject(TextfreeInboxFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    // Must run before onCreate, which calls this lateinit field; reading it earlier throws.
    target.addServerInfoBar = scope.getInstance(AddServerInfoBar.class);
  }
}
