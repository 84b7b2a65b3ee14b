/*
 * Toothpick factory that builds MinutesNotificationTitleProvider from a VoiceBalanceRepository and
 * a StringProvider, both looked up by class in the caller's scope. Every annotation check returns
 * false and getTargetScope returns the given scope unchanged, so each createInstance call yields a
 * new, unscoped instance.
 */
package com.galvidex.textfree.call.notifications.minutes;

import um.StringProvider;

import toothpick.Factory;
import toothpick.Scope;

import voicebalance.VoiceBalanceRepository;

public final class MinutesNotificationTitleProvider__Factory implements Factory<MinutesNotificationTitleProvider> {
    @Override
    public Scope getTargetScope(Scope scope) {
        // Dependencies resolve in whichever scope asks, so bindings added in child scopes take
        // effect.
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
    public MinutesNotificationTitleProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        return new MinutesNotificationTitleProvider(targetScope.getInstance(VoiceBalanceRepository.class), targetScope.getInstance(StringProvider.class));
    }
}
