/*
 * Builds the conversation screen's ConversationViewModel for Toothpick. createInstance resolves
 * twenty-five dependencies from the scope it is asked in and passes them positionally to the
 * constructor. Among them are the title and subtitle providers and the favourite contact action,
 * whose factories appear in this package, plus the permission checker and several conversation use
 * cases. The order of the getInstance calls must match the constructor's parameter order, since
 * the arguments are positional.
 */
package com.galvidex.textfree.call.conversation.presentation.normal;

import toothpick.Factory;
import toothpick.Scope;

public final class ConversationViewModel__Factory implements Factory<ConversationViewModel> {
  @Override
  public ConversationViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments resolve one after another from the same scope. The ConversationTitleProvider,
    // ConversationSubtitleProvider and ConversationFavoriteContactAction come from the unscoped
    // factories above. So this view model gets its own new instances of them, not ones shared with
    // other screens.
    return new ConversationViewModel(
        targetScope.getInstance(com.galvidex.textfree.call.app.TFApplication.class),
        targetScope.getInstance(com.galvidex.utilities.network.NetworkUtils.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.providers.SpannableProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.PresentationBenchmarkingUtility.class),
        targetScope.getInstance(com.galvidex.textfree.call.spam.SendNameForPhoneNumberUseCase.class),
        targetScope.getInstance(um.StringProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.LinkHelper.class),
        targetScope.getInstance(com.galvidex.utilities.phonenumber.PhoneNumberFormatter.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.domain.usecases.LoadCommunicationItemsUseCase.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.CommunicationItemsUpdater.class),
        targetScope.getInstance(com.galvidex.textfree.call.beans.UserProfile.class),
        targetScope.getInstance(com.galvidex.textfree.call.badge.domain.usecases.UpdateBadgeCounter.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.presentation.normal.ConversationSubtitleProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.presentation.normal.ConversationTitleProvider.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.domain.ConversationClosedUseCase.class),
        targetScope.getInstance(com.galvidex.textfree.call.media.domain.usecases.SaveMediaToExternalStorageUseCase.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.domain.usecases.GetMediaPathUseCase.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.presentation.normal.ContactsUpdateHandler.class),
        targetScope.getInstance(com.galvidex.textfree.call.inbox.usecases.DeleteConversationUseCase.class),
        targetScope.getInstance(com.galvidex.textfree.call.util.helpers.PhoneNumberHelper.class),
        targetScope.getInstance(com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging.class),
        targetScope.getInstance(com.galvidex.permissions.PermissionChecker.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.presentation.normal.ConversationBlockContactAction.class),
        targetScope.getInstance(com.galvidex.textfree.call.conversation.presentation.normal.ConversationFavoriteContactAction.class)
    );
  }

  /**
   * The target scope is the caller's own scope. Any dependency not bound there is looked up
   * through its parent scopes, such as an application scope holding shared bindings.
   */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * With every flag false, the view model is neither tied to a scope nor kept as a singleton. Each
   * request builds a new view model with its own new unscoped helpers.
   */
  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
