/*
 * Builds a TextFreeSICNPushHandler for Toothpick by resolving nine collaborators from the
 * requesting scope and passing them positionally to its constructor. Three of them deal with spam:
 * a configuration provider, a call repository and a decoration status provider. The rest are a
 * string converter, a PSTN redirect manager, a contact lookup use case, a JSON event logger, a
 * phone-number helper and account data. All lookups use the caller's scope unchanged, and every
 * annotation flag is false, so Toothpick neither scopes nor caches the handler.
 */
package com.galvidex.textfree.call.push.handlers;

import com.galvidex.textfree.call.configuration.SpamConfigurationProvider;
import com.galvidex.textfree.call.contacts.domain.usecase.GetContact;
import com.galvidex.textfree.call.logging.JSONEventLogger;
import com.galvidex.textfree.call.util.PstnRedirectManager;
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper;
import com.galvidex.textfree.call.util.providers.SpamCallDecorationStatusProvider;
import com.galvidex.textfree.call.util.string.StringConverter;

import account.AccountDataSource;

import spam.SpamCallRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class TextFreeSICNPushHandler__Factory implements Factory<TextFreeSICNPushHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public TextFreeSICNPushHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    SpamConfigurationProvider spamConfigurationProvider = targetScope.getInstance(SpamConfigurationProvider.class);
    StringConverter stringConverter = targetScope.getInstance(StringConverter.class);
    SpamCallRepository spamCallRepository = targetScope.getInstance(SpamCallRepository.class);
    // PstnRedirectManager is also injected into HandleRegistrationFlowCompleted. The two receive
    // one shared object only if the scope binds that type as a singleton.
    PstnRedirectManager pstnRedirectManager = targetScope.getInstance(PstnRedirectManager.class);
    // GetContact is resolved like any other class; if it has no explicit binding, Toothpick builds
    // it with its own factory in this same scope.
    GetContact getContact = targetScope.getInstance(GetContact.class);
    JSONEventLogger jSONEventLogger = targetScope.getInstance(JSONEventLogger.class);
    SpamCallDecorationStatusProvider spamCallDecorationStatusProvider = targetScope.getInstance(SpamCallDecorationStatusProvider.class);
    PhoneNumberHelper phoneNumberHelper = targetScope.getInstance(PhoneNumberHelper.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // Argument order follows the fetch order above and must stay in step with the constructor's
    // parameter list when either side changes.
    return new TextFreeSICNPushHandler(spamConfigurationProvider, stringConverter, spamCallRepository, pstnRedirectManager, getContact, jSONEventLogger, spamCallDecorationStatusProvider, phoneNumberHelper, accountDataSource);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // False here means a binding must supply singleton behaviour if the handler should be shared,
    // because the factory never reuses an instance.
    return false;
  }
}
