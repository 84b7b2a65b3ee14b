/*
 * Builds ClearPreviousUserData for Toothpick from twelve dependencies resolved in the requesting
 * scope. These cover preferences, two database gateways, a database file handler, the Volley
 * network manager, analytics, account sources and two storage DAOs. createInstance fetches them in
 * a fixed order and passes them positionally to the constructor. Because every annotation query
 * returns false, the factory never reuses a previous instance.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import app.messaging.storage.AccountDao;
import app.messaging.storage.ConversationThreadDao;

import account.AccountDataSource;
import account.AccountRepository;

import com.galvidex.analytics.Analytics;
import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.common.store.preferences.persistent.PersistentBadgePreferences;
import com.galvidex.common.store.preferences.persistent.PersistentUserPreferences;
import com.galvidex.textfree.call.db.backup.DatabaseFileHandler;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.textfree.call.volley.VolleyManager;

import toothpick.Factory;
import toothpick.Scope;

/**
 * RegisterRequestCompletedSuccessfully__Factory requests ClearPreviousUserData from its scope, so
 * building that use case can run this factory and resolve all twelve dependencies below.
 */
public final class ClearPreviousUserData__Factory implements Factory<ClearPreviousUserData> {
  @Override
  @SuppressWarnings("unchecked")
  public ClearPreviousUserData createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    FlavorProfile flavorProfile = targetScope.getInstance(FlavorProfile.class);
    PersistentUserPreferences persistentUserPreferences = targetScope.getInstance(PersistentUserPreferences.class);
    PersistentBadgePreferences persistentBadgePreferences = targetScope.getInstance(PersistentBadgePreferences.class);
    TextfreeGateway textfreeGateway = targetScope.getInstance(TextfreeGateway.class);
    VolleyManager volleyManager = targetScope.getInstance(VolleyManager.class);
    // The variable name bSMGateway simply follows the type name BSMGateway with its first letter
    // lowered.
    BSMGateway bSMGateway = targetScope.getInstance(BSMGateway.class);
    DatabaseFileHandler databaseFileHandler = targetScope.getInstance(DatabaseFileHandler.class);
    Analytics analytics = targetScope.getInstance(Analytics.class);
    // AccountDataSource and AccountRepository are two separate types, and each is resolved through
    // its own binding.
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    AccountDao accountDao = targetScope.getInstance(AccountDao.class);
    AccountRepository accountRepository = targetScope.getInstance(AccountRepository.class);
    ConversationThreadDao conversationThreadDao = targetScope.getInstance(ConversationThreadDao.class);
    // All twelve arguments follow the fetch order, which matches the constructor, so adding a
    // dependency means editing both lists together.
    return new ClearPreviousUserData(flavorProfile, persistentUserPreferences, persistentBadgePreferences, textfreeGateway, volleyManager, bSMGateway, databaseFileHandler, analytics, accountDataSource, accountDao, accountRepository, conversationThreadDao);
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
    return false;
  }
}
