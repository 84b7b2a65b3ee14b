/*
 * Builds an InboxViewModel for Toothpick through constructor injection. createInstance resolves
 * sixteen dependencies from the scope and passes them to the constructor in its parameter order.
 * The other methods report the markers Toothpick checks when deciding how to hold the result.
 * Every one of them returns false, and getTargetScope hands back the scope it was given. So the
 * factory ties the instance to no scope of its own and resolves dependencies from whichever scope
 * asked.
 */
package com.galvidex.textfree.call.inbox.viewmodel;

import account.AccountDataSource;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.app.state.domain.AppStateProvider;
import com.galvidex.common.store.preferences.SidelinePreferences;
import com.galvidex.common.store.preferences.UserPreferences;
import com.galvidex.textfree.call.inbox.BSMMessageLogger;
import com.galvidex.textfree.call.inbox.InboxIntentTimberLogger;
import com.galvidex.textfree.call.inbox.InboxRequestsListener;
import com.galvidex.textfree.call.inbox.usecases.LoadInboxItemsUseCase;
import com.galvidex.textfree.call.inbox.viewmodel.factories.InboxStateActionFactory;
import com.galvidex.textfree.call.inbox.viewmodel.factories.InboxStateReducerFactory;
import com.galvidex.textfree.call.infobars.InfoBarChangeListener;
import com.galvidex.textfree.call.logging.SimNumberRecognitionLogger;
import com.galvidex.textfree.call.util.FeatureChecker;
import com.galvidex.textfree.call.util.PresentationBenchmarkingUtility;
import com.galvidex.textfree.call.util.helpers.InfoBarController;

import toothpick.Factory;
import toothpick.Scope;

public final class InboxViewModel__Factory implements Factory<InboxViewModel> {
  @Override
  public InboxViewModel createInstance(Scope scope) {
    // Going through getTargetScope keeps the lookups consistent with the scope this factory
    // reports as its target. Here that is the caller's scope itself.
    Scope targetScope = getTargetScope(scope);
    InboxStateActionFactory inboxStateActionFactory = targetScope.getInstance(InboxStateActionFactory.class);
    InboxStateReducerFactory inboxStateReducerFactory = targetScope.getInstance(InboxStateReducerFactory.class);
    PresentationBenchmarkingUtility presentationBenchmarkingUtility = targetScope.getInstance(PresentationBenchmarkingUtility.class);
    FeatureChecker featureChecker = targetScope.getInstance(FeatureChecker.class);
    SidelinePreferences sidelinePreferences = targetScope.getInstance(SidelinePreferences.class);
    SimNumberRecognitionLogger simNumberRecognitionLogger = targetScope.getInstance(SimNumberRecognitionLogger.class);
    BSMMessageLogger bSMMessageLogger = targetScope.getInstance(BSMMessageLogger.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    InfoBarChangeListener infoBarChangeListener = targetScope.getInstance(InfoBarChangeListener.class);
    InboxRequestsListener inboxRequestsListener = targetScope.getInstance(InboxRequestsListener.class);
    UserPreferences userPreferences = targetScope.getInstance(UserPreferences.class);
    LoadInboxItemsUseCase loadInboxItemsUseCase = targetScope.getInstance(LoadInboxItemsUseCase.class);
    AppStateProvider appStateProvider = targetScope.getInstance(AppStateProvider.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    InfoBarController infoBarController = targetScope.getInstance(InfoBarController.class);
    // The local name carries a prefix that the type does not. It still holds the
    // InboxIntentTimberLogger binding and is passed as the last argument.
    InboxIntentTimberLogger timberInternalClassInboxIntentTimberLogger = targetScope.getInstance(InboxIntentTimberLogger.class);
    // Arguments are positional, and all sixteen types differ, so a list that falls out of step
    // with the constructor fails to compile. A new constructor parameter needs both a getInstance
    // line above and an argument here.
    return new InboxViewModel(inboxStateActionFactory, inboxStateReducerFactory, presentationBenchmarkingUtility, featureChecker, sidelinePreferences, simNumberRecognitionLogger, bSMMessageLogger, coroutineDispatcherProvider, infoBarChangeListener, inboxRequestsListener, userPreferences, loadInboxItemsUseCase, appStateProvider, accountDataSource, infoBarController, timberInternalClassInboxIntentTimberLogger);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    // False means the type carries no releasable marker, so a scope has no instance of it to drop
    // when memory is released.
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // Without a scope marker the factory is not pinned to a named scope, which is why
    // getTargetScope can return whatever scope made the request.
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

  @Override
  public boolean hasSingletonAnnotation() {
    // With no singleton marker, Toothpick has nothing that tells it to keep one shared instance
    // from this factory.
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the argument unchanged means every dependency comes from the requesting scope or
    // that scope's parents.
    return scope;
  }
}
