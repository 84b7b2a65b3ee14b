package com.galvidex.textfree.call.app;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.textfree.call.contacts.ContactSyncHandler;

import toothpick.Scope;
import toothpick.config.Module;

/**
 * Bindings of the start-up initialisation that no generated factory provides: the contact sync
 * handler (its factory asks for the full sync's parts, which this build does not hold).
 */
public final class AppStartModule extends Module {

    public AppStartModule(Scope scope) {
        bind(ContactSyncHandler.class).toProviderInstance(
                () -> new ContactSyncHandler(scope.getInstance(PingerLogger.class))).providesSingleton();
    }
}
