/*
 * Tells Toothpick how to build TFNotificationManager. createInstance switches to the target scope,
 * fetches each of the nine constructor dependencies from it by class, and passes them in the
 * constructor's parameter order. getTargetScope returns the root scope, and hasScopeAnnotation and
 * hasSingletonAnnotation both return true to match the class's @Singleton, so one instance is
 * bound at the root and shared by every scope beneath it.
 */
package com.galvidex.textfree.call.notifications;

import android.content.Context;

import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.textfree.call.util.helpers.RingtoneHelper;
import com.galvidex.utilities.date.PingerDateUtils;

import logging.NotificationLogger;
import preferences.NotificationPreferences;
import resources.ResourcesProvider;

import toothpick.Factory;
import toothpick.Scope;

import websocket.WebSocketClient;

public final class TFNotificationManager__Factory implements Factory<TFNotificationManager> {
    @Override
    public Scope getTargetScope(Scope scope) {
        // The root is used whatever scope asks, so the dependencies always come from root-level
        // bindings.
        return scope.getRootScope();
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
        return true;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return true;
    }

    @Override
    public TFNotificationManager createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        return new TFNotificationManager(targetScope.getInstance(Context.class), targetScope.getInstance(FlavorProfile.class), targetScope.getInstance(PingerDateUtils.class), targetScope.getInstance(RingtoneHelper.class), targetScope.getInstance(NotificationChannelProvider.class), targetScope.getInstance(WebSocketClient.class), targetScope.getInstance(ResourcesProvider.class), targetScope.getInstance(NotificationPreferences.class), targetScope.getInstance(NotificationLogger.class));
    }
}
