/*
 * Toothpick member injector for SearchContacts. It fills the inherited AdsActivity fields through
 * that class's injector, then sets the conversation fragment provider from the same scope.
 */
package com.galvidex.textfree.call.activities;

import rm.AdsActivity;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects SearchContacts' fields after those of AdsActivity.
 */
public final class SearchContacts__MemberInjector implements MemberInjector<SearchContacts> {
  private final MemberInjector<AdsActivity> superMemberInjector = new rm.AdsActivity__MemberInjector();

  @Override
  public void inject(SearchContacts target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.conversationFragmentProvider = scope.getInstance(uo.ConversationFragmentProvider.class);
  }
}
