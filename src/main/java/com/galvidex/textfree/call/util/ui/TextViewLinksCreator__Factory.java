/*
 * Supplies TextViewLinksCreator to Toothpick. It resolves a logger, a navigation helper, a
 * feedback email creator and a string provider from the requesting scope and constructs the object
 * with them. No singleton, scope or releasable flag is set, so every injection point receives a
 * separate instance.
 */
package com.galvidex.textfree.call.util.ui;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.util.helpers.FeedbackEmailCreator;
import com.galvidex.textfree.call.util.helpers.NavigationHelper;

import toothpick.Factory;
import toothpick.Scope;

import um.StringProvider;

public final class TextViewLinksCreator__Factory implements Factory<TextViewLinksCreator> {
  @Override
  @SuppressWarnings("unchecked")
  public TextViewLinksCreator createInstance(Scope scope) {
    // getTargetScope returns its argument, so these four lookups run against the caller's scope
    // rather than a dedicated one.
    Scope targetScope = getTargetScope(scope);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    NavigationHelper navigationHelper = targetScope.getInstance(NavigationHelper.class);
    FeedbackEmailCreator feedbackEmailCreator = targetScope.getInstance(FeedbackEmailCreator.class);
    StringProvider stringProvider = targetScope.getInstance(StringProvider.class);
    return new TextViewLinksCreator(pingerLogger, navigationHelper, feedbackEmailCreator, stringProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * This flag and the four below all return false, which tells Toothpick not to tie the created
   * instance to a scope or keep it for reuse or release.
   */
  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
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
  public boolean hasScopeAnnotation() {
    return false;
  }
}
