/*
 * Toothpick factory for RequestContactsPermission: createInstance takes a PermissionChecker,
 * PingerPermissionGroupProvider, PermissionRequester, PermissionHelper and StringProvider from the
 * calling scope and passes them to the constructor in that order. All five annotation checks
 * return false and getTargetScope returns the given scope, so nothing is shared and every request
 * builds a new instance from the requester's own bindings.
 */
package com.galvidex.textfree.call.permissions.usecases;

import com.galvidex.base.permissions.PermissionHelper;
import com.galvidex.base.permissions.PingerPermissionGroupProvider;
import com.galvidex.permissions.PermissionChecker;
import com.galvidex.permissions.PermissionRequester;

import um.StringProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class RequestContactsPermission__Factory implements Factory<RequestContactsPermission> {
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
    public RequestContactsPermission createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        return new RequestContactsPermission(targetScope.getInstance(PermissionChecker.class), targetScope.getInstance(PingerPermissionGroupProvider.class), targetScope.getInstance(PermissionRequester.class), targetScope.getInstance(PermissionHelper.class), targetScope.getInstance(StringProvider.class));
    }
}
