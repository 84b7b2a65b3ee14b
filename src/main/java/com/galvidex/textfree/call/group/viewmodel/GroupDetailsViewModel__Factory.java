/*
 * Builds a new GroupDetailsViewModel on each request, taking its logger and contact listener from
 * the requesting scope and handing over GroupDetailsAction only as a Lazy handle. Every annotation
 * flag returns false, so the view model is neither cached as a singleton nor pinned to a
 * particular scope.
 */
package com.galvidex.textfree.call.group.viewmodel;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.contacts.ContactChangesListener;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class GroupDetailsViewModel__Factory implements Factory<GroupDetailsViewModel> {
  @Override public GroupDetailsViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PingerLogger pingerLogger = targetScope.getInstance(PingerLogger.class);
    ContactChangesListener contactChangesListener = targetScope.getInstance(ContactChangesListener.class);
    // A Toothpick Lazy waits to resolve GroupDetailsAction until the view model first calls get()
    // on it, and then reuses that instance.
    Lazy<GroupDetailsAction> groupDetailsActionLazy = targetScope.getLazy(GroupDetailsAction.class);
    GroupDetailsViewModel groupDetailsViewModel = new GroupDetailsViewModel(pingerLogger, contactChangesListener, groupDetailsActionLazy);
    return groupDetailsViewModel;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
