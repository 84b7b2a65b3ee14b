/*
 * Fills a ConversationFragment's injected fields from a Toothpick scope. The PingerFragment fields
 * go first, through the base injector. Then come its own twelve, each taken with scope.getInstance
 * keyed by a class.
 */
package com.galvidex.textfree.call.fragments;

import com.galvidex.textfree.call.fragments.base.PingerFragment;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects ConversationFragment's fields after those of PingerFragment.
 */
public final class ConversationFragment__MemberInjector implements MemberInjector<ConversationFragment> {
  /**
   * Created once with this injector and reused on every inject call; it sets only the fields
   * PingerFragment declares.
   */
  private final MemberInjector<PingerFragment> superMemberInjector = new com.galvidex.textfree.call.fragments.base.PingerFragment__MemberInjector();

  @Override
  public void inject(ConversationFragment target, Scope scope) {
    // Base fields go in first, so PingerFragment's fields are already set when the fragment's own
    // fields are assigned.
    superMemberInjector.inject(target, scope);
    target.permissionChecker = scope.getInstance(com.galvidex.permissions.PermissionChecker.class);
    // Keyed by the class ConversationItemProviderImpl itself, so the field gets whatever the scope
    // supplies for that implementation class.
    target.conversationItemProvider = scope.getInstance(com.galvidex.textfree.call.conversation.view.ConversationItemProviderImpl.class);
    target.textMessageItemConverter = scope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.TextMessageItemConverter.class);
    target.voicemailEventItemConverter = scope.getInstance(com.galvidex.textfree.call.holder.conversation.converters.VoicemailEventItemConverter.class);
    target.textfreeGateway = scope.getInstance(com.galvidex.textfree.call.db.textfree.TextfreeGateway.class);
    target.mediaUtils = scope.getInstance(com.galvidex.utilities.media.MediaUtils.class);
    target.communicationsModel = scope.getInstance(com.galvidex.textfree.call.communications.CommunicationsModel.class);
    target.contactDao = scope.getInstance(com.galvidex.common.db.main.daos.ContactDao.class);
    target.titleProvider = scope.getInstance(com.galvidex.textfree.call.conversation.presentation.normal.ConversationTitleProvider.class);
    target.subtitleProvider = scope.getInstance(com.galvidex.textfree.call.conversation.presentation.normal.ConversationSubtitleProvider.class);
    target.conversationIntentProvider = scope.getInstance(com.galvidex.textfree.call.util.navigation.ConversationIntentProvider.class);
    // Last of the twelve: once this returns, every field set by this injector and the base
    // injector is assigned.
    target.contentCreationFragmentFactory = scope.getInstance(com.galvidex.textfree.call.conversation.contentcreation.view.ContentCreationFragmentFactory.class);
  }
}
