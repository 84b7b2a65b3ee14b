/*
 * Toothpick factory for SICNPushHandler: createInstance takes a SpamConfigurationProvider,
 * PayloadParser, HandleVOIPIncomingSpamCallUseCase, StringConverter and
 * IncomingCallMetadataRepository from the calling scope and passes them to the constructor in that
 * order. All five annotation checks return false and getTargetScope returns the given scope, so no
 * instance is kept and every request builds a new handler.
 */
package com.galvidex.textfree.call.push.handlers;

import com.galvidex.textfree.call.configuration.SpamConfigurationProvider;
import com.galvidex.textfree.call.spam.HandleVOIPIncomingSpamCallUseCase;
import com.galvidex.textfree.call.util.helpers.PayloadParser;
import com.galvidex.textfree.call.util.string.StringConverter;

import callmetadata.IncomingCallMetadataRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class SICNPushHandler__Factory implements Factory<SICNPushHandler> {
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
    public SICNPushHandler createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        // Argument order must follow the constructor's parameter order, as each value is fetched
        // by class alone.
        return new SICNPushHandler(targetScope.getInstance(SpamConfigurationProvider.class), targetScope.getInstance(PayloadParser.class), targetScope.getInstance(HandleVOIPIncomingSpamCallUseCase.class), targetScope.getInstance(StringConverter.class), targetScope.getInstance(IncomingCallMetadataRepository.class));
    }
}
