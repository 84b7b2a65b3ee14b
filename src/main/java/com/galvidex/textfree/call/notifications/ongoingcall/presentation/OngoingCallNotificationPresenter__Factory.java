/*
 * Toothpick factory for OngoingCallNotificationPresenter: createInstance takes an
 * OngoingCallNotificationView, SpamUtils, StringProvider, GetOrInsertContact and a coroutine
 * dispatcher from the calling scope and passes them to the constructor in that order. All
 * annotation checks return false and the target scope is the caller's own, so every request gets a
 * new presenter.
 */
package com.galvidex.textfree.call.notifications.ongoingcall.presentation;

import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact;
import com.galvidex.textfree.call.spam.SpamUtils;

import kotlinx.coroutines.CoroutineDispatcher;

import um.StringProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class OngoingCallNotificationPresenter__Factory implements Factory<OngoingCallNotificationPresenter> {
    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasProvidesReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return false;
    }

    @Override
    public OngoingCallNotificationPresenter createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        // The dispatcher is looked up by class and by the name
        // com.galvidex.base.coroutines.Dispatcher, so only a binding registered under that name
        // satisfies it.
        return new OngoingCallNotificationPresenter(targetScope.getInstance(OngoingCallNotificationView.class), targetScope.getInstance(SpamUtils.class), targetScope.getInstance(StringProvider.class), targetScope.getInstance(GetOrInsertContact.class), targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher"));
    }
}
