/*
 * Builds a TextFreeInboxViewModel for Toothpick through constructor injection. createInstance
 * resolves seventeen dependencies from the scope and passes them to the constructor in its
 * parameter order. The list matches the one for InboxViewModel except for one addition, a
 * NativeAdChangesListener. All the marker methods return false, and getTargetScope returns its
 * argument. So the view model is tied to no scope of its own, and its dependencies come from the
 * scope that requested it.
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
import com.galvidex.textfree.call.inbox.NativeAdChangesListener;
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

public final class TextFreeInboxViewModel__Factory implements Factory<TextFreeInboxViewModel> {
  @Override
  public TextFreeInboxViewModel createInstance(Scope scope) {
    // Lookups go through the reported target scope. That scope is the incoming one, so the
    // bindings must be visible from the caller's scope or its parents.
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
    // This is the only dependency absent from the InboxViewModel list. It is resolved between the
    // info bar listener and the requests listener because it sits at that position in the
    // constructor.
    NativeAdChangesListener nativeAdChangesListener = targetScope.getInstance(NativeAdChangesListener.class);
    InboxRequestsListener inboxRequestsListener = targetScope.getInstance(InboxRequestsListener.class);
    UserPreferences userPreferences = targetScope.getInstance(UserPreferences.class);
    LoadInboxItemsUseCase loadInboxItemsUseCase = targetScope.getInstance(LoadInboxItemsUseCase.class);
    AppStateProvider appStateProvider = targetScope.getInstance(AppStateProvider.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    InfoBarController infoBarController = targetScope.getInstance(InfoBarController.class);
    // The prefixed local name still holds the InboxIntentTimberLogger binding. It is passed last,
    // as the constructor expects.
    InboxIntentTimberLogger timberInternalClassInboxIntentTimberLogger = targetScope.getInstance(InboxIntentTimberLogger.class);
    // Arguments are positional and every type is distinct, so putting them in the wrong order is a
    // compile error. When the constructor gains a parameter, add both a lookup and an argument
    // here.
    return new TextFreeInboxViewModel(inboxStateActionFactory, inboxStateReducerFactory, presentationBenchmarkingUtility, featureChecker, sidelinePreferences, simNumberRecognitionLogger, bSMMessageLogger, coroutineDispatcherProvider, infoBarChangeListener, nativeAdChangesListener, inboxRequestsListener, userPreferences, loadInboxItemsUseCase, appStateProvider, accountDataSource, infoBarController, timberInternalClassInboxIntentTimberLogger);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    // False means no releasable marker, so there is no retained instance for a scope to release.
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // No scope marker: Toothpick does not require a particular named scope to build this type.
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
    // No singleton marker, so this factory gives Toothpick no reason to share one instance across
    // lookups.
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The target is the caller's own scope. Moving construction to another scope would require
    // changing this return value.
    return scope;
  }
}
